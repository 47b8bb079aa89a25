/*
 * Defines the fixed set of event kinds, each carrying a numeric id, a transient-or-persistent flag
 * and an optional display text. All three constructors funnel into the three-argument one, which
 * alone assigns the fields. Lookups by id (isExisting(long) and valueOf(Long)) walk values() in
 * declaration order and compare the numeric id, so declaration order matters for ordinals and
 * iteration but not for which ids exist. The name-based valueOf(String) that every enum has stays
 * available beside the id-based overload.
 */
package de.talrator.v5.shared;

public enum EventType {
    /**
     * Constants written with a boolean use the three-argument constructor; true marks the event as
     * transient, as reported by isTransient and toString.
     */
    ENT_EVENTTYPE_CORE_STARTED               (100,      true,  "Core started"),
    /**
     * Constants without a boolean go through the (long, String) constructor and are therefore
     * persistent.
     */
    ENT_EVENTTYPE_MAIN_UNREACHABLE           (101,            "Main unreachable"),
    ENT_EVENTTYPE_ENTITY_CHANGED             (102,            "Entity changed"),
    ENT_EVENTTYPE_SUB_UNREACHABLE            (103,            "Sub unreachable"),
    ENT_EVENTTYPE_SUB_REACHABLE_AGAIN        (104,            "Sub reachable again"),
    ENT_EVENTTYPE_ENTITY_DELETED             (105,            "Entity deleted") ,
    ENT_EVENTTYPE_ENTITY_DEREGISTERED        (106,      true,  "Entity deregistered"),
    ENT_EVENTTYPE_ENTITY_SET                 (107,      true,  "Entity set"),
    ENT_EVENTTYPE_ENTITY_REGISTERED          (108,      true,  "Entity registered"),
    ENT_EVENTTYPE_STATUS_CHANGED             (109,      true,  "Status changed"),
    ENT_EVENTTYPE_BLOB_ADDED                 (110,      true,  "Blob added"),
    ENT_EVENTTYPE_BLOB_REMOVED               (111,      true,  "Blob removed"),
    ENT_EVENTTYPE_DEFINITIONS_CHANGED        (112,      true,  "Definitions changed"),
    ENT_EVENTTYPE_BULK_OPERATION_EXECUTED    (113,      true,  "Bulk operation executed"),
    ENT_EVENTTYPE_REARRANGE_CHILDREN         (114,      true,  "Children rearranged"),
    ENT_EVENTTYPE_START_AD_SYNC              (115,      true,  "Start Active Directory Sync"),
    ENT_EVENTTYPE_BACKUP_FOLDER_UNUSABLE     (116,      true,  "Given backup folder cannot be used"),

    /**
     * Ids are not contiguous between blocks; lookups need exact id matches, so gaps such as 117 to
     * 119 are simply unknown ids.
     */
    ENT_EVENTTYPE_DBLOAD_WARNING(120,      "DBLoad warning"),
    ENT_EVENTTYPE_DBLOAD_EMERGENCY_SHUTDOWN(121,      "DB emergency shutdown"),
    ENT_EVENTTYPE_CANNOT_WRITE_SUMMARY_FILE(122,      "Cannot write summary file"),
    ENT_EVENTTYPE_CANNOT_WRITE_ALARM_FILE(123,      "Cannot write alarm file"),
    ENT_EVENTTYPE_CYCLIC_BACKUP_FAILED(130,      "Backup failed"),

    ENT_EVENTTYPE_RE_INVALID_STATUS(140,      "RE invalid status"),

    ENT_EVENTTYPE_LICENCE_CHANGE_SUCCESSFUL    (151,      "License change successfull"),
    ENT_EVENTTYPE_LICENCE_CHANGE_UNSUCCESSFUL    (152,      "License change unsuccessfull"),

    /**
     * The flag is chosen per constant, so neighbouring entries within one block can differ, as 152
     * is persistent and 153 transient.
     */
    ENT_EVENTTYPE_SEND_TEST_TRAP(153,      true,  "SendTestTrap"),
    ENT_EVENTTYPE_SEND_TEST_MAIL(154,      true,  "SendTestMail"),

    ENT_EVENTTYPE_START_PATROL(160,      true,     "Start patrol"),
    ENT_EVENTTYPE_STOP_PATROL(161,      true,  "Stop patrol"),

    ENT_EVENTTYPE_ENTITY_SHARING_CREATED    (162,      "Entity sharing created"),
    ENT_EVENTTYPE_ENTITY_SHARING_EDITED     (163,      "Entity sharing edited"),
    ENT_EVENTTYPE_ENTITY_SHARING_DELETED    (164,      "Entity sharing deleted"),
    ENT_EVENTTYPE_ENTITY_SHARING_CHANGED    (165,      true,  "Entity sharing changed"),
    
    ENT_EVENTTYPE_ENTITY_RESTRICTION_CHANGED (166,      true,  "Entity restriction changed"),
    ENT_EVENTTYPE_ENTITY_RESTRICTION_CREATED (167,      "Entity restriction created"),
    ENT_EVENTTYPE_ENTITY_RESTRICTION_EDITED  (168,      "Entity restriction edited"),
    ENT_EVENTTYPE_ENTITY_RESTRICTION_DELETED (169,      "Entity restriction deleted"),
    
    ENT_EVENTTYPE_VIDEOSOURCE_DELETED    (170,      "Video source deleted"),
    ENT_EVENTTYPE_VIDEOSOURCE_CONFIGURED    (171,      "Video source configured"),
    
    ENT_EVENTTYPE_EVENT_STORAGE_CHANGED     (172,      "Event storage changed"),
    ENT_EVENTTYPE_EVENT_STORAGE_DELETED     (173,      "Event storage deleted"),
    
    ENT_EVENTTYPE_REPORT_MODE_ENTITY_ADDED     (174,       "ReportMode entity added"),
    ENT_EVENTTYPE_REPORT_MODE_ENTITY_CONFIGURED(175,       "ReportMode entity configured"),
    ENT_EVENTTYPE_REPORT_MODE_ENTITY_DELETED   (176,       "ReportMode entity deleted"),

    ENT_EVENTTYPE_SYNC_FINISHED           (180,      true,  "Sync finished"),
    
    //LPR
    ENT_EVENTTYPE_LPR_MASTER_DATA_CHANGED(192,      true,  "Master data changed"),
    ENT_EVENTTYPE_LPR_RECOGNITION_EVENT    (193,      true,  "LPR recognition"),

    ENT_EVENTTYPE_PERSONAL_LAYER_CHANGED(196, true, "Personal layer changed"),
    
    /**
     * The hundreds digit of the id follows the name prefix in most blocks, e.g. MDB_ constants use
     * 701 to 723 and client constants 601 to 624, but some names such as USER_CONFIGURED carry no
     * prefix.
     */
    AUTH_EVENTTYPE_PASSWORD_CHANGED(209,      true,  "Password changed"),

    USER_CONFIGURED(216,      "User configured"),
    GROUP_CONFIGURED(217,      "Group configured"),

    LOGISTIC_EVENTTYPE_MODULE_ERROR(301,      true,  "Logistics module error"),
    LOGISTIC_EVENTTYPE_CONNECTOR_ERROR(302,      true,  "Logistics connector error"),
    LOGISTIC_EVENTTYPE_CONNECTION_ERROR(303,      true,  "Logistics connection error"),

    ALARM_EVENTTYPE_ALARMSCENARIO_TRIGGERED(401,      "AS triggered"),
    ALARM_EVENTTYPE_ALARMSCENARIO_RETRIGGERED(402,      true,  "AS retriggered"),
    ALARM_EVENTTYPE_ALARMSCENARIO_STOPPED(403,      true,  "AS stopped"),

    /**
     * These ids lie below the 1xx block although declared after it; since values() follows
     * declaration order, EVENTTYPE_TRIGGER has a higher ordinal than ENT_EVENTTYPE_CORE_STARTED
     * despite its smaller id.
     */
    EVENTTYPE_TRIGGER              (50,      true,  "Trigger"),
    EVENTTYPE_3RD_PARTY_TRIGGER    (51,      true,  "3rd Trigger"),
    EVENTTYPE_3RD_PARTY_STOP_TRIGGER(52,      true,  "3rd StopTrigger"),
    EVENTTYPE_TRIGGER_LPR    (53,      true,  "LPR Trigger"),
    EVENTTYPE_TRIGGER_PREB   (54,      true,  "PREB Trigger"),

    CLIENT_EVENTTYPE_ALARMSCENARIO_CONFIRMED        (601,      "AS confirmed"),
    CLIENT_EVENTTYPE_ALARMSCENARIO_REJECTED        (602,      "AS rejected"),
    CLIENT_EVENTTYPE_ALARMSCENARIO_DEFERRED    (603,      "AS deferred"),
    CLIENT_EVENTTYPE_ALARMSCENARIO_CLASSIFIED    (604,      "AS classified"),
    CLIENT_EVENTTYPE_BUTTON_PRESSED    (605,      "Button pressed"),
    CLIENT_EVENTTYPE_MODE_CHANGED    (606,      "Mode changed"),
    CLIENT_EVENTTYPE_PATROL_STARTED        (607,      "Patrol started"),
    CLIENT_EVENTTYPE_PATROL_PAUSED        (608,      "Patrol paused"),
    CLIENT_EVENTTYPE_PATROL_STOPPED        (609,      "Patrol stopped"),
    CLIENT_EVENTTYPE_LOGGED_ON    (610,      "Logged on"),
    CLIENT_EVENTTYPE_LOGGED_OFF    (611,      "Logged off"),
    /**
     * Transient although most of the client block around it is persistent.
     */
    CLIENT_EVENTTYPE_ALARM_LOCAL_CONFIRMED(612,      true,  "Client-internal"),


    CLIENT_EVENTTYPE_ALARM_RECORDING    (613,      "Alarm rec start/stop by user"),
    CLIENT_EVENTTYPE_USER_EXPORT_SINGLE_IMAGE    (614,      "User export single image"),
    CLIENT_EVENTTYPE_USER_EXPORT_SEQUENCE    (615,      "User export seq"),
    CLIENT_EVENTTYPE_COMMENT        (616,      "Comment"),

    //LPR
    CLIENT_EVENTTYPE_LPR_CHANGED        (617,      true,  "User changed master data"),
    
    //PATROL
    CLIENT_EVENTTYPE_PATROL_CONTROL_POINT (618,    "Patrol control point"),

    CLIENT_IMAGES_DELETED (619,    "User deleted image seq"),
    CLIENT_COUNTING_TEMPLATE_CHANGED(620,  true, "User changed counting template"),
    
    //security
    FAILED_LOGIN_ATTEMPT(622, "Login failed"),
    
    USER_DEACTIVATED_AFTER_FAILED_LOGIN_ATTEMPT(623, "User deactivated after too many failed login attempts"),
    
    /**
     * 624 closes the 6xx block; 621 has no constant, so isExisting(621) returns false.
     */
    SINGLE_EVENT_DELETED    (624,      "Single event deleted"),

    MDB_EVENTTYPE_RECORDING_START                (701,      true,  "Rec start"),
    MDB_EVENTTYPE_RECORDING_STOP                (702,      true,  "Rec stop"),
    MDB_EVENTTYPE_ALARM_RECORDING_START    (703,      true,  "Alarm rec start"),
    MDB_EVENTTYPE_ALARM_RECORDING_STOP    (704,      true,   "Alarm rec stop"),
    MDB_EVENTTYPE_STORAGE_OVERFLOW        (705,      "Storage overflow"),
    MDB_EVENTTYPE_CANNOT_MOUNT_ZONE    (706,      "Cannot mount zone"),
    MDB_EVENTTYPE_NO_MORE_ZONE_SPACE    (707,      "No more zone space"),
    MDB_EVENTTYPE_CANNOT_START_MDS        (708,      "Cannot start MDS"),
    MDB_EVENTTYPE_WRITE_ACCESS_DELAYED    (709,      true,  "Write access delayed"),
    MDB_EVENTTYPE_ARCHIVE_START        (710,      "Archive start"),
    MDB_EVENTTYPE_ARCHIVE_STOP        (711,      "Archive stop"),
    MDB_EVENTTYPE_AUTOMATED_EXPORT        (712,      "Auto export"),
    MDB_EVENTTYPE_ZONE_ALMOST_FULL    (713,      true,  "Zone almost full"),
    MDB_EVENTTYPE_EDGE_STORAGE_RECORDING_FETCHED(714,      "Edge storage rec fetched"),
    MDB_EVENTTYPE_LAST_FULL_FRAME_IS_TOO_OLD(715, true, "Last full frame too old"),
    MDB_EVENTTYPE_LIVE_START            (716,      true,  "Live start"),
    MDB_EVENTTYPE_LIVE_STOP            (717,      true,  "Live stop"),
    MDB_EVENTTYPE_ARCHIVE_OPERATION    (718,        "Archive operation"),
    MDB_EVENTTYPE_STATISTICS_LIMITED_STATUS  (719,        "Threshold exceeded"),
    MDB_EVENTTYPE_STATISTICS_ERROR_STATUS    (720,        "Device statistics unavailable"),
    MDB_EVENTTYPE_BACKUP_STARTED             (721,        "MDB video backup started"),
    MDB_EVENTTYPE_BACKUP_INTERRUPTED         (722,        "MDB video backup interrupted"),
    MDB_EVENTTYPE_BACKUP_COMPLETED           (723,        "MDB video backup completed"),

    // general
    GENERAL_EVENTTYPE_SERVERTIME_CHANGED    (803,      "Server time changed"),
    GENERAL_EVENTTYPE_LOGGING    (806,      "Logging"),

    GENERAL_EVENTTYPE_LOGGING_TOOK_ACTION    (808,      "Logging took action"),
    GENERAL_EVENTTYPE_DONGLE_MISSING    (809,      "Dongle missing"),
    GENERAL_EVENTTYPE_HIGH_LEVEL_MAIL(810,      true,  "Mail"),
    GENERAL_EVENTTYPE_VCA_BAD_SIGNAL(811,      "VCA bad signal"),
    GENERAL_EVENTTYPE_VCA_VIEW_UNKNOWN(812,      "VCA view unknown"),
    GENERAL_EVENTTYPE_VCA_VIEW_RESTORED(813,      "VCA view restored"),
    GENERAL_EVENTTYPE_VCA_VIDEO_LOST(814,      "VCA video loss"),
    GENERAL_EVENTTYPE_VCA_VIDEO_GAIN(815,      "VCA video gain"),
    GENERAL_EVENTTYPE_VA_3RDParty_COMMUNICATION_LOST(816,      "VA 3rdParty Communication loss"),
    GENERAL_EVENTTYPE_VA_3RDParty_COMMUNICATION_GAIN(817,      "VA 3rdParty Communication gain"),
    GENERAL_EVENTTYPE_VA_BODY_WORN_OFFLOAD_UNSUCCESSFUL(818, "Body worn offload unsuccessful"),
    GENERAL_EVENTTYPE_VA_BODY_WORN_CERTIFICATE_EXPIRATION(819, "Body worn certificate expiration"),
    /**
     * The OPC and SNMP entries are flagged transient, unlike the general events before them except
     * the mail entry with id 810.
     */
    GENERAL_EVENTTYPE_OPC_TO                 (820,    true,    "to OPC"),    
    GENERAL_EVENTTYPE_OPC_FROM               (821,        true,    "from OPC"),    
    GENERAL_EVENTTYPE_SEND_SMNP              (822,        true,  "SNMP"),

    
    /**
     * 823 continues the 8xx sequence of the general block but is declared among the 9xx device
     * constants, and 824 to 826 follow further down; a new id must be checked against the whole
     * list, not just its neighbours.
     */
    CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM_SOLVED    (823,      "Device connectivity problem resolved"),
    CM_EVENTTYPE_CANNOT_START_CM                    (901,      "Cannot start DM"),
    CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM        (902,      "Device connectivity problem"),
    CM_EVENTTYPE_VIDEOSOURCE_NOT_AVAILABLE          (903,      "Video source n/a"),

    CM_EVENTTYPE_RE_STARTED_LEGACY   (904,      true,   "RE started"),
    CM_EVENTTYPE_VIDEO_LOSS                            (905,      "Video loss"),
    CM_EVENTTYPE_TAMPERING                            (906,    "Tampering"),
    CM_EVENTTYPE_CAMERA_RECORDING_STATISTICS          (907, "Camera recording statistics"),
    
    EVENTTYPE_MANUAL_EXPORT_STARTED           (824,      "Manual export started"),
    EVENTTYPE_MANUAL_EXPORT_COMPLETED         (825,      "Manual export completed"),
    EVENTTYPE_MANUAL_EXPORT_FAILED            (826,      "Manual export failed"),
    CM_EVENTTYPE_AVEXPORT_JOB_FAILED                (910,      true, "AV export failed"),
    CM_EVENTTYPE_AVEXPORT_JOB_OLD                    (911,      true, "AV export old"),
    CM_EVENTTYPE_AVEXPORT_JOB_OLDER                (912,      true, "AV export older"),
    CM_EVENTTYPE_STREAM_DISABLED(913, "Stream disabled"),
    CM_EVENTTYPE_STREAM_ENABLED(914, "Stream enabled"),

    /**
     * These general ids 915 to 918 sit inside the 9xx range used mostly by CM_ constants, so the
     * prefix alone does not tell the id range.
     */
    GENERAL_EVENTTYPE_RE_START            (915,      "RE start"),
    GENERAL_EVENTTYPE_RE_STOP            (916,      "RE stop"),
    GENERAL_EVENTTYPE_RE_IN_FAILOVER    (917,      "RE is Failover"),
    GENERAL_EVENTTYPE_RE_OUT_OF_FAILOVER    (918,      "RE is out of Failover"),
    EVENT_INTERFACE_ITEM_EVENT      (920,    "SEI Item Event"),
    CM_EVENTTYPE_EDGESTORAGE_IMPORT_SUCCESSFUL(921, "Edgestorage import successful"),
    CM_EVENTTYPE_EDGESTORAGE_IMPORT_INTERRUPTED(922, "Edgestorage import interrupted"),
    CM_EVENTTYPE_FIRMWARE_UPGRADE_SUCCESSFUL(923, "Firmware upgrade successful"),
    CM_EVENTTYPE_FIRMWARE_UPGRADE_UNSUCCESSFUL(924, "Firmware upgrade unsuccessful"),
    CM_EVENTTYPE_VIDEO_FILE_READER_IMPORT_UNSUCCESSFUL(925, "Video File Reader import unsuccessful");

    /**
     * Numeric id compared by every id lookup; ids must stay unique, because valueOf returns the
     * first match in declaration order.
     */
    private long type;
    /**
     * Set once per constant; false unless the constant passes true.
     */
    private boolean transientEvent;
    /**
     * Null only when built through the (long, boolean) constructor; getDescription then
     * substitutes the id.
     */
    private String description;

    /**
     * Create a persistent event with a description.
     * @param type event type
     * @param desc description of the type
     */
    private EventType(long type, String desc) {
        // Delegating keeps all field assignment in one constructor.
        this(type, false/*persistent*/, desc);
    }

    /**
     * Create an event without a description. Therefore the description will be the number of the event type.
     * @param type Event type.
     * @param transientEvent flag if this event type is transient
     */
    private EventType(long type, boolean transientEvent) {
        // With a null text, getDescription of a constant with id 905 would return "905".
        this(type, transientEvent, null);
    }
    
    /**
     * Create an event with event type, flag for transient event and a description.
     * @param type event type
     * @param transientEvent flag if this event type is transient
     * @param desc displayed text
     */
    private EventType(long type, boolean transientEvent, String desc) {
        // Runs once per constant during class initialisation; the description is stored as given,
        // including null.
        this.type = type;
        this.transientEvent = transientEvent;
        this.description = desc;
    }

    /** @return transient state of an event type */
    public boolean isTransient() {
        // Fixed per constant by its declaration; nothing in the enum reassigns it after
        // construction.
        return transientEvent;
    }

    /** @return number of event type */
    public long getType() {
        // Returns the primitive id; passing it to valueOf(Long) boxes it and resolves the constant
        // again.
        return type;
    }
    
    /** 
     * @return description of an event type. If there is no description saved, 
     * the method will return the number of the event type. 
     * */
    public String getDescription() {
        // For CM_EVENTTYPE_VIDEO_LOSS the stored text "Video loss" is returned; the id string
        // appears only when no text was given.
        if (description == null) {
            return String.valueOf(getType());
        }
        return description;
    }


    /**
     * Check if an event type is existing.
     * @param givenType type id to use
     * @return true = type found; else false
     */
    public static boolean isExisting(long givenType) {
        // values() yields a fresh array on each call and the loop is linear in the number of
        // constants, so frequent callers pay for both.
        for (EventType t: EventType.values()) {
            if (givenType == t.type) {
                return true;
            } 
        }
        return false;
    }
    
    /**
     * Check if an event type is existing.
     * @param givenType event type to use
     * @return true = type found; else false
     */
    public static boolean isExisting(EventType givenType) {
        // Compares by reference: any non-null constant finds itself and returns true, while null
        // matches none and returns false.
        for (EventType t: EventType.values()) {
            if (givenType == t) {
                return true;
            } 
        }
        return false;
    }

    /** 
     * Get an event type created out of a long value.
     * @param givenType Long value of the original event type
     * @return EventType type created, if available (else: null returned)
     */
    public static EventType valueOf(Long givenType) {
        // Stays null when the argument is null or when no constant has the id, so callers must
        // check the result.
        EventType type = null;
        if(givenType == null)
        {
            // Returning early keeps the unboxing in the loop from throwing a NullPointerException.
            return type;
        }
        
        // The scan breaks at the first hit, e.g. 905L resolves to CM_EVENTTYPE_VIDEO_LOSS; a plain
        // int such as 905 does not convert to Long, so callers pass a long or Long.
        for (EventType t: EventType.values()) {
            if (givenType.longValue() == t.type) {
                type = t;
                break;
            }
        }
        // Without a match the loop ends and the initial null is returned, so valueOf(999L) yields
        // null.
        return type;
    }
    
    @Override
    public String toString() {
        // Shows only the id and the flag, not the name or description, e.g. "EventType: 100
        // (transient)" for ENT_EVENTTYPE_CORE_STARTED; code needing the constant's name must call
        // name() instead.
        return "EventType: " + getType() + " (" + ( isTransient() ? "transient" : "persistent") + ")";
    }
}
