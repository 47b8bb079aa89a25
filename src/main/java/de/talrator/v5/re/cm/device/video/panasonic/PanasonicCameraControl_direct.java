/*
 * Translates generic camera control calls into HTTP GET requests to Panasonic CGI endpoints.
 * Continuous pan, tilt, zoom and focus go through sendCameraCommand to directctrl. Iris,
 * autofocus, centering, zoom area and preset recall go through it to camctrl. sendCameraCommand
 * notifies videoSrv before each request and turns exceptions into error codes. Adding and removing
 * presets call set_preposi and del_preposi directly and keep the inherited presetList in step with
 * the camera. They use names normalized by getPanasonicPresetName, so lookups match the stored
 * entries. Absolute PTZ, absolute iris and focus, auto iris and zero lux return
 * ERR_CM_NOT_SUPPORTED without contacting the camera.
 */
package de.talrator.v5.re.cm.device.video.panasonic;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Vector;
import java.util.regex.Pattern;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Implements the PTZ control for Panasonic cameras. <br />
 * Continuous pan, tilt, zoom and focus use the direct control CGI.
 */
public class PanasonicCameraControl_direct extends CameraControl
{

	public PanasonicCameraControl_direct()
	{

	}

    @Override
    public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom)
    {
		return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    @Override
    public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed)
    {
    	// A null speed reuses the value stored by the last call. A non-null speed is stored for
    	// the next call before it is used. So after a call with pan 780, a call that gives only a
    	// tilt still sends that pan of 780.
    	int pan  = panSpeed  != null ? previousPanSpeed  = panSpeed.intValue()  : previousPanSpeed;
    	int tilt = tiltSpeed != null ? previousTiltSpeed = tiltSpeed.intValue() : previousTiltSpeed;
    	int zoom = zoomSpeed != null ? previousZoomSpeed = zoomSpeed.intValue() : previousZoomSpeed;

		final StringBuilder sb = new StringBuilder(256);
		// The speeds are logged at info level, but only when debug logging is enabled.
		if(logger.isDebugEnabled())
			logger.info("PanSpeed=["  + panSpeed +"], " +
						"TiltSpeed=[" + tiltSpeed + "], " +
						"ZoomSpeed=[" + zoomSpeed + "]" );
		try
		{
			// Pan and tilt are always sent together, so giving only one still sends the other from
			// its stored value. Integer division scales the speeds: pan 780 gives dpan=2 and tilt
			// 1000 gives 1000/-390 = -2. Any magnitude below 390 gives 0, which stops that axis.
			// The negative divisor flips the sign of tilt.
			if(panSpeed!=null || tiltSpeed!=null){
				sb.append("&dpan=").append(pan/390);
				sb.append("&dtilt=").append(tilt/-390);
			}
			
			if(zoomSpeed!=null){
				// Only the sign of the zoom speed is used: any negative value sends -4, any
				// positive value sends 4, and 0 sends zoom=0.
				if(zoom != 0) sb.append(zoom< 0 ? "&zoom=-4"  : "&zoom=4");
				else          sb.append("&zoom=0");
			}
			
			final String url = sb.toString();
			// With all three speeds null nothing is appended, so 0 is returned without sending a
			// request.
			if(url.isEmpty())
				return 0;
			
			// The fragment starts with '&'; sendCameraCommand turns the resulting '?&' into '?'.
			return sendCameraCommand(url, true);		}
		catch(Throwable ex)
		{
			logger.error(ex, ex);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
    }

    @Override
    public int setCenterPT(final Integer xPosition, final Integer yPosition, final int[] resolution)
    {
        try
        {
        	// Width and height are passed as 0, and only the start coordinates of the result are
        	// sent. An empty resolution array makes resolution[0] throw, and the catch below turns
        	// that into ERR_CM_UNKNOWN.
        	PanasonicHelper.CameraPosition camPos=PanasonicHelper.calculateZoomAreaPoints(xPosition, yPosition,0,0,resolution);
        	
            return sendCameraCommand("center_x=" + camPos.getAbsoluteStartX() +
            		                 "&center_y=" + camPos.getAbsoluteStartY() + 
            		                 "&resolution=" + resolution[0],false);
        }
        catch(Exception ex)
        {
            logger.error("Exception while reading PTZ configuration for: " + this, ex);
        }

        return DMConstantsIntf.ERR_CM_UNKNOWN;
    }

    @Override
    public int setZoomArea(final Integer xPosition, final Integer yPosition, final Integer width, final Integer height, final int[] resolutionForZoomArea)
    {
        try
        {
        	PanasonicHelper.CameraPosition camPos=PanasonicHelper.calculateZoomAreaPoints(xPosition, yPosition,width,height,resolutionForZoomArea);
        	
            // Unlike setCenterPT, the resolution sent here comes from the calculated position
            // rather than from the array passed in.
            return sendCameraCommand("&sposition_x=" + camPos.getAbsoluteStartX() +
            		                 "&sposition_y=" + camPos.getAbsoluteStartY() + 
            		                 "&eposition_x=" + camPos.getAbsoluteEndX() + 
            		                 "&eposition_y=" + camPos.getAbsoluteEndY()+
            		                 "&resolution="+camPos.getResolution()
            		   						,false);}

        catch(Exception ex)
        {
            logger.error("Exception while reading PTZ configuration for: " + this, ex);
        }

        return DMConstantsIntf.ERR_CM_UNKNOWN;
    }

    @Override
    public int setAbsoluteIris(final Integer value)
    {
		return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    @Override
    public int setContinuousIris(final Integer irisSpeed)
    {
		try
		{
			// Null or 0 means no change, so 0 is returned without a request. Otherwise only the
			// sign matters, sending -2 or 2 through camctrl rather than directctrl.
			if(irisSpeed == null || irisSpeed.intValue() == 0)
				return 0;

			if(irisSpeed.intValue() < 0)
				return sendCameraCommand("&iris=-2",false);

			return sendCameraCommand("&iris=2",false);
		}
		catch(Throwable ex)
		{
			logger.error(ex, ex);

			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
    }

    @Override
    public int setAutoIris(final Boolean active)
    {
		return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    @Override
    public int setAbsoluteFocus(final Integer value)
    {
		return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    @Override
    public int setContinuousFocus(final Integer focusSpeed)
    {
		if(logger.isDebugEnabled())
			logger.info("FocusSpeed=[" + focusSpeed + "]");

		try
		{
			if(focusSpeed == null || focusSpeed.intValue() == 0)
				return 0;

			// Same sign-only mapping as the iris, but with a step of 3 and through directctrl.
			if(focusSpeed.intValue() < 0)
				return sendCameraCommand("&focus=-3",true);

			return sendCameraCommand("&focus=3",true);
		}
		catch(Throwable ex)
		{
			logger.error(ex, ex);

			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
    }

    @Override
    public int setAutoFocus(final Boolean active)
    {
    	// true sends AF=ON and false sends AF=OFF, both through camctrl.
    	if(active)return sendCameraCommand("&AF=ON",false);
    	else return sendCameraCommand("&AF=OFF",false);
    }

    @Override
    public int setZeroLux(final Boolean active)
    {
		return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    @Override
    public int setAutoZeroLux(final Boolean active)
    {
		return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    @Override
    public int setHomePosition()
    {
    	// Reports success without sending any request to the camera.
    	return 0;
    }

    @Override
    public int addPresetPosition(final Vector<byte[]> result, final Long presetID, String presetName)
    {
    	final int numberOfPresets =256;

        try
        {
            logger.info("There are " + numberOfPresets + " presets available on " + this);

            // Occupancy table indexed by preset number; the slots for positions already in
            // presetList are set to 1 below.
            final byte[] vector = new byte[numberOfPresets];

            for(int i = 0 ; i < presetList.size(); ++i)
            {
                final PresetCnf presetCnf = presetList.elementAt(i);

                // A position that is not a number, or lies outside 0 to 255, throws here, and the
                // method then returns ERR_CM_UNKNOWN.
                vector[Integer.parseInt(presetCnf.getPresetPosition())] = 1;
            }

            int presetPosition = -1;

            // Searching starts at 1, so slot 0 is never chosen. With positions 1, 2 and 4 in use,
            // position 3 is picked. If 1 to 255 are all taken, presetPosition stays -1.
            for(int i = 1; i < vector.length; ++i)
            {
                if(vector[i] == 0)
                {
                    presetPosition = i;

                    break;
                }
            }

            if(presetPosition < 0)
            {
                logger.error("Cannot add preset [" + presetName + "], 'cause no more free preset positions are available for " + this);

                return DMConstantsIntf.ERR_CM_UNKNOWN;
            }

            // The stored PresetCnf carries the normalized name. setPresetPosition and
            // removePresetPosition compare against it after normalizing their own argument the
            // same way.
            presetName = getPanasonicPresetName(presetName);

            final PresetCnf presetCnf = PresetCnf.createPresetCnf(presetID.longValue(), "" + presetPosition, presetName);

            String url = "/cgi-bin/set_preposi?preno=" + presetCnf.getPresetPosition();
            url += "&preposiid=" + presetName;
            url += "&stoptime=30";
            
            // The request is sent directly, not through sendCameraCommand, so videoSrv is not
            // notified. Any failure lands in the catch below, leaving presetList and result
            // unchanged.
            NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, true);

            // The local list and result are updated only after the camera request succeeds.
            presetList.addElement(presetCnf);

            result.addElement(presetCnf.getPresetCnf());
            
            return 0;
        }
        catch(Throwable ex)
        {
            logger.error(ex, ex);

            logger.error("Adding preset [" + presetName + "] failed");
        }

        return DMConstantsIntf.ERR_CM_UNKNOWN;
    }

    @Override
    public int setPresetPosition(String presetName)
    {
        try
        {
            presetName = getPanasonicPresetName(presetName);

            for(int i = 0; i < presetList.size(); ++i)
            {
                final PresetCnf presetCnf = presetList.elementAt(i);

                // The first preset whose normalized name matches is recalled through camctrl, and
                // the result of sendCameraCommand is returned as is.
                if(presetName.equals(presetCnf.getPresetName()))
                {
                    return sendCameraCommand("&preset=" + presetCnf.getPresetPosition(),false);
                }
            }
        }
        catch(Exception ex)
        {
            logger.error(ex, ex);

            logger.error("Setting preset [" + presetName + "] failed");

            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }

        // Reached when no stored preset matches, including when the list is empty. It returns
        // ERR_CM_UNKNOWN_PRESET, which differs from the ERR_CM_UNKNOWN returned when an exception
        // occurs.
        logger.error("Preset [" + presetName + "] not available");
        logger.error("PresetList=" + presetList);

        return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
    }

    @Override
    public int removePresetPosition(String presetName)
    {
        try
        {
            String encodedPresetName = getPanasonicPresetName(presetName);

            for(int i = 0; i < presetList.size(); ++i)
            {
                final PresetCnf presetCnf = presetList.elementAt(i);

                if(encodedPresetName.equals(presetCnf.getPresetName()))
                {
                    logger.info("Removing preset: " + new String(presetCnf.getPresetCnf()));

                    String url = "/cgi-bin/del_preposi?preno=" + presetCnf.getPresetPosition();
                    NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, true);

                    // The entry leaves presetList only after the delete request returned without
                    // an exception. Index i is still valid here because the method returns right
                    // after.
                    presetList.removeElementAt(i);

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

    public static String getPanasonicPresetName(String position){
    	if(position==null)return null;
    	// Names are upper-cased first, so lower-case letters survive the filter below.
    	String input=position.toUpperCase();
    	//cannot be bigger than 20
    	input=input.length()>20?input.substring(0, 20):input;
    	// The pattern matches a single character, so the short-cut below returns early only for
    	// one-character names that are a digit or a letter A to Z.
    	String regex="[0-9A-Z]";
    	//short-cut
    	if(Pattern.matches(regex, input))return input;
    	StringBuilder ret=new StringBuilder();
    	// Every other character becomes '+': for example 'Door 1' turns into 'DOOR+1', and
    	// 'gate_2b' into 'GATE+2B'.
    	for(int i=0;i<input.length();i++){
    		String s=""+input.charAt(i);
    		if(Pattern.matches(regex, s))
    			ret.append(s);
    		else ret.append("+");
    	}
    	return ret.toString();
    }
    
    private int sendCameraCommand(String url, final boolean direct)
    {
        String completeURL = null;

    	try
    	{
            // Every camera command notifies videoSrv first, before the request is built and sent.
            videoSrv.notifyForCameraControl();

            if (direct)
                completeURL = "/cgi-bin/directctrl?" + url;
            else
                completeURL = "/cgi-bin/camctrl?" + url;

            // Callers may start their fragment with '&'. Removing it after the '?' means that
            // '&zoom=4' with direct set becomes '/cgi-bin/directctrl?zoom=4'.
            completeURL = completeURL.replace("?&", "?");

    		if(logger.isDebugEnabled())
    			logger.info("CameraCommand=[" + completeURL + "]");

            NetworkHelper.readGetRequest(networkParameter, completeURL, Integer.MIN_VALUE);
    	}
    	catch(TalraTorException ex)
    	{
    		logger.error("Sending HTTP request [" + completeURL + "] failed with error [" + ex.getErrorCode() + "]");

    		// A TalraTorException's own error code is passed back to the caller. Any other
    		// throwable maps to ERR_CM_UNKNOWN, and success returns 0.
    		return ex.getErrorCode();
    	}
    	catch(Throwable ex)
    	{
    		logger.error(ex, ex);

    		return DMConstantsIntf.ERR_CM_UNKNOWN;
    	}

    	return 0;
    }
}
