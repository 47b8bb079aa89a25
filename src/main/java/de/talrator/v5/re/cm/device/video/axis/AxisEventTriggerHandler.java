package de.talrator.v5.re.cm.device.video.axis;

import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.MotionRecording;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.videosource.RtpPacket;
import de.talrator.v5.re.cm.device.video.axis.eventDom.Message;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisSEIUserDataReader;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.NamedThreadFactory;
import de.talrator.v5.shared.util.TalraTorException;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * This class handle the connection to the Axis encoder for getting external digital triggers.<br>
 */
public class AxisEventTriggerHandler extends GenericEventTriggerHandler implements AxisAlarmHandlerIntf
{

	/**
	 * Maps an active trigger to its contrary trigger. run() re-forwards every key every 500 ms
	 * until a message matching a trigger whose contrary is that key removes it.
	 */
	private final Map<GenericEventTriggerCnf, GenericEventTriggerCnf> activeTrigger = Collections
			.synchronizedMap(new HashMap<GenericEventTriggerCnf, GenericEventTriggerCnf>());
	private ScheduledExecutorService scheduler = null;

	/**
	 * Create a new object for handle the trigger of an Axis encoder
	 *
	 * @param motionRecording
	 *          The parent service for this input
	 */
	public AxisEventTriggerHandler(MotionRecording motionRecording)
	{
		super(motionRecording);
	}

	@Override
	public int shutdown()
	{
		// Returns 0 whether or not the handler was already shut down.
		if (isShutdown())
		{
			return 0;
		}
		if (scheduler != null)
		{
			// The scheduler is stopped and the map cleared before super.shutdown(), so run() has
			// nothing left to re-forward.
			scheduler.shutdownNow();
			scheduler = null;
		}
		if (((AxisDevice) device).getEventReader() != null)
		{
			((AxisDevice) device).getEventReader().deregister(this);
		}
		activeTrigger.clear();
		super.shutdown();
		return 0;
	}

	/**
	 * Initialize this object, so that it can be started within its own thread.<br>
	 *
	 * @param device
	 *          The video device at which this service is aggregated
	 * @param genericEventTriggerCnfs
	 *          Medium trigger string mapping configurations
	 * @return 0 when everything is ok or below 0 respectively one of the internal error codes for a negative result
	 */
	@Override
	public int init(Device device, List<GenericEventTriggerCnf> genericEventTriggerCnfs)
	{
		this.device = device;
		this.core = device.getCore();
		this.genericEventTriggerCnfs = genericEventTriggerCnfs;
		// The first run is 500 ms after init and each later run starts 500 ms after the previous
		// one ends. It starts before the event reader registers, so it runs on an empty map until
		// alarms arrive.
		scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("AxisSimulateTrigger " + device));
		scheduler.scheduleWithFixedDelay(this, 500, 500, TimeUnit.MILLISECONDS);
		AxisEventReader axisEventReader;
		// With no event reader, receiveAlarm is never called and activeTrigger stays empty.
		if ((axisEventReader = ((AxisDevice) this.device).createEventReader(genericEventTriggerCnfs)) != null)
		{
			axisEventReader.register(this);
		}
		return 0;
	}

	/**
	 * This method will be invoked as soon as an message has benn received
	 */
	@Override
	public void receiveAlarm(byte[] data)
	{
		// Payloads that are not XML, or that fail to parse, are dropped without matching. The
		// activation match runs before the deactivation match for the same message.
		Message message = generateMessage(data);
		if (message != null)
		{
			matchEventTrigger(message);
			matchOtherTrigger(message);
		}
	}

	/**
	 * Triggers stay inactive until a new matching message arrives; nothing is restored after the
	 * network recovers.
	 */
	@Override
	public void onNetworkError(int errorCode)
	{
		logger.info("Stopping re-triggering of generic event triggers because of network error [" + errorCode + "] for "
				+ this);
		activeTrigger.clear();
	}

	/**
	 * Main loop of this thread for resending all active digital trigger
	 */
	@Override
	public void run()
	{
		for (GenericEventTriggerCnf element : new ArrayList<GenericEventTriggerCnf>(activeTrigger.keySet()))
		{
			// A ConfigurationException on one trigger is logged, and the remaining active triggers
			// are still forwarded.
			try
			{
				forwardTrigger(element);
			}
			catch (ConfigurationException ex)
			{
				logger.error(ex.getMessage() + " for " + this);
			}
		}
	}

	/**
	 * Trigger types containing "V" fire when the event is not set in the user data; all other
	 * types fire when it is set. Null and disabled configurations are skipped. One
	 * ConfigurationException ends the whole pass.
	 */
	protected void forwardTrigger(AxisSEIUserDataReader userData)
	{
		try
		{
			for (GenericEventTriggerCnf genericEventTriggerCnf : getGenericEventTriggerCnfs())
			{
				if (genericEventTriggerCnf != null && genericEventTriggerCnf.isEnabled())
				{
					if (genericEventTriggerCnf.getGenericEventTriggerType().contains("V")
							&& userData.eventTriggerNotSet(genericEventTriggerCnf.getGenericEventTriggerType()))
					{
						forwardTrigger(genericEventTriggerCnf);
					}
					else if (!genericEventTriggerCnf.getGenericEventTriggerType().contains("V")
							&& userData.eventTriggerSet(genericEventTriggerCnf.getGenericEventTriggerType()))
					{
						forwardTrigger(genericEventTriggerCnf);
					}
				}
			}
		}
		catch (ConfigurationException e)
		{
			logger.error(e.getMessage() + " for " + this);
		}
	}

	/**
	 * Method for checking if at least one trigger out of a group are enabled.<br>
	 * (Using for finding out if re-triggering is needed for handle a realtime issue.)
	 *
	 * @param triggerName
	 *          Name of the trigger-group to search for
	 * @return Return <code>true</code> of at least one trigger of this trigger-group is enabled
	 */
	protected boolean isTriggerContainingEnabled(String triggerName) throws ConfigurationException
	{
		// Only the configuration side is lower-cased, so triggerName must be given in lower case
		// to match. The first enabled match returns.
		for (GenericEventTriggerCnf genericEventTriggerCnf : getGenericEventTriggerCnfs())
		{
			if ((genericEventTriggerCnf.getGenericEventTriggerType().toLowerCase().contains(triggerName))
					&& genericEventTriggerCnf.isEnabled())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Get for the given trigger configuration the trigger with DI/DO expression which is the contrary (e.g. for DO0:0 it will give
	 * the value of DO0:1)
	 *
	 * @param genericEventTriggerCnf
	 *          Configuration trigger
	 * @param expression
	 *          Currently active expression
	 * @return The contrary trigger configuration
	 */
	protected GenericEventTriggerCnf getOtherTrigger(GenericEventTriggerCnf genericEventTriggerCnf, String expression)
			throws ConfigurationException
	{
		String otherString;
		// Example: for expression "DO0", a type containing "DO0:1" searches for the same type with
		// "DO0:0", and the other way round. If neither form is present, the type is unchanged, and
		// the search can return the given trigger itself.
		if (genericEventTriggerCnf.getGenericEventTriggerType().contains(expression + ":1"))
		{
			otherString = genericEventTriggerCnf.getGenericEventTriggerType().replace(expression + ":1", expression + ":0");
		}
		else
		{
			otherString = genericEventTriggerCnf.getGenericEventTriggerType().replace(expression + ":0", expression + ":1");
		}
		// This is a substring match, so the first configuration whose type merely contains
		// otherString wins. The result is null when none does.
		for (GenericEventTriggerCnf otherGenericEventTriggerCnf : getGenericEventTriggerCnfs())
		{
			if (otherGenericEventTriggerCnf.getGenericEventTriggerType().contains(otherString))
			{
				return otherGenericEventTriggerCnf;
			}
		}
		return null;
	}

	private Message generateMessage(byte[] data)
	{
		try
		{
			RtpPacket rtpPacket = new RtpPacket(data);
			// The payload is decoded with the platform default charset.
			String content = new String(rtpPacket.getContent(), Charset.defaultCharset());
			if (!content.startsWith("<?xml"))
			{
				return null;
			}
			return Message.getMessageFromXML(content);
		}
		catch (TalraTorException ex)
		{
			logger.debug(ex.getMessage() + " for " + this);
		}
		return null;
	}

	/**
	 * Severeal conditions needs to be fulfilled <br>
	 * - It needs to be Enable <br>
	 * - Match of TopicName <br>
	 * - Match of SourceName with value
	 *
	 * @throws ConfigurationException
	 */
	private List<GenericEventTriggerCnf> findGenericEventTriggerCnfs(List<GenericEventTriggerCnf> inputList, Message message,
			boolean matchEventTrigger) throws ConfigurationException
	{
		for (GenericEventTriggerCnf genericEventTriggerCnf : inputList)
		{
			// Expected type format: "Name|key:value|...|key:value". Example:
			// "Topic|port:1|state:true" matches a message named with the prefix "Topic" that has
			// port=1. "true" becomes the part. Only the first matching configuration is returned;
			// null means no match.
			if (genericEventTriggerCnf != null && (!matchEventTrigger || genericEventTriggerCnf.isEnabled()))
			{
				if (genericEventTriggerCnf.getGenericEventTriggerType().startsWith(message.getName()))
				{
					// The middle pairs must all be present in the message. The last pair is not
					// compared with it; only its value is used.
					String[] parameters = genericEventTriggerCnf.getGenericEventTriggerType().split("\\|");
					boolean missMatch = false;
					for (int i = 1; i < parameters.length - 1; i++)
					{
						String[] nameValuePair = parameters[i].split(":");
						if (!message.hasNameValuePair(nameValuePair[0], nameValuePair[1]))
						{
							missMatch = true;
							break;
						}
					}
					if (!missMatch)
					{
						String part = parameters[parameters.length - 1].split(":")[1];
						List<GenericEventTriggerCnf> resultList = new ArrayList<GenericEventTriggerCnf>();
						resultList.add(genericEventTriggerCnf);
						// A deactivation lookup always adds the contrary. An activation lookup
						// skips it when the value is "false", so such a trigger is forwarded once
						// and never re-armed. The added contrary may be null.
						if (!matchEventTrigger)
						{
							resultList.add(getOtherTrigger(genericEventTriggerCnf, part));
						}
						else if (!part.equals("false"))
						{
							resultList.add(getOtherTrigger(genericEventTriggerCnf, part));
						}
						return resultList;
					}
				}
			}
		}
		return null;
	}

	private void matchEventTrigger(Message message)
	{
		try
		{
			List<GenericEventTriggerCnf> result = findGenericEventTriggerCnfs(getGenericEventTriggerCnfs(), message, true);
			if (result != null && !result.isEmpty())
			{
				if (result.size() > 1)
				{
					// The matched trigger becomes the key, so run() keeps re-forwarding it. A
					// one-element result is forwarded only once.
					activeTrigger.put(result.get(0), result.get(1));
				}
				forwardTrigger(result.get(0));
			}
		}
		catch (ConfigurationException ex)
		{
			logger.error(ex.getMessage() + " for " + this);
		}
	}

	/**
	 * Remove all other trigger which are active if there deactivation trigger are found
	 */
	private void matchOtherTrigger(Message message)
	{
		try
		{
			List<GenericEventTriggerCnf> result = findGenericEventTriggerCnfs(getGenericEventTriggerCnfs(), message, false);
			if (result != null && result.size() > 1)
			{
				// Removes the matched trigger's contrary, which is the trigger this message
				// deactivates. Disabled configurations also match here, so a disabled deactivation
				// trigger still stops re-triggering.
				activeTrigger.remove(result.get(1));
			}
		}
		catch (ConfigurationException ex)
		{
			logger.error(ex.getMessage() + " for " + this);
		}
	}

}
