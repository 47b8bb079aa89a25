/*
 * Polls a camera's motion events over HTTP and reports motion for one channel to the registered
 * hardware motion detection listener. init enables motion detection for that channel, which also
 * checks that the camera can be reached. It then starts a thread that polls every 500 ms until
 * shutdown. Reports are throttled by a dead time that starts at 30 s and shrinks from observed
 * event lengths, kept in fields the poll thread updates.
 */
package de.talrator.v5.re.cm.device.video.iqle;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class IqleMotionDetectionHandler
																												extends MotionDetectionHandler
																												implements Runnable {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.iqle.IqleMotionDetectionHandler";
	private static final int INTERVAL = 500;
	private Thread myThread = null;
	private NetworkParameter networkParameter = null;

	/**
	 * One-based channel taken from the source's PTZ address; compared with the camera's zero-based
	 * indexes plus one.
	 */
	private int channelNumber;
	/**
	 * True while a reported motion is inside its dead time, so further reports are suppressed.
	 */
	private boolean motionDisabled;
	private long timeOfMotion;

	// Deadtime for the iqle
	private int deadTime = 30000;

	/**
	 * Time of the last non-empty poll taken while reports were allowed; this is where the dead
	 * time measurement starts.
	 */
	private long timeForDeadtimeMeasuring;

	// \\CTOR

	public IqleMotionDetectionHandler() {
		super();
		logger = LogManager.getLogger(CLASS_NAME);
	}

	// \\OPERATIONS

	@Override
	public int init(final HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
		// The listener is assigned before the null check, so a null argument also clears it.
		listener = hardwareMotionDetection;
		if (hardwareMotionDetection == null) {
			return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
		}

		try {
			// Test connectivity

			channelNumber = listener.getVideoSrv().getVideoSourceCnf().getPtzAddress();
			networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
			// Channel 1 enables MotionDetect[0]; a failed request returns the exception's code,
			// and any other exception returns an authentication failure code.
			String url = "/cgi-bin/configManager.cgi?action=setConfig&MotionDetect[" + (channelNumber - 1) + "].enable=true";
			NetworkHelper.readGetRequest(networkParameter,
																		url,
																		Integer.MAX_VALUE,
																		true);
		} catch (TalraTorException e) {
			logger.error("Error while testing connectivity to motion detection for " + listener.getVideoSrv(), e);
			return e.getErrorCode();
		} catch (Exception e) {
			logger.error("Error while testing connectivity to motion detection for " + listener.getVideoSrv(), e);
			return SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED;
		}

		try {
			myThread = new Thread(this, this.toString());
			myThread.start();
		} catch (Exception e) {
			logger.error("Problem while initiating socket to: " + networkParameter + " for " + listener.getVideoSrv(), e);
			return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
		}

		return 0;
	}

	@Override
	public int shutdown() {
		// super.shutdown runs only when startShutdown returns false; the result is 0 in every
		// case.
		if (!startShutdown(CLASS_NAME)) {
			super.shutdown();
		}
		return 0;
	}

	@Override
	public final void run() {
		super.setRunFinished(CLASS_NAME, false);
		long time = System.currentTimeMillis();
		try {
			String url = "/cgi-bin/eventManager.cgi?action=getEventIndexes&code=VideoMotion";
			while (!isShutdown(CLASS_NAME)) {
				try {
					// Sleeps the rest of the 500 ms since the last request; after an exception the
					// next pass still waits, because time was set before the request.
					if (System.currentTimeMillis() - time < INTERVAL) {
						Thread.sleep(INTERVAL + time - System.currentTimeMillis());
					}
					// Checked again because a shutdown may arrive during the sleep.
					if (!isShutdown(CLASS_NAME)) {
						time = System.currentTimeMillis();
						byte[] result = NetworkHelper.readGetRequest(networkParameter,
																					url,
																					Integer.MAX_VALUE,
																					true);
						String[] mdLines = IqleDevice.getParameterValues(new String(result), "channels[0]");
						if (mdLines != null && mdLines.length > 0) {

							// Measure time, if there is motion detected later, this is the time we use for the
							// dead time

							if(!motionDisabled) {								
								timeForDeadtimeMeasuring = System.currentTimeMillis();
							}

							for (String md : mdLines) {
								int channelWithMotion = 1 + Integer.parseInt(md);

								// Test dead time

								if (System.currentTimeMillis() - timeOfMotion > deadTime) {
									motionDisabled = false;
								}

								// Only the first matching index in a poll triggers; reports then
								// stay off until the dead time passes or an empty poll arrives.
								if (channelWithMotion == channelNumber && !motionDisabled) {
									listener.evaluateWindow(0);
									timeOfMotion = System.currentTimeMillis();
									motionDisabled = true;
									break;
								}
							}
						} else {
							// No motion reported, so we assume that a dead time has finished
							deadTime = (int) Math.min(System.currentTimeMillis() - timeForDeadtimeMeasuring + 1000, deadTime);
							motionDisabled = false;
						}
					}
				} catch (TalraTorException ex) {
					// Errors are logged and polling continues; only shutdown ends the loop.
					logger.error("Exception while reading motion detection data for " + this + ": " + ex.getMessage());
				} catch (Throwable ex) {
					logger.error("Error accessing: " + networkParameter + "  for " + listener.getVideoSrv() + ". Message: " + ex.getMessage());
				}
			}
			super.setRunFinished(CLASS_NAME, true);
			shutdown();
		} catch (Throwable ex) {
			logger.warn("Exception for " + listener.getVideoSrv());
			logger.fatal(ex, ex);
			shutdown();
		}
	}
}
