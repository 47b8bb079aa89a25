/*
 * Enables motion detection through the vb.htm interface, then polls getalarmstatus every 500 ms on
 * its own thread. Whenever bit 2 of the status is set, it reports window 0 to the listener. init
 * sends the enable request, logs the reply and only then starts the thread. Here the try block
 * encloses the whole polling loop, so the first exception of any kind ends polling and shuts the
 * handler down.
 */
package de.talrator.v5.re.cm.device.video.americandynamics;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.LogManager;

public final class AmericanDynamicsMotionDetectionHandler400 extends MotionDetectionHandler implements Runnable {
	private static final String CLASS_NAME = AmericanDynamicsMotionDetectionHandler400.class.getName();
	private Thread myThread = null;
	private NetworkParameter networkParameter = null;

	public AmericanDynamicsMotionDetectionHandler400() {
		logger = LogManager.getLogger(CLASS_NAME);
	}

	@Override
	public int init(final HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
		this.listener = hardwareMotionDetection;
		if (hardwareMotionDetection == null) {
			return ERR_SSL_MISSING_MANDATORY_ARG;
		}
		try {
			networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
			networkParameter.setSoTimeout(5000);
			
			// The enable reply is only logged; its content is never checked.
			String enableRequest = "/vb.htm?motionenable=1";
			byte[] enableResponse = NetworkHelper.readGetRequest(networkParameter, enableRequest, Integer.MAX_VALUE);
			
			logger.info(new String(enableResponse));

		}
		catch (TalraTorException e) {
			logger.error("Error while doing MD test request for " + listener.getVideoSrv());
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
		String motionDetectionUrl = "/vb.htm?getalarmstatus";
		
		try {
		// With the try outside the loop, one failed request or parse stops motion polling for
		// good, unlike the handler that catches inside its loop.
		while (!isShutdown(CLASS_NAME)) {
				if (System.currentTimeMillis() - time < TIME_FOR_ITERATION) {
					Thread.sleep(TIME_FOR_ITERATION + time - System.currentTimeMillis());
				}

				if (!isShutdown(CLASS_NAME)) {
					time = System.currentTimeMillis();
					// Starts each poll about 500 ms after the previous one began, counting the
					// time the request itself takes.
					byte[] result = NetworkHelper.readGetRequest(
							networkParameter,motionDetectionUrl, Integer.MAX_VALUE);
					
					// A reply without "getalarmstatus=" splits into one element. Reading array[1]
					// then throws, which ends the loop through the catch below.
					String array[] = new String(result).split("getalarmstatus=");
				
					byte value = Byte.valueOf(array[1].substring(0, 4));
					
					// Tests bit 2 of the same status value that the 400 I/O handler reads bit 0
					// from.
					if ((value & 0x04) == 0x04) {
							listener.evaluateWindow(0);
					}
				}
			}
		}
		catch (Throwable ex) {
			logger.warn("Exception for " + listener.getVideoSrv());
			logger.fatal(ex, ex);
			// Shuts the handler down after a failure, so the thread ends and the handler is not
			// left running without a poller.
			shutdown();
		}
	}
}
