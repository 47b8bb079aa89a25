package de.talrator.v5.re.cm.device.video.avigilon;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Represents one ONVIF camera.
 * 
 */
public final class AvigilonCameraSrv extends LiveCameraSrv
{
	/**
	 * Creates a new instance of AvigilonCameraSrv.
	 */
	public AvigilonCameraSrv()
	{
	}

	/**
	 * Creates a new instance of {@link VideoSourceClient}.
	 * 
	 * @param localListener
	 * @param videoProfileHandler
	 * @return {@link VideoSourceClient}
	 * @throws TalraTorException
	 * @see de.talrator.v5.re.cm.device.shared.VideoSrv#createVideoSourceClient(Core, de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler)
	 */
	public final VideoSourceClient createVideoSourceClient(Core localListener, VideoProfileHandler videoProfileHandler) throws TalraTorException
	{
		VideoSourceClient videoSourceClient = null;

		logger.info("Creating new [VideoSourceClient] with " + VideoProfileHandler.class.getSimpleName() + "=" + videoProfileHandler + " ...");

		try
		{
			videoSourceClient = new AvigilonVideoSourceClient();
			int retCode;
			// On a non-zero init code the client is shut down before throwing, and the code is
			// carried in the TalraTorException.
			if ((retCode = videoSourceClient.init(localListener, this, videoProfileHandler)) != 0)
			{
				videoSourceClient.shutdown();
				videoSourceClient = null;

				logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + retCode + "]");
				throw new TalraTorException(retCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + retCode + "]");
			}
		}
		catch (TalraTorException se)
		{
			// TalraTorExceptions, including the one thrown above, pass through unchanged; only other
			// throwables are wrapped as -20001.
			throw se;
		}
		catch (Throwable t)
		{
			// The client may be null here if the constructor itself threw.
			if (videoSourceClient != null)
			{
				videoSourceClient.shutdown();
				videoSourceClient = null;
			}

			String errorMessage = "Creating [VideoSourceClient] for " + this + " failed";

			logger.error(errorMessage, t);

			throw new TalraTorException(ERR_SSL_UNKNOWN, errorMessage);
		}

		return videoSourceClient;
	}

	/**
	 * 
	 * @see de.talrator.v5.re.cm.device.shared.VideoSrv#createCameraControl(java.lang.Long)
	 */
	public final CameraControl createCameraControl(Long entityID)
	{
		// Each call yields a new instance that has not been initialized yet.
		AvigilonCameraControl cameraControl = new AvigilonCameraControl();

		return cameraControl;
	}

	/**
	 * Overwritten because JPEG-Snapshot is not yet implemented
	 */
	@Override
	public final ContentFrame getJpegSnapshot(Integer[] resolution) throws TalraTorException
	{
		throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED...");
	}

}
