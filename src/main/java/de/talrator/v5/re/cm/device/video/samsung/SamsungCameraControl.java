/*
 * Translates abstract camera requests into HTTP GET requests for the device behind a VideoSrv. The
 * requests cover pan, tilt and zoom moves, iris, focus, day/night mode and presets, and are built
 * for the stw-cgi interface when isSunApi_2 reports true and for the older cgi-bin interface
 * otherwise. init resolves the SamsungDevice, caches the channel and zoom limits and reads the
 * current position; the other methods resolve the device lazily when init could not.
 * setContinuousPTZ picks one of five URL encodings from the device's ptz mode and keeps speed and
 * direction state between calls so that redundant commands are skipped. Motion, focus and preset
 * commands go through sendCameraCommand, whose duplicate and interval filters share state across
 * all of them, while the preset methods keep the inherited presetList in step with the camera.
 */
package de.talrator.v5.re.cm.device.video.samsung;

import de.talrator.v5.re.cm.configuration.definition.camera.FeaturesType;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.CameraPreset;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.PtzInfo;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HttpHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Besides its own fields, the class reads and writes state declared in CameraControl: ptzInfo,
 * presetList, networkParameter and the previousPanSpeed, previousTiltSpeed and previousZoomSpeed
 * fields that carry speeds from one setContinuousPTZ call to the next.
 */
public class SamsungCameraControl extends CameraControl
{
    /**
     * In modes 1 to 3, an axis whose magnitude is at most its tolerance counts as zero once the
     * other axis exceeds its own tolerance; modes 1 to 3 overwrite both values on every call.
     */
    private int tiltTolerance = 5000;
    private int panTolerance = 5000;
    /**
     * These defaults apply only until the first setContinuousPTZ call, after which each mode
     * overwrites them. Mode 1 sets 20000 and 600 ms, modes 2 and 3 set 10000 with 200 and 150 ms,
     * and modes 4 and 5 set the interval to 0. The interval is shared by every filtered send, so
     * it also throttles absolute moves.
     */
    private int minInterval = 300;
    
    /**
     * Set by init when the service and its device have the expected types, otherwise resolved by a
     * cast on first use in the other methods; those casts throw ClassCastException for other
     * types.
     */
    private SamsungDevice samsungDevice = null;
    
    /**
     * Zoom speed step last sent in mode 2. It starts at 0 and is compared with the new step to
     * decide whether a zoom URL is needed at all.
     */
    private int oldZoom;
    /**
     * Time of the last request that passed the filters in sendCameraCommand. It starts at
     * construction time, so a non-stop filtered command within minInterval of construction is
     * dropped.
     */
    private long time = System.currentTimeMillis();
    
    /**
     * Full URL of the last request that passed the filters; the empty start value never equals a
     * real URL, so the first command is never treated as a duplicate.
     */
    private String previousCommand = "";
    /**
     * Zoom direction code used by setContinuousPTZ: 1 zooms out, 2 stops and 3 zooms in, chosen
     * only from the sign of the zoom speed.
     */
    private int zoomDirection = 2;
    /**
     * Last zoom direction sent. It starts at 0, which matches no direction code, so the first mode
     * 2 zoom request always differs unless another mode has set it.
     */
    private int oldZoomDirection;
    
    /**
     * Re-read from the device on every setContinuousPTZ call, so a mode change on the device takes
     * effect with the next call.
     */
    private int ptzMode;
    /**
     * Direction reused by modes 1 and 3 when a call carries no zoom speed.
     */
    private int previousZoomDirection = 2;
    /**
     * True while zoom is known to be stopped. It starts true, so no zoom stop is sent until a zoom
     * movement has been requested.
     */
    private boolean zoomStopped = true;
    
    /**
     * Holds the last result of super.init or of a camera send; several methods store into it but
     * return 0 regardless.
     */
    private int errorCode;
    /**
     * Set once a pan-tilt stop has been handled in modes 1 and 3. It starts false, so the first
     * zero pan and tilt call sends a stop.
     */
    private boolean ptStopped;
    /**
     * Last pan-tilt direction chosen in mode 3, used there to skip a pure up or down move that
     * follows a diagonal in the same vertical sense.
     */
    private String previousDirection = "";

    /**
     * List of iris f-numbers the device accepts, loaded once on the first stw-cgi continuous iris
     * step and kept for later calls.
     */
    private List<String> supportedIrisValues = null;
    /**
     * Tells setContinuousIris that auto iris has already been switched off, so it does not repeat
     * that request on every step.
     */
    private boolean isManualIrisSet = false;
    private boolean isManualFocusSet = false;
	/**
	 * Server entry number of the video source; URLs built from this field use it minus one as
	 * Channel, so entry 1 addresses channel 0.
	 */
	private int videoSourceNumber;

    /**
     * Prepares the control for use. It returns the result of super.init; the position read at the
     * end does not change that value.
     */
    @Override
	public int init(VideoSrv videoSrv, String videoModelName, String deviceip, int portNumber, String username, String password, Vector<PresetCnf> presetList)
	{    	
    	if(samsungDevice == null)
    	{
    		// Both type checks must hold, otherwise samsungDevice stays null, ptzInfo is not
    		// created here, and later methods fall back to their own casts.
    		if(videoSrv instanceof SamsungCameraSrv && videoSrv.getDevice() instanceof SamsungDevice)
    		{
    			samsungDevice = (SamsungDevice) videoSrv.getDevice();
    		}
    	}
    	 
    	try
    	{
			// Any exception here, from the configuration or from the device lookups below, is
			// logged and init continues with super.init; videoSourceNumber then keeps its earlier
			// value.
			videoSourceNumber = videoSrv.getVideoSourceCnf().getServerEntryNo();  		
	        if(samsungDevice != null)
	        {
	        	// The zoom limits come from the definition reported by the device, while
	        	// getAbsolutePosition checks the definition from the configuration before
	        	// querying.
	        	FeaturesType features = samsungDevice.getVideoCameraDefinitionFromDevice().getFeatures();
	        	ptzInfo = new PtzInfo();
	        	ptzInfo.setMinZoom(features.getMinAbsoluteZoom());
	        	ptzInfo.setMaxZoom(features.getMaxAbsoluteZoom());
	        }
    	}
    	catch (Exception ex)
    	{
    		logger.warn("Exception while getting video source number from configuration for "+ this + " : " + ex.getMessage());
    	}
  	  	  
    	errorCode = super.init(videoSrv, videoModelName, deviceip, portNumber, username, password, presetList);
        
        // Reads the current pan, tilt and zoom and, with true, reports them through
        // sendStatusAbsolutePTZ with a null sender.
        getAbsolutePosition(true);
        
        return errorCode;
	}
    
	/**
	 * Returns the device's handler used by all HTTP requests here, resolving samsungDevice through
	 * a cast when init left it null.
	 */
	protected HttpHandler getHttpHandler()
    {
    	if(samsungDevice == null)
    	{
    		samsungDevice = (SamsungDevice) ((SamsungCameraSrv) videoSrv).getDevice();
    	}
    	
    	return samsungDevice.getHttpHandler();
    }
    
    /**
     * Queries pan, tilt and zoom and stores them in ptzInfo; with sendStatus true it also reports
     * them to the video service. It uses NetworkHelper directly, so it does not touch the send
     * filters.
     */
    private void getAbsolutePosition(boolean sendStatus)
    {
        VideoCameraDefinition config = videoSrv.getDevice().getVideoCameraDefinitionFromConfiguration();
        
        // Cameras configured without absolute zoom get no query at all, and ptzInfo keeps whatever
        // values it had.
        if(config == null || !config.getFeatures().isCanAbsoluteZoom())
        {
        	return;
        }
        
        try 
        {
            String url = "/stw-cgi/ptzcontrol.cgi?msubmenu=query&action=view&Channel=" + (videoSourceNumber - 1) + "&Query=Pan,Tilt,Zoom";
            String result = new String(NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE));
            
            // The reply is read as lines of key=value separated by CRLF; keys are matched without
            // regard to case, and lines with no "=" or with more than one are ignored.
            String[] results = result.split("\r\n");
            
            for (String element : results) 
            {
                String[] keyValue = element.split("=");
                if(keyValue.length == 2)
                {
                    switch(keyValue[0].toLowerCase())
                    {
                        case "pan":
                            // Values are parsed as floats and truncated toward zero, so
                            // "Pan=123.7" stores 123 and "Tilt=-4.9" stores -4.
                            float pan = Float.parseFloat(keyValue[1]);
                            ptzInfo.setPan((int) pan);
                            break;
                            
                        case "tilt":
                            float tilt = Float.parseFloat(keyValue[1]);
                            ptzInfo.setTilt((int) tilt);
                            break;
                            
                        case "zoom":
                            float zoom = Float.parseFloat(keyValue[1]);
                            ptzInfo.setZoom(((int) zoom));
                            break;
                            
                    }
                }
            }   

            logger.info("Absolute position: [" + Basic.longToFormattedString(ptzInfo.getPan()) + "]/[" + Basic.longToFormattedString(ptzInfo.getTilt()) + "]/[" + Basic.longToFormattedString(ptzInfo.getZoom()) + "] for " + this);
            // setContinuousPTZ, setHomePosition and setPresetPosition call this with false, so
            // only init reports the position.
            if(sendStatus)
            {
                videoSrv.sendStatusAbsolutePTZ(null, ptzInfo.getPan(), ptzInfo.getTilt(), ptzInfo.getZoom());
            }
        } 
        catch (Throwable ex) 
        {
            // Any failure, including a reply value that is not a number, is only logged; values
            // parsed before the failure stay in ptzInfo.
            logger.error(ex + " for " + this, ex);
        }


    }
    
    /**
     * Moves to an absolute pan, tilt and zoom and records the target in ptzInfo, returning the
     * send result or ERR_CM_UNKNOWN when an exception is thrown.
     */
    @Override
    public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom)
    {
    	try
        {
            StringBuilder url = new StringBuilder("/stw-cgi/ptzcontrol.cgi?msubmenu=absolute&action=control&Channel=");
            
            url.append(videoSourceNumber - 1);
            url.append("&Pan=").append(pan);
            url.append("&Tilt=").append(tilt);
            url.append("&Zoom=").append(zoom);
            
            if((errorCode = sendCameraCommand(url.toString())) != 0)
            {
                return errorCode;
            }
            
            // ptzInfo is updated whenever sendCameraCommand returned 0, which includes a URL it
            // dropped as a duplicate or as too soon after the previous filtered send.
            ptzInfo.setPan(pan.intValue());
            ptzInfo.setTilt(tilt.intValue());
            ptzInfo.setZoom(zoom.intValue());
        }
        catch(Throwable ex)
        {
            logger.error(ex + " for " + this, ex);
            
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
        
        return 0;    
    }
    
    /**
     * Same as setAbsolutePTZ for zoom only; pan and tilt in ptzInfo keep their values.
     */
    @Override
    public int setAbsoluteZ(VideoServiceClientRequestHandler sender, Integer zoom)
    {
        try
        {
            StringBuilder url = new StringBuilder("/stw-cgi/ptzcontrol.cgi?msubmenu=absolute&action=control&Channel=");
            
            url.append(videoSourceNumber - 1);
            url.append("&Zoom=").append(zoom);
            
            if((errorCode = sendCameraCommand(url.toString())) != 0)
            {
                return errorCode;
            }
            
            ptzInfo.setZoom(zoom.intValue());
        }
        catch(Throwable ex)
        {
            logger.error(ex + " for " + this, ex);
            
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
        
        return 0;    
    }
    
    /**
     * Handles a continuous move request and always returns 0; send errors are only logged. Each
     * speed may be null, meaning that axis was not part of this request. Modes 1 to 5 encode the
     * request differently, any other mode sends nothing, and every path that does not return early
     * ends with a position read.
     */
    @Override
	public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed) 
	{
    	if(samsungDevice == null)
    	{
    		samsungDevice = (SamsungDevice) ((SamsungCameraSrv) videoSrv).getDevice();
    	}
    	
    	// Modes 1 to 3 overwrite the tolerances and the interval, and modes 4 and 5 only the
    	// interval, so the values in force depend on the mode used last.
    	ptzMode = samsungDevice.getPtzMode();
    	if(ptzMode == 1)
    	{
    		// Pan, Tilt and Zoom are of type int 
        	panTolerance = 20000;
        	tiltTolerance = 20000;
        	minInterval = 600;
        	
        	int pan = 0, tilt = 0;
        	
        	// A null axis reuses the speed stored by the last call that supplied it, so a caller
        	// can change one axis without resending the other. Modes 2 and 3 follow the same rule.
        	if(panSpeed != null)
        	{
        		pan = (int) panSpeed;
        		previousPanSpeed = pan;
        	}
        	else
        	{
        		pan = previousPanSpeed;
        	}
        	
          	if(tiltSpeed != null)
        	{
        		tilt = (int) tiltSpeed;
        		previousTiltSpeed = tilt;
        	}
        	else
        	{
        		tilt = previousTiltSpeed;
        	}
        	
        	// Only the sign of the zoom speed counts in mode 1: -5000 gives direction 1, 80000
        	// gives 3 and 0 gives 2. Without a zoom speed the last direction is reused.
        	if(zoomSpeed != null)
        	{
        		if(zoomSpeed < 0)
        		{
        			zoomDirection = 1;
        		}
        		else if(zoomSpeed > 0)
        		{
        			zoomDirection = 3;
        		}
        		else 
        		{
        			zoomDirection = 2;
        		}
        		
        		previousZoomDirection = zoomDirection;
        	}
        	else
        	{
        		zoomDirection = previousZoomDirection;
        			}
        	
        	String url = "/cgi-bin/ptz.cgi?"; 
        	StringBuilder ptCommand = new StringBuilder(256);
        			ptCommand.append("mode=ptz&move=");
        				
        			// Both axes zero means stop. The stop URL is sent only when ptStopped is
        			// false, so a series of zero calls sends one stop.
        			if(tilt == 0 && pan == 0)
        			{
        				ptCommand.append("stop");
        				
        			if(!ptStopped)
        			{				
        				if((errorCode = sendCameraCommand(url + ptCommand.toString())) != 0)
        				{
        					logger.error("Error while sending Pan-Tilt Command for " + this + ". Errorcode: " + errorCode);
        				}
        			}
        		
        			ptStopped = true;
        			}
        			else
        			{
        				ptStopped = false;
        				int speed = 0;
        				
        			// With both magnitudes within tolerance, the signs alone pick one of eight
        			// directions. Otherwise an axis within tolerance counts as zero: with
        			// tolerance 20000, pan 30000 and tilt 10000 give right, while pan 30000 and
        			// tilt -25000 give rightdown. Diagonals use the larger magnitude as speed,
        			// straight moves the moving axis.
        			if(Math.abs(tilt) <= tiltTolerance && Math.abs(pan) <= panTolerance)
        			{
        				if(tilt > 0 && pan > 0)
        				{
        					ptCommand.append("rightup");
        					speed = Math.max(Math.abs(pan), Math.abs(tilt));
        				}
        				else if(tilt == 0 && pan > 0) 
        				{
        					ptCommand.append("right");
        					speed = Math.abs(pan);
        				}
        				else if(tilt < 0 && pan > 0)
        				{
        					ptCommand.append("rightdown");
        					speed = Math.max(Math.abs(pan), Math.abs(tilt));
        				} 
        				else if(tilt < 0 && pan == 0)
        				{
        					ptCommand.append("down");
        					speed = Math.abs(tilt);
        				}
        				else if(tilt < 0 && pan < 0)
        				{
        					ptCommand.append("leftdown");
        					speed = Math.max(Math.abs(pan), Math.abs(tilt));
        				}
        				else if(tilt == 0 && pan < 0)
        				{
        					ptCommand.append("left");
        					speed = Math.abs(pan);
        				}
        				else if(tilt > 0 && pan < 0)
        				{
        					ptCommand.append("leftup");
        					speed = Math.max(Math.abs(pan), Math.abs(tilt));
        				}
        				else if(tilt > 0 && pan == 0)
        				{
        					ptCommand.append("up");
        					speed = Math.abs(tilt);
        				}
        			}
        			else if(tilt > tiltTolerance && pan > panTolerance) 
        			{
        				ptCommand.append("rightup");
        				speed = Math.max(Math.abs(pan), Math.abs(tilt));
        			}
        			else if(Math.abs(tilt) <= tiltTolerance && pan > panTolerance) 
        			{
        				ptCommand.append("right");
        				speed = Math.abs(pan);
        			}
        			else if(tilt <= -1*tiltTolerance && pan > panTolerance)
        			{
        				ptCommand.append("rightdown");
        				speed = Math.max(Math.abs(pan), Math.abs(tilt));
        			} 
        			else if(tilt <= -1*tiltTolerance && Math.abs(pan) <= panTolerance)
        			{
        				ptCommand.append("down");
        				speed = Math.abs(tilt);
        			}
        			else if(tilt <= -1*tiltTolerance && pan <= -1*panTolerance)
        			{
        				ptCommand.append("leftdown");
        				speed = Math.max(Math.abs(pan), Math.abs(tilt));
        			}
        			else if(Math.abs(tilt) <= tiltTolerance && pan <= -1*panTolerance)
        			{
        				ptCommand.append("left");
        				speed = Math.abs(pan);
        			}
        			else if(tilt > tiltTolerance && pan <= -1*panTolerance)
        			{
        				ptCommand.append("leftup");
        				speed = Math.max(Math.abs(pan), Math.abs(tilt));
        			}
        			else if(tilt > tiltTolerance && Math.abs(pan) <= panTolerance)
        			{
        				ptCommand.append("up");
        				speed = Math.abs(tilt);
        			}
 			
        			// Speed becomes a step from 1 to 6 in bands of 16666: 10000 gives 0 plus 1 =
        			// 1, 50000 gives 3 plus 1 = 4, 83330 gives 6, and anything from 99996 up is
        			// capped at 6.
        			speed = (speed / 16666) + 1;
        			speed = speed < 1 ? 1 : speed;
        			speed = speed > 6 ? 6 : speed;
        					ptCommand.append("&speed=").append(speed);
        					
        					if((errorCode = sendCameraCommand(url + ptCommand.toString())) != 0)
        					{
        						logger.error("Error while sending Pan-Tilt Command for " + this + ". Errorcode: " + errorCode);
        					}	
        				}
    	        		// Zoom
    	        		StringBuilder sb = new StringBuilder();
    	        		
    	        		sb.append("zoom=");
    	        			        	
    	        		// The mode 1 zoom URL carries no speed, only the direction.
    	        		if(zoomDirection == 1)
    	        		{
    	        			sb.append("out");
    	        		}
    	        		else if(zoomDirection == 3) 
    	        		{
    	        			sb.append("in");
    	        		}	
    	        		else if (zoomDirection == 2)
    	        		{
    	        			sb.append("stop");
            	    	}
            	    	
            	    	// Returning here ends the call with 0 before getAbsolutePosition runs. The
            	    	// same happens in every call that has no zoom movement while zoom is
            	    	// already stopped.
            	    	if(zoomStopped && zoomDirection == 2)
            	    	{
            	    		return 0;
            	    	}
    	        		zoomStopped = zoomDirection == 2;
            	    	
    	        		// The result is not checked; a zoom URL identical to the previous filtered
    	        		// URL, such as a repeated zoom=in with no pan-tilt URL between, is dropped
    	        		// by the duplicate filter.
    	        		sendCameraCommand(url + sb.toString());
    	        		
    	        		oldZoomDirection = zoomDirection;
            	    	
        	        	}
        	
        			else if(ptzMode == 2)
       			{
       				// Pan and Tilt are of type int, Zoom is of type int
       				panTolerance = 10000;
       				// Mode 2 uses the mode 1 direction rules with tolerance 10000 and a 200 ms
       				// interval, but builds pan-tilt only when pan or tilt is supplied, picks speed
       				// from fixed bands, and sends zoom only when its step or direction changed.
       				tiltTolerance = 10000;
       				minInterval = 200;
       				
       				int pan = 0;
       				int tilt = 0;
	        	
       				if(panSpeed != null)
       				{
       					pan = (int) panSpeed;
       					previousPanSpeed = pan;
       				}
       				else
       				{
       					pan = previousPanSpeed;
       				}
	        	
       				if(tiltSpeed != null)
       				{
       					tilt = (int) tiltSpeed;
       					previousTiltSpeed = tilt;
       				}
       				else
       				{
       					tilt = previousTiltSpeed;
       				}
	        	
       				int zoom = 0;
       				
       				// The zoom step is the magnitude of zoomSpeed/25000 with integer division,
       				// kept within 1 to 4: 10000 gives 0 raised to 1, -60000 gives 2, 150000 gives
       				// 6 capped at 4, and zero speed gives step 0. Unlike modes 1 and 3,
       				// previousZoomDirection is not updated here.
       				if(zoomSpeed != null)
       				{
       					if(zoomSpeed < 0)
       					{
       						zoomDirection = 1;
       					}
       					else if(zoomSpeed > 0)
       					{
       						zoomDirection = 3;
       					}
       					else 
       					{
       						zoomDirection = 2;
       					}
	        		
       					//convert int to range 0-4
        	    		zoom = Math.abs(zoomSpeed/25000);
        	    		zoom = zoom < 1 ? 1 : zoom;
        	    		zoom = zoom > 4 ? 4 : zoom;
        		
        	    		if(zoomSpeed == 0)
        	    		{
        	    			zoom = 0;
        	    		}
	        		
        	    		previousZoomSpeed = zoom;
       				}
	        	else
	        	{
	        		zoom = previousZoomSpeed;
	        	}
	        	
	        	String url = "/cgi-bin/ptz.cgi?"; 
	        	
	        	samsungDevice = (SamsungDevice) ((SamsungCameraSrv) videoSrv).getDevice();
	        	
	        	// A call that carries only a zoom speed builds no pan-tilt URL at all.
	        	if(panSpeed != null || tiltSpeed != null)
	        	{
	        		//Pan-Tilt
	        		StringBuilder ptCommand = new StringBuilder(256);
	        		
	        		ptCommand.append("mode=ptz&move=");
	        		
	        		if(tilt == 0 && pan == 0)
	        		{
	        			
	        			ptCommand.append("stop");
	        			
	        			// The stop is not tied to ptStopped in this mode; the second identical
	        			// stop URL is dropped by the duplicate filter in sendCameraCommand, as is
	        			// any stop repeating the previous filtered URL.
	        			if((errorCode = sendCameraCommand(url + ptCommand.toString())) != 0)
	        			{
        					logger.error("Error while sending Pan-Tilt Command for " + this + " Errorcode: " + errorCode);
	        			}
	        		
	        			if((errorCode = sendCameraCommand(url + ptCommand.toString())) != 0)
	        			{
        					logger.error("Error while sending Pan-Tilt Command for " + this + " Errorcode: " + errorCode);
	        			}
	        		}
	        		else
	        		{
	        			int speed = 0;
	        			
	        			if(Math.abs(tilt) <= tiltTolerance && Math.abs(pan) <= panTolerance)
	        			{
	        				if(tilt > 0 && pan > 0)
	        				{
	        					ptCommand.append("rightup");
	        					speed = Math.max(Math.abs(pan), Math.abs(tilt));
	        				}
	        				else if(tilt == 0 && pan > 0) 
	        				{
	        					ptCommand.append("right");
	        					speed = Math.abs(pan);
	        				}
	        				else if(tilt < 0 && pan > 0)
	        				{
	        					ptCommand.append("rightdown");
	        					speed = Math.max(Math.abs(pan), Math.abs(tilt));
	        				} 
	        				else if(tilt < 0 && pan == 0)
	        				{
	        					ptCommand.append("down");
	        					speed = Math.abs(tilt);
	        				}
	        				else if(tilt < 0 && pan < 0)
	        				{
	        					ptCommand.append("leftdown");
	        					speed = Math.max(Math.abs(pan), Math.abs(tilt));
	        				}
	        				else if(tilt == 0 && pan < 0)
	        				{
	        					ptCommand.append("left");
	        					speed = Math.abs(pan);
	        				}
	        				else if(tilt > 0 && pan < 0)
	        				{
	        					ptCommand.append("leftup");
	        					speed = Math.max(Math.abs(pan), Math.abs(tilt));
	        				}
	        				else if(tilt > 0 && pan == 0)
	        				{
	        					ptCommand.append("up");
	        					speed = Math.abs(tilt);
	        				}
	        			}
	        			else if(tilt > tiltTolerance && pan > panTolerance) 
	        			{
	        				ptCommand.append("rightup");
	        				speed = Math.max(Math.abs(pan), Math.abs(tilt));
	        			}
	        			else if(Math.abs(tilt) <= tiltTolerance && pan > panTolerance) 
	        			{
	        				ptCommand.append("right");
	        				speed = Math.abs(pan);
	        			}
	        			else if(tilt <= -1*tiltTolerance && pan > panTolerance)
	        			{
	        				ptCommand.append("rightdown");
	        				speed = Math.max(Math.abs(pan), Math.abs(tilt));
	        			} 
	        			else if(tilt <= -1*tiltTolerance && Math.abs(pan) <= panTolerance)
	        			{
	        				ptCommand.append("down");
	        				speed = Math.abs(tilt);
	        			}
	        			else if(tilt <= -1*tiltTolerance && pan <= -1*panTolerance)
	        			{
	        				ptCommand.append("leftdown");
	        				speed = Math.max(Math.abs(pan), Math.abs(tilt));
	        			}
	        			else if(Math.abs(tilt) <= tiltTolerance && pan <= -1*panTolerance)
	        			{
	        				ptCommand.append("left");
	        				speed = Math.abs(pan);
	        			}
	        			else if(tilt > tiltTolerance && pan <= -1*panTolerance)
	        			{
	        				ptCommand.append("leftup");
	        				speed = Math.max(Math.abs(pan), Math.abs(tilt));
	        			}
	        			else if(tilt > tiltTolerance && Math.abs(pan) <= panTolerance)
	        			{
	        				ptCommand.append("up");
	        				speed = Math.abs(tilt);
	        			}
	        			
	        			// Fixed bands give steps 2 to 6: 4000 gives 2, 20000 gives 3, 30000 gives
	        			// 4, 60000 gives 5 and 90000 gives 6, so step 1 is never sent in this
	        			// mode.
	        			if(speed < 5000)
	        			{
	        				speed = 2;
	        			}
	        			else if(speed < 25000)
	        			{
	        				speed = 3;
	        			}
	        			else if(speed < 50000)
	        			{
	        				speed = 4;
	        			}
	        			else if(speed < 85000)
	        			{
	        				speed = 5;
	        			}
	        			else
	        			{
	        				speed = 6;
	        			}
	        			
	        			ptCommand.append("&speed=").append(speed);
	        			
	        			if((errorCode = sendCameraCommand(url + ptCommand.toString())) != 0)
	        			{
	        					logger.error("Error while sending Pan-Tilt Command for " + this + " Errorcode: " + errorCode);
	        			}
	        		} // else
	        		
	        	} // Pan-Tilt
	        	
	        	if(zoomSpeed != null)
	        	{
	        		//Zoom
	        		StringBuilder sb = new StringBuilder();
	        		sb.append("zoom=");
	        		
	        		// With zoom 2 outwards sent once, repeating the same request sends nothing;
	        		// changing to inwards or to step 3 sends again. oldZoom and oldZoomDirection
	        		// are updated even when the send fails or is dropped.
	        		if(oldZoom != zoom || oldZoomDirection != zoomDirection)
	        		{
	        			switch (zoomDirection) 
	        			{
	        			case 1:
	        				sb.append("out&speed=").append(zoom);
	        				break;
	        			case 3:
	        				sb.append("in&speed=").append(zoom);
	        				break;
	        			default:
	        				sb.append("stop");
	        				break;                    		
	        			}
	        			
	        			sendCameraCommand(url + sb.toString());
	        			
	        			oldZoom = zoom;
	        			oldZoomDirection = zoomDirection;
	        		}
       			} // Zoom
        	}
	        			else if(ptzMode == 3)
	        			{
	        				// Pan and Tilt are of type int, Zoom is of type int
	        				panTolerance = 10000;
	        				// Mode 3 uses ptzmove.cgi with a 150 ms interval and tolerance 10000.
	        				// It gates stops with ptStopped and zoom stops with zoomStopped like
	        				// mode 1, and tracks previousDirection to skip redundant vertical
	        				// moves.
	        				tiltTolerance = 10000;
	        				minInterval = 150;
	        				
	        				int pan = 0, tilt = 0, zoom = 0; 
	        	        	
	        	        	if(panSpeed != null)
	        	        	{
	        	        		pan = (int) panSpeed;
	        	        		previousPanSpeed = pan;
	        	        	}
	        	        	else
	        	        	{
	        	        		pan = previousPanSpeed;
	        	        	}
	        	        	
	        	        	if(tiltSpeed != null)
	        	        	{
	        	        		tilt = (int) tiltSpeed;
	        	        		previousTiltSpeed = tilt;
	        	        	}
	        	        	else
	        	        	{
	        	        		tilt = previousTiltSpeed;
	        	        	}
	        	        	
	        	        	if(zoomSpeed != null)
	        	        	{
	        	        		if(zoomSpeed < 0)
	        	        		{
	        	        			zoomDirection = 1;
	        	        		}
	        	        		else if(zoomSpeed > 0)
	        	        		{
	        	        			zoomDirection = 3;
	        	        		}
	        	        		else 
	        	        		{
	        	        			zoomDirection = 2;
	        	        		}

	        	        		// Zoom speed becomes a step by magnitude: 20000 gives 1, 30000
	        	        		// gives 2, 60000 gives 3 and 80000 or more gives 4. A zero speed
	        	        		// gives step 1, but direction 2 makes the URL a plain stop.
	        	        		if(Math.abs(zoomSpeed) < 25000)
	        	        		{
	        	        			zoom = 1;
	        	        		}
	        	        		else if(Math.abs(zoomSpeed) < 50000)
	        	        		{
	        	        			zoom = 2;
	        	        		}
	        	        		else if(Math.abs(zoomSpeed) < 75000)
	        	        		{
	        	        			zoom = 3;
	        	        		}
	        	        		else
	        	        		{
	        	        			zoom = 4;
	        	        		}
	        	    		
	        	        		previousZoomDirection = zoomDirection;
	        	        	}
	        	        	else
	        	        	{
	        	        		zoomDirection = previousZoomDirection;
	        	        	}
	        	        	
	        	        	// Both the pan-tilt and the zoom URLs of this mode go to this
	        	        	// endpoint, and the pan-tilt URL has no mode=ptz prefix.
	        	        	String url = "/cgi-bin/ptzmove.cgi?"; 

	        	        	// Pan-Tilt
	        	        	StringBuilder ptCommand = new StringBuilder(256);
	        	        	
	        	        	ptCommand.append("move=");
	        	        	
	        	        	if(tilt == 0 && pan == 0)
	        	        	{
	        	        		
	        	        		ptCommand.append("stop");
	        	        		// Setting previousDirection to stop here lets the next pure up or
	        	        		// down move through the checks below.
	        	        		if(!ptStopped)
	        	        		{
	        	        			if((errorCode = sendCameraCommand(url + ptCommand.toString())) != 0)
	        	        			{
	        	        				logger.error("Error while sending Pan-Tilt Command for " + this + ". Errorcode: " + errorCode);
	        	        			}
	        	        		}
	        	        		
	        	        		previousDirection = "stop";
	        	        		ptStopped = true;
	        	        	}
	        	        	else
	        	        	{
	        	        		ptStopped = false;
	        	        		int speed = 0;
	        	    			if(Math.abs(tilt) <= tiltTolerance && Math.abs(pan) <= panTolerance)
	        	    			{
	        	    				if(tilt > 0 && pan > 0)
	        	    				{
	        	    					ptCommand.append("rightup");
	        	    					speed = Math.max(Math.abs(pan), Math.abs(tilt));
	        	    					previousDirection = "rightup";
	        	    				}
	        	    				else if(tilt == 0 && pan > 0) 
	        	    				{
	        	    					ptCommand.append("right");
	        	    					speed = Math.abs(pan);
	        	    					previousDirection = "right";
	        	    				}
	        	    				else if(tilt < 0 && pan > 0)
	        	    				{
	        	    					ptCommand.append("rightdown");
	        	    					speed = Math.max(Math.abs(pan), Math.abs(tilt));
	        	    					previousDirection = "rightdown";
	        	    				} 
	        	    				else if(tilt < 0 && pan == 0)
	        	    				{
	        	    					// A pure down right after rightdown or leftdown returns 0
	        	    					// at once, so this call sends no pan-tilt URL, no zoom URL
	        	    					// and reads no position. previousDirection is left as it
	        	    					// was, so further pure down calls are skipped too until
	        	    					// another direction or a stop is chosen.
	        	    					if(previousDirection.equals("rightdown") || previousDirection.equals("leftdown"))
	        	    					{
	        	    						// remove unnecessary commands
	        	    						return 0;
	        	    					}
	        	    					
	        	    					ptCommand.append("down");
	        	    					speed = Math.abs(tilt);
	        	    					previousDirection = "down";
	        	    				}
	        	    				else if(tilt < 0 && pan < 0)
	        	    				{
	        	    					ptCommand.append("leftdown");
	        	    					speed = Math.max(Math.abs(pan), Math.abs(tilt));
	        	    					previousDirection = "leftdown";
	        	    				}
	        	    				else if(tilt == 0 && pan < 0)
	        	    				{
	        	    					ptCommand.append("left");
	        	    					speed = Math.abs(pan);
	        	    					previousDirection = "left";
	        	    				}
	        	    				else if(tilt > 0 && pan < 0)
	        	    				{
	        	    					ptCommand.append("leftup");
	        	    					speed = Math.max(Math.abs(pan), Math.abs(tilt));
	        	    					previousDirection = "leftup";
	        	    				}
	        	    				else if(tilt > 0 && pan == 0)
	        	    				{
	        	    					// Same rule for a pure up after rightup or leftup.
	        	    					if(previousDirection.equals("rightup") || previousDirection.equals("leftup"))
	        	    					{
	        	    						// remove unnecessary commands
	        	    						return 0;
	        	    					}
	        	    					
	        	    					ptCommand.append("up");
	        	    					speed = Math.abs(tilt);
	        	    					previousDirection = "up";
	        	    				}
	        	    			}
	        	    			else if(tilt > tiltTolerance && pan > panTolerance) 
	        	    			{
	        	    				ptCommand.append("rightup");
	        	    				speed = Math.max(Math.abs(pan), Math.abs(tilt));
	        	    				previousDirection = "rightup";
	        	    			}
	        	    			else if(Math.abs(tilt) <= tiltTolerance && pan > panTolerance) 
	        	    			{
	        	    				ptCommand.append("right");
	        	    				speed = Math.abs(pan);
	        	    				previousDirection = "right";
	        	    			}
	        	    			else if(tilt <= -1*tiltTolerance && pan > panTolerance)
	        	    			{
	        	    				ptCommand.append("rightdown");
	        	    				speed = Math.max(Math.abs(pan), Math.abs(tilt));
	        	    				previousDirection = "rightdown";
	        	    			} 
	        	    			else if(tilt <= -1*tiltTolerance && Math.abs(pan) <= panTolerance)
	        	    			{
	        	    				// Same rule as for the in-tolerance pure down above, applied
	        	    				// when tilt alone exceeds the tolerance.
	        	    				if(previousDirection.equals("rightdown") || previousDirection.equals("leftdown"))
	        	    				{
	        	    					// remove unnecessary commands
	        	    					return 0;
	        	    				}
	        	    				
	        	    				ptCommand.append("down");
	        	    				speed = Math.abs(tilt);
	        	    				previousDirection = "down";
	        	    			}
	        	    			else if(tilt <= -1*tiltTolerance && pan <= -1*panTolerance)
	        	    			{
	        	    				ptCommand.append("leftdown");
	        	    				speed = Math.max(Math.abs(pan), Math.abs(tilt));
	        	    				previousDirection = "leftdown";
	        	    			}
	        	    			else if(Math.abs(tilt) <= tiltTolerance && pan <= -1*panTolerance)
	        	    			{
	        	    				ptCommand.append("left");
	        	    				speed = Math.abs(pan);
	        	    				previousDirection = "left";
	        	    			}
	        	    			else if(tilt > tiltTolerance && pan <= -1*panTolerance)
	        	    			{
	        	    				ptCommand.append("leftup");
	        	    				speed = Math.max(Math.abs(pan), Math.abs(tilt));
	        	    				previousDirection = "leftup";
	        	    			}
	        	    			else if(tilt > tiltTolerance && Math.abs(pan) <= panTolerance)
	        	    			{
	        	    				if(previousDirection.equals("rightup") || previousDirection.equals("leftup"))
	        	    				{
	        	    					// remove unnecessary commands
	        	    					return 0;
	        	    				}
	        	    				
	        	    				ptCommand.append("up");
	        	    				speed = Math.abs(tilt);
	        	    				previousDirection = "up";
	        	    			}
	        	    			
	        	    			// Speeds above 1 map to steps 2 to 5 with limits 10000, 35000 and
	        	    			// 65000: 5000 gives 2, 20000 gives 3, 50000 gives 4 and 70000
	        	    			// gives 5. A speed of exactly 1 is sent as 1.
	        	    			if(speed > 1)
	        	    			{
	        	    				if(speed < 10000)
	        	    				{
	        	    					speed = 2;
	        	    				}
	        	    				else if(speed < 35000)
	        	    				{
	        	    					speed = 3;
	        	    				}
	        	    				else if(speed < 65000)
	        	    				{
	        	    					speed = 4;
	        	    				}
	        	    				else
	        	    				{
	        	    					speed = 5;
	        	    				}
	        	    			}
	        	    			
	        	    			ptCommand.append("&speed=").append(speed);
	        	    			
	        	    			if((errorCode = sendCameraCommand(url + ptCommand.toString())) != 0)
	        	    			{
	        	    				logger.error("Error while sending Pan-Tilt Command for " + this + ". Errorcode: " + errorCode);
	        	    			}
	        	    			
	        	        	}
	        	        	
	        	        	if(zoomSpeed != null)
	        	        	{
	        	        		// zoom
	        	        		StringBuilder sb = new StringBuilder();
	        	        		
	        	        		sb.append("zoom=");

	        	        		// Every call with a zoom speed builds a zoom URL here; in and out
	        	        		// carry the speed step from above, and repeats are left to the
	        	        		// duplicate filter.
	        	        		switch (zoomDirection) 
	        	    			{
	        	    			case 1:
	        	    				sb.append("out&speed=").append(zoom);
	        	    				break;
	        	    			case 3:
	        	    				sb.append("in&speed=").append(zoom);
	        	    				break;
	        	    			case 2:
	        	    				sb.append("stop");
	        	    				break;                    		
	        	    			}
	        	            	
	        	            	// Like mode 1, a stop while zoom is already stopped returns 0
	        	            	// early and skips the position read.
	        	            	if(zoomStopped && zoomDirection == 2)
	        	            	{
	        	            		// remove unnecessary commands
	        	            		return 0;
	        	            	}
	        	            	
	        	        		zoomStopped = zoomDirection == 2;
	        	        		sendCameraCommand(url + sb.toString());
	        	        		oldZoomDirection = zoomDirection;
	        	        	}
	        			}
	        			else if(ptzMode == 4)
	        			{
	        				// Mode 4 converts each supplied axis to a signed step and sends all
	        				// three stored steps in one URL, so an axis left null keeps its last
	        				// step. An interval of 0 leaves only the duplicate check in force.
	        				minInterval = 0;
	        				
            	        	int zoom = 0;
            	        	
            	        	if(zoomSpeed != null)
            	        	{
            	        		// Zoom steps run from -4 to 4 in bands of 25000: 30000 gives 2,
            	        		// 80000 gives 4, -1 gives -1 and -30000 gives -2; only exactly 0
            	        		// gives 0.
            	        		if(zoomSpeed > 75000)
            	        		{
            	        			zoom = 4;
            	        		}
            	        		else if(zoomSpeed > 50000)
            	        		{
            	        			zoom = 3;
            	        		}
            	        		else if(zoomSpeed > 25000)
            	        		{
            	        			zoom = 2;
            	        		}
            	        		else if(zoomSpeed > 0)
            	        		{
            	        			zoom = 1;
            	        		}
            	        		else if(zoomSpeed == 0)
            	        		{
            	        			zoom = 0;
            	        		}
            	        		else if(zoomSpeed > -25000)
            	        		{
            	        			zoom = -1;
            	        		}
            	        		else if(zoomSpeed > -50000)
            	        		{
            	        			zoom = -2;
            	        		}
            	        		else if(zoomSpeed > -75000)
            	        		{
            	        			zoom = -3;
            	        		}
            	        		else
            	        		{
            	        			zoom = -4;
            	        		}
            	        		
            	        		previousZoomSpeed = zoom;
            	        	}
            	        	
            	        	int tilt = 0;
            	        	if(tiltSpeed != null)
            	        	{
            	        		// Tilt steps run from -6 to 6 with limits 15000, 30000, 45000,
            	        		// 65000 and 90000 on both sides: 20000 gives 2, 50000 gives 4 and
            	        		// -95000 gives -6.
            	        		if(tiltSpeed > 90000)
            	        		{
            	        			tilt = 6;
            	        		}
            	        		else if(tiltSpeed > 65000)
            	        		{
            	        			tilt = 5;
            	        		}
            	        		else if(tiltSpeed > 45000)
            	        		{
            	        			tilt = 4;
            	        		}
            	        		else if(tiltSpeed > 30000)
            	        		{
            	        			tilt = 3;
            	        		}
            	        		else if(tiltSpeed > 15000)
            	        		{
            	        			tilt = 2;
            	        		}
            	        		else if(tiltSpeed > 0)
            	        		{
            	        			tilt = 1;
            	        		}
            	        		else if(tiltSpeed == 0)
            	        		{
            	        			tilt = 0;
            	        		}
            	        		else if(tiltSpeed > -15000)
            	        		{
            	        			tilt = -1;
            	        		}
            	        		else if(tiltSpeed > -30000)
            	        		{
            	        			tilt = -2;
            	        		}
            	        		else if(tiltSpeed > -45000)
            	        		{
            	        			tilt = -3;
            	        		}
            	        		else if(tiltSpeed > -65000)
            	        		{
            	        			tilt = -4;
            	        		}
            	        		else if(tiltSpeed > -90000)
            	        		{
            	        			tilt = -5;
            	        		}
            	        		else
            	        		{
            	        			tilt = -6;
            	        		}
            	        		
            	        		previousTiltSpeed = tilt;
            	        	}
            	        	
            	   	     	int pan = 0;

            	   	     	if(panSpeed != null)
            	   	     	{
            	   	     		// Pan steps run up to 6 with limits 10000, 20000, 40000, 60000 and
            	   	     		// 80000 for positive speeds, so 5000 gives 1, 25000 gives 3 and
            	   	     		// 90000 gives 6; negative speeds above -10000 give -1.
            	   	     		if(panSpeed > 80000)
            	   	     		{
            	   	     			pan = 6;
            	   	     		}
            	   	     		else if(panSpeed > 60000)
            	   	     		{
            	   	     			pan = 5;
            	   	     		}
            	   	     		else if(panSpeed > 40000)
            	   	     		{
            	   	     			pan = 4;
            	   	     		}
            	   	     		else if(panSpeed > 20000)
            	   	     		{
            	   	     			pan = 3;
            	   	     		}
            	   	     		else if(panSpeed > 10000)
            	   	     		{
            	   	     			pan = 2;
            	   	     		}
            	   	     		else if(panSpeed > 0)
            	   	     		{
            	   	     			pan = 1;
            	   	     		}
            	   	     		else if(panSpeed == 0)
            	   	     		{
            	   	     			pan = 0;
            	   	     		}
            	   	     		else if(panSpeed > -10000)
            	   	     		{
            	   	     			pan = -1;
            	   	     		}
            	   	     		else if(panSpeed > FATAL_ERROR)
            	   	     		{
            	   	     			pan = -2;
            	   	     		}
            	   	     		else if(panSpeed > -40000)
            	   	     		{
            	   	     			pan = -3;
            	   	     		}
            	   	     		else if(panSpeed > -60000)
            	   	     		{
            	   	     			pan = -4;
            	   	     		}
            	   	     		else if(panSpeed > -80000)
            	   	     		{
            	   	     			pan = -5;
            	   	     		}
            	   	     		else
            	   	     		{
            	   	     			pan = -6;
            	   	     		}
            	   	     		
            	   	     		previousPanSpeed = pan;
            	   	     	}
            	   	     	
            	        	// In this mode the previous*Speed fields hold step numbers rather than
            	        	// raw speeds, while modes 1 to 3 reuse those same fields as raw speeds
            	        	// for a null axis.
            	        	String url = "/cgi-bin/ptzmove.cgi?pan="+ previousPanSpeed +"&tilt="+ previousTiltSpeed +"&z=" + previousZoomSpeed;
            	        	                        
            	        	if((errorCode = sendCameraCommand(url)) != 0)
                            {
                            	logger.error("Error while sending Pan-Tilt Command for " + this + ". Errorcode: " + errorCode);
                            }
	        			}
	        			else if(ptzMode == 5)
	        			{
	        				// Mode 5 sends one stw-cgi continuous request with normalized speeds
	        				// for all three axes, again reusing the stored value for any null
	        				// axis.
	        				minInterval = 0;
	        				
	        				int videoSource = 0;
	        				
	        				try
	        				{
	        					// The channel is read fresh here; if the configuration throws,
	        					// channel 0 is used.
	        					videoSource = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1;
	        				}
	        				catch(ConfigurationException ex)
	        				{
	        					logger.error("Exception while reading Video Source Number for " + this + ". Using video source 0");
	        				}
	        				
	        				
	        				if(zoomSpeed != null)
	        				{    
	        					// Integer division truncates toward zero: 45500 gives 45 and -800
	        					// gives 0.
	        					int zoom = zoomSpeed / 1000;
	        					previousZoomSpeed = zoom;
	        				}

	        				if(tiltSpeed != null)
	        				{    
	        					// Pan and tilt go through adaptPanTiltValues, so -27000 becomes
	        					// -60 and 90000 becomes 100.
	        					int tilt = (int) adaptPanTiltValues(tiltSpeed);
	        					previousTiltSpeed = tilt;
	        				}
	        	        	
	        				if(panSpeed != null)
	        				{    
	        					int pan = (int) adaptPanTiltValues(panSpeed);
	        					previousPanSpeed = pan;
	        				}
	        				
	        				String url = "/stw-cgi/ptzcontrol.cgi?msubmenu=continuous&action=control&NormalizedSpeed=True&Channel="+ videoSource +"&Pan="+ previousPanSpeed +"&Tilt="+ previousTiltSpeed +"&Zoom="+ previousZoomSpeed;
	        				
	        				if((errorCode = sendCameraCommand(url)) != 0)
                            {
                            	logger.error("Error while sending Pan-Tilt Command for " + this + ". Errorcode: " + errorCode);
                            }
	        			}
    	        	
	        			// Refreshes ptzInfo without reporting it; cameras without absolute zoom in
	        			// their configuration are not queried.
	        			getAbsolutePosition(false);
	        			
        	return 0;
	}

    // Maps a raw pan/tilt speed onto a stepped speed value keeping the sign of the input
    protected double adaptPanTiltValues(int pt)
    {
    	int panTilt = pt;
    	int sign = 0;
    	int multiplier = 1;
    	
    	if(panTilt < 0)
    	{
    		sign = -1;
    	}
    	else if(panTilt > 0)
    	{
    		sign = 1;
    	}

    	// Division truncates toward zero before the magnitude is taken, so -14999 becomes 14 and
    	// 27999 becomes 27; every input under 15000 in magnitude falls into the first band.
    	panTilt = panTilt/1000;
    	
    	panTilt = Math.abs(panTilt);
    	
    	// Bands give 1, 40, 60, 70, 75, 80, 85, 90 or 100 times the sign: 45000 gives 75, -90000
    	// gives -100 and 5000 gives 1. An input of 0 has sign 0 and yields 0.
    	if(panTilt < 15)
    	{
    		multiplier = sign * 1;
    	}
    	else if(panTilt < 25)
    	{
    		multiplier = sign * 40;
    	}
    	else if(panTilt < 30)
    	{
    		multiplier = sign * 60;
    	}
    	else if(panTilt < 40)
    	{
    		multiplier = sign * 70;
    	}
    	else if(panTilt < 50)
    	{
    		multiplier = sign * 75;
    	}
    	else if(panTilt < 60)
    	{
    		multiplier = sign * 80;
    	}
    	else if(panTilt < 70)
    	{
    		multiplier = sign * 85;
    	}
    	else if(panTilt < 80)
    	{
    		multiplier = sign * 90;
    	}
    	else
    	{
    		multiplier = sign * 100;
    	}
    	
    	return (double)multiplier;
    }

    /**
     * Centres on a point by sending an area zoom whose box has zero width and height. It only acts
     * on stw-cgi devices, sends unfiltered, and returns the send result.
     */
    @Override
	public int setCenterPT(Integer xPosition, Integer yPosition, int[] resolution)
    {
        int videoSource = 0;

        try
        {
        	videoSource = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1;
        }
        catch(ConfigurationException ex)
        {
        	logger.error("Exception while reading Video Source Number for " + this + ". Using video source 0");
        }
		
    	try
    	{
        	if(samsungDevice == null)
        	{
        		samsungDevice = (SamsungDevice) ((SamsungCameraSrv) videoSrv).getDevice();
        	}
        	
        	// Older devices get no request, and the method reports success.
        	if(!samsungDevice.isSunApi_2())
        	{
        		return 0;
        	}
        	
        	// Channel 0 sends no Channel parameter; other channels add it.
        	String channel = videoSource > 0 ? "&Channel=" + videoSource : "";
        	
			// Coordinates are scaled by 100 against a 10000 by 10000 tile, so the point 25, 40
			// gives X1 = X2 = 2500 and Y1 = Y2 = 4000.
			int x = xPosition * 100;
			int y = yPosition * 100;
			String url = String.format("stw-cgi/ptzcontrol.cgi?msubmenu=areazoom&Type=ZoomIn" + channel + "&action=control&X1=%d&X2=%d&Y1=%d&Y2=%d&TileWidth=10000&TileHeight=10000", x, x, y, y);
			return sendCameraCommand(url, false);
    	}
    	catch (TalraTorException ex)
    	{
    		// An exception from the isSunApi_2 check is logged and reported as 0.
    		logger.error("Exception while reading PTZ configuration for: " + this, ex);
    		return 0;
    	}
    }
    
    /**
     * Zooms into a rectangle with one unfiltered areazoom request, Channel always included,
     * without checking the API version; it returns the send result.
     */
    @Override
	public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer height, int[] resolution) 
	{
        int videoSource = 0;

        try
        {
        	videoSource = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1;
        }
        catch(ConfigurationException ex)
        {
        	logger.error("Exception while reading Video Source Number for " + this + ". Using video source 0");
        }
    	
        // Corners are scaled by 100: x 10, y 20, width 30, height 40 give X1 1000, X2 4000, Y1
        // 2000, Y2 6000.
        int x1 = xPosition * 100;
        int x2 = (xPosition + width) * 100;
        int y1 = yPosition * 100;
		int y2 = (yPosition + height) * 100;
		String url = "/stw-cgi/ptzcontrol.cgi?msubmenu=areazoom&action=control&Channel="+ videoSource +"&X1=" + x1 + "&X2=" + x2 + "&Y1=" + y1 + "&Y2=" + y2;
		
		return sendCameraCommand(url, false);
	}

	/**
	 * Absolute iris is accepted and answered with 0 without any request.
	 */
	@Override
	public int setAbsoluteIris(Integer value) 
	{
		return 0;
	}
    
   /**
    * Steps the iris by one position per call; only the sign of value matters. It always returns 0,
    * and its requests use the HTTP handler directly, outside the send filters.
    */
   @Override
	public int setContinuousIris(Integer value) 
	{
	   if(samsungDevice == null)
	   {
		   samsungDevice = (SamsungDevice) ((SamsungCameraSrv) videoSrv).getDevice();
	   }
       
	   // Null or 0 means no step, and auto iris is left untouched.
	   if(value == null || value == 0)
       {
           return 0;
       }
	   
	   // Order matters: setAutoIris(false) clears isManualIrisSet, so the flag must be set after
	   // that call or every step would repeat the mode switch.
	   if(!isManualIrisSet)
	   {
		   setAutoIris(false);
		   isManualIrisSet = true;
	   }
	   
	   try
	   {
		   if(samsungDevice.isSunApi_2())
		   {
			   try
			   {
				   // The current f-number and iris mode are read from the camera on every step
				   // rather than cached.
				   String cameraParameters = getHttpHandler().readGetRequest("/stw-cgi/image.cgi?msubmenu=camera&action=view");
				   
				   int videoSourceNr = videoSrv.getVideoSourceCnf().getServerEntryNo();
				   String irisFNo = samsungDevice.readCameraParameters(null, "Channel\\." + (videoSourceNr - 1) + "\\.IrisFno", cameraParameters);
				   String irisMode = samsungDevice.readCameraParameters(null, "Channel\\." + (videoSourceNr - 1) + "\\.IrisMode", cameraParameters);

				   // The supported list is fetched once and reused, so changes on the device after
				   // that are not seen.
				   if(supportedIrisValues == null)
				   {
					   supportedIrisValues = samsungDevice.getAttributesFromEnum("image/camera/set/IrisFno", samsungDevice.getAttributesDoc());
				   }
				   
				   int idx = supportedIrisValues.indexOf(irisFNo);
				   
				   if(idx == -1)
				   {
					   logger.error(String.format("Iris %s not found in list of supported iris values %s: Firmware problem.", irisFNo, supportedIrisValues));
				   }
				   else
				   {
					   // A positive value moves one index toward the start of the list and a
					   // negative value one toward the end, stopping at either end. With five
					   // values and the current one at index 2, positive gives index 1 and
					   // negative index 3; at index 0, positive stays at 0.
					   if(value > 0 && idx > 0)
					   {
						   idx--;
					   }
					   
					   if(value < 0 && idx < supportedIrisValues.size() - 1)
					   {
						   idx++;
					   }
				   }
				   // When the current value is not in the list, idx is -1 and the current f-number
				   // is sent back unchanged.
				   String newIrisValue = idx < 0 ? irisFNo : supportedIrisValues.get(idx);
				   // IrisMode is switched to Manual first whenever the camera reports any other
				   // mode, before the new f-number is set.
				   if(!irisMode.equalsIgnoreCase("manual"))
				   {
					   getHttpHandler().readGetRequest("/stw-cgi/image.cgi?msubmenu=camera&action=set&IrisMode=Manual");
				   }

				   logger.info(String.format("Set Iris for %s to %s", this, newIrisValue));
				   getHttpHandler().readGetRequest("/stw-cgi/image.cgi?msubmenu=camera&action=set&IrisFno=" + newIrisValue);
			   }
			   catch (TalraTorException ex)
			   {
				   logger.error("Exception while setting iris for " + this);
				   logger.error(ex, ex);
			   }
			   catch(ConfigurationException ex)
			   {
				   logger.error("Exception while reading configurastion for " + this);
				   logger.error(ex, ex);
			   }
		   }
		   else
		   {
			   try
			   {
				   // iris=1 is applied before reading so that the manual iris index can be read
				   // and set.
				   getHttpHandler().readGetRequest("/cgi-bin/system.cgi?msubmenu=camera&action=apply&iris=1");
				   
				   String cameraParameters = getHttpHandler().readGetRequest("/cgi-bin/system.cgi?msubmenu=camera&action=view");
			    		
				   String irisFNo = samsungDevice.readCameraParameters(null, "iris_manual", cameraParameters);
				    		
				   // The manual iris index moves up for a positive value and down for a negative
				   // one and is kept within 0 to 17, so 17 with a positive value stays 17.
				   int index = Integer.parseInt(irisFNo);
				    		
				   if(value < 0)
				   {
					   index--;
				   }
				   else
				   {
					   index++;
				   }
				    		
				   if(index < 0)
				   {
					   index = 0;
				   }
				   
				   if(index > 17)
				   {
					   index = 17;
				   }
				    		
				   getHttpHandler().readGetRequest("cgi-bin/system.cgi?msubmenu=camera&action=apply&iris=1&iris_manual="+ index);
			   }
			   catch (TalraTorException ex)
			   {
				   logger.error("Exception while setting iris for " + this);
				   logger.error(ex, ex);
			   }
		}
	} 
	catch (TalraTorException ex)
	{
		// Reached when isSunApi_2 itself throws.
		logger.error("Exception while requesting API version for " + this);
		logger.error(ex, ex);
	}
	
	return 0;
}
	
	/**
	 * Switches automatic iris on or off and always returns 0; failures are only logged.
	 */
	@Override
	public int setAutoIris(Boolean active) 
	{
		if(samsungDevice == null)
		{
			samsungDevice = (SamsungDevice)((SamsungCameraSrv) videoSrv).getDevice();
		}
		
		try
		{
			// stw-cgi devices get IrisMode Auto or Manual according to active.
			if(samsungDevice.isSunApi_2())
			{
				try
				{
					getHttpHandler().readGetRequest("/stw-cgi/image.cgi?msubmenu=camera&action=set&IrisMode="+(active ? "Auto" : "Manual"));
				}
				catch (TalraTorException ex)
				{
					logger.error("Exception while setting AUTO-Iris for " + this);
					logger.error(ex, ex);
				}    		
			}
			else
			{
				try
				{
					int videoSourceNr = videoSrv.getVideoSourceCnf().getServerEntryNo();
					
					// Entry 1 uses the plain iris parameter; other entries use the video.N prefix
					// with N = entry - 1.
					if(videoSourceNr == 1)
					{
						getHttpHandler().readGetRequest("/cgi-bin/system.cgi?msubmenu=camera&action=apply&iris=0");
					}
					else
					{
						getHttpHandler().readGetRequest("/cgi-bin/system.cgi?msubmenu=camera&action=apply&video."+(videoSourceNr - 1)+".iris=0");
					}
				}
				catch (TalraTorException ex)
				{
					logger.error("Exception while setting AUTO-Iris for " + this);
					logger.error(ex, ex);
				}
				catch(ConfigurationException ex)
				{
					logger.error("Exception while setting DayNight for " + this);
					logger.error(ex, ex);
				}
			}
		}
		catch (TalraTorException ex)
		{
			logger.error("Exception while requesting API version for " + this);
			logger.error(ex, ex);
		}

		// The manual flag is cleared when auto iris is switched off, which is why
		// setContinuousIris sets it only after calling this method.
		if(!active)
		{
			isManualIrisSet = false;
		}

		return 0;
	}

	@Override
	public int setAbsoluteFocus(Integer value) 
	{
		return 0;
	}
    
	/**
	 * Starts, changes or stops a continuous focus move and always returns 0. The first non-zero
	 * value switches autofocus off; a zero value before that does nothing.
	 */
	@Override
	public int setContinuousFocus(Integer value) 
	{
        if(value == null)
        {
            return 0;
        }
		
		if(samsungDevice == null)
		{
			samsungDevice = (SamsungDevice) videoSrv.getDevice();
		}
		
		if(!isManualFocusSet)
		{
			if(value != 0)
			{
				setAutoFocus(false);
				isManualFocusSet = true;
			}
			else
			{
				return 0;
			}
		}
		
		try
		{
			// On stw-cgi devices the focus URL is sent unfiltered, so a repeated near, far or stop
			// always reaches the camera.
			if(samsungDevice.isSunApi_2())
			{
				String focusRequest = createSunApi2FocusRequest(value);
				
				sendCameraCommand(focusRequest, false);
			}
			else
			{
				// Older devices get autofocus switched off on every call, and their focus URL goes
				// through the filters, so a repeated URL or a non-stop URL within minInterval is
				// dropped.
				setAutoFocus(false);
				
				String focusRequest = createDefaultFocusRequest(value);
				
				sendCameraCommand(focusRequest);
			}
		}
		catch (TalraTorException ex)
		{	    		
			logger.error("Exception while requesting API version for " + this);
		}

		return 0;
	}
	
	/**
	 * Positive values map to near, negative values to far and zero to stop.
	 */
	private String createDefaultFocusRequest(Integer value) 
	{
		String focusRequest;
		
		if(value != 0)
		{
			if(value > 0)
			{
				focusRequest = "/cgi-bin/ptz.cgi?focus=near";
			}
			else
			{
				focusRequest = "/cgi-bin/ptz.cgi?focus=far";
			}
		}
		else
		{
			focusRequest = "/cgi-bin/ptz.cgi?focus=stop";
		}
		
		return focusRequest;
	}

	/**
	 * Same mapping for stw-cgi, with a null value treated as stop.
	 */
	protected String createSunApi2FocusRequest(Integer value)
	{
		String focusRequest;
        if(value != null && value != 0)
        {
            if(value > 0)
            {
                focusRequest = "/stw-cgi/ptzcontrol.cgi?msubmenu=continuous&action=control&Focus=Near";
            }
            else
            {
                focusRequest = "/stw-cgi/ptzcontrol.cgi?msubmenu=continuous&action=control&Focus=Far";
            }
        }
        else
        {
            focusRequest = "/stw-cgi/ptzcontrol.cgi?msubmenu=continuous&action=control&Focus=Stop";
        }
		
		return focusRequest;
	}

	/**
	 * Switches autofocus on or off with one unfiltered request and always returns 0. Only
	 * switching on clears isManualFocusSet, so the next non-zero continuous focus call switches
	 * back to manual.
	 */
	@Override
	public int setAutoFocus(Boolean active) 
	{
    	try
    	{
			if(samsungDevice == null)
        	{
        		samsungDevice = (SamsungDevice) videoSrv.getDevice();
        	}
    		
	    	StringBuilder sb = new StringBuilder();
    		if(samsungDevice.isSunApi_2())
    		{
		    
		    	sb.append("/stw-cgi/image.cgi?msubmenu=focus&action=set&Mode=");
		    	
			    if(active)
			    {
			        sb.append("Auto");
			    }
			    else
			    {
			        sb.append("Manual");
			    }
    		}
    		else
    		{
    			// Older devices for which isAutoFocus reports false get no request, and the method
    			// returns before the manual flag is touched.
    			if(!samsungDevice.isAutoFocus())
    			{
    				return 0;
    			}
    			
    			sb.append("/cgi-bin/control.cgi?msubmenu=autofocus&action=");
    			
    			if(active)
			    {
			        sb.append("on");
			    }
			    else
			    {
			        sb.append("off");
			    }
    		}
		    	
			sendCameraCommand(sb.toString(), false);
    	}
    	catch (TalraTorException ex)
    	{
    		logger.error("Exception while setting Autofocus for " + this + ": " + ex.getMessage(), ex);
    	}
    	
    	if(active)
		{
			isManualFocusSet = false; 
		}
    	
    	return 0;
	}
	
	/**
	 * Forces black-and-white mode when active is true and colour when it is false, for the
	 * configured channel; failures are only logged and 0 is returned.
	 */
	@Override
	public int setZeroLux(Boolean active) 
	{
		if(samsungDevice == null)
		{
			samsungDevice = (SamsungDevice) ((SamsungCameraSrv) videoSrv).getDevice();
		}
    	
		try
		{
			if(samsungDevice.isSunApi_2())
			{
				int videoSourceNr = videoSrv.getVideoSourceCnf().getServerEntryNo();
				String url = "/stw-cgi/image.cgi?msubmenu=camera&action=set&Channel="+ (videoSourceNr - 1) +"&DayNightMode="+(active ? "BW" : "Color");
				getHttpHandler().readGetRequest(url);
			}
			else
			{
				int videoSourceNr = videoSrv.getVideoSourceCnf().getServerEntryNo();
				
				String url;
				// Entry 1 uses the plain daynight parameter; other entries use the video.N prefix
				// with N = entry - 1.
				if(videoSourceNr == 1)
				{
					url = "/cgi-bin/system.cgi?msubmenu=camera&action=apply&daynight="+(active ? 1 : 0);
				}
				else
				{
					url = "/cgi-bin/system.cgi?msubmenu=camera&action=apply&video."+(videoSourceNr - 1)+".daynight="+(active ? 1 : 0);
				}
				getHttpHandler().readGetRequest(url);
			}
		}
		catch (TalraTorException | ConfigurationException ex)
    	{
    		logger.error("Exception while setting DayNight for " + this);
    		logger.error(ex, ex);
    	}

		return 0;
	}

	/**
	 * Only active true sends a request, setting day/night mode to automatic (DayNightMode Auto or
	 * daynight=2); false returns 0 with no request.
	 */
	@Override
	public int setAutoZeroLux(Boolean active) 
	{
    	
		if(active)
		{
			try
			{
				String url;

				if(samsungDevice.isSunApi_2())
				{
					int channel = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1;
					url = "/stw-cgi/image.cgi?msubmenu=camera&action=set&Channel="+ channel +"&DayNightMode=Auto";
				}
				else
				{
					int channel = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1;
					if(channel == 0)
					{
						url = "/cgi-bin/system.cgi?msubmenu=camera&action=apply&daynight=2";
					}
					else
					{
						url = "/cgi-bin/system.cgi?msubmenu=camera&action=apply&video."+channel+".daynight=2";
					}
				}
				
				getHttpHandler().readGetRequest(url);
			}
			catch (TalraTorException | ConfigurationException ex)
			{
				logger.error("Exception while setting Auto-DayNight for " + this);
				logger.error(ex, ex);
			}
		}
		
		return 0;
	}

	/**
	 * Moves to the home position on stw-cgi devices only, then refreshes ptzInfo in every case.
	 * The send result goes to errorCode, but the method always returns 0.
	 */
	@Override
	public int setHomePosition() 
	{
		try
		{
			if(samsungDevice == null)
			{
				samsungDevice = (SamsungDevice) ((SamsungCameraSrv) videoSrv).getDevice();
			}

			if(samsungDevice.isSunApi_2())
			{
				int channel = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1;
				String url = "/stw-cgi/ptzcontrol.cgi?msubmenu=home&action=control&Channel="+ channel;
				errorCode = sendCameraCommand(url);
			}
		}
		catch (TalraTorException | ConfigurationException ex)
		{
			logger.error("Exception while setting Home position for " + this);
			logger.error(ex, ex);
		}
		
		getAbsolutePosition(false);
		return 0;
	}
	
	/**
	 * Stores the current position under the lowest free preset number and records it in presetList
	 * and result only after the camera accepted the command. It returns 0 on success and
	 * ERR_CM_UNKNOWN when no number is free, the send fails or any step throws.
	 */
	@Override
	public int addPresetPosition(Vector<byte[]> result, Long presetID, String preset)
    {
        // 8 is used when the capability lookup fails or throws.
        int numberOfPresets = 8;
        String presetName = preset;

        // Try to get the number of available camera presets
        try
        {
        	if(samsungDevice == null)
        	{
        		samsungDevice = (SamsungDevice) ((SamsungCameraSrv) videoSrv).getDevice();
        	}
        	
        	if(samsungDevice.isSunApi_2())
        	{
        		numberOfPresets = samsungDevice.getNumberOfPresets();
        	}
        	else
        	{
	        	String parameterString = getHttpHandler().readGetRequest("/cgi-bin/about.cgi?msubmenu=capability&action=view&use=1");
	        	if(parameterString != null)
	        	{
	        		// The device's maximum preset count for the first video source replaces the
	        		// default; a value that does not parse as an int keeps 8.
	        		numberOfPresets = Integer.parseInt(samsungDevice.parseCameraData(parameterString, "Video.1.MaxPreset", ":", "\r\n"));
	        	}
        	}
        }
        catch(Exception e) 
        {
        	// keep the default number of presets
        }

        try
        {
            logger.info("There are " + numberOfPresets + " presets available on " + this);
            
            // Get the first free position
            byte[] vector = new byte[numberOfPresets + 1];
            
            // Used positions index a byte array of size count + 1, so slot 0 is never chosen. A
            // stored position above the count or not numeric throws and ends in the catch below.
            for(int i=0; i<presetList.size(); i++) 
            {
                PresetCnf presetCnf = presetList.elementAt(i);
                vector[Integer.parseInt(presetCnf.getPresetPosition())] = 1;
            }
            
            int presetPosition = -1;
            
            // With 8 presets and positions 1, 2 and 4 in use, the scan picks 3.
            for(int i=1; i<vector.length; i++)
            {
                if (vector[i] == 0) 
                {
                    presetPosition = i;
                    break;
                }
            }
            
            // All positions taken: the camera is not contacted.
            if(presetPosition < 0)
            {
                logger.error("Cannot add preset [" + presetName + "], 'cause no more free preset positions are available for " + this);
                
                return DMConstantsIntf.ERR_CM_UNKNOWN;
            }

            if(samsungDevice.isSunApi_2())
            {
            	// stw-cgi names keep only ASCII letters and digits, at most 12: "Parking Lot East
            	// 2" becomes "ParkingLotEa". setPresetPosition and removePresetPosition apply the
            	// same rule, so lookups by the caller's name match the stored name.
            	presetName = presetName.replaceAll("[^A-Za-z0-9]", "");
            	
            	if(presetName.length() > 12)
                {
            		presetName = presetName.substring(0, 12);
                }
            	
	            PresetCnf presetCnf = PresetCnf.createPresetCnf(presetID, "" + presetPosition, presetName);
	            // The preset is recorded in the local list and the result only after the camera
	            // command succeeded.
	        	if(sendCameraCommand("/stw-cgi/ptzconfig.cgi?msubmenu=preset&action=add&Preset="+ presetPosition +"&Name="+ presetName +"&Channel=" + (videoSourceNumber - 1), false) != 0)
	        	{
	        		return DMConstantsIntf.ERR_CM_UNKNOWN;
	        	}
	            presetList.addElement(presetCnf);
	            result.addElement(presetCnf.getPresetCnf());
	            
	            logger.info("Preset: " + presetName + " has position: " + presetPosition);
	        }
	        else
	        {
	        	// Older devices store the name only in presetList, URL-encoded and trimmed, so
	        	// "Front Door" is kept as "Front+Door"; the camera receives just the position
	        	// number.
	        	presetName = URLEncoder.encode(presetName.trim(), "UTF-8");
	            PresetCnf presetCnf = PresetCnf.createPresetCnf(presetID, "" + presetPosition, presetName);
	        	if(sendCameraCommand("/cgi-bin/ptz.cgi?savepresetno=" + presetPosition, false) != 0)
	        	{
	        		return DMConstantsIntf.ERR_CM_UNKNOWN;
	        	}
	            presetList.addElement(presetCnf);
	            result.addElement(presetCnf.getPresetCnf());
	            
	            logger.info("Preset: " + presetName + " has position: " + presetPosition);
	        }
            
            errorCode = 0;
        }
        catch(Throwable ex)
        {
            logger.error(ex, ex);
            logger.error("Adding preset [" + presetName + "] failed");
            
            errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    
		return errorCode;
	}

	/**
	 * Moves to a preset by its caller-facing name and returns 0 when a stored entry matches, even
	 * if the camera request itself failed. It returns ERR_CM_UNKNOWN_PRESET when no entry matches
	 * and ERR_CM_UNKNOWN when an exception escapes.
	 */
	@Override
	public int setPresetPosition(String preset) 
	{
        String presetName = preset;
        
        try
        {
            if(samsungDevice == null)
            {
                samsungDevice = (SamsungDevice) ((SamsungCameraSrv) videoSrv).getDevice();
            }
            
        	if(samsungDevice.isSunApi_2())
        	{
            	// The name is normalised exactly as addPresetPosition stored it, so the comparison
            	// below sees the same text.
            	presetName = presetName.replaceAll("[^A-Za-z0-9]", "");
            	
            	if(presetName.length() > 12)
                {
            		presetName = presetName.substring(0, 12);
                }
        	}
        	else
        	{
        		presetName = URLEncoder.encode(presetName.trim(), "UTF-8");
        	}
        	
	        // The first entry with that name wins; later duplicates are never used.
	        for(int i=0; i<presetList.size(); i++) 
	        {
	        	PresetCnf presetCnf = presetList.elementAt(i);
	        	
	        	if(presetName.equals(presetCnf.getPresetName()))
	        	{
	    	        try 
	    	        {
	    	        	if(samsungDevice.isSunApi_2())
	    	        	{
	    	        		sendCameraCommand("/stw-cgi/ptzcontrol.cgi?msubmenu=preset&action=control&Preset="+ presetCnf.getPresetPosition() + "&Channel=" + (videoSourceNumber - 1), false);
	    	        	}
	    	        	else
	    	        	{
	    	        		sendCameraCommand("/cgi-bin/ptz.cgi?movepresetno=" + presetCnf.getPresetPosition(), false);
	    	        	}
	    	        } 
	    	        catch(TalraTorException ex)
	    	        {
	    	        	logger.error("Exception while requesting API version for " + this);
	    	        	logger.error(ex, ex);
	    	        }

	    	        // The position is refreshed after the move request, without reporting it.
	    	        getAbsolutePosition(false);
	    	        
	    	        return 0;
	        	}
	        }
        }
        catch(Exception ex)
        {
            logger.error(ex, ex);
            logger.error("Setting preset [" + presetName + "] failed");
            
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
        
        logger.error("Preset [" + presetName + "] not available");
        logger.error("PresetList=" + presetList);
        
		return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
	}

	/**
	 * Deletes a preset by name from presetList and then from the camera, returning 0 after the
	 * first match and ERR_CM_UNKNOWN_PRESET when none matches.
	 */
	@Override
	public int removePresetPosition(String presetName)
    {
		try
        {
			if(samsungDevice == null)
			{
				samsungDevice = (SamsungDevice) ((SamsungCameraSrv) videoSrv).getDevice();
			}
			
			String encodedPresetName;
			
			if(samsungDevice.isSunApi_2())
        	{
				encodedPresetName = presetName.replaceAll("[^A-Za-z0-9]", "");
            	
            	if(encodedPresetName.length() > 12)
                {
            		encodedPresetName = encodedPresetName.substring(0, 12);
                }
        	}
        	else
        	{
        		encodedPresetName = URLEncoder.encode(presetName.trim(), "UTF-8");
        	}
	        
	        for(int i=0; i<presetList.size(); i++)
	        {
	        	PresetCnf presetCnf = presetList.elementAt(i);
	
	        	if(encodedPresetName.equals(presetCnf.getPresetName()))
	        	{
	        		String presetNumber = presetCnf.getPresetPosition();
	        		// The local entry is removed before the camera request, so it is gone even
	        		// when that request fails.
	        		presetList.removeElementAt(i);
	    	        
	        		try
	    	        {
	    	        	if(samsungDevice.isSunApi_2())
	    	        	{
	    	        		int channel = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1;
	    	        		// Both device branches use the filtered send, so a delete URL
	    	        		// identical to the previous filtered URL is dropped.
	    	        		sendCameraCommand("/stw-cgi/ptzconfig.cgi?msubmenu=preset&action=remove&Channel="+ channel +"&Preset="+ presetCnf.getPresetPosition());
	    	        	}
	    	        	else
	    	        	{
	    	        		sendCameraCommand("/cgi-bin/ptz.cgi?deletepresetno=" + presetNumber);
	    	        	}
	    	        }
	    	        catch(TalraTorException ex)
	    	        {
	    	        	logger.error("Exception while requesting API version for " + this);
	    	        	logger.error(ex, ex);
	    	        }
	    	        
	                return 0;
	        	}
	        }
	    }
	    catch(Exception ex)
	    {
	        logger.error(ex, ex);
	        logger.error("Removing preset [" + presetName + "] failed");
	        
	        return DMConstantsIntf.ERR_CM_UNKNOWN;
	    }
	    
	    logger.error("Preset [" + presetName + "] not available");
	    logger.error("PresetList=" + presetList);
	    
	    return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
	}
	
	/**
	 * Filtered form of the send: duplicates and non-stop commands within minInterval are dropped.
	 */
	private int sendCameraCommand(String url)
	{
		return sendCameraCommand(url, true);
	}

	/**
	 * Central send path. With filtering on, it drops a URL identical to the last one sent. It also
	 * drops any non-stop URL that arrives less than minInterval ms after the last send. Stop URLs
	 * skip only the interval test. It returns 0 when the request was sent, dropped or failed with
	 * -20001, and the error code of any other failure.
	 */
	private int sendCameraCommand(String url, boolean removeUnnecessaryCommands)
	{
        try 
        {
        	// The comparison is on the whole URL, so the same direction with a new speed counts as
        	// a new command.
        	if(removeUnnecessaryCommands && url.equals(previousCommand))
        	{
        		// do not send the same command again
        		return 0;
        	}
        	
        	// The stop test is a case-insensitive substring match on the whole URL, so move=stop,
        	// zoom=stop and Focus=Stop all bypass the interval. With minInterval 0 this test never
        	// drops anything.
        	if(removeUnnecessaryCommands && (System.currentTimeMillis() - time < minInterval) && !url.toLowerCase().contains("stop"))
        	{
        		// do not send command too often
        		return 0;
        	}
        	// These are set before the request is issued, so a request that then fails still
        	// blocks an identical filtered URL next time. Unfiltered sends update them too,
        	// restarting the interval and replacing the URL that the next filtered call is
        	// compared with.
        	time = System.currentTimeMillis();
			previousCommand = url;
			
        	if(samsungDevice == null)
        	{
        		samsungDevice = (SamsungDevice) ((SamsungCameraSrv) videoSrv).getDevice();
        	}
        	// Each request that passed the filters triggers this notification before the HTTP
        	// call.
        	videoSrv.notifyForCameraControl();
        	getHttpHandler().readGetRequest(url);
        	
        	return 0;
		}
		catch (TalraTorException ex) 
		{
			// An exception with error code -20001 is returned as 0 without logging. Every other
			// TalraTorException is logged and its error code returned.
			if (ex.getErrorCode() == SSLConstantsIntf.ERR_SSL_UNKNOWN) {
				return 0;
			}
        	logger.error(ex, ex);
        	return ex.getErrorCode();
		}
	}
	
	/**
	 * Loads presets from the configuration into presetList without contacting the camera. It
	 * returns ERR_SSL_ARG_INVALID for a null argument and ERR_SSL_UNKNOWN on the first preset that
	 * fails; entries added before that failure stay in the list.
	 */
	@Override
	public int addCameraPresets(ArrayOfCameraPreset presets) 
	{
		if(presets == null)
		{
			logger.warn("Received null camera presets object in addCameraPresets!");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		
		List<CameraPreset> cameraPresets = presets.getCameraPreset();
		
		for(CameraPreset cameraPreset : cameraPresets)
		{
			try 
			{
				byte[] cameraPresetPtzData = cameraPreset.getPtzData().getBytes();
				ByteArrayInputStream bais = new ByteArrayInputStream(cameraPresetPtzData);
				SAXBuilder builder = new SAXBuilder();
				// This parser feature rejects any document containing a DOCTYPE declaration, so
				// such PTZ data ends in the JDOMException branch.
				builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				Document ptzDocument = builder.build(bais);
				
				// Without a PresetPosition child of the root, the preset is stored at position 1.
				String presetPosition = "1";
				
				Element root = ptzDocument.getRootElement();
				if(root != null)
				{
					Element ptzPosition = root.getChild("PresetPosition");
					if(ptzPosition != null)
					{
						presetPosition = ptzPosition.getText().trim();
					}
				}
				
				// Entries are appended without checking for a name or position already in
				// presetList.
				PresetCnf presetCnf = PresetCnf.createPresetCnf(cameraPreset.getId(), presetPosition, getEncodedPresetName(cameraPreset.getName()));
	            presetList.addElement(presetCnf);
	            
	            logger.info("Adding preset configuration: " + presetCnf);
			} 
			catch (UnsupportedEncodingException ex) 
			{
				logger.error("Unsupported encoding used in the SamsungCameraControl.addCameraPresets()!", ex);
				return SSLConstantsIntf.ERR_SSL_UNKNOWN;
			} 
			catch (JDOMException | IOException ex) 
			{
				logger.error("Exception while parsing XML data for " + this + " : " + ex.getMessage());
				return SSLConstantsIntf.ERR_SSL_UNKNOWN;
			}				
		}
		
		return 0;
	}
	
	/**
	 * Reads the camera's preset list into a new ArrayOfCameraPreset, using NetworkHelper directly,
	 * so the send filters are not involved. A request failure yields an empty array rather than
	 * null.
	 */
	@Override
	public ArrayOfCameraPreset getPresetsFromCamera()
	{
		ArrayOfCameraPreset cameraPresets;
		
		try
        {
            String url = "/stw-cgi/ptzconfig.cgi?msubmenu=preset&action=view&Channel="+ (videoSourceNumber - 1);
            String result = new String(NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE), StandardCharsets.UTF_8);
            
            // Splitting on runs of CR and LF drops blank lines.
            String[] results = result.split("[\\r\\n]+");
            
            cameraPresets = new ArrayOfCameraPreset();
            String presetPosition = "1";
            
            for(String row : results)
            {
            	// Only rows with an "=" and the word preset in any case are treated as preset
            	// entries.
            	if(row.contains("=") && row.toLowerCase().contains("preset"))
            	{
            		String[] cameraPresetDef = row.split("=");
            		// A key such as "Channel.0.Preset.3.Name" has five dot-separated parts, and
            		// the fourth gives position 3; keys with another part count reuse the position
            		// of the previous matching row, starting from "1".
            		String[] presetIDLine = cameraPresetDef[0].split("\\.");
            		
            		if(presetIDLine.length == 5)
            		{
            			presetPosition = presetIDLine[3];
            		}

            		CameraPreset cameraPreset = new CameraPreset();
                    // The name is the text after the first "=" up to any next "=".
                    cameraPreset.setName(cameraPresetDef[1]);

                    PresetCnf presetCnf = PresetCnf.createPresetCnf(cameraPreset.getId(), presetPosition, getEncodedPresetName(cameraPreset.getName()));
                    try 
                    {
                        // The PTZ data becomes the PresetCnf bytes decoded as UTF-8, and the name
                        // is replaced by the one PresetCnf holds, as produced by
                        // getEncodedPresetName.
                        cameraPreset.setPtzData(new String(presetCnf.getPresetCnf(), "UTF-8"));
                        cameraPreset.setName(presetCnf.getPresetName());
                    } 
                    catch (ConfigurationException ex) 
                    {
						logger.error("Exception while adding preset position for " + this + " : " + ex.getMessage());
					} 
                    cameraPresets.getCameraPreset().add(cameraPreset); 
            	}	
            }
        }
        catch (TalraTorException ex)
        {
        	// Any TalraTorException from the request or from building the presets discards the
        	// presets collected so far and returns an empty array.
        	logger.error(ex + " for " + this, ex);
        	cameraPresets = new ArrayOfCameraPreset();
        } 
		catch (UnsupportedEncodingException ex)
		{
			throw new RuntimeException(ex.getMessage());
		}

		return cameraPresets;
	}
}
