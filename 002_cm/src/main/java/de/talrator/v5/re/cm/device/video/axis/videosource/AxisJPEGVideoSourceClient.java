/*
 * Streams Motion JPEG from an Axis camera by HTTP server push, or reads single images for the
 * oldest API. init prepares the device (view areas, channel parameters, a test request) and starts
 * a thread that runs run. run builds the video.cgi request from the API version, source selection,
 * scaled frame rate and compression, and hands it to a new HttpHandlerImpl, which delivers each
 * pushed part to deliverContent. deliverContent scans the JPEG for Axis user-data blocks, passes
 * trigger data to the camera service, and then forwards the image. The handler field is shared
 * between the streaming thread and shutdown.
 */
package de.talrator.v5.re.cm.device.video.axis.videosource;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.shared.videostatus.AnalogVideoStatusReader;
import de.talrator.v5.re.cm.device.video.axis.AxisCameraSrv;
import de.talrator.v5.re.cm.device.video.axis.AxisDevice;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisSEIUserDataReader;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.HttpVersion;
import de.talrator.v5.shared.net.HttpHandler;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.HttpHandlerIntf;

/**
 * <p>This subclass of {@link VideoSource}
 * implements all operations specific to Axis video stream devices
 * with jpeg compression.</p>
 */
public class AxisJPEGVideoSourceClient  extends JPEGVideoSourceClient  implements HttpHandlerIntf
{
	/** Stores the class name of this class. */
	private static final String       CLASS_NAME =								"de.talrator.v5.re.cm.device.video.axis.jpeg.AxisJPEGVideoSourceClient";

	/**
	 * Written by the streaming thread and cleared by shutdown on another thread; volatile so each
	 * side sees the other's write.
	 */
	volatile HttpHandler httpHandlerImpl = null;
	
	@Override
	public int init()
	{
		try
		{
			int errorCode = 0;
			// super.init is called with false, unlike the no-argument call in the H.264 client.
			if((errorCode = super.init(false)) != 0)
			{
				logger.error("Error while initializing [" + errorCode + "] for " + this); 
				return errorCode;
			}

			networkParameter = getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
			
			
			// For device type 200054 only, init waits about 1.1 s before configuring the device;
			// an interruption just ends the wait early.
			if(getVideoSrv().getDevice().getDeviceType().longValue() == 200054L)
			{
				try
				{ 
					Thread.sleep(1100);
				}
				catch (InterruptedException e) 
				{

				}
			}
			
			try
			{
				if ((errorCode = ((AxisCameraSrv)getVideoSrv()).setViewAreas(listener)) != 0)
				{
					return errorCode;
				}
			}
			catch(Exception e)
			{
				logger.error("Exception while setting view area for " + getVideoSrv(), e); 
				// An exception while setting view areas returns -20000, the same code as the outer
				// catch.
				return -20000;
			}
			
			// Its result is ignored and a failure is only logged at debug level, so the request
			// cannot stop init.
			try{((AxisDevice)getVideoSrv().getDevice()).getHttpHandler().readGetRequest("/axis-cgi/param.cgi?action=list&group=Properties.Image.Resolution");				}catch(Exception e){logger.debug("Error issueing test request for " + this);}    

			try
			{
				// Important: channel parameters in case of Axis Camera: setChannelParameters.
				AxisCameraSrv axisCameraSrv = (AxisCameraSrv)getVideoSrv();
				axisCameraSrv.setChannelParameters(useTitle, title, useDateTime, rotationAngle);
			}
			catch(Exception ex)
			{
				logger.info("Could net set title and date/time over API. Will set them over RTSP command for " + this);
			}

			// The stream is read on its own thread; init returns right after starting it, and
			// errorCode is 0 at this point.
			myThread = new Thread(this, this.toString());
			myThread.start();
			return errorCode;
		}
		catch(Throwable t)
		{
			logger.error("Unexpected exception while initialization for " + this, t);
			return -20000;
		}
	}
	
	
	@Override
	public void run()
	{
		// Marks run as not finished under CLASS_NAME; every exit path below sets it back to true
		// before calling shutdown.
		super.setRunFinished(CLASS_NAME, false);
		try
		{
			AxisCameraSrv axisCameraSrv = (AxisCameraSrv)getVideoSrv();
			AxisDevice axisDevice = (AxisDevice)axisCameraSrv.getDevice();
			StringBuilder sb = new StringBuilder(256);

			// Converts by rounding up: highestFramerate 12500 gives 13, and 25000 gives 25.
			// compression is rounded up the same way, so 30001 becomes 31.
			long fps = (highestFramerate + 999L) / 1000L; //  Convert from milliseconds into seconds.
			compression = (compression + 999) / 1000; // compression in percent

			String keyFps = null;
			// Session id: the lower 32 bits of the current time in milliseconds, as hex.
			String talratorId = Long.toHexString(System.currentTimeMillis() & 0xffffffffL);
			// The API string picks the request form. "0" reads single fullsize.jpg images and ends
			// the thread. "1" names the frame-rate key req_fps, "2" or "Version 3" names it fps,
			// and anything else throws, which the outer catch logs before shutdown.
			if (api.startsWith("0"))
			{
				// hard coded, let's hope for the best
				sb.append("/fullsize.jpg?sid=");
				sb.append(talratorId);
				super.readSingleImages(sb.toString());
				super.setRunFinished(CLASS_NAME, true);
				shutdown();
				return;
			}
			else if (api.startsWith("1"))
			{
				keyFps = "req_fps";
			}
			else if (api.startsWith("2") || api.contains("Version 3"))
			{
				keyFps = "fps";
			}
			else
			{
				throw new RuntimeException("API [" + api + "] not supported for " + this);
			}

			sb.append("/axis-cgi/mjpg/video.cgi?sid=");
			sb.append(talratorId);

			sb.append("&camera=");
			if(((AxisDevice)getVideoSrv().getDevice()).getAxisDeviceParameters().isDewarpEnabled())
			{
				sb.append(videoSourceNr);
			}
			else if(videoSourceNr == 5 && !AxisDevice.isFisheyeCamera(getVideoSrv().getDevice().getDeviceType()))
			{
				if(getVideoSrv().getDevice().getDeviceCnf().isVirtualCameraUsed())
				{
					sb.append(videoSourceNr);
				}
				else
				{
					sb.append(axisDevice.getVideoSourceSpecifier(axisDevice.getAxisDeviceParameters(), videoSourceNr));
				}
			}
			else
			{
				sb.append(videoSourceNr);
			}

			// With Codec.RTSP only camera and sid are sent; resolution, rate, compression and
			// overlay parameters are left to the device.
			if (videoCodec != Codec.RTSP)
			{
				if(AxisDevice.isFisheyeCamera(axisDevice.getDeviceType()))
				{
					resolutionTag = axisCameraSrv.getNearestResolution(videoSourceNr, width, height);
				}

				sb.append("&resolution=");
				if (resolutionTag != null && resolutionTag.trim().length() > 0)
				{
					sb.append(resolutionTag.trim());
				}
				else
				{
					sb.append(width);
					sb.append("x");
					sb.append(height);
				}

				sb.append("&");
				sb.append(keyFps);
				sb.append("=");
				sb.append(fps);
				sb.append("&compression=");
				sb.append(compression);

				if(!axisDevice.getAxisDeviceParameters().canSourceImageRotation(videoSourceNr -1))
				{
					sb.append("&rotation=");
					sb.append(rotationAngle);
				}

				sb.append("&text=");
				sb.append(useTitle ? "1" : "0");

				sb.append("&date=");
				sb.append(useDateTime ? "1" : "0");

				sb.append("&clock=");
				sb.append(useDateTime ? "1" : "0");

				// Unlike the H.264 client, textstring is sent whenever the title is non-empty,
				// whether or not useTitle is set.
				if (title != null && title.length() > 0)
				{
					sb.append("&textstring=");
					sb.append(title);
				}
			}

			int errorCode = 0;
			// A failure to set the RTSP port is only logged; the MJPEG stream is opened anyway.
			if ((errorCode = axisDevice.setRTSPPort(listener.getVideoSourceParameter().getRtspPort())) != 0)
			{
				logger.error("Exception while setting RTSP Port: " + errorCode);
			}

			if(axisDevice.getDeviceType().longValue() == 202334L)
			{
				// this device type is only served with HTTP/1.0
				networkParameter.setHttpVersion(HttpVersion.HTTP_1_0);
			}

			httpHandlerImpl = new HttpHandlerImpl(networkParameter);
			
			httpHandlerImpl.readServerPushRequest(sb.toString(), (HttpHandlerIntf)this, HttpVersion.HTTP_1_0);
		}
		catch(Throwable t)
		{
			logger.error("Trouble with JPEGServerPushStream of " + super.getVideoSrv(), t);
		}
		// The field is copied to a local first because shutdown may set it to null concurrently
		// between the check and the call.
		HttpHandler handler = httpHandlerImpl;
		if(handler != null)
		{
			handler.shutdown();
		}
		super.setRunFinished(CLASS_NAME, true);
		shutdown();
	}


	@Override
	public synchronized int shutdown()
	{
		if(startShutdown(CLASS_NAME ))
		{
			return 0;
		}
		
		// Closes the push connection so the streaming thread stops, then clears the field; run
		// reads it through a local copy for that reason.
		if(httpHandlerImpl != null)
		{
			httpHandlerImpl.shutdown();
			httpHandlerImpl = null;
		}
		   
		return super.shutdown();
	}

	@Override
	protected boolean isRunFinished()
	{
		return super.isRunFinished(CLASS_NAME);
	}


	public void sendStatusService(int statusCode)
	{
		listener.sendStatusService(statusCode);
	}

	
    @Override
    public  void deliverContent(HttpServerPushContent httpServerPushContent)
    {
    	// check for SEI user data
    	byte contentData[] = httpServerPushContent.getContentBody();
    	try
    	{
    		byte pattern[] = new byte[] {(byte)0xFF ,(byte)0xFE };   // workaround for axis sei user data prefix.
    		byte eofPattern[] = new byte[] {(byte)0xFF ,(byte)0xD9 };   // JPEG end of image marker.

    		// Only markers found before the first end-of-image marker are evaluated, so user-data
    		// blocks are looked for in the JPEG header area.
    		int endOfFile = Basic.indexOfByteArray(contentData, eofPattern, 0);
    		
    		int indexAfterContentMarker = 0;
			
			// The two bytes at the index returned by indexOfByteArray are read as the block
			// length. Only blocks whose next two bytes are 0x0A and 0x03 are decoded: the
			// lengthOfUserData-4 bytes after them become text for AxisSEIUserDataReader. The
			// search then resumes lengthOfUserData+2 bytes further on.
			while( (indexAfterContentMarker = Basic.indexOfByteArray(contentData, pattern, indexAfterContentMarker)) != -1 && 
					indexAfterContentMarker < endOfFile)
			{
				byte sizeFoo[] = new byte[] {contentData[indexAfterContentMarker] ,contentData[indexAfterContentMarker+1] };   // length of the user data block.
				int lengthOfUserData = Basic.byteArrayToInt4(sizeFoo);
				
				if(contentData[indexAfterContentMarker+2] == 0x0A &&
						contentData[indexAfterContentMarker + 3] == 0x03)
				{					
					byte triggerData[] = new byte[lengthOfUserData-4];
					
					System.arraycopy(contentData, indexAfterContentMarker+4, triggerData, 0, lengthOfUserData-4);
					
					AxisCameraSrv axisCameraSrv = (AxisCameraSrv)getVideoSrv();
					
					String s = new String(triggerData);
					
					final AnalogVideoStatusReader   seiUserData = new AxisSEIUserDataReader(axisCameraSrv, s);
					axisCameraSrv.evaluateSeiUserData(listener, seiUserData);
				}
				
				indexAfterContentMarker+=(lengthOfUserData + 2);
			}
    	}
    	catch(Exception e)
    	{
    		// SEI user data evaluation is best effort; the image is delivered anyway.
    	}
    	    	
    	// Called after the scan and outside its try block, so the image is passed on even when the
    	// user-data scan throws.
    	super.deliverContent(httpServerPushContent);
    	
    }
}
