package de.talrator.v5.re.cm.device.shared.genericevent;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.MotionRecording;
import de.talrator.v5.shared.util.ConfigurationException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Subclasses supply run(). It must poll isShutdown() to stop, because shutdown() only sets the
 * flag and never waits for the thread.
 */
public abstract class GenericEventTriggerHandler implements Runnable {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.GenericEventTriggerHandler";

	protected Logger logger = null;

	protected Device device = null;
	protected Core core = null;
	protected List<GenericEventTriggerCnf> genericEventTriggerCnfs = null;

	private Thread thread = null;

	private volatile boolean isShutdown = false;

	private final MotionRecording motionRecording;

	/**
	 * Last accepted trigger time per trigger type. Configurations sharing a type therefore share
	 * one dead-time window.
	 */
	private final Map<String, Long> lastTriggerMap = Collections.synchronizedMap(new HashMap<>());

	public GenericEventTriggerHandler(final MotionRecording aMotionRecording) {
		super();

		motionRecording = aMotionRecording;

		logger = LogManager.getLogger(getClass().getName());
	}

	/**
	 * Called once to initialize all required stuff
	 * 
	 * @param device
	 *            [in/out] the device instance
	 * @param genericEventTriggerCnfs
	 *            [in/out] configuration of the generic event triggers
	 * @return 0 in case of successful initialization
	 */
	public int init(Device device, List<GenericEventTriggerCnf> genericEventTriggerCnfs) {
		this.device = device;
		core = device.getCore();
		this.genericEventTriggerCnfs = genericEventTriggerCnfs;

		thread = new Thread(this, CLASS_NAME);
		thread.start();

		return 0;
	}

	/**
	 * Shutdown the trigger handler
	 * 
	 * @return 0 in case of successful shutdown
	 */
	public int shutdown() {
		isShutdown = true;
		thread = null;

		lastTriggerMap.clear();

		return 0;
	}

	/**
	 * Getter for the shutdown status.
	 * 
	 * @return isShutdown flag (to stop the thread of the derived class
	 */
	public final boolean isShutdown() {
		return isShutdown;
	}

	/**
	 * Checks whether a trigger config with the desired matching name exists and
	 * has been enabled
	 * 
	 * @param triggerName
	 *            [in] name of the trigger type.
	 * @return {@code true} if trigger is enabled, otherwise {@code false}. Is also
	 *         returning false if trigger config is not present in the list for any
	 *         reason
	 * @throws ConfigurationException
	 *             in case of cofiguration errors
	 */
	public final boolean isTriggerEnabled(final String triggerName) throws ConfigurationException {
		// The first enabled configuration with a matching type wins, and a disabled match does not
		// end the search. A configuration without a type tag throws before later entries are
		// checked.
		if (genericEventTriggerCnfs != null) {
			for (GenericEventTriggerCnf triggerCnf : genericEventTriggerCnfs) {
				if (triggerCnf.getGenericEventTriggerType().equals(triggerName) && triggerCnf.isEnabled()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the generic Event Trigger configuration list
	 * 
	 * @return {@link List} of {@link GenericEventTriggerCnf}
	 */
	public final List<GenericEventTriggerCnf> getGenericEventTriggerCnfs() {
		return genericEventTriggerCnfs;
	}

	/**
	 * Forwards the trigger to the core
	 * 
	 * @param genericEventTriggerCnf
	 *            trigger configuration
	 * @return TalraTor error code
	 * @throws ConfigurationException
	 *             in case of cofiguration errors
	 */
	protected final int forwardTrigger(final GenericEventTriggerCnf genericEventTriggerCnf) throws ConfigurationException {
		// Returns 0 when forwarded, -20002 for a null configuration and -20054 when the trigger
		// falls inside the dead time.
		if (genericEventTriggerCnf == null) {
			return -20002;
		}

		final String genericEventTriggerType = genericEventTriggerCnf.getGenericEventTriggerType();

		final long time = System.currentTimeMillis();
		// A type never seen before counts as last triggered at 0, so its first trigger passes the
		// dead-time check.
		final long lastTime = lastTriggerMap.getOrDefault(genericEventTriggerType, 0L);

		// Motion recording is checked before the dead-time test, so it runs even for triggers that
		// are then suppressed. A missing RecordOnMotion tag is only logged, and forwarding
		// continues.
		try {
			if (genericEventTriggerCnf.isRecordOnMotion()) {
				motionRecording.checkAndStartMotionRecording(true);
			}
		} catch (ConfigurationException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Ignoring trigger cause something went wrong while checking it: " + e.getMessage());
			}
		}

		// The comparison is strict. With a dead time of 1000 ms and the last trigger at 5000, a
		// trigger at 6000 is rejected and one at 6001 is accepted.
		if (time - lastTime > genericEventTriggerCnf.getDeadTime()) {
			lastTriggerMap.put(genericEventTriggerType, time);
			core.sendApplicationEvent(genericEventTriggerCnf.getEntityId());

			return 0;
		}

		return -20054;
	}
}
