/*
 * Builds the camera control and the video source client for a Grundig camera service. An error
 * handed to the four-argument init is kept in preparationError; each later client request then
 * reports it to the status service and throws it as a TalraTorException instead of creating a
 * client. A client is created only for ONVIF devices, and one whose init fails is shut down before
 * the error is thrown. getJpegSnapshot always throws with code -20001.
 */
package de.talrator.v5.re.cm.device.video.grundig;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;

public class GrundigCameraSrv extends LiveCameraSrv {
	
	private int preparationError = 0;
	
	public static final String PROFILE_1 = "Profile1";
	public static final String PROFILE_2 = "Profile2";
	
	public GrundigCameraSrv() {
	}
	
	/**
	 * The error is stored before init runs, so createVideoSourceClient sees it on every later
	 * call.
	 */
	public final int init(Core core, Device device, Entity entity, int initializationError) {
		
		preparationError = initializationError;
		
		return init(core, device, entity);
	}

	@Override
	public CameraControl createCameraControl(Long nEntityType) {
		return new GrundigCameraControl();
	}
	
	@Override
	public VideoSourceClient createVideoSourceClient(
									 Core core,
									 VideoProfileHandler listener) throws TalraTorException {
		
		VideoSourceClient videoSourceClient = null;
		int errorCode = 0;
		logger.info("Creating new [ VideoSourceClient ] with VideoProfileHandler=" + listener + " ...");
		
		try {
			// A preparation error is sent to the status service, no client is created, and the
			// error becomes the TalraTorException code below.
			if (preparationError != 0) {
				sendStatusService(preparationError);
				errorCode = preparationError;
			}
			else {
					GrundigDevice device = (GrundigDevice) this.getDevice();
					
					if (device.isOnvifDevice())
						videoSourceClient = new GrundigVideoSourceClient();
				// For a device that is not ONVIF no client is built and errorCode stays 0, so the
				// method returns null without throwing.
				if (videoSourceClient != null)
					errorCode = videoSourceClient.init(core, this, listener);
			}
			
			if (errorCode != 0) {
				if(videoSourceClient != null){
			    	videoSourceClient.shutdown();
			    	videoSourceClient = null;
			   }
			   logger.error("Initializing [ VideoSourceClient ] for " + this + " failed with error [ " + errorCode + " ] :-( ");
			   throw new TalraTorException(
									   errorCode,
									   "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
			}
		} catch (TalraTorException talratorEx) {
			// Rethrown as is, so the code from a preparation or init error is not replaced by the
			// generic -20001 below.
			throw talratorEx;
		} catch (Throwable th) {
			// Any other throwable shuts down a client that was already built and is reported with
			// code -20001.
			if(videoSourceClient != null){
				videoSourceClient.shutdown();
				videoSourceClient = null;
			}
			logger.error(th,th);
			logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
			throw new TalraTorException(
									   -20001,
									   "Creating [VideoSourceClient] for " + this + " failed");
		}			
		
		return videoSourceClient;
	}

	@Override
	public ContentFrame getJpegSnapshot(Integer[] eAlarmPictureSize) throws TalraTorException {
		throw new TalraTorException(
				 -20001,
				 "Unknown exception while requesting snapshot");
	}

}
