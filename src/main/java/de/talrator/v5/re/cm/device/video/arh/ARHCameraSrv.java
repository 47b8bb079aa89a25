/*
 * Camera service for ARH devices. Video source clients are ARHVideoSourceClient instances that are
 * initialised here and cleaned up if they fail. Camera control does nothing, and JPEG snapshots
 * always throw a not-implemented TalraTorException.
 */
package de.talrator.v5.re.cm.device.video.arh;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

public class ARHCameraSrv extends LiveCameraSrv
{

	@Override
	public CameraControl createCameraControl(Long entityType)
	{
		// Every entity type gets the same control, one that does nothing.
		return new DoNothingCameraControl();
	}

	@Override
	public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException
	{
		// Var
		int errorCode = 0;
		// Kept outside the try so that both failure paths can shut down a client that was created
		// but not initialised.
		VideoSourceClient videoSourceClient = null;

		// Logging
		logger.info("Creating new [VideoSourceClient] with VideoProfileHandler=" + listener + " ...");

		try
		{
			// Create Object
			videoSourceClient = new ARHVideoSourceClient();

			// Init Object
			errorCode = videoSourceClient.init(core, this, listener);

			// On a nonzero init code the client is shut down and the code is thrown inside a
			// TalraTorException, which the first catch below passes on.
			if (errorCode != 0)
			{
				// Cleanup
				videoSourceClient.shutdown();
				videoSourceClient = null;

				// Logging
				logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "] :-(");

				// Done
				throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
			}  // end if

			// Done
			return videoSourceClient;

		}
		catch (TalraTorException talratorEx)
		{
			// Rethrow
			throw talratorEx;
		}
		catch (Throwable ex)
		{
			// Cleanup
			if (videoSourceClient != null)
			{
				// Any other failure is logged, cleaned up and reported as -20001. TalraTorExceptions
				// are rethrown above unchanged.
				videoSourceClient.shutdown();
				// Cleared after shutdown so that no half-initialised client is returned or reused.
				videoSourceClient = null;
			}  // end if

			// Logging
			logger.error(ex, ex);
			logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");

			// Done
			throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
		}
	}

	@Override
	public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException
	{
		// Callers get ERR_SSL_NOT_IMPLEMENTED_YET whatever resolution they ask for.
		throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
	}

}
