/*
 * Enumerates event kinds, each bound to a numeric code, a transient flag and a short display text.
 * Codes are grouped by hundreds per area: 100s ENT, 200s auth and user, 300s LOGISTIC, 400s ALARM,
 * 50s triggers, 600s CLIENT, 700s MDB, 800s GENERAL and 900s CM. The static lookups turn a raw
 * code back into a constant by scanning values() in declaration order. getDescription and toString
 * give two different text forms: getDescription returns the stored text, while toString returns
 * the code plus a transient/persistent label.
 */
package de.talrator.v5.shared;

public enum EventType
{
    /* ENT */
    ENT_EVENTTYPE_CORE_STARTED(100, true, "Core started"),
    /**
     * Constants given only a code and text use the two-argument constructor, so their transient
     * flag is false and toString labels them persistent; those with true in second place are
     * transient.
     */
    ENT_EVENTTYPE_MASTER_UNREACHABLE(101, "Master unreachable"),
    ENT_EVENTTYPE_ENTITY_CHANGED(102, "Entity changed"),
    ENT_EVENTTYPE_SLAVE_UNREACHABLE(103, "Slave unreachable"),
    ENT_EVENTTYPE_SLAVE_REACHABLE_AGAIN(104, "Slave reachable again"),
    ENT_EVENTTYPE_ENTITY_DELETED(105, "Entity deleted"),
    ENT_EVENTTYPE_ENTITY_DEREGISTERED(106, true, "Entity deregistered"),
    ENT_EVENTTYPE_ENTITY_SET(107, true, "Entity set"),
    ENT_EVENTTYPE_ENTITY_REGISTERED(108, true, "Entity registered"),
    ENT_EVENTTYPE_STATUS_CHANGED(109, true, "Status changed"),
    ENT_EVENTTYPE_BLOB_ADDED(110, true, "Blob added"),
    ENT_EVENTTYPE_BLOB_REMOVED(111, true, "Blob removed"),
    ENT_EVENTTYPE_DEFINITIONS_CHANGED(112, true, "Definitions changed"),
    ENT_EVENTTYPE_BULK_OPERATION_EXECUTED(113, true, "Bulk operation executed"),
    ENT_EVENTTYPE_REARRANGE_CHILDREN(114, true, "Children rearranged"),
    /**
     * Codes jump from 114 to 120 here and leave gaps elsewhere too; the lookups only match exact
     * values, so valueOf(115L) yields null.
     */
    ENT_EVENTTYPE_DBLOAD_WARNING(120, "DBLoad warning"),
    ENT_EVENTTYPE_DBLOAD_EMERGENCY_SHUTDOWN(121, "DB emergency shutdown"),
    ENT_EVENTTYPE_CANNOT_WRITE_SUMMARY_FILE(122, "Cannot write summary file"),
    ENT_EVENTTYPE_CANNOT_WRITE_ALARM_FILE(123, "Cannot write alarm file"),
    ENT_EVENTTYPE_CYCLIC_BACKUP_FAILED(130, "Backup failed"),
    ENT_EVENTTYPE_RE_INVALID_STATUS(140, "RE invalid status"),
    ENT_EVENTTYPE_WATCHDOG_DIED(150, "WatchDog died"),
    ENT_EVENTTYPE_LICENCE_CHANGE_SUCCESSFUL(151, "License change successfull"),
    ENT_EVENTTYPE_LICENCE_CHANGE_UNSUCCESSFUL(152, "License change unsuccessfull"),
    ENT_EVENTTYPE_SEND_TEST_TRAP(153, true, "SendTestTrap"),
    ENT_EVENTTYPE_SEND_TEST_MAIL(154, true, "SendTestMail"),
    ENT_EVENTTYPE_VIDEOSOURCE_DELETED(170, "Video source deleted"),
    ENT_EVENTTYPE_VIDEOSOURCE_CONFIGURED(171, "Video source configured"),
    ENT_EVENTTYPE_EVENT_STORGAE_CHANGED(172, "Event storage changed"),
    ENT_EVENTTYPE_EVENT_STORGAE_DELETED(173, "Event storage deleted"),
    ENT_EVENTTYPE_LPR_MASTER_DATA_CHANGED(192, true, "Master data changed"),
    ENT_EVENTTYPE_LPR_RECOGNITION_EVENT(193, true, "LPR recognition"),


    AUTH_EVENTTYPE_PASSWORD_CHANGED(209, true, "Password changed"),
    USER_CONFIGURED(216, "User configured"),
    GROUP_CONFIGURED(217, "Group configured"),

    // LOGISTIC
    LOGISTIC_EVENTTYPE_MODULE_ERROR(301, true, "Logistics module error"),
    LOGISTIC_EVENTTYPE_CONNECTOR_ERROR(302, true, "Logistics connector error"),
    LOGISTIC_EVENTTYPE_CONNECTION_ERROR(303, true, "Logistics connection error"),

    ALARM_EVENTTYPE_ALARMSCENARIO_TRIGGERED(401, "AS triggered"),
    ALARM_EVENTTYPE_ALARMSCENARIO_RETRIGGERED(402, true, "AS retriggered"),
    ALARM_EVENTTYPE_ALARMSCENARIO_STOPPED(403, true, "AS stopped"),

    /**
     * Codes 50 to 54 are declared after the 400s, so ordinal order differs from numeric order:
     * enum compareTo, which uses declaration order, places EVENTTYPE_TRIGGER after
     * ALARM_EVENTTYPE_ALARMSCENARIO_STOPPED despite its smaller code.
     */
    EVENTTYPE_TRIGGER(50, true, "Trigger"),
    EVENTTYPE_3RD_PARTY_TRIGGER(51, true, "3rd Trigger"),
    EVENTTYPE_3RD_PARTY_STOP_TRIGGER(52, true, "3rd StopTrigger"),
    EVENTTYPE_TRIGGER_LPR(53, true, "LPR Trigger"),
    EVENTTYPE_TRIGGER_PREB(54, true, "PREB Trigger"),

    CLIENT_EVENTTYPE_ALARMSCENARIO_CONFIRMED(601, "AS confirmed"),
    CLIENT_EVENTTYPE_ALARMSCENARIO_REJECTED(602, "AS rejected"),
    CLIENT_EVENTTYPE_ALARMSCENARIO_DEFERRED(603, "AS deferred"),
    CLIENT_EVENTTYPE_BUTTON_PRESSED(605, "Button pressed"),
    CLIENT_EVENTTYPE_MODE_CHANGED(606, "Mode changed"),
    CLIENT_EVENTTYPE_PATROL_STARTED(607, "Patrol started"),
    CLIENT_EVENTTYPE_PATROL_PAUSED(608, "Patrol paused"),
    CLIENT_EVENTTYPE_PATROL_STOPPED(609, "Patrol stopped"),
    CLIENT_EVENTTYPE_LOGGED_ON(610, "Logged on"),
    CLIENT_EVENTTYPE_LOGGED_OFF(611, "Logged off"),
    CLIENT_EVENTTYPE_ALARM_LOCAL_CONFIRMED(612, true, "Client-internal"),
    CLIENT_EVENTTYPE_ALARM_RECORDING(613, "Alarm rec start/stop by user"),
    CLIENT_EVENTTYPE_USER_EXPORT_SINGLE_IMAGE(614, "User export single image"),
    CLIENT_EVENTTYPE_USER_EXPORT_SEQUENCE(615, "User export seq"),
    CLIENT_EVENTTYPE_COMMENT(616, "Comment"),
    CLIENT_EVENTTYPE_LPR_CHANGED(617, true, "User changed master data"),
    CLIENT_EVENTTYPE_PATROL_CONTROL_POINT(618, "Patrol control point"),
    CLIENT_IMAGES_DELETED(619, "User deleted image seq"),
    CLIENT_COUNTING_TEMPLATE_CHANGED(620, true, "User changed counting template"),

    MDB_EVENTTYPE_RECORDING_START(701, true, "Rec start"),
    MDB_EVENTTYPE_RECORDING_STOP(702, true, "Rec stop"),
    MDB_EVENTTYPE_ALARM_RECORDING_START(703, true, "Alarm rec start"),
    MDB_EVENTTYPE_ALARM_RECORDING_STOP(704, true, "Alarm rec stop"),
    MDB_EVENTTYPE_STORAGE_OVERFLOW(705, "Storage overflow"),
    MDB_EVENTTYPE_CANNOT_MOUNT_ZONE(706, "Cannot mount zone"),
    MDB_EVENTTYPE_NO_MORE_ZONE_SPACE(707, "No more zone space"),
    MDB_EVENTTYPE_CANNOT_START_MDS(708, "Cannot start MDS"),
    MDB_EVENTTYPE_WRITE_ACCESS_DELAYED(709, true, "Write access delayed"),
    MDB_EVENTTYPE_ARCHIVE_START(710, "Archive start"),
    MDB_EVENTTYPE_ARCHIVE_STOP(711, "Archive stop"),
    MDB_EVENTTYPE_AUTOMATED_EXPORT(712, "Auto export"),
    MDB_EVENTTYPE_ZONE_ALMOST_FULL(713, true, "Zone almost full"),
    MDB_EVENTTYPE_EDGE_STORAGE_RECORDING_FETCHED(714, "Edge storage rec fetched"),
    MDB_EVENTTYPE_LAST_FULL_FRAME_IS_TOO_OLD(715, true, "Last full frame too old"),
    MDB_EVENTTYPE_LIVE_START(716, true, "Live start"),
    MDB_EVENTTYPE_LIVE_STOP(717, true, "Live stop"),
    MDB_EVENTTYPE_ARCHIVE_OPERATION(718, "Archive operation"),

    GENERAL_EVENTTYPE_TOO_MANY_THREADS(802, "Too many threads"),
    GENERAL_EVENTTYPE_SERVERTIME_CHANGED(803, "Server time changed"),
    GENERAL_EVENTTYPE_OUT_OF_MEMORY(805, true, "Out of memory"),
    GENERAL_EVENTTYPE_LOGGING(806, "Logging"),
    GENERAL_EVENTTYPE_MODULE_CRASHED(807, true, "Module crashed"),
    GENERAL_EVENTTYPE_LOGGING_TOOK_ACTION(808, "Logging took action"),
    GENERAL_EVENTTYPE_DONGLE_MISSING(809, "Dongle missing"),
    GENERAL_EVENTTYPE_HIGH_LEVEL_MAIL(810, true, "Mail"),
    GENERAL_EVENTTYPE_VCA_BAD_SIGNAL(811, "VCA bad signal"),
    GENERAL_EVENTTYPE_VCA_VIEW_UNKNOWN(812, "VCA view unknown"),
    GENERAL_EVENTTYPE_VCA_VIEW_RESTORED(813, "VCA view restored"),
    GENERAL_EVENTTYPE_VCA_VIDEO_LOST(814, "VCA video loss"),
    GENERAL_EVENTTYPE_VCA_VIDEO_GAIN(815, "VCA video gain"),
    GENERAL_EVENTTYPE_VA_3RDParty_COMMUNICATION_LOST(816, "VA 3rdParty Communication loss"),
    GENERAL_EVENTTYPE_VA_3RDParty_COMMUNICATION_GAIN(817, "VA 3rdParty Communication gain"),
    GENERAL_EVENTTYPE_OPC_TO(820, true, "to OPC"),
    GENERAL_EVENTTYPE_OPC_FROM(821, true, "from OPC"),
    GENERAL_EVENTTYPE_PROBLEM_RESOLVED(823, "Problem resolved"), 
    
    CM_EVENTTYPE_CANNOT_START_CM(901, "Cannot start DM"),
    CM_EVENTTYPE_CANNOT_CREATE_DEVICE(902, "Cannot create device"),
    CM_EVENTTYPE_VIDEOSOURCE_NOT_AVAILABLE(903, "Video source n/a"),
    CM_EVENTTYPE_RE_STARTED(904, true, "RE started"),
    CM_EVENTTYPE_VIDEO_LOSS(905, "Video loss"),
    CM_EVENTTYPE_TAMPERING(906, "Tampering"),
    CM_EVENTTYPE_FROZEN_IMAGE(907, "Frozen image"),

    CM_EVENTTYPE_AVEXPORT_JOB_FAILED(910, true, "AV export failed"),
    CM_EVENTTYPE_AVEXPORT_JOB_OLD(911, true, "AV export old"),
    CM_EVENTTYPE_AVEXPORT_JOB_OLDER(912, true, "AV export older"),

    CM_EVENTTYPE_STREAM_DISABLED(913, "Stream disabled"),
    CM_EVENTTYPE_STREAM_ENABLED(914, "Stream enabled");

    
    
    
    
    
    
    /**
     * Numeric code matched by isExisting(long) and valueOf(Long). Nothing checks that codes are
     * unique; if two constants shared a code, the lookups would return only the one declared
     * first.
     */
    private long type;
    private boolean transientEvent;
    /**
     * Display text; it is null only through the constructors that omit it, in which case
     * getDescription falls back to the code.
     */
    private String description;
    
    /**
     * Each shorter constructor delegates to the three-argument one, defaulting the transient flag
     * to false and the description to null.
     */
    private EventType(long type)
    {
        this(type, false, null);
    }

    private EventType(long type, String desc)
    {
        this(type, false, desc);
    }

    private EventType(long type, boolean transientEvent)
    {
        this(type, transientEvent, null);         
    }
    
    private EventType(long type, boolean transientEvent, String desc)
    {
        this.type = type;
        this.transientEvent = transientEvent;
        this.description = desc;
    }

    public boolean isTransient()
    {
        return transientEvent;
    }
    public long getType()
    {
        return type;
    }

    public String getDescription()
    {
        // A null text yields the code as a string, so a constant built with only (100) would
        // describe itself as "100".
        if (null == this.description)
        {
            return String.valueOf(getType());
        }
        return this.description;
    }
    
    public static boolean isExisting(long givenType)
    {
        // Linear scan over all constants on each call; values() returns a new array every time, so
        // the cost grows with the size of the enum.
        for (EventType t : EventType.values())
        {
            if (givenType == t.type)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Every non-null EventType is among values(), so this returns true for any constant and false
     * only for null.
     */
    public static boolean isExisting(EventType givenType)
    {
        for (EventType t : EventType.values())
        {
            if (givenType == t)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Overloads the compiler-generated valueOf(String) and maps a numeric code instead. It returns
     * null for a null argument or an unmatched code: for example, 107 gives
     * ENT_EVENTTYPE_ENTITY_SET, while 604 gives null.
     */
    public static EventType valueOf(Long givenType)
    {
        EventType type = null;
        if (givenType == null)
        {
            return type;
        }
        for (EventType t : EventType.values())
        {
            // givenType is unboxed for this comparison, so it is numeric rather than a comparison
            // by Long identity.
            if (givenType == t.type)
            {
                type = t;
                break;
            }
        }
        return type;
    }
    
    @Override
    public String toString() {
        // Shows the code and flag but not the name or description; for example,
        // ENT_EVENTTYPE_ENTITY_SET prints as "EventType: 107 (transient)". Use name() or
        // getDescription where those are needed.
        return "EventType: "+getType()+" ("+(isTransient()?"transient":"persistent")+")";
    }
    
    
    
}
