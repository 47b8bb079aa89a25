/*
 * Links configured generic event triggers to one video channel of a Hikvision device and forwards
 * matching device alerts to them. init checks, for each enabled trigger, whether the matching
 * detection is switched on in the device. On CGI devices it uses PSIA paths and a PUT that links
 * the event to a trigger; on other devices it reads ISAPI objects. It then starts the device's
 * event reader and hands over to the base class. run polls that reader for this channel and calls
 * forwardTrigger for every enabled trigger whose type matches the alert.
 */
package de.talrator.v5.re.cm.device.video.hikvision;

import de.talrator.v5.re.cm.configuration.device.video.hikvision.EventNotificationAlert;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.EventNotificationAlert.DetectionRegionList.DetectionRegionEntry;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.MotionDetection;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.TamperDetection;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.MotionRecording;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;

import javax.xml.bind.JAXBException;

import org.xml.sax.SAXException;
import de.talrator.v5.re.cm.DMConstantsIntf;

class HikvisionTriggerHandler extends GenericEventTriggerHandler {
	/**
	 * Read from the device configuration in init. getHttpHandler takes the value held at its first
	 * call, and later changes are not picked up because the handler is cached.
	 */
	private NetworkParameter networkParameter = null;
	/**
	 * Channel used in every check URL and in the alert poll; it holds 0 until setVideoSourceNumber
	 * accepts a positive value.
	 */
	private int videoServerNumber;
	private HttpHandlerImpl httpHandler;
	/**
	 * Set only when init receives a HikvisionDevice; run and shutdown call it without a null
	 * check.
	 */
	private HikvisionDevice hikvisionDevice;

	@Override
	public int init(Device device, List<GenericEventTriggerCnf> genericEventTriggerCnfs) {
		if (device instanceof HikvisionDevice) {
			hikvisionDevice = (HikvisionDevice) device;
			// check if trigger events are activated on device
			boolean cgiDevice = false;
			try {
				networkParameter = device.getDeviceCnf().getNetworkParameter();
				List<GenericEventTriggerCnf> triggerEvents = genericEventTriggerCnfs;
				// CGI devices are checked via PSIA, others via ISAPI
				cgiDevice = hikvisionDevice.isCGIDevice();
				if (cgiDevice) {
					// A failing request here reaches the catch below, so every per-event check is
					// skipped and init fails.
					getHttpHandler().readGetRequest("/");
					for (GenericEventTriggerCnf event : triggerEvents) {
						if ((event != null) && (event.isEnabled())) {
							// Stays empty for every type but tamper detection, so setLinkage falls
							// back to the full event name: vmd on source 1 gives trigger id vmd-1.
							String eventShortName = "";
							String eventName = event.getGenericEventTriggerType();
							if (eventName.toLowerCase().equals("vmd")) {
								String url = "/PSIA/Custom/SelfExt/motionDetection/channels/" + videoServerNumber + "/motionDetection";
								String motionDetection = getHttpHandler().readGetRequest(url);
								// Plain substring test on the reply text, so an element written
								// with other spacing is not reported.
								if (motionDetection.contains("<enabled>false</enabled>")) {
									logger.error("Motion Detection is disabled on " + device.toString() + "Channel "
											+ videoServerNumber);
								}
							} else if (eventName.toLowerCase().equals("tamperdetection")) {
								eventShortName = "tamper";
								String url = "/PSIA/Custom/SelfExt/TamperDetection/channels/" + videoServerNumber;
								String tamperDetection = getHttpHandler().readGetRequest(url);
								if (tamperDetection.contains("<enabled>false</enabled>")) {
									logger.error("Tampering Detection is disabled on " + device.toString() + "Channel "
											+ videoServerNumber);
								}
							} else if (eventName.toLowerCase().equals("videoloss")) {
								String url = "/PSIA/Custom/SelfExt/Event/triggers/videoloss-" + videoServerNumber;
								// A 400 reply is read as the trigger being disabled. Other request
								// failures are caught here too and neither log nor fail init.
								try {
									getHttpHandler().readGetRequest(url);
								} catch (TalraTorException ex) {
									if (ex.getNetworkStatus() == HTTPStatusCode.HTTP_BAD_REQUEST) {
										logger.error("Video Loss Detection is disabled on " + device.toString() + "Channel "
												+ videoServerNumber);
									}
								}
							}

							// Runs for every enabled event, even unrecognised types. If the PUT
							// fails, the outer catch ends the loop and init fails.
							setLinkage(event.getSourceNumber(), eventName, eventShortName);
						}
					}
				} else {
					for (GenericEventTriggerCnf event : triggerEvents) {
						if ((event != null) && (event.isEnabled())) {
							String eventName = event.getGenericEventTriggerType();
							// Only the configured name is lower-cased before comparing. On this
							// path an unrecognised type gets no check and no linkage.
							if (eventName.toLowerCase().equals("vmd")) {
								String url = "/ISAPI/System/Video/inputs/channels/" + videoServerNumber + "/MotionDetection";
								MotionDetection motionDetection = readObjectFromDevice(MotionDetection.class, url);
								if (!motionDetection.getEnabled().isValue()) {
									logger.error("Motion Detection is disabled on " + device.toString() + "Channel "
											+ videoServerNumber);
								}
							} else {
								if (eventName.toLowerCase().equals("tamperdetection")) {
									String url = "/ISAPI/System/Video/inputs/channels/" + videoServerNumber + "/tamperdetection";
									TamperDetection tamperDetection = readObjectFromDevice(TamperDetection.class, url);
									if (!tamperDetection.getEnabled().isValue()) {
										logger.error("Tampering Detection is disabled on " + device.toString() + "Channel "
												+ videoServerNumber);
									}
								}
							}
						}
					}
				}
			} catch (Exception ex) {
				// On a CGI device the linkage of this and the remaining events is missing, so init
				// fails; the ISAPI checks only log.
				logger.error("Exception while checking for enabled triggers: " + ex.getMessage());
				if (cgiDevice) {
					return DMConstantsIntf.ERR_CM_UNKNOWN;
				}
			}
		}
		// start the event reader
		hikvisionDevice.startEventReader();

		// Also reached after a failed ISAPI check, so the event reader runs and the base class
		// initialises unless the CGI path returned early.
		return super.init(device, genericEventTriggerCnfs);
	}

	public HikvisionTriggerHandler(MotionRecording motionRecording) {
		super(motionRecording);
	}

	@Override
	public void run() {
		while (!isShutdown()) {
			try {
				// Polls every 10 ms. An interrupt is only logged, and the loop keeps going until
				// isShutdown reports true.
				Thread.sleep(10);
			} catch (InterruptedException ex) {
				logger.warn("Exception while thread sleep for " + this);
			}
			// A null result skips evaluation until the next round.
			EventNotificationAlert eventNotificationAlert = hikvisionDevice.retrieveEventMessage(videoServerNumber);
			if (eventNotificationAlert != null) {
				try {
					List<GenericEventTriggerCnf> triggerEvents = genericEventTriggerCnfs;

					for (GenericEventTriggerCnf event : triggerEvents) {
						if ((event != null) && (event.isEnabled())) {
							String eventName = event.getGenericEventTriggerType();
							// The tests are OR-ed, so one alert fires every enabled trigger it
							// matches, not just the first.
							boolean alarmTypeMatches = false;
							alarmTypeMatches |= isValidTemperatureAlarm(eventNotificationAlert, eventName);
							alarmTypeMatches |= isValidBodyTemperatureAlarm(eventNotificationAlert, eventName);
							alarmTypeMatches |= isValidVcaRuleAlarm(eventNotificationAlert, eventName);
							// Shelter alarm and tamper detection count as the same event in both
							// directions. These comparisons and the final equality are
							// case-sensitive, unlike the checks in init.
							alarmTypeMatches |= eventNotificationAlert.getEventType().value().equals("shelteralarm")
									&& eventName.equals("tamperdetection");
							alarmTypeMatches |= eventNotificationAlert.getEventType().value().equals("tamperdetection")
									&& eventName.equals("shelteralarm");
							alarmTypeMatches |= eventNotificationAlert.getEventType().value().equals(eventName);
							
							if (alarmTypeMatches) {
								if (logger.isDebugEnabled()) {
									logger.debug("Event raised: " + eventNotificationAlert.getEventType() + " from device: " + device.toString());
								}
								forwardTrigger(event);
							}
						}
					}
				} catch (ConfigurationException ex) {
					// An exception stops evaluation of the remaining triggers for this alert only;
					// the loop carries on with the next poll.
					logger.error("Reading configuration from " + device + " failed");
					logger.error(ex, ex);
				} catch (Exception ex) {
					logger.error("Exception while evaluating event trigger: " + ex.getMessage());
				}
			}
		}
	}

	public <T> T createHikvisionObject(Class<T> clazz, String content) throws SAXException, JAXBException, TalraTorException {
		// Relies on the base class's device being a HikvisionDevice. The text becomes bytes in the
		// platform default charset.
		return ((HikvisionDevice) device).unmarshalHikvisionObject(clazz, content.getBytes());
	}

	/**
	 * Created lazily. Throws if construction fails, and the next call tries again.
	 */
	public HttpHandlerImpl getHttpHandler() {
		if (httpHandler == null) {
			try {
				httpHandler = new HttpHandlerImpl(networkParameter);
			} catch (Exception ex) {
				throw new IllegalStateException("Creating HTTP handler failed: " + ex.getMessage(), ex);
			}
		}
		return httpHandler;
	}

	/**
	 * A null class returns null without any request; otherwise the trimmed URL is fetched with GET
	 * and the reply is unmarshalled into clazz.
	 */
	protected <T> T readObjectFromDevice(Class<T> clazz, String url) throws SAXException, JAXBException, TalraTorException {
		if (clazz != null) {
			return createHikvisionObject(clazz, getHttpHandler().readGetRequest(url.trim()));
		}
		return null;
	}

	protected void setVideoSourceNumber(int serverEntryNo) throws TalraTorException {
		// Zero and negative numbers are rejected and leave the previous channel in place.
		if (serverEntryNo <= 0) {
			throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Video Source number " + serverEntryNo
					+ " invalid.");
		}
		this.videoServerNumber = serverEntryNo;
	}

	/**
	 * Writes one PSIA event trigger that notifies by email when the event begins. channelID is the
	 * trigger's source number, not the stored channel. The reply is discarded, and a failure
	 * throws back to init.
	 */
	private void setLinkage(int channelID, String eventName, String eventShortName) throws TalraTorException {
		// Example: tamperdetection on source 2 with short name tamper gives URL
		// .../triggers/tamper-2 and id tamper-2, while eventType stays tamperdetection.
		eventShortName = eventShortName.equals("") ? eventName : eventShortName;
		String url = "/PSIA/Custom/SelfExt/Event/triggers/" + eventShortName + "-" + channelID;

		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version='1.0' encoding='utf-8'?>");
		sb.append("<EventTrigger>");
		sb.append("<id>");
		sb.append(eventShortName).append("-").append(channelID);
		sb.append("</id>");

		sb.append("<eventType>").append(eventName).append("</eventType>");
		sb.append("<eventDescription>").append(eventName).append(" Event is detected.</eventDescription>");
		sb.append("<videoInputChannelID>").append(channelID).append("</videoInputChannelID>");
		sb.append("<EventTriggerNotificationList>");

		sb.append("<EventTriggerNotification>");
		sb.append("<id>");
		sb.append("email");
		sb.append("</id>");
		sb.append("<notificationMethod>email</notificationMethod>");
		sb.append("<notificationRecurrence>beginning</notificationRecurrence>");
		sb.append("</EventTriggerNotification>");

		sb.append("</EventTriggerNotificationList>");
		sb.append("</EventTrigger>");
		getHttpHandler().readPutRequest(url, sb.toString());
	}

	/**
	 * Stops the device event stream before the base class shutdown, using the device that init
	 * stored.
	 */
	@Override
	public int shutdown() {
		// stop the event reader
		hikvisionDevice.shutdownEventStream();

		return super.shutdown();
	}

	protected boolean isValidTemperatureAlarm(EventNotificationAlert eventNotificationAlert, String eventName) {
		boolean returnValue = false;
		// Splits on a pipe with exactly one whitespace character on each side. 'Temperature Alarm
		// | x | 2' gives three parts and matches a TMA alert that lists a region with ID 2; the
		// middle part is never checked.
		String[] eventNameParts = eventName.split("\\s\\|\\s");
		if (eventNameParts.length == 3
				&& ((eventNameParts[0].equals("Temperature Alarm") && eventNotificationAlert.getEventType().value().equals("TMA")) ||
				(eventNameParts[0].equals("Temperature Pre-Alarm") && eventNotificationAlert.getEventType().value().equals("TMPA")))) {
			EventNotificationAlert.DetectionRegionList detectionRegionList = eventNotificationAlert.getDetectionRegionList();
			// An alert without a region list never matches here.
			if (detectionRegionList != null) {
				List<DetectionRegionEntry> detectionRegionEntries = detectionRegionList.getDetectionRegionEntry();
				for (DetectionRegionEntry detectionRegionEntry : detectionRegionEntries) {
					if (detectionRegionEntry.getRegionID().getValue().equals(eventNameParts[2])) {
						return true;
					}
				}
			}
		}
		return returnValue;
	}
	
	/**
	 * Same rule as isValidTemperatureAlarm with the Body Temperature labels. Both map to the same
	 * TMA and TMPA types, so only the label decides which one matches.
	 */
	protected boolean isValidBodyTemperatureAlarm(EventNotificationAlert eventNotificationAlert, String eventName) {
		boolean returnValue = false;
		String[] eventNameParts = eventName.split("\\s\\|\\s");
		if (eventNameParts.length == 3
				&& ((eventNameParts[0].equals("Body Temperature Alarm") && eventNotificationAlert.getEventType().value().equals("TMA")) ||
				(eventNameParts[0].equals("Body Temperature Pre-Alarm") && eventNotificationAlert.getEventType().value().equals("TMPA")))) {
			EventNotificationAlert.DetectionRegionList detectionRegionList = eventNotificationAlert.getDetectionRegionList();
			if (detectionRegionList != null) {
				List<DetectionRegionEntry> detectionRegionEntries = detectionRegionList.getDetectionRegionEntry();
				for (DetectionRegionEntry detectionRegionEntry : detectionRegionEntries) {
					if (detectionRegionEntry.getRegionID().getValue().equals(eventNameParts[2])) {
						return true;
					}
				}
			}
		}
		return returnValue;
	}

	protected boolean isValidVcaRuleAlarm(EventNotificationAlert eventNotificationAlert, String eventName) {
		boolean returnValue = false;
		// The alert's event type is not checked, only its region IDs. 'VCA rule 3' becomes '3' and
		// matches any alert that lists region 3.
		if (eventName.contains("VCA rule")) {
			String ruleNumber = eventName.replace("VCA rule", "").trim();
			EventNotificationAlert.DetectionRegionList detectionRegionList = eventNotificationAlert.getDetectionRegionList();
			if (detectionRegionList != null) {
				List<DetectionRegionEntry> detectionRegionEntries = detectionRegionList.getDetectionRegionEntry();
				for (DetectionRegionEntry detectionRegionEntry : detectionRegionEntries) {
					if (detectionRegionEntry.getRegionID().getValue().equals(ruleNumber)) {
						// Keeps scanning after a hit, which gives the same result as returning at
						// once.
						returnValue = true;
					}
				}
			}
		}
		return returnValue;
	}

}
