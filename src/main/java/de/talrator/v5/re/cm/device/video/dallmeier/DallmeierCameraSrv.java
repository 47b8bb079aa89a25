/*
 * Live camera service for a Dallmeier device. It hands out a new `DallmeierCameraControl` and
 * picks an ONVIF or MPEG video source client depending on the device's `isOnvifDevice()`. Client
 * initialization failures shut the client down and surface as a `TalraTorException`. JPEG
 * snapshots are not supported.
 */
package de.talrator.v5.re.cm.device.video.dallmeier;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.dallmeier.mpeg.DallmeierMPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.dallmeier.onvif.DallmeierOnvifVideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Live camera service of a Dallmeier device.
 */
public final class DallmeierCameraSrv extends LiveCameraSrv
{
	public static final String VIDEO_SOURCE_1	= "source1";
	public static final String VIDEO_ENCODER_1	= "encoder1";
	public static final String PTZ_CONFIGURATION_1	= "ptzconf0";
	public static final String PTZ_NODE_1			= "ptz0";
	
	/**
	 * Constructor: creates new DallmeierCameraSrv
	 */
	public DallmeierCameraSrv()
	{
		super();
	}
	/**
	*  Creates a new <code>CameraControl</code> object
	*
	*  @return       the new Object
	*/
	public CameraControl createCameraControl(Long nEntityType)
	{
		// `nEntityType` is ignored, and each call creates a separate control instance.
		return(new DallmeierCameraControl());
	}
	// ================================================== createVideoSourceClient
	public VideoSourceClient createVideoSourceClient(Core application,  VideoProfileHandler listener) throws TalraTorException
	{
		VideoSourceClient videoSourceClient	= null;
		int errorCode;
		String msg;
		try
		{
			// The message is written at info level, but only while debug logging is enabled.
			if(logger.isDebugEnabled())
			{
				logger.info("StreamingMode for " + this + " is [" + this.getVideoSourceCnf().getMediaCodec() + "]");
			}
			// checking stremaing mode
			DallmeierDevice dallmeierDevice	= (DallmeierDevice)this.getDevice();
			if(dallmeierDevice.isOnvifDevice())
			{
				videoSourceClient	= new DallmeierOnvifVideoSourceClient();
			}
			else
			{
				videoSourceClient	= new DallmeierMPEGVideoSourceClient();
			}
			// `init` receives this service and the listener. A nonzero result discards the client
			// after shutting it down, and that same code is thrown to the caller.
			if((errorCode	= videoSourceClient.init(application, this,listener)) != 0)
			{
				videoSourceClient.shutdown(); videoSourceClient	= null;
				msg	= "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]";
				logger.error(msg + " :-(");
				throw new TalraTorException(errorCode,msg);
			}
			return(videoSourceClient);
		}
		catch(TalraTorException e)
		{
            // Rethrown unchanged so the error code from `init` is kept rather than replaced by
            // `ERR_SSL_UNKNOWN` below.
            throw e;
		}
		catch(Throwable e)
		{
			// Any other failure, such as the device not being a `DallmeierDevice`, shuts down a
			// client that was already created before reporting `ERR_SSL_UNKNOWN`.
			if(videoSourceClient != null) { videoSourceClient.shutdown(); videoSourceClient	= null; }
			msg	= "Creating [VideoSourceClient] for " + this + " failed";
			logger.error(msg + " :-(", e);
			throw new TalraTorException(ERR_SSL_UNKNOWN, msg);
		}
	}
	/*************************************************************
	  *****   ImageServer: for CameraClients
	  *****/
	public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException
	{
		throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
	}

}
