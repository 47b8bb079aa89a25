/*
 * Enables motion detection on a camera through a param.cgi update request, then polls the
 * Alarm.Status group every 500 ms on its own thread. Whenever bit 1 of the status is set, it
 * reports window 0 to the listener. The polling thread only starts after the enable request
 * succeeds. If that request fails, init returns the error code and nothing polls. Errors during
 * polling are logged and the loop carries on until shutdown.
 */
package de.talrator.v5.re.cm.device.video.americandynamics;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.LogManager;

public final class AmericanDynamicsMotionDetectionHandler extends MotionDetectionHandler implements Runnable {
	private static final String CLASS_NAME = AmericanDynamicsMotionDetectionHandler.class.getName();
	private Thread myThread = null;
	private NetworkParameter networkParameter = null;

	public AmericanDynamicsMotionDetectionHandler() {
		logger = LogManager.getLogger(CLASS_NAME);
	}

	@Override
	public int init(final HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
		// The listener is assigned before the null check, so a null argument leaves the listener
		// null and returns an error code.
		this.listener = hardwareMotionDetection;
		if (hardwareMotionDetection == null) {
			return ERR_SSL_MISSING_MANDATORY_ARG;
		}
		try {
			networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
			// Applies a 5 second socket timeout to the NetworkParameter taken from the device
			// configuration; that object is used for every request this handler makes.
			networkParameter.setSoTimeout(5000);
			String enableRequest = "/cgi-bin/admin/param.cgi?action=update"+
										 "&Motion.Enable="+"1";
			
			NetworkHelper.readGetRequest(networkParameter, enableRequest, Integer.MAX_VALUE);
			
		}
		catch (TalraTorException e) {
			logger.error("Error while enable MD for " + listener.getVideoSrv());
			return e.getErrorCode();
		}
		catch (Exception e) {
			logger.error("Error while doing MD test request for " + listener.getVideoSrv());
			logger.warn(e, e);
			return ERR_SSL_UNKNOWN;
		}
		this.myThread = new Thread(this, this.toString());
		this.myThread.start();
		return 0;
	}

	@Override
	public int shutdown() {
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}
		super.shutdown();
		return 0;
	}

	@Override
	public void run() {
		final int TIME_FOR_ITERATION = 500;
		super.setRunFinished(CLASS_NAME, false);

		long time = System.currentTimeMillis();
		String motionDetectionUrl = "/cgi-bin/admin/param.cgi?action=list&group=Alarm.Status";
		while (!isShutdown(CLASS_NAME)) {
			try {
				// Keeps poll starts about 500 ms apart: if the last request began 120 ms ago, the
				// thread sleeps 380 ms. Because time is reset just before each request, the
				// request's own duration counts toward the interval.
				if (System.currentTimeMillis() - time < TIME_FOR_ITERATION) {
					Thread.sleep(TIME_FOR_ITERATION + time - System.currentTimeMillis());
				}

				if (!isShutdown(CLASS_NAME)) {
					time = System.currentTimeMillis();
					byte[] result = NetworkHelper.readGetRequest(networkParameter,
							motionDetectionUrl, Integer.MAX_VALUE);
					
					String array[] = new String(result).split("Alarm.Status=");
					// A response without the key, or with fewer than four characters after it,
					// skips this cycle silently.
					if (!(array.length > 1) || !(array[1].length() >= 4)) {
						continue;
					}
						
					byte value = Byte.valueOf(array[1].substring(0, 4));
					// Tests bit 1 of the four-character value, which is parsed as a decimal byte.
					if ((value & 0x0002) == 0x0002) {
						listener.evaluateWindow(0);
					}
				}
			}
			catch (Throwable ex) {
				logger.warn("Exception for " + listener.getVideoSrv());
				logger.fatal(ex, ex);
			}
		}
	}
}
