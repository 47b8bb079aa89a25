package de.talrator.v5.re.cm.device.video.basler;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class BaslerMotionDetectionHandler extends MotionDetectionHandler {

	/**
	 * Checks the camera's motion detection mode and tries once to change it. Returns 0 when the
	 * read answer contains "Return_0=On " or when the set request yields any non-null result.
	 * Returns -21664 on a null result, -20003 for a null argument, and -20053 on any exception.
	 */
	@Override
	public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
		// The listener is assigned before the null check, so a null argument also clears it.
		this.listener = hardwareMotionDetection;

		if( hardwareMotionDetection == null )
			return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;

		try {
			final NetworkParameter networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
			final byte[] result = NetworkHelper.readGetRequest(
					networkParameter, 
					"/cgi-bin/param_if.cgi?NumActions=1&Action_0=Motion.MotionDetectionMode.GetValue", Integer.MAX_VALUE);
			final String sResult = new String(result);

			if( sResult.indexOf("Return_0=On ") != -1 ) {
				return 0;
			} else {
				logger.warn("Motion Detection on camera DISABLED for " + listener.getVideoSrv());
				logger.warn("Try to enable one motion detection window");
				final byte[] resultOfCommand = NetworkHelper.readGetRequest(
						networkParameter, 
						"/cgi-bin/param_if.cgi?NumActions=1&Action_0=Motion.MotionDetectionMode.SetValue&Parameter_0_0=On", Integer.MAX_VALUE);
				if( resultOfCommand != null )
					// Success!
					return 0;
				logger.warn("Could not enable motion detection window. Enable it on the camera or disable motion detection windows in TalraTor 5 system.");
				return DMConstantsIntf.ERR_CM_MOTION_DETECTION_ON_CAMERA_DISABLED;
			}
		} catch( Exception ee ) {
			logger.error("Error while testing connectivity to motion detection for " + listener.getVideoSrv(), ee);
		}
		// Fallback
		return SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED;
	}

	/**
	 * Each byte position is a window index: a '1' byte calls evaluateWindow with that position.
	 * With no listener, nothing is published.
	 */
	public void processMotionDetection(byte[] bytesToCheck) {
		try {
			for(int i = 0; i < bytesToCheck.length; i++) {
				// If a window is set to the corresponding bit ASCII code 1 otherwise 0
				if (bytesToCheck[i] == (byte)49 /*this is ASCII code for 1*/ ) {
					if( listener != null)
						// Publish motion detection
						listener.evaluateWindow(i);
				}
			}
		} catch( Exception ee ) {
			logger.error("Error extracting MD info for " + listener.getVideoSrv().getDevice(), ee);
		}
	}

	public void notifyForNetworkProblems() {
		logger.info("Network problem signaled for " + listener.getVideoSrv());
	}
}
