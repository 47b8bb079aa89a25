/*
 * Runs a background thread that pulls ONVIF event messages from the device. It turns them into
 * motion-window evaluations for registered hardware motion detections, and into alarm states for
 * digital inputs. init must be called first: it builds maps from video source tokens and names to
 * source numbers, and from input indices to input tokens, and then starts the thread. Each pass
 * re-evaluates the windows held in activeTrigger, so a "state" event that has begun but not ended
 * keeps retriggering its window. Registration calls may come from other threads; the shared lists
 * are synchronized and copied before they are iterated.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.onvif.EventMessage;
import de.talrator.v5.re.cm.device.shared.onvif.EventMessageDescription;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifHelper;
import de.talrator.v5.shared.Basic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.onvif.ver10.events.wsdl.PullMessagesFaultResponse;
import org.onvif.ver10.events.wsdl.PullMessagesFaultResponse_Exception;
import org.onvif.ver10.schema.DigitalInput;
import org.onvif.ver10.schema.VideoSource;
import org.onvif.ver10.schema.VideoSourceConfiguration;

/**
 * General onvif event handler. Pulls events from the device and forwards them
 * to the registered hardware motion detections and digital inputs.
 */
public class GenericOnvifEventHandler extends Basic implements Runnable {
	private static final String CLASS_NAME = GenericOnvifEventHandler.class.getName();

	private Logger logger = null;

	private Thread thread = null;

	private OnvifCore onvifCore = null;
	private GenericOnvifDevice genericOnvifDevice = null;

	/* Hardware motion detection services to be fed with onvif data */
	private final Collection<HardwareMotionDetection<? extends MotionDetectionHandler>> hardwareMotionDetections = Collections
			.synchronizedList(new ArrayList<>());
	/**
	 * While this is null, events for digital inputs are ignored. It is set by activateInputAlarms.
	 */
	private GenericOnvifIoHandler genericOnvifIoHandler = null;

	/* number of seconds to wait for new pull messages to arrive (default: 5) */
	private int timeoutInSeconds = 5;
	/* number of messages to be received per pull (default: 30) */
	private int messageLimit = 30;

	/* duration values for the pull requests */
	private Duration timeoutDuration = null;

	/**
	 * Keys are video source tokens and configuration names; values are 1-based source numbers. The
	 * map is used to drop events that belong to another source.
	 */
	private HashMap<String, Integer> sources = new HashMap<>();
	/**
	 * Zero-based window indices whose "state" event began and has not yet ended.
	 */
	private final List<Integer> activeTrigger = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Maps a zero-based input index to the device's input token. It stays null if init fails
	 * before the inputs are matched.
	 */
	private HashMap<Integer, String> inputNames;

	/**
	 * Instantiates a new generic onvif event handler.
	 */
	public GenericOnvifEventHandler() {
		this.logger = LogManager.getLogger(GenericOnvifEventHandler.class.getName());
	}

	/**
	 * Can be used to check, whether @data contains @string as an element
	 * 
	 * @param data   the data, to check
	 * @param string the string to find
	 * @return true, if @string was contained, false otherwise
	 */
	protected static boolean contains(String[] data, String string) {
		boolean result = false;
		// Returns false for a null or empty array, or a null or empty search string.
		if (!(data == null || data.length <= 0 || string == null || string.isEmpty())) {
			for (String element : data) {
				if (element.equals(string)) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Initialize GenericOnvifEventHandler
	 * 
	 * @param onvifCore            service links itself against the device
	 * @param genericOnvifDevice   required by this service
	 * @return exception-free return
	 */
	public int init(OnvifCore onvifCore, GenericOnvifDevice genericOnvifDevice) {
		this.onvifCore = onvifCore;
		this.genericOnvifDevice = genericOnvifDevice;

		try {
			this.timeoutDuration = OnvifHelper.intToDuration(this.timeoutInSeconds);
			List<VideoSource> videoSources = this.onvifCore.getMediaService().getOnvifMediaService()
					.getVideoSources();
			List<VideoSourceConfiguration> videoSourceConfigurations = this.onvifCore.getMediaService()
					.getOnvifMediaService().getVideoSourceConfigurations();
			this.sources = this.matchVideoSourceNumbersToTokenAndName(videoSources, videoSourceConfigurations);
			List<DigitalInput> digitalInputs = onvifCore.getDeviceIoService().getOnvifDeviceIoService()
					.getDigitalInputs();
			this.inputNames = this.matchDigitalInputs(digitalInputs);
		} catch (DatatypeConfigurationException exc) {
			// If the duration conversion fails, the lookups below it are skipped: sources stays
			// empty and inputNames stays null. The thread is still started and 0 is returned.
			// Other exceptions leave init before the thread starts.
			this.logger.error("Incorrect Input for intToDuration for " + this.genericOnvifDevice);
		}
		this.thread = new Thread(this, CLASS_NAME);
		this.thread.start();

		return 0;
	}

	protected HashMap<Integer, String> matchDigitalInputs(List<DigitalInput> digitalInputs) {
		// Keys are zero-based input indices, matching the index j used in run. Tokens "DI_1" and
		// "DI_2" give numbers 1 and 2, so they map to keys 0 and 1. Tokens without digits make
		// extractInputNumbers return an empty list, which falls back to positional order.
		HashMap<Integer, String> matchedInputs = new HashMap<>();

		// Extract input numbers from token
		List<Integer> inputNumbers = this.extractInputNumbers(digitalInputs);

		// Matching in the right order, depending on token numbers
		if (!inputNumbers.isEmpty() && this.isGrowingSeries(inputNumbers)) {
			Collections.sort(inputNumbers);
			int adaptInputNumber = 1;
			// A series starting at 0 is used as is; a series starting at 1 is shifted down by one.
			if (inputNumbers.get(0) == 0) {
				adaptInputNumber = 0;
			}

			for (DigitalInput digitalInput : digitalInputs) {
				Integer inputNumber = Integer.parseInt(digitalInput.getToken().replaceAll("[^\\d.]", ""))
						- adaptInputNumber;
				matchedInputs.put(inputNumber, digitalInput.getToken());
			}
		} else {
			// Matching in the order of the inputs (depending on the order the camera
			// provides them)
			for (int i = 0; i < digitalInputs.size(); i++) {
				// Fallback: the key is simply the input's position in the device's list.
				DigitalInput digitalInput = digitalInputs.get(i);
				matchedInputs.put(i, digitalInput.getToken());
			}
		}
		return matchedInputs;
	}

	@Override
	public void run() {
		super.setRunFinished(CLASS_NAME, false);

		int tryCounter = 0;

		// The loop ends when either this handler or the device is shut down.
		while (!this.isShutdown(CLASS_NAME) && !this.genericOnvifDevice.isShutdown()) {
			try {
				if (this.hardwareMotionDetections != null) {
					// Each active window is re-evaluated on every detection before each pull. The
					// copies keep iteration safe against concurrent registration.
					for (HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection : new ArrayList<>(this.hardwareMotionDetections)) {
						for (Integer window : new ArrayList<>(activeTrigger)) {
							hardwareMotionDetection.evaluateWindow(window);
						}
					}
				}

				// After three failed pulls in a row, the counter goes 1, 2, 3. On the next pass
				// the loop waits 60 s, resets the event service and starts counting again.
				// Otherwise the pause between pulls is 250 ms.
				if (tryCounter > 2) {
					Thread.sleep(60000);
					onvifCore.getEventService().resetEventService();
					tryCounter = 0;
				} else {
					Thread.sleep(250);
				}

				List<EventMessage> eventMessages;
				try {
					eventMessages = onvifCore.getEventService().pullMessages(this.timeoutDuration, this.messageLimit);

					tryCounter = 0;
				} catch (PullMessagesFaultResponse_Exception e) {
					tryCounter++;

					// The fault reports the device limits. The timeout and message limit are only
					// lowered to them, never raised: timeout 5 with a device maximum of 3 becomes
					// 3.
					PullMessagesFaultResponse fault = e.getFaultInfo();
					if (this.timeoutInSeconds > OnvifHelper.durationToInt(fault.getMaxTimeout())) {
						this.timeoutDuration = fault.getMaxTimeout();
						this.timeoutInSeconds = OnvifHelper.durationToInt(this.timeoutDuration);
					}
					if (this.messageLimit > fault.getMaxMessageLimit()) {
						this.messageLimit = fault.getMaxMessageLimit();
					}

					this.logger.warn("ONVIF FAULT : " + e.getMessage() + " for " + this.genericOnvifDevice);
					this.logger.info("Using MaxTimeout = " + this.timeoutInSeconds + " and MaxMessageLimit = "
							+ this.messageLimit + " " + this.genericOnvifDevice);
					// Skips processing, because no messages were received on this pass.
					continue;
				} catch (Exception e) {
					tryCounter++;
					this.logger.info("Error message : " + e.getMessage() + " for " + this.genericOnvifDevice);
					this.logger.warn("Error while evaluating Onvif event for " + this.genericOnvifDevice);
					continue;
				}
				Map<Integer, Boolean> inputs = new HashMap<>();
				for (EventMessage eventMessage : eventMessages) {

					if (this.hardwareMotionDetections != null) {
						for (HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection : new ArrayList<>(this.hardwareMotionDetections)) {
							int sourceNumber = hardwareMotionDetection.getVideoSrv().getVideoSourceCnf()
									.getServerEntryNo();
							// A detection skips the message when the message has no source value.
							// It also skips it when the source is known and maps to a number other
							// than the detection's server entry number. Unknown sources pass
							// through.
							if (eventMessage.getSourceValue() == null
									|| this.sources.get(eventMessage.getSourceValue()) != null
											&& this.sources.get(eventMessage.getSourceValue()) != sourceNumber) {
								continue;
							}
							HardwareMotionDetectionCnf[] hardwareMotionDetectionCnf = hardwareMotionDetection
									.getHardwareMotionDetectionCnf();
							if (hardwareMotionDetectionCnf != null && hardwareMotionDetectionCnf.length > 0) {
								for (HardwareMotionDetectionCnf detectionCnf : hardwareMotionDetectionCnf) {
									String onvifEventType = detectionCnf.getOnvifEventType();
									// Configured windows are 1-based; the detection expects a
									// zero-based index.
									int window = detectionCnf.getWindow() - 1;
									// Namespace prefixes are stripped so that the configured type
									// can match as a substring.
									String eventTopic = this.removeNamespace(eventMessage.getTopic());
									if (eventTopic.contains(onvifEventType)) {
										EventMessageDescription eventMessageDefinition = this.genericOnvifDevice
												.getEventTypesMap().get(onvifEventType);
										// The data name must be one of those declared for this
										// event type in the device's event definitions.
										if (contains(eventMessageDefinition.getDataName(),
												eventMessage.getDataName())) {
											int value = 0;
											// Only all-digit values are parsed. A value beyond the
											// int range still throws, and value then stays 0.
											if (eventMessage.getDataValue().matches("\\d+")) {
												try {
													value = Integer.parseInt(eventMessage.getDataValue());
												} catch (NumberFormatException e) {
													this.logger.warn("Could not parse "
															+ eventMessage.getDataValue() + " for " + this);
												}
											}
											// Numbers above 1, the literal "1", and the listed
											// keywords count as active. "0" and "false" fall to
											// the else branch.
											if ((value > 1)
													|| (eventMessage.getDataValue().toLowerCase().equals("true")
															|| eventMessage.getDataValue().toLowerCase().equals("begin")
															|| eventMessage.getDataValue().equals("1")
															|| eventMessage.getDataValue().equals("Trigger")
															|| eventMessage.getDataValue().equals("Notify")
															|| eventMessage.getDataValue().contains("IVA_Alarm"))) {

												hardwareMotionDetection.evaluateWindow(window);
												// Only "state" events are kept for retriggering;
												// other events are evaluated once.
												if (eventMessage.getDataName().equalsIgnoreCase("state")) {
													this.setRetriggerAlarm(window);
												}

											} else {
												// By operator precedence, "end" or "0" clears the
												// window whatever the data name. "false" clears it
												// only for a "state" event.
												if (eventMessage.getDataName().equalsIgnoreCase("state")
														&& eventMessage.getDataValue().equalsIgnoreCase("false")
														|| eventMessage.getDataValue().equalsIgnoreCase("end")
														|| eventMessage.getDataValue().equals("0")) {
													this.removeRetriggerAlarm(window);
												}
											}
										}
									}
								}
							}

						}
					}

					if (this.genericOnvifIoHandler != null) {
						DigitalInputSrv[] iServices = this.genericOnvifIoHandler.getDigitalInputSrv();

						if (iServices != null) {
							// Only the first half of the input services is scanned: with four
							// entries, only indices 0 and 1.
							for (int j = 0; j < iServices.length / 2; j++) {
								String onvifEventType = iServices[j]
										.getDigitalInputSrvCnf()
										.getOnvifEventType();
								String eventTopic = this.removeNamespace(eventMessage.getTopic());
								if (eventTopic.contains(onvifEventType)) {
									int input = j;
									boolean inputDetected = false;
									String inputToken = this.inputNames == null ? null : this.inputNames.get(input);
									// The event counts for input j only when its source equals the
									// token mapped to j.
									if (inputToken != null && inputToken.equals(eventMessage.getSourceValue())) {
										if (eventMessage.getDataValue().toLowerCase().equals("true")
												|| eventMessage.getDataValue().equals("1")) {
											inputDetected = true;
										}
										// A true already recorded for an input is not overwritten
										// by a later false.
										if (inputs.get(input) == null || inputs.get(input) == false) {
											inputs.put(input, inputDetected);
										}

									}

								}
							}
						}

						// Each collected input is reported as alarm level 1 or 0.
						for (Map.Entry<Integer, Boolean> input : inputs.entrySet()) {
							if (input.getValue()) {
								genericOnvifIoHandler.receiveAlarm(input.getKey(), 1);
							} else {
								genericOnvifIoHandler.receiveAlarm(input.getKey(), 0);
							}
						}
						// Cleared after each message, so states are reported per message.
						inputs.clear();

					}
				}
			} catch (Exception e) {
				// An unexpected error ends only the current pass; the loop continues.
				this.logger.warn("Error while evaluating Onvif event for " + this, e);
			}
		}

		super.setRunFinished(CLASS_NAME, true);
	}

	@Override
	public int shutdown() {
		// Clearing first stops the loop from retriggering windows while it winds down.
		this.activeTrigger.clear();
		this.startShutdown(CLASS_NAME);
		return 0;
	}

	/*
	 * Activates the motion detection for a @hardwareMotionDetection instance in
	 * this eventHandler
	 */
	public void activateMotionDetection(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
		// Null and already registered detections are ignored.
		if (!this.hardwareMotionDetections.contains(hardwareMotionDetection) && hardwareMotionDetection != null) {
			this.hardwareMotionDetections.add(hardwareMotionDetection);
		}
	}

	/*
	 * Deactivates the motion detection for a @hardwareMotionDetection instance in
	 * this eventHandler
	 */
	public void deactivateMotionDetection(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
		if (this.hardwareMotionDetections.contains(hardwareMotionDetection)) {
			this.hardwareMotionDetections.remove(hardwareMotionDetection);
		}
	}

	/*
	 * Activates the input alarms for a @genericOnvifIoHandler instance in this
	 * eventHandler
	 */
	public void activateInputAlarms(GenericOnvifIoHandler genericOnvifIoHandler) {
		// Only one IO handler is kept; a new call replaces the previous one.
		this.genericOnvifIoHandler = genericOnvifIoHandler;
	}

	/*
	 * Removes the input alarms handler from this eventHandler
	 */
	public void deactivateInputAlarms() {
		this.genericOnvifIoHandler = null;
	}

	protected String removeNamespace(String eventTypeRaw) {
		if (eventTypeRaw == null) {
			return null;
		}

		// Example: "tns1:RuleEngine/CellMotionDetector/Motion" becomes
		// "RuleEngine/CellMotionDetector/Motion".
		String[] eventInfos = eventTypeRaw.split("/");
		if (eventInfos.length < 2) {
			// A topic without "/" is returned unchanged, even if it has a prefix.
			return eventTypeRaw;
		}

		for (int i = 0; i < eventInfos.length; i++) {
			String info = eventInfos[i];
			if (!info.contains(":")) {
				continue;
			}

			String[] nameSpaceSplit = info.split(":");
			// A segment with more than one colon is left unchanged.
			if (nameSpaceSplit.length == 2) {
				eventInfos[i] = nameSpaceSplit[1];
			}
		}

		StringBuilder result = new StringBuilder();
		for (int i = 0; i < eventInfos.length; i++) {
			result.append(eventInfos[i]);
			if (i < eventInfos.length - 1) {
				result.append("/");
			}

		}

		return result.toString();
	}

	/**
	 * Maps tokens and names of videoSources to their 1-based source numbers.
	 * 
	 * @param videoSources              the video sources, may be null
	 * @param videoSourceConfigurations the video source configurations, may be null
	 * @return a map with the videoSourceToken and the videoSourceName as keys and
	 *         the source number as value
	 */
	protected HashMap<String, Integer> matchVideoSourceNumbersToTokenAndName(List<VideoSource> videoSources,
			List<VideoSourceConfiguration> videoSourceConfigurations) {
		// Example: tokens "VS1" and "VS2", with a configuration named "Cam A" for VS1, give {Cam
		// A=1, VS1=1, VS2=2}.
		HashMap<String, Integer> sourceMatchings = new HashMap<>();
		// match to videoSource token as given by camera
		if (videoSources != null) {

			for (int i = 0; i < videoSources.size(); i++) {
				VideoSource v = videoSources.get(i);
				String videoSourceToken = v.getToken();
				if (videoSourceConfigurations != null) {
					for (VideoSourceConfiguration videoSourceConfiguration : videoSourceConfigurations) {
						if (videoSourceConfiguration.getSourceToken().equals(videoSourceToken)) {
							String sourceName = videoSourceConfiguration.getName();
							if (sourceName != null && !sourceName.isEmpty()) {
								sourceMatchings.put(sourceName, i + 1);
							}
						}

					}
				}

				// The token is always mapped, even when no configuration refers to it.
				sourceMatchings.put(videoSourceToken, i + 1);
			}
		}
		return sourceMatchings;
	}

	private void setRetriggerAlarm(int window) {
		if (!this.activeTrigger.contains(window)) {
			this.activeTrigger.add(window);
		}
	}

	private void removeRetriggerAlarm(int window) {
		int index = -1;
		try {
			// The position is looked up first, because remove with an int argument removes by
			// position, not by value.
			index = activeTrigger.indexOf(window);
			if (index != -1) {
				activeTrigger.remove(index);
			}

		} catch (Exception e) {
			// On failure, the current list contents are logged one line per entry, alongside the
			// window being removed.
			String[] multiLineLog = new String[activeTrigger.size() + 1];

			multiLineLog[0] = "Exception while deleting retrigger alarm. Index: " + index + " " + this;

			for (int i = 0; i < activeTrigger.size(); i++) {
				multiLineLog[i + 1] = "Position in list: " + i + " Value of Object in list: " + activeTrigger.get(i)
						+ " Window to delete: " + window;
			}
			this.logger.warn(Basic.generateIndentedMultiLineLog(multiLineLog));
		}
	}

	/*
	 * Returns a list of all relevant numbers in the token of the DigitalInputToken.
	 * If a number could not be parsed into a number an empty List is returned.
	 */
	protected List<Integer> extractInputNumbers(List<DigitalInput> digitalInputs) {
		List<Integer> result = new ArrayList<>();
		for (DigitalInput digitalInput : digitalInputs) {
			String token = digitalInput.getToken();
			// Keeps digits and dots. "IN.1" gives ".1", which fails to parse and empties the whole
			// result.
			String inputNumber = token.replaceAll("[^\\d.]", "");
			try {
				result.add(Integer.parseInt(inputNumber));
			} catch (NumberFormatException e) {
				this.logger.warn("Could not convert " + inputNumber + " to number for " + this);
				return new ArrayList<>();
			}
		}
		return result;
	}

	/*
	 * Checks if the given list is a series of numbers starting from 0 or 1. If the
	 * list contains no number, null or only numbers >= 2 the method returns false.
	 */
	protected boolean isGrowingSeries(List<Integer> inputNumbers) {
		if (inputNumbers == null || inputNumbers.isEmpty()) {
			return false;
		}

		// Sorts the caller's list in place. Example: [1,2,3] passes; [0,2] fails because the last
		// value is not size-1. [0,0,2] meets the range test, but the duplicate check rejects it.
		Collections.sort(inputNumbers);
		int inputLength = inputNumbers.size();

		return ((inputNumbers.get(0) == 0 && inputNumbers.get(inputLength - 1) == inputLength - 1)
				|| (inputNumbers.get(0) == 1 && inputNumbers.get(inputLength - 1) == inputLength))
				&& !this.containsDuplicates(inputNumbers);
	}

	/*
	 * Checks if the list contains duplicates. If the list contains no number, null
	 * the method returns false.
	 */
	protected boolean containsDuplicates(List<Integer> inputNumbers) {
		if (inputNumbers == null || inputNumbers.isEmpty()) {
			return false;
		}
		Set<Integer> set = new HashSet<>(inputNumbers);
		// The set is smaller than the list exactly when some value appears twice.
		return set.size() < inputNumbers.size();
	}
}
