package de.talrator.v5.shared.util;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.configuration.workcentercalendar.WorkCenterCalendarConfiguration;
import de.talrator.v5.shared.net.CoreServiceWrapper;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.proxy.ent.Entity;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Utility class handling the holiday entities.
 * It handles them as Objects but gives an easier and faster access to
 * their properties.
 */
public class WorkCenterCalendar extends Basic {
    /** Class name */
    @SuppressWarnings("unused")
    private final String ClassName = "de.talrator.v5.shared.util.WorkCenterCalendar";

    /** Instance of class logger */
    private Logger logger = null;

    /** Returned entity from mgr */
    private Entity entity = null;

    /** Holidays for workcenter calendar; first column is starttime, second is endtime */
    private volatile Date[][] holidays = null;

    /** Instance of CoreServiceWrapper */
    private CoreServiceWrapper coreServiceWrapper = null;

    /** Constructor with initialisation of logger */
    public WorkCenterCalendar() {
        logger = Logger.getLogger(getClass().getName());
    }

    /**
     * Init by remote configuration, read through the given CoreServiceWrapper.
     * @param coreServiceWrapper CoreServiceWrapper to use
     * @return Errorcode
     */
    public int init(final CoreServiceWrapper coreServiceWrapper) {
        // The wrapper is stored even when it is null. A later update() then logs an error and
        // returns -20000.
        this.coreServiceWrapper = coreServiceWrapper;

        if (coreServiceWrapper != null)
            return update();

        // -20002 means no source for the configuration was given.
        return ERR_SSL_ARG_INVALID;
    }

    /**
     * Init by local configuration (fast way, without remote connectivity;
     * @param configuration Configuration to use
     * @return Errorcode
     */
    public int init(final byte[] configuration) {
        // The local path sets neither the wrapper nor the entity, so getEntityID() is only usable
        // after update() has succeeded.
        return processConfiguration(configuration);
    }

    /**
     * Update this object (calendar entity)
     * @return Errorcode
     */
    public synchronized int update() {
        // Synchronized so that concurrent updates do not interleave while replacing entity and
        // holidays.
        if (coreServiceWrapper != null) {
            final EntMgrProxy entMgrProxy = coreServiceWrapper.getEntMgrProxy();
            if (entMgrProxy != null) {
                try {
                    // Read workcentercalendar entity from mgr
                    entity = entMgrProxy.getEntityByID(1051L, true, TimeUnit.SECONDS.toMillis(30));

                    // Process new configuration
                    return processConfiguration(entity.getConfiguration());
                } catch (final Throwable ex) {
                    // Any Throwable, including a timeout or a null entity, ends up as -20000.
                    logger.error("Problems reading new configuration of " + this, ex);
                    return FATAL_ERROR;
                }
            } else
                logger.error("Proxy is null.");
        } else
            logger.error("CoreServiceWrapper is null.");

        return FATAL_ERROR;
    }

    /**
     * Process new configuration and put it active
     * @param data Byte array with configuration
     * @return Errorcode
     */
    @SuppressWarnings("unchecked")
    protected int processConfiguration(final byte[] data) {
        int errorCode = 0;

        // A null configuration leaves the current holidays in place and returns -20002.
        if (data != null)
            try {
                // Unmarshall
                final WorkCenterCalendarConfiguration configuration = unmarshalXML(WorkCenterCalendarConfiguration.class, data, true);

                // Set every days as one array entry
                if (configuration.getHolidays().isEmpty())
                    holidays = new Date[0][0];
                else {
                    final Date[][] newHolidays = new Date[configuration.getHolidays().size()][2];

                    for (int i = 0; i < configuration.getHolidays().size(); i++) {
                        // An element that is not an Integer throws ClassCastException, which is
                        // caught below and gives -20000.
                        final Integer nDaysSince1970 = configuration.getHolidays().get(i);

                        if (nDaysSince1970 != null) {
                            // The holiday range is built from the day count via Calendar fields

                            final Calendar startOfRange = Calendar.getInstance();
                            // The calendar is lenient and uses the default time zone. Day-of-month
                            // n plus 24 hours is local midnight n days after 1 January 1970.
                            // Example: n = 3 gives 4 January 1970, 00:00.
                            startOfRange.set(1970, 0, nDaysSince1970, 24, 0, 0);
                            startOfRange.set(Calendar.MILLISECOND, 0);

                            final Calendar endOfRange = Calendar.getInstance();
                            // Hour 48 puts the end one day after the start. Example: n = 3 gives 5
                            // January 1970, 00:00.
                            endOfRange.set(1970, 0, nDaysSince1970, 48, 0, 0);
                            endOfRange.set(Calendar.MILLISECOND, 0);

                            newHolidays[i][0] = startOfRange.getTime();
                            newHolidays[i][1] = endOfRange.getTime();
                        }
                    }
                    holidays = newHolidays;
                }
                // Wrong configuration
            } catch (final Exception e) {
                logger.error("Error while reading configuration: " + e.getMessage());
                errorCode = FATAL_ERROR;
            }
        else
            errorCode = ERR_SSL_ARG_INVALID; // No configuration given.

        return errorCode;
    }

    /*
     * (non-Javadoc)
     * @see de.talrator.v5.shared.Basic#shutdown()
     */
    @Override
    public int shutdown() {
        // Returns 0 whether or not startShutdown reports that shutdown has begun.
        if (startShutdown(ClassName)) {
            // There is nothing to shutdown here!

            return 0;
        }

        return 0;
    }

    /**
     * Check if given current time stamp is in a holiday period.
     * @param nTimestamp Current time stamp as long (value from System.currentTimeMillis()).
     * @return Flag if given time stamp is in a holiday period or not
     */
    public boolean isHoliday(final long nTimestamp) {
        final Date date = new Date(nTimestamp);

        // Needs a successful init first, because holidays stays null until then. before/after are
        // strict, so an instant exactly on a range boundary is not a holiday.
        final Date[][] currentHolidays = holidays;
        for (int i = 0; i < currentHolidays.length; i++)
            if (currentHolidays[i][0] != null && currentHolidays[i][0].before(date) && currentHolidays[i][1].after(date))
                return true;

        return false;
    }

    /**
     * @return EntityID of this object
     */
    public Long getEntityID() {
        // entity is only set by update(), so this requires a successful remote init.
        return entity.getEntityID();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final String sThis = WorkCenterCalendar.class.getName() + "@" + Integer.toHexString(hashCode());
        final StringBuffer stringBuffer = new StringBuffer();

        // Keeps only the simple class name plus the hash. A missing entity prints as "null".
        stringBuffer.append("[").append(sThis.substring(sThis.lastIndexOf('.') + 1)).append(" ,").append(entity);

        if (coreServiceWrapper != null)
            stringBuffer.append(" , CoreServiceWrappter=[").append(coreServiceWrapper);
        else
            stringBuffer.append(" , No remote connectivity, working with given configuration");

        stringBuffer.append("]]");

        return stringBuffer.toString();
    }
}
