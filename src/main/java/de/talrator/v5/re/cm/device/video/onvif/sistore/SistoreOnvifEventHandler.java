package de.talrator.v5.re.cm.device.video.onvif.sistore;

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
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.onvif.ver10.events.wsdl.PullMessagesFaultResponse;
import org.onvif.ver10.events.wsdl.PullMessagesFaultResponse_Exception;

/**
 * Polls device events on its own thread. It passes motion events to the registered motion
 * detections and input events to the IO handler.
 */
public final class SistoreOnvifEventHandler extends Basic implements Runnable
{
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.onvif.sistore.SistoreOnvifEventHandler";

	// Logger
	private Logger logger = null;

	// Instance variable
	private Thread thread = null;
	private OnvifCore onvifCore = null;
	private SistoreOnvifDevice genericOnvifDevice = null;

	/**
	 * Synchronized because activate and deactivate are called from other threads while the run
	 * loop reads the list.
	 */
	private final Collection<HardwareMotionDetection<? extends MotionDetectionHandler>> hardwareMotionDetections =
			Collections.synchronizedList(new ArrayList<HardwareMotionDetection<? extends MotionDetectionHandler>>());
	private volatile SistoreOnvifIoHandler genericOnvifIoHandler = null;

	/**
	 * Starting pull parameters. They are only ever lowered, to the maxima the device reports in a
	 * fault.
	 */
	private int timeoutInSeconds = 5; // 			TODO move these Values to Config? / Lookup
	private int messageLimit = 30; // 				TODO move these Values to Config? / Lookup
	private Duration timeoutDuration = null;

// Constructor and initialization
//------------------------------------------------------------------------
	public SistoreOnvifEventHandler()
	{
		super();
		this.logger = LogManager.getLogger(CLASS_NAME);
	}

	/**
	 * Startet den Thread, der die Events des Geraets abholt.
	 *
	 * @param onvifCore
	 * @param genericOnvifDevice
	 * @return int
	 */
	public final int init(OnvifCore onvifCore, SistoreOnvifDevice genericOnvifDevice)
	{
		this.onvifCore = onvifCore;
		this.genericOnvifDevice = genericOnvifDevice;
		try
		{
			// If the conversion fails, timeoutDuration stays null and is passed that way to every
			// pull.
			this.timeoutDuration = OnvifHelper.intToDuration(this.timeoutInSeconds);
		}
		catch (DatatypeConfigurationException dtce)
		{
			this.logger.error("Incorrect Input for intToDuration for " + this.genericOnvifDevice);
		}
		// The polling thread starts right away, and init always returns 0.
		this.thread = new Thread(this, CLASS_NAME);
		this.thread.start();
		return 0;
	}

	/**
	 * Startet den Prozess der die Alarme auffängt. Dabei werden die Alarme der MotionDetections und der Inputs
	 * detektiert.
	 */
	@Override
	public final void run()
	{
		// Local variables
		int nCounter = 0;

		// Set to false
		super.setRunFinished(CLASS_NAME, false);

		// shutdown() only sets the flag. The loop ends after the current pass, which may include
		// the long sleep or a pull timeout.
		while (!this.isShutdown(CLASS_NAME))
		{
			try
			{
				// Doing some housekeeping...
				if (nCounter == 10)
				{
					// nCounter counts consecutive failed pulls. After 10 in a row, wait about a
					// minute and reset the event service before pulling again.
					Thread.sleep(59500L);
					this.onvifCore.getEventService().resetEventService();
					nCounter = 0;
				}
				// Sleep a bit
				else
				{
					Thread.sleep(50L);
				}

				// Pulling messages...
				List<EventMessage> messages;
				try
				{
					messages = this.onvifCore.getEventService().pullMessages(this.timeoutDuration, this.messageLimit);
					// Any successful pull clears the failure count.
					nCounter = 0;
				}
				// if there was a Fault, the Parameters will be adjusted
				catch (PullMessagesFaultResponse_Exception e)
				{
					nCounter++;
					PullMessagesFaultResponse pPullMessagesFaultResponse = e.getFaultInfo();
					// Adopt the device limits only when they are lower. For example, a 5 s timeout
					// with MaxTimeout 3 s becomes 3 s, and limit 30 with MaxMessageLimit 10
					// becomes 10.
					if (this.timeoutInSeconds > OnvifHelper.durationToInt(pPullMessagesFaultResponse.getMaxTimeout()))
					{
						this.timeoutDuration = pPullMessagesFaultResponse.getMaxTimeout();
						this.timeoutInSeconds = OnvifHelper.durationToInt(this.timeoutDuration);
					}
					if (this.messageLimit > pPullMessagesFaultResponse.getMaxMessageLimit())
					{
						this.messageLimit = pPullMessagesFaultResponse.getMaxMessageLimit();
					}
					this.logger.warn("ONVIF FAULT : " + e.getMessage() + " for " + this.genericOnvifDevice);
					this.logger.info("Using MaxTimeout = " + this.timeoutInSeconds + " and MaxMessageLimit = "
							+ this.messageLimit + " " + this.genericOnvifDevice);
					// Counts as a failed pull and skips evaluation for this pass.
					continue;
				}
				catch (Exception e)
				{
					nCounter++;
					this.logger.info("Error message : " + e.getMessage() + " for " + this.genericOnvifDevice);
					this.logger.warn("Error while evaluating Onvif event for " + this.genericOnvifDevice);
					continue;
				}

				/**
				 * Collects one state per input for the pulled messages; once an input
				 * was detected it stays detected, so only one alarm per input is sent.
				 */
				Map<Integer, Boolean> inputs = new HashMap<Integer, Boolean>();
				// evaluating...
				for (EventMessage pMessage : messages)
				{
					// check if there are pending motiondetection...
					if (this.hardwareMotionDetections != null)
					{
						for (HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection : new ArrayList<HardwareMotionDetection<? extends MotionDetectionHandler>>(this.hardwareMotionDetections))
						{
							HardwareMotionDetectionCnf[] pHardwareMotionDetectionCnf = hardwareMotionDetection
									.getHardwareMotionDetectionCnf();
							if (pHardwareMotionDetectionCnf == null
									|| pHardwareMotionDetectionCnf.length <= 0)
							{
								continue;
							}
							// Only the event type of the first configuration entry is used.
							String onvifEventType = pHardwareMotionDetectionCnf[0].getOnvifEventType();
							String encodedMessageTopic = removeNamespace(pMessage.getTopic());
							// The topic is matched as a substring after namespace prefixes are
							// stripped from each path part.
							if (encodedMessageTopic.contains(onvifEventType))
							{
								EventMessageDescription pEventMessageDefinition = this.genericOnvifDevice
										.getEventTypesMap().get(onvifEventType);
								// TODO: Check if we need a dynamic SimpleItemName
								// how to get this?
								int nWindow = 0;
								// Only window 0 is ever evaluated. Motion accepts "true" in any
								// case, "1", "Trigger" or "Notify", while inputs accept only
								// "true" in any case or "1".
								if (pEventMessageDefinition.getDataName().length > 0)
								{
									if (pMessage.getDataName().equals(pEventMessageDefinition.getDataName()[0]))
									{
										if (pMessage
												.getDataValue().toLowerCase().equals("true")
												|| pMessage
														.getDataValue().equals("1") ||
												pMessage
														.getDataValue().equals("Trigger") ||
												pMessage
														.getDataValue().equals("Notify")
										)
										{
											hardwareMotionDetection.evaluateWindow(nWindow);
										}
									}
								}
							}
						}
					}
					if (this.genericOnvifIoHandler != null)
					{
						DigitalInputSrv[] iInputs = this.genericOnvifIoHandler.getDigitalInputSrv();
						if (iInputs != null)
						{
							// The input array is read in pairs. Only the second entry of each pair
							// is checked, and the input number is i / 2; e.g. i = 4 reads entry 5
							// as input 2.
							for (int i = 0; i < iInputs.length; i = i + 2)
							{
								if (iInputs[i + 1].getDigitalInputSrvCnf().isEnabled())
								{
									String onvifEventType = iInputs[i + 1].getDigitalInputSrvCnf()
											.getOnvifEventType();
									String encodedMessageTopic = removeNamespace(pMessage.getTopic());
									if (encodedMessageTopic.contains(onvifEventType))
									{
										EventMessageDescription pEventMessageDefinition = this.genericOnvifDevice
												.getEventTypesMap().get(onvifEventType);
										int input = 0;
										input = i / 2;
										boolean state = false;
										if (pEventMessageDefinition.getDataName().length > 0)
										{
											if (pMessage.getDataName().equals(
													pEventMessageDefinition.getDataName()[0]))
											{
												if (pMessage
														.getDataValue().toLowerCase().equals("true")
														|| pMessage
																.getDataValue().equals("1"))
												{
													state = true;
												}
											}
										}
										if (inputs.get(input) == null || !inputs.get(input).booleanValue())
										{
											inputs.put(input, state);
										}
									}
								}
							}
						}
					}
				}
				// Alarms are sent once per input after the whole batch. For example, false, true,
				// false for one input gives one alarm with value 1.
				SistoreOnvifIoHandler ioHandler = this.genericOnvifIoHandler;
				for (Map.Entry<Integer, Boolean> entry : inputs.entrySet())
				{
					if (ioHandler != null)
					{
						ioHandler.receiveAlarm(entry.getKey(), entry.getValue() ? 1 : 0);
					}
				}
			}
			catch (Exception e)
			{
				// Any other failure in a pass is logged, and polling continues.
				this.logger.warn("Error while evaluating Onvif event for " + this, e);
			}
		}
		// Set to true
		super.setRunFinished(CLASS_NAME, true);
	}

	/**
	 * Hier findet das shutdown des Prozesses statt.
	 *
	 * @return int
	 */
	@Override
	public final int shutdown()
	{
		super.startShutdown(CLASS_NAME);

		return 0;
	}

	/**
	 * Aktiviert die Motiondetection, so dass sie Alarme auffangen kann.
	 *
	 * @param pHardwareMotionDetection
	 */
	public final void activateMotionDetection(HardwareMotionDetection<? extends MotionDetectionHandler> pHardwareMotionDetection)
	{
		// Null and already registered detections are ignored.
		if (!this.hardwareMotionDetections.contains(pHardwareMotionDetection) && pHardwareMotionDetection != null)
		{
			this.hardwareMotionDetections.add(pHardwareMotionDetection);
		}
	}

	/**
	 * Deaktiviert die Motiondetection, so dass sie keine Alarme mehr auffangen kann.
	 *
	 * @param pHardwareMotionDetection
	 */
	public final void deactivateMotionDetection(HardwareMotionDetection<? extends MotionDetectionHandler> pHardwareMotionDetection)
	{
		if (this.hardwareMotionDetections.contains(pHardwareMotionDetection))
		{
			this.hardwareMotionDetections.remove(pHardwareMotionDetection);
		}
	}

	/**
	 * Aktiviert die Input Alarme, so dass sie Alarme auffangen kann.
	 *
	 * @param pOnvifIoHandler
	 */
	public final void activateInputAlarms(SistoreOnvifIoHandler pOnvifIoHandler)
	{
		// Only one IO handler is kept, and a new one replaces the previous one.
		this.genericOnvifIoHandler = pOnvifIoHandler;
	}

	/**
	 * Deaktiviert die Input Alarme, so dass sie keine Alarme mehr auffangen kann.
	 */
	public final void deactivateInputAlarms()
	{
		this.genericOnvifIoHandler = null;
	}

// Public and protected methods
//------------------------------------------------------------------------
	/**
	 * Removes the namespace prefixes from every part of a topic path.
	 *
	 * @param toEncode
	 * @return String
	 */
	protected String removeNamespace(String toEncode)
	{
		// Nothing to strip
		if (toEncode == null)
		{
			return null;
		}

		// Split by the slash
		String[] parts = toEncode.split("/");

		// Nothing to split by
		if (parts.length < 2)
		{
			// A topic without a slash is returned unchanged, prefix included.
			return toEncode;
		}

		// Parse each part
		for (int i = 0; i < parts.length; i++)
		{
			String part = parts[i];
			// Remove the Namespace
			if (part.contains(":"))
			{
				String[] namespaceSplit = part.split(":");
				// A part with more than one colon is kept unchanged. For example,
				// "tns1:VideoSource/tns1:MotionAlarm" becomes "VideoSource/MotionAlarm".
				if (namespaceSplit.length == 2)
				{
					parts[i] = namespaceSplit[1];
				}
			}
		}

		// Rebuild by the String utility
		StringBuilder rebuilder = new StringBuilder();
		for (int i = 0; i < parts.length; i++)
		{
			rebuilder.append(parts[i]);
			if (i < parts.length - 1)
			{
				rebuilder.append("/");
			}
		}
		return rebuilder.toString();
	}
}
