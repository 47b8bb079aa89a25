/*
 * Wraps one alarm-scenario entity and reads its pre-alarm time and duration from that entity's
 * configuration. init must first be called with a non-null entity; until then getAlarmScenarioID
 * throws and both values stay at -1. Each value is parsed on its own, so a missing or bad child
 * element leaves only that value at -1 and logs a warning. init returns 0 for any non-null entity,
 * even when parsing fails.
 */
package de.talrator.v5.re.cm.shared;

import de.talrator.v5.re.shared.ConfigurationManager;
import de.talrator.v5.shared.proxy.ent.Entity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class AlarmScenario
{
	//**************************************************************************
	// Constants
	//**************************************************************************
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.AlarmScenario";

	//**************************************************************************
	// Members
	//**************************************************************************
	private final Logger logger;
	private Entity        entity       = null;

	/**
	 * -1 marks a value that init could not read.
	 */
	private int           preAlarmTime = -1;
	private int           duration     = -1;

	//**************************************************************************
    // Constructor
	//**************************************************************************
	public AlarmScenario()
	{
		super();
		logger = LogManager.getLogger(this.getClass().getName());
	}

	//**************************************************************************
    // Methods
	//**************************************************************************
	/***************************************************************************
	 * Initialize this object and connect it with its Entity.
	 */
	public int init(Entity entity)
	{
		// The entity is stored before the null check, so a failed init still replaces any earlier
		// entity with null.
		this.entity = entity;
		if (entity == null)
		{
			return(DMConstantsIntf.ERR_CM_ARG_INVALID);
		}
		try
		{
			// A failure while building or initialising the ConfigurationManager is caught by the
			// outer handler and logged, and init still returns 0.
			ConfigurationManager alarmScenarioCfgMgr = new ConfigurationManager();
			alarmScenarioCfgMgr.init(entity.getConfiguration());
			try
			{
				// A missing PreAlarm child or an unreadable value is caught right here, so
				// Duration is still read afterwards.
				this.preAlarmTime = alarmScenarioCfgMgr.getRootElement().getChild("PreAlarm").getAsInt4();
			}
			catch (java.lang.Throwable ex)
			{
				logger.warn("Problems parsing " + entity + " for [PreAlarm] ...");
			}

			try
			{
				this.duration = alarmScenarioCfgMgr.getRootElement().getChild("Duration").getAsInt4();
			}
			catch (java.lang.Throwable ex)
			{
				logger.warn("Problems parsing " + entity + " for [Duration] ...");
			}
		}
		catch (java.lang.Throwable ex)
		{
			logger.warn(ex,ex);
		}

		return(0);
	}

	/***************************************************************************
	 * Get the AlarmScenarioID.
	 */
	public long getAlarmScenarioID()
	{
		// Needs an init with a non-null entity; otherwise this dereferences null and throws
		// NullPointerException.
		return(this.entity.getEntityID());
	}

	/***************************************************************************
	 * Get the PreAlarmTime.
	 */
	public int getPreAlarmTime()
	{
		return(this.preAlarmTime);
	}

	//**************************************************************************
	// Methods (Object)
	//**************************************************************************
	public String toString()
	{
		String sThis = "de.talrator.v5.re.cm.shared.AlarmScenario@" + Integer.toHexString(this.hashCode());
				// Strips the package: "de.talrator.v5.re.cm.shared.AlarmScenario@1a2b" becomes
				// "AlarmScenario@1a2b".
				sThis = "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + this.entity +
		        "], PreAlarmTime=[" + this.preAlarmTime +
		        "], Duration=["     + this.duration +
		        "]]";

		return(sThis);
	}
}
