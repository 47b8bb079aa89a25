/*
 * Maps numeric service type codes to display names, with GENERAL as the catch-all code.
 */
package de.talrator.v5.shared;

public enum ServiceTypes {
    DM_RE(105, "DeviceManager"),
    MD_RE(104, "MediaDatabase"),
    ANALYTICS_SERVER(119, "AnalyticServer"),
    LPR_RE(110, "License Plate Recognition"),
    STE_RE(109, "Samplevision Transcoding Engine"),
    CCR_RE(108, "Container Code Recognition"),
    GATEWAY(111, "GatewayService"),
    GENERIC_ACCESS_CONTROL_RE(118, "Generic Access Control"),
    EVENT_INTERFACE(121, "Event Interface"),
    OPC_RE(115, "OPC service"),
    GENERAL(-1, "RE");
    
    private long type;
    
    private final String _name;
    
    ServiceTypes(long type, String name) {
        this.type = type;
        this._name = name;
    }
    
    public String NAME() {
        return _name;
    }
    
    public long TYPE() {
        return type;
    }

    /**
     * This overload takes a long and does a linear search over values(). An unknown code such as 0
     * yields GENERAL instead of null, and GENERAL's own -1 does the same.
     */
    public static ServiceTypes valueOf(long givenType) {
        ServiceTypes type = null;
        for (ServiceTypes t : values()) {
            if (givenType == t.type) {
                type = t;
                break;
            }
        }
        if (type == null) {
            type = GENERAL;
        }
        return type;
    }
}
