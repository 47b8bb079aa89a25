package de.talrator.v5.re.cm.device.video.axis.videosource;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.shared.videostatus.AnalogVideoStatusReader;
import de.talrator.v5.re.cm.device.video.axis.AxisCameraSrv;
import de.talrator.v5.re.cm.device.video.axis.AxisDevice;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisSEIUserDataReader;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.HttpVersion;
import de.talrator.v5.shared.net.HttpHandler;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.HttpHandlerIntf;
import de.talrator.v5.shared.EntityType;

/**
 * The video source client for JPEG images arriving via server push.
 */
public class AxisJPEGVideoSourceClient extends JPEGVideoSourceClient implements HttpHandlerIntf
{
    /**
     * Key passed to setRunFinished, startShutdown and isRunFinished; all three must use this same
     * string.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.axis.jpeg.AxisJPEGVideoSourceClient";

    /**
     * Handler for HTTP Server Push data stream.
     */
    volatile HttpHandlerImpl httpHandlerImpl = null;

    /**
     * Prepares the device and then starts the streaming thread. Returns 0 on success, the failing
     * step's error code, or -20000 on any exception.
     */
    @Override
    public int init()
    {
    	try
    	{
	    	// first call super function, which updates all parameters
	        int errorCode;
	    	if ((errorCode = super.init(false)) != 0)
	    	{
	            logger.error("Error while initializing [" + errorCode + "] for " + this);
	    		return (errorCode);
	    	}

	        /**
	         * AxisDevice Network parameters used for all HTTP connections.
	         */
	        networkParameter = getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();

	        // Wait a moment for this specific device type
	        if (getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_AXIS_JPG_VS_M7001)
	        {
	            try
	            {
	                // Only for device type 200054. An interrupt just cuts the wait short and init
	                // continues.
	                Thread.sleep (1100);
	            }
	            catch (InterruptedException ex)
	            {
	                // do nothing
	            }
	        }

	        // set up the view areas
	        {
	            try
	            {
	            	// A nonzero result or an exception here aborts init before the streaming
	            	// thread is created.
	            	if ((errorCode = ((AxisCameraSrv) getVideoSrv()).setViewAreas(listener)) !=
						0)
	            	{
	            		return (errorCode);
	            	}
	            }
	            catch (Exception ex)
	            {
	                logger.error("Exception while setting view area for " + getVideoSrv(), ex);
	                return FATAL_ERROR;
	            }
	        }

	        // issue a test request to the device
	        try
	        {
	            ((AxisDevice) getVideoSrv().getDevice()).getHttpHandler().readGetRequest(
	                "/axis-cgi/param.cgi?action=list&group=Properties.Image.Resolution");
	        }
	        catch (Exception ex)
	        {
	            // Failure of this request is only logged; init continues.
	            logger.debug("Error issueing test request for " + this);
	        }

	        // set title and date/time using the API - will be used if supported by device
	        try
	        {
	            AxisCameraSrv axisCameraSrv = (AxisCameraSrv) getVideoSrv();
	            axisCameraSrv.setChannelParameters(this.useTitle, this.title, this.useDateTime, this.rotationAngle);
	        }
	        catch (Exception ex)
	        {
	            // Not fatal: for non-RTSP codecs run() also sends title and date/time as stream
	            // URL parameters.
	            logger.info("Could net set title and date/time over API. "
	                +"Will set them over RTSP command for " + this);
	        }

	        // Now let's go ...
	        this.myThread = new Thread(this, this.toString());
	        // Started last, so the thread only runs after every earlier step has succeeded.
	        this.myThread.start();

	        // errorCode still holds the setViewAreas result, which is 0 on this path.
	        return (errorCode);
    	}
    	catch (Throwable ex)
    	{
			logger.error("Unexpected exception while initialization for " + this, ex);
			return (FATAL_ERROR);
		}
	}

	/**
	 * Builds the server-push URL and opens the stream. Afterwards it closes the handler, marks the
	 * run finished and shuts down.
	 */
	@Override
	public void run()
	{
	    super.setRunFinished (CLASS_NAME, false);
		try
		{
	        StringBuilder sb = new StringBuilder (256);
			// Values are in thousandths and rounded up: 12500 gives 13, 1 gives 1, 0 stays 0.
			// compression is rescaled in place on the field.
			long fps = (this.highestFramerate + 999)/1000;
			this.compression = (compression + 999)/1000;

			String keyFps = null;
			// Lower 32 bits of the current time in hex, e.g. 0x5F3A1C20 gives "5f3a1c20".
			String talratorId = Long.toHexString (System.currentTimeMillis() & 0xFFFFFFFFL);
			if (this.api.startsWith ("0"))
			{
	            sb.append ("/fullsize.jpg?sid=");
	            sb.append (talratorId);
				// You should not use the "fullsize.jpg" service. This is why read & send single Image:
				super.readSingleImages (sb.toString());
				super.setRunFinished (CLASS_NAME, true);
				this.shutdown();
		        return;
			}
			else if (api.startsWith ("1"))
			{
				keyFps = "req_fps";
			}
			else if ((api.startsWith ("2")) || (api.contains("Version 3")))
			{
				keyFps = "fps";				
			}
	        else
	        {
	            // Caught below and logged, after which run() continues with cleanup.
	            throw new RuntimeException("API ["+api+"] not supported for " + this);
	        }
	        sb.append ("/axis-cgi/mjpg/video.cgi?sid=");
	        sb.append (talratorId);
	        sb.append ("&camera=");
	        // Check if video source number is supposed to be set ...
	        if (((AxisDevice) getVideoSrv().getDevice()).getAxisDeviceParameters().isDewarpEnabled())
	        {
	        	// With dewarping enabled, the source number is always sent unchanged.
	        	sb.append(videoSourceNr);
	        }
			else
			{
				// Now check for virtual cameras, or a quad view ...
		        if ((videoSourceNr == 5) &&
		        	(!AxisDevice.isFisheyeCamera(getVideoSrv().getDevice().getDeviceType())))
		        {
		            // Only source 5 of a non-fisheye device can map to a virtual camera or a quad
		            // view.
		            if (getVideoSrv().getDevice().getDeviceCnf().getVirtualCameras().isEnabled())
		            {
	                    sb.append (videoSourceNr);
		            }
		            else
		            {
			            // here we have to check if the video source number corresponds to
			            // the 5th real camera, or if the 5th view is a quadview
			            // In the case of a quad view use the "quad" string as the camera number
		                if (((AxisDevice) getVideoSrv().getDevice()).getAxisDeviceParameters().
	                            getSourceForView(videoSourceNr - 1).equalsIgnoreCase("quad"))
		                {
	                        // getSourceForView takes the zero-based view index, so source 5 checks
	                        // view 4.
	                        sb.append ("quad");
		                }
		                else
		                {
	                        sb.append (videoSourceNr);
		                }
		            }
		        }
		        else
		        {
	                sb.append (videoSourceNr);
		        }
			}
	        // Unless the codec is RTSP, transfer the rest of the video streaming parameters
	        if (this.videoCodec != Codec.RTSP)
	        {
	            // With the RTSP codec none of these parameters are sent, and the URL ends with the
	            // camera value.
	            AxisCameraSrv axisCameraSrv = ((AxisCameraSrv) getVideoSrv());
	            AxisDevice axisDevice = (AxisDevice) axisCameraSrv.getDevice();
	            if (AxisDevice.isFisheyeCamera (axisDevice.getDeviceType()))
	            {
	                // For fisheye devices the configured tag is replaced by the nearest supported
	                // resolution for this source.
	                this.resolutionTag = axisCameraSrv.getNearestResolution (videoSourceNr, width, height);
	            }
	            sb.append ("&resolution=");
	            // A null or blank tag falls back to width x height, e.g. "640x480".
	            if (this.resolutionTag != null && this.resolutionTag.trim().length() > 0)
	            {
	                sb.append (this.resolutionTag.trim());
	            }
	            else
	            {
			            sb.append (width);
			            sb.append ("x");
	                sb.append (height);
	            }
	            sb.append ("&");
	            // keyFps is always set here, because unsupported API values threw above.
	            sb.append (keyFps);
	            sb.append ("=");
	            sb.append (fps);
	            sb.append ("&compression=");
	            sb.append (compression);
	            if (!((AxisDevice) getVideoSrv().getDevice()).getAxisDeviceParameters()
	            		.canSourceImageRotation(videoSourceNr-1))
	            {
	                // Rotation goes into the URL only when the source cannot rotate the image
	                // itself.
	                sb.append ("&rotation=");
	    			sb.append(rotationAngle);
	            }
	            sb.append ("&text=");
	            sb.append (this.useTitle ? "1" : "0");
	            sb.append ("&date=");
	            sb.append (this.useDateTime ? "1" : "0");
	            // clock follows the same flag as date.
	            sb.append ("&clock=");
	            sb.append (this.useDateTime ? "1" : "0");
	            if (title != null && title.length() > 0)
	            {
	                sb.append ("&textstring=");
	                sb.append (this.title);
	            }
	        }

			int errorCode = 0;
        	// apply RTSP port
        	if ((errorCode = ((AxisDevice) getVideoSrv().getDevice()).
        			setRTSPPort(listener.getVideoSourceParameter().getRtspPort())) !=
        				0)
        	{
                // A nonzero result is only logged; streaming still starts.
                logger.error("Exception while setting RTSP Port: " + errorCode);
        		// no problem, just log it!
        	}

        	boolean asynchronous = false;
        	if (getVideoSrv().getDevice().getDeviceType().longValue() ==
				EntityType.ENT_ENTITYTYPE_AXIS_GENERIC)
        	{
        		// need to use HTTP 1.0 for this camera
        		networkParameter.setHttpVersion(HttpVersion.HTTP_1_0);
        	}
			httpHandlerImpl = new HttpHandlerImpl(networkParameter);
			// This object is passed as the handler, so each pushed part reaches deliverContent.
			httpHandlerImpl.readServerPushRequest(sb.toString(), this, HttpVersion.HTTP_1_0);
		}
		catch (Throwable ex)
		{
	        logger.error("Trouble with JPEGServerPushStream of " +
	        				super.getVideoSrv(), ex);
		}
		// Reached after a normal end or any caught error, before the run is marked finished.
		HttpHandlerImpl handler = httpHandlerImpl;
		if (handler != null)
    	{
			handler.shutdown();
    	}
		super.setRunFinished (CLASS_NAME, true);
		this.shutdown();
	}

	@Override
	public synchronized int shutdown()
	{
		// When startShutdown returns true the call ends here with 0. Only a false result closes
		// the handler and the base class.
		if (super.startShutdown (CLASS_NAME))
		{
			return (0);
		}

		if (this.httpHandlerImpl != null)
		{
			this.httpHandlerImpl.shutdown();
			// Cleared so that a later call does not close the handler again.
			this.httpHandlerImpl = null;
		}

		return (super.shutdown());
	}

	@Override
	protected boolean isRunFinished()
	{
		return (super.isRunFinished (CLASS_NAME));
	}

	/**
	 * Forwards the status code to the listener.
	 */
    public void sendStatusService(int statusCode)
	{
    	listener.sendStatusService(statusCode);
    }

	/**
	 * Scans the part for comment segments carrying trigger data, then always forwards the part to
	 * the base class.
	 */
	@Override
	public void deliverContent (HttpServerPushContent httpServerPushContent)
	{
		// Now look for trigger data
		// Trigger data is delivered in a comment segment (0xFFFE) of the JPEG image
		byte[] contentData = httpServerPushContent.getContentBody();
		try
		{
	        byte[] pattern = {(byte) 0xff, (byte) 0xfe};
	        byte[] eofPattern = {(byte) 0xff, (byte) 0xd9};
		    // With no end marker this is -1, so the loop below never runs.
		    int endOfFile = Basic.indexOfByteArray(contentData, eofPattern, 0);
		    int lengthOfUserData;
	        // The two bytes at the found index are read as the length, bytes 2 and 3 as the type,
	        // and the payload starts at offset 4. A length of 20 copies 16 bytes from index+4, and
	        // the next search starts at index+22.
	        int indexAfterContentMarker = 0;
	        while ((indexAfterContentMarker = Basic.indexOfByteArray(contentData, pattern,
	            indexAfterContentMarker)) != -1 && indexAfterContentMarker < endOfFile)
	        {
	                // get length of marker
	                lengthOfUserData = Basic.byteArrayToInt4 (new byte[]
	                {
	                    contentData [indexAfterContentMarker],
	                    contentData [indexAfterContentMarker + 1]
	                });
	                // check if DATA PAYLOAD information
	                if ((contentData[indexAfterContentMarker + 2] == 0x0a) &&
	                    (contentData[indexAfterContentMarker + 3] == 0x03))
	                {
	                    // found the trigger data marker
	                    // remove leading 4 bytes and jump further into that data
	                    byte[] triggerData = new byte[lengthOfUserData - 4];
	                    // A length below 4 or one past the array end throws here. The exception is
	                    // swallowed and the part is still delivered.
	                    System.arraycopy (contentData, indexAfterContentMarker + 4, triggerData, 0,
	                        lengthOfUserData - 4);
	                    AxisCameraSrv axisCameraSrv = (AxisCameraSrv) getVideoSrv();
	                    // Decoded with the platform default charset.
	                    String triggerDataAsString = new String (triggerData);
	                    AnalogVideoStatusReader seiUserData =
	                        new AxisSEIUserDataReader (axisCameraSrv, triggerDataAsString);
	                    // update internal data of camera for later status
	                    axisCameraSrv.evaluateSEIUserData (this.listener, seiUserData);
	                }
		            indexAfterContentMarker = indexAfterContentMarker + lengthOfUserData + 2;
	        }
		}
		catch (Exception ex)
		{
		}
		// Reached even when parsing failed, so a bad trigger segment never drops the image.
		super.deliverContent(httpServerPushContent);
	}
}
