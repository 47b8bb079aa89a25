package de.talrator.v5.re.cm.device.video.avigilon;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;

import org.apache.logging.log4j.LogManager;

/**
 * For receiving and passing on notifications from the motion detections.
 *
 */
public final class AvigilonMotionDetectionHandler extends MotionDetectionHandler
{
	/**
	 * Name of this class.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.avigilon.AvigilonMotionDetectionHandler";
	
	/**
	 * The event handler.
	 */
	private AvigilonEventHandler avigilonEventHandler = null;

	/**
	 * Creates a new instance of the onvif motion detection handler and initialize the logger.
	 */
	public AvigilonMotionDetectionHandler()
	{
		super();

		logger = LogManager.getLogger(CLASS_NAME);
	}

	/**
	 * Initialize this onvif motion detection handler.
	 *
	 * @param hardwareMotionDetection
	 *            the shared hardware motion detection
	 *
	 * @return 0 in case of success
	 */
	@Override
	public int init(final HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection)
	{
		int errorCode = 0;

		// A null detection is refused with -20003.
		listener = hardwareMotionDetection;

		if (listener == null) {
			errorCode = ERR_SSL_MISSING_MANDATORY_ARG;

			return errorCode;
		}

		// The device must be an AvigilonDevice. All handlers of the device share its one event
		// handler.
		AvigilonDevice avigilonDevice = (AvigilonDevice) listener.getVideoSrv().getDevice();
		avigilonEventHandler = avigilonDevice.getGenericOnvifEventHandler();

		avigilonEventHandler.activateMotionDetection(listener);

		return errorCode;
	}

	/**
	 * Shutdown this instance.
	 *
	 * @return 0 in case of success
	 */
	@Override
	public int shutdown()
	{
		if (avigilonEventHandler != null) {
			// Unregistering first ends evaluateWindow calls. This runs even if shutdown has
			// already started.
			avigilonEventHandler.deactivateMotionDetection(listener);
			avigilonEventHandler = null;
		}

		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		super.shutdown();

		return 0;
	}
}
