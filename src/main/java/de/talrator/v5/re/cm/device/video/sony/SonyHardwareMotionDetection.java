/*
 * Sony hardware motion detection built on the shared HardwareMotionDetection base. init first runs
 * the base setup, then creates a single general SonyMotionDetectionHandler and initializes it
 * against this detector, returning the first nonzero error code or 0. shutdown and isShutdown both
 * key their state on CLASS_NAME, and network problems lead to reinitializeMD.
 */
package de.talrator.v5.re.cm.device.video.sony;

import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;

public class SonyHardwareMotionDetection extends HardwareMotionDetection<SonyMotionDetectionHandler> {
	
	// -------------------------------------------------------------------------
	// static fields
	
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sony.SonyHardwareMotionDetection";
	
	// -------------------------------------------------------------------------
	// methods

	@Override
	public SonyMotionDetectionHandler getMotionDetectionHandlerInstance() {
		return new SonyMotionDetectionHandler();
	}

	@Override
	public int init(final VideoSrv videoSrv, final HardwareMotionDetectionCnf[] hardwareMotionDetectionCnf) {
		int errorCode = 0;
		// The base init gets false as its third argument; any nonzero code stops here, before a
		// handler exists.
		if ( (errorCode = super.init(videoSrv, hardwareMotionDetectionCnf, false)) != 0 ) {
			return errorCode;
		}
		
		generalHandler = new SonyMotionDetectionHandler();
		
		if ( (errorCode = generalHandler.init(this)) != 0) {
			this.logger.error("Error while initializing handler for "+videoSrv+". errorCode: "+errorCode);
			return errorCode;
		}

		return 0;
	}
	
	@Override
	public int shutdown() {
		// If startShutdown reports true, return 0 at once and skip the base shutdown.
		if ( startShutdown(CLASS_NAME) ) {
			return 0;
		}
		
		super.shutdown();
		return 0;
	}	
	
	@Override
	public void notifyForNetworkProblems() {
		reinitializeMD();		
	}

	@Override
	protected boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}
	
}
