/*
 * Connects a Mobotix live camera to its device-specific parts. It gives the camera a
 * MobotixCameraControl and builds and initializes a MobotixVideoSourceClient. Creation failures
 * surface as TalraTorException after the partly built client has been shut down.
 */
package de.talrator.v5.re.cm.device.video.mobotix;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * This class represents a Mobotix live camera.
 */
public class MobotixCameraSrv extends LiveCameraSrv {
	
	//---------------------------------------------------------------------------

	/**
	 * Creates the camera control implementation.
	 */
	@Override
	public CameraControl createCameraControl(Long nEntityType) {
		// nEntityType is not used; MobotixCameraControl.init reads the entity type from the video
		// service instead.
		return new MobotixCameraControl();
	}

	//---------------------------------------------------------------------------

	/**
	 * Creates the Mobotix specific video source client.
	 */
	@Override
	public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException {
		int nResult = 0;
		JPEGVideoSourceClient videoSrcClnt = null;
		
		try {
			/* Create MOBOTIX specific VideoSourceClient
			   implementation */
			
			videoSrcClnt = new MobotixVideoSourceClient();
			
			/* Init MOBOTIX specific VideoSourceClient
			   implementation */			
			if ((nResult = videoSrcClnt.init(core, this, listener)) !=
					 0) {
				// Shutting the client down before throwing keeps a half-initialized client from
				// staying alive. The exception keeps nResult as its code.
				videoSrcClnt.shutdown();
				videoSrcClnt = null;
				logger.error("Initializing [VideoSourceClient] for " + this +
						       " failed with error [" + nResult + "] :-(");
				throw new TalraTorException(nResult, "Initializing [VideoSourceClient] for " + this + " failed " +
					 	                  "with error [" + nResult + "]");
			}
			
			// Returned only after init reported 0.
			return videoSrcClnt;
		}
		
		catch (TalraTorException talratorEx) {
			// Errors already raised as TalraTorException keep their own code instead of being
			// wrapped as -20001.
			throw talratorEx;
		} catch (Throwable ex) {
			// The client may not exist yet if the constructor itself threw, hence the null check
			// before shutdown.
			if (videoSrcClnt != null) {
				videoSrcClnt.shutdown();
				videoSrcClnt = null;
			}
			logger.error(ex, ex);
			logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
			throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] " +
					                  "for " + this + " failed");
		}
	}

	//---------------------------------------------------------------------------
	
	@Override
	public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException {
		throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
	}
	
	//---------------------------------------------------------------------------
	
}
