/*
 * Describes OPC nodes: each constant binds a numeric id to a browse name, the Java class of its
 * value and whether it may be written. Ids are grouped by hundreds: 1 to 3 general, the 100s
 * camera with one block of ten per feature, 200s alarm, and 300 button. isExisting and valueOf map
 * a raw id back to its constant by scanning values() in declaration order.
 */
package de.talrator.v5.shared;

public enum OPCLowerNodeIDType
{
    /**
     * Columns are, in order: id, browse name, value class, writeable flag.
     */
    GENERAL_ENABLED(1,                      "Enabled",              Boolean.class,      false),
    GENERAL_STATUS(2,                       "Status",               Integer.class,      false),
    GENERAL_SIMPLE_STATUS(3,                 "Simple Status",        Boolean.class,     false),

    CAMERA_TAMPERING_STATUS(100,            "Tampering Status",     Integer.class,      false),
    CAMERA_TAMPERING_CONTROL(101,           "Tampering Control",    Integer.class,      true),
    CAMERA_TAMPERING_DISABLE_CONTROL(102,   "Tampering Disable Control", Boolean.class, true),
    CAMERA_TAMPERING_DISABLE_STATUS(103,    "Tampering Disable Status",  Boolean.class, false),
    
    CAMERA_VIDEOLOSS_STATUS(110,            "VideoLoss Status",     Boolean.class,      false),

    CAMERA_MOTION_STATUS(120,               "Motion Detection Status",   Integer.class, false),
    CAMERA_MOTION_CONTROL(121,              "Motion Detection Control",  Integer.class, true),
    CAMERA_MOTION_DISABLE_CONTROL(122,      "Motion Detection Disable Control",  Boolean.class, true),
    CAMERA_MOTION_DISABLE_STATUS(123,        "Motion Detection Disable Status",   Boolean.class, false),
    
    CAMERA_RECORDING_STATUS(130,            "Recording Status",     Integer.class,      false),
    CAMERA_ALARM_RECORDING_STATUS(131,      "Alarm Recording Status", Boolean.class, false),
    CAMERA_ALARM_RECORDING_CONTROL(132,     "Alarm Recording Control", Boolean.class, true),

    CAMERA_PRESET_CONTROL(140,              "Preset Control",        Boolean.class, true),
    CAMERA_OUTPUT_CONTROL(141,              "Output Control",        Boolean.class, true),
    
    
    ALARM_STATE     (200,               "Alarm Status",      Boolean.class, false),
    ALARM_CONFIRMED (201,               "Alarm Confirmed",   Boolean.class, true),
    ALARM_REJECTED  (202,               "Alarm Rejected",    Boolean.class, true),
    ALARM_STOPPED   (203,               "Alarm Stopped",     Boolean.class, true),
    ALARM_STARTED   (204,               "Alarm Started",     Boolean.class, true),
    
    BUTTON_CONTROL  (300,               "Button Control",       Boolean.class, true);
    
    private final long type;
    private final String browseName;
    /**
     * Only Boolean.class and Integer.class occur among the constants.
     */
    private final Class<?> dataType;
    /**
     * True for every *_CONTROL constant and for ALARM_CONFIRMED through ALARM_STARTED; false for
     * the status entries and ALARM_STATE.
     */
    private final boolean isWriteable;
    /**
     * Takes the id as int and widens it into the long field, which the lookups compare against.
     */
    private OPCLowerNodeIDType(int type, String browseName, Class<?> dataType, boolean isWriteable)
    {
        this.type = type;
        this.browseName = browseName;
        this.dataType = dataType;
        this.isWriteable = isWriteable;
    }
    public long getType()
    {
        return type;
    }
    public String getBrowseName() {
        return browseName;
    }
    public Class<?> getDataType() {
        return dataType;
    }

    public boolean isWriteable() {
        return isWriteable;
    }

    /**
     * Exact-match scan; for example, 204 returns true, while 205 returns false because no constant
     * carries that id.
     */
    public static boolean isExisting(long givenType)
    {
        for (OPCLowerNodeIDType t : OPCLowerNodeIDType.values())
        {
            if (givenType == t.type)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Overloads the compiler-generated valueOf(String). Returns null for a null argument or an
     * unknown id; for example, 121 gives CAMERA_MOTION_CONTROL, while 104 gives null. givenType is
     * unboxed for the numeric comparison.
     */
    public static OPCLowerNodeIDType valueOf(Long givenType)
    {
        OPCLowerNodeIDType type = null;
        if (givenType == null)
        {
            return type;
        }
        for (OPCLowerNodeIDType t : OPCLowerNodeIDType.values())
        {
            if (givenType == t.type)
            {
                type = t;
                break;
            }
        }
        return type;
    }
    
}
