package de.talrator.v5.re.cm.device.video.avigilon;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.onvif.EventMessage;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifHelper;
import de.talrator.v5.shared.Basic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * For receiving and passing on events from the camera.
 *
 */
public final class AvigilonEventHandler extends Basic implements Runnable
{
	/**
	 * Name of this class.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.avigilon.AvigilonEventHandler";

	/**
	 * The logger.
	 */
	private Logger logger = null;

	/**
	 * The thread.
	 */
	private Thread thread = null;

	/**
	 * The OnvifCore containing information for the onvif service via the onvif core thread.
	 */
	private OnvifCore onvifCore = null;

	/**
	 * A list of the motion detections.
	 */
	private final Collection<HardwareMotionDetection<? extends MotionDetectionHandler>> hardwareMotionDetections =
			Collections
					.synchronizedList(new ArrayList<HardwareMotionDetection<? extends MotionDetectionHandler>>());

	/**
	 * The IO handler receiving the input alarms.
	 */
	private volatile AvigilonIoHandler avigilonIoHandler = null;

	/**
	 * Creates a new instance of the onvif event handler and initialize the logger.
	 */
	public AvigilonEventHandler()
	{
		super();

		logger = LogManager.getLogger(CLASS_NAME);
	}

	/**
	 * Initializes this class.
	 *
	 * @param onvifCore
	 *            the OnvifCore
	 * @return 0 in case of success
	 */
	public int init(final OnvifCore onvifCore)
	{
		this.onvifCore = onvifCore;

		thread = new Thread(this, CLASS_NAME);
		thread.start();

		return 0;
	}

	/**
	 * Used to translate the camera events into motion.
	 *
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		super.setRunFinished(CLASS_NAME, false);
		int tryCounter = 0;

		// Each round sleeps first, then pulls events, so even a round that failed or was skipped
		// waits before the next pull.
		while (!isShutdown(CLASS_NAME)) {
			try {
				// tryCounter counts consecutive pull failures. After 10 in a row the loop pauses
				// 59500 ms instead of 50 ms, then starts counting again.
				if (tryCounter == 10) {
					Thread.sleep(59500);
					tryCounter = 0;
				} else {
					// 50ms for other cases
					Thread.sleep(50);
				}

				List<EventMessage> eventMessages;
				try {
					// This is an ONVIF PullMessages call with a timeout of 5 and a limit of 30
					// messages. Any success clears the failure count.
					eventMessages = onvifCore.getEventService()
							.pullMessages(OnvifHelper.intToDuration(5), 30);
					tryCounter = 0;
				} catch (Exception exception) {
					tryCounter++;
					logger.warn("Error while evaluating Onvif event for " + this, exception);
					// Only pull failures count toward the long pause. Errors while handling the
					// messages are caught further down and do not count.
					continue;
				}
				
				// Initialize the inputs map with the detected input and the wanted state of the IOPin.
				Map<Integer, Boolean> inputs = new HashMap<Integer, Boolean>();
				// The IO handler is read once per pull so that the whole batch goes to the same handler.
				final AvigilonIoHandler ioHandler = avigilonIoHandler;

				// Every message is checked against all registered motion detections and against
				// the input services.
				for (EventMessage eventMessage : eventMessages) {
					if (hardwareMotionDetections != null) {
						for (HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection : hardwareMotionDetections) {
							HardwareMotionDetectionCnf[] hardwareMotionDetectionCnfs = hardwareMotionDetection
									.getHardwareMotionDetectionCnf();

							if (hardwareMotionDetectionCnfs != null && hardwareMotionDetectionCnfs.length > 0) {
								String onvifEventType = "RuleEngine/MotionDetection";
								String topic = removeNamespace(eventMessage.getTopic());

								// Determine the onvif event type
								if (topic.contains(onvifEventType)) {
									// The whole camera area is always reported as window 0.
									int window = 0;

									// Only the start of motion (MotionActive = 1) is passed on.
									// The matching 0 message is ignored.
									if (eventMessage.getDataName()
											.equals("MotionActive")
											&& eventMessage
													.getDataValue()
													.equals("1")) {

										// The server entry number starts at 1 and the source value
										// index starts at 0. For example, entry 1 matches
										// "camCfg0ana0MotionDetector".
										int camno = hardwareMotionDetection.getVideoSrv().getVideoSourceCnf()
												.getServerEntryNo() - 1;
										if (eventMessage.getSourceValue().equals("camCfg" + camno + "ana" + camno
												+ "MotionDetector")) {
											hardwareMotionDetection.evaluateWindow(window);
										}
									}
								}
							}
						}
					}

					if (ioHandler != null) {
						DigitalInputSrv[] iServices = ioHandler.getDigitalInputSrv();

						if (iServices != null) {
							// Every enabled entry is checked against the event.
							for (int i = 0; i < iServices.length; i++) {
								if ((iServices[i]).getDigitalInputSrvCnf().isEnabled()) {
									String onvifEventType = "Device/DigitalInput";
									String topic = removeNamespace(eventMessage.getTopic());

									// Determine the onvif event type
									if (topic.contains(onvifEventType) && (eventMessage.getDataName()
											.equals("Active"))) {
										// The first three characters of the source value are
										// dropped and the rest is parsed as a 0-based input index.
										// A shorter or non-numeric value throws, and the outer
										// catch ends this round.
										int input = Integer.parseInt(eventMessage.getSourceValue().substring(3));
										// getInputNumber starts at 1 and the parsed index starts
										// at 0.
										if ((iServices[i]).getInputNumber() - 1 == input) {
											boolean inputDetected = eventMessage.getDataValue().equals("1") ? true
															: false;

											// Within one pull, once an input has been seen active
											// it stays active. This keeps a short pulse that ends
											// in the same batch from being lost.
											if (inputs.get(input) == null || inputs.get(input).booleanValue() == false) {
												inputs.put(input, inputDetected);

											}
										}
									}
								}
							}
						}
					}

				}

				// Alarms go out once per input per pull, after all messages have been read.
				for (Map.Entry<Integer, Boolean> input : inputs.entrySet()) {
					ioHandler.receiveAlarm(input.getKey(), input.getValue() ? 1 : 0);
				}

			} catch (Exception exception) {
				// The thread must survive any error, so it logs and goes on to the next round.
				logger.warn("Error while evaluating Onvif event for " + this, exception);
			}
		}

		super.setRunFinished(CLASS_NAME, true);
	}

	/**
	 * Shutdown this instance.
	 *
	 * @return 0 in case of success
	 */
	public int shutdown()
	{
		// This only sets the flag. The run loop sees it between rounds, which can be up to 59.5 s
		// later.
		startShutdown(CLASS_NAME);

		return 0;
	}

	/**
	 * Activates the evaluation of motion detection results of a given hardware motion detection.
	 *
	 * @param hardwareMotionDetection
	 *            the hardware motion detection
	 */
	public void activateMotionDetection(final HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection)
	{
		// Null and duplicates are ignored, so a detection is evaluated at most once per message.
		if (!hardwareMotionDetections.contains(hardwareMotionDetection) && hardwareMotionDetection != null) {
			hardwareMotionDetections.add(hardwareMotionDetection);
		}
	}

	/**
	 * Deactivates the evaluation of motion detection results of a given hardware motion detection.
	 *
	 * @param hardwareMotionDetection
	 *            the hardware motion detection
	 */
	public void deactivateMotionDetection(final HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection)
	{
		if (hardwareMotionDetections.contains(hardwareMotionDetection)) {
			hardwareMotionDetections.remove(hardwareMotionDetection);
		}
	}

	/**
	 * Activates the evaluation of input alarm results of the given ioHandler.
	 *
	 * @param avigilonIoHandler
	 *            the IO handler
	 */
	public void activateInputAlarms(final AvigilonIoHandler avigilonIoHandler)
	{
		// Only one IO handler is served at a time, and a later call replaces the earlier one.
		this.avigilonIoHandler = avigilonIoHandler;
	}

	/**
	 * Deactivates the evaluation of input alarm results of a given ioHandler.
	 */
	public void deactivateInputAlarms()
	{
		this.avigilonIoHandler = null;
	}

	/**
	 * Takes a namespace prefixed XML node name (ex: aev:MotionDetection, tt:item, etc) and returns just the name
	 * without the namespace (ex: MotionDetection or item).
	 *
	 * @param inputString
	 *            the namespace prefixed XML node name
	 *
	 * @return null in case of problems or the unprefixed name of the node
	 */
	protected String removeNamespace(final String inputString)
	{
		// A null name gives null.
		if (inputString == null) {
			return null;
		}
		String[] stringWithoutSlashes = inputString.split("/");
		String[] stringWithoutColon;

		// A name with no slash is returned as it is, even if it has a prefix.
		if (stringWithoutSlashes.length < 2) {
			return inputString;
		}
		for (int i = 0; i < stringWithoutSlashes.length; i++) {
			String stringBetweenSlashes = stringWithoutSlashes[i];

			if (stringBetweenSlashes.contains(":")) {
				stringWithoutColon = stringBetweenSlashes.split(":");

				// Only segments of the form prefix:name are stripped. For example,
				// "tns1:RuleEngine/tt:MotionDetection" becomes "RuleEngine/MotionDetection".
				if (stringWithoutColon.length == 2) {
					stringWithoutSlashes[i] = stringWithoutColon[1];
				}
			}
		}
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < stringWithoutSlashes.length; i++) {
			result.append(stringWithoutSlashes[i]);
			if (i < stringWithoutSlashes.length - 1) {
				result.append("/");
			}
		}

		return result.toString();
	}
}
