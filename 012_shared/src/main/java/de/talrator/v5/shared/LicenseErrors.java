/*
 * Maps the numeric license error codes to enum constants, each with a short feature name and a
 * long user message built once in the constructor. Constants with a feature name fill one of two
 * message templates. Constants without a name use the code itself as both texts. The static
 * valueOf(int) turns a raw code back into its constant.
 */
package de.talrator.v5.shared;

public enum LicenseErrors {
    
    ERR_LICENSE_KEY_FILE_MISSING(-20900),
    ERR_LICENSE_KEY_INVALID(-20901),
    ERR_LICENSE_IP_DOESNT_MATCH(-20902), //IP in lic key not equal startserver-ip
    ERR_LICENSE_EXCEED_TOO_MANY_REMOTE_CONNECTIONS(-20903, "Distributions", LicenseErrors.TOO_MANY),
    ERR_LICENSE_EXCEED_TOO_MANY_CAMERAS(-20904, "Cameras", LicenseErrors.TOO_MANY),
    ERR_LICENSE_KEY_EXPIRED(-20907),
    ERR_LICENSE_EXCEED_TOO_MANY_IOS(-20912, "IOs", LicenseErrors.TOO_MANY),
    ERR_LICENSE_VOIP_NOT_ALLOWED(-20913, "VOIP", LicenseErrors.DOES_NOT_ALLOW),
    ERR_LICENSE_NOT_VALID_FOR_THIS_VERSION(-20914),
    ERR_LICENSE_AD_NOT_ALLOWED(-20915, "Active Directory", LicenseErrors.DOES_NOT_ALLOW),
    ERR_LICENSE_EXCEED_TOO_MANY_EVENT_INTERFACE_ITEM_ACCESSCONTROL(-20917, "Event Interface Item Access Control", LicenseErrors.TOO_MANY),
    ERR_LICENSE_EXCEED_TOO_MANY_EVENT_INTERFACE_ITEM_OTHER(-20918, "Event Interface Item Other", LicenseErrors.TOO_MANY),
    ERR_LICENSE_EXCEED_TOO_MANY_LPR(-20919, "Lanes", LicenseErrors.TOO_MANY),
    ERR_LICENSE_TRIAL_PERIOD_EXCEEDED(-20921),
    ERR_LICENSE_EXCEED_3RD_PARTY_DISPLAY_AGENT_NOT_ALLOWED(-20925, "ThirdPartyMonitorWalls", LicenseErrors.DOES_NOT_ALLOW),
    ERR_LICENSE_EXCEED_OPC_NOT_ALLOWED(-20926, "OPC", LicenseErrors.DOES_NOT_ALLOW),
    ERR_LICENSE_ACCESS_CONTROL_NOT_ALLOWED(-20928, "AccessContol", LicenseErrors.DOES_NOT_ALLOW),
    ERR_LICENSE_ACCESS_INTERCOM_NOT_ALLOWED(-20930, "Intercom", LicenseErrors.DOES_NOT_ALLOW),
    ERR_LICENSE_EXCEED_DISPLAY_AGENT_NOT_ALLOWED(-20931, "DisplayAgent", LicenseErrors.DOES_NOT_ALLOW),
    ERR_LICENSE_EXCEED_MOTION_DETECTION_NOT_ALLOWED(-20932, "Serverside Motion Detection", LicenseErrors.DOES_NOT_ALLOW),
    ERR_LICENSE_INTRUSION_DETECTION_NOT_ALLOWED(-20933, "Intrusion Detection", LicenseErrors.DOES_NOT_ALLOW),
    ERR_LICENSE_EXCEED_TOO_MANY_VCA_API_CHANNEL(-20934, "TalraTor VCA API", LicenseErrors.TOO_MANY),
    ERR_LICENSE_EXCEED_TOO_MANY_CONCURRENT_USERS(-20935, "Concurrent users", LicenseErrors.TOO_MANY),
    ERR_LICENSE_EXCEED_TOO_MANY_VA_SERVER_3D_CHANNEL(-20936, "TalraTor Analytics Server 3D", LicenseErrors.TOO_MANY),
    ERR_LICENSE_EXCEED_TOO_MANY_MIRRORED_SERVERS(-20937, "Mirrored Servers", LicenseErrors.TOO_MANY),;    
 
    
    /**
     * Negative numeric code; valueOf(int) compares against it.
     */
    private final int error;
    private final String longDescription;
    private final String shortDescription;
    
    /**
     * These templates can be named in the constant list above because they are compile-time
     * constants referenced by qualified name, so their values are inlined rather than read from a
     * not-yet-initialized static field.
     */
    private static final String DOES_NOT_ALLOW = "License exceeded. License does NOT allow usage of %s.";
    private static final String TOO_MANY = "License exceeded. Too many %s.";
    
    /**
     * The third argument is a format template, not the final text: for Cameras, TOO_MANY becomes
     * "License exceeded. Too many Cameras.", and the result is stored as the long description.
     */
    private LicenseErrors(int error, String shortDescription, String longDescription){
        this.error = error;
        this.shortDescription = shortDescription;
        this.longDescription = String.format( longDescription, shortDescription);        
    }
    
    /**
     * Without a feature name, both descriptions are the code as text, e.g. ERR_LICENSE_KEY_EXPIRED
     * yields "-20907" for each.
     */
    private LicenseErrors(int error){
        this.error = error;
        shortDescription = String.valueOf(error);
        longDescription = String.valueOf(error);
    }
    
    public String getShortDescription(){
        return shortDescription;
    }
    
    public String getLongDescription(){
        return longDescription;
    }
    
    public int getErrorCode(){
        return error;
    }
    
    /**
     * Overloads Enum.valueOf(String) with a linear scan over all constants; an unknown code
     * returns null instead of throwing, so callers must check the result.
     */
    public static LicenseErrors valueOf( int givenError) {
        LicenseErrors error = null;
        for ( LicenseErrors t:LicenseErrors.values()) {
          if ( givenError == t.error) {
            error = t;
            break;
          }
        }
        return error;
      }
    
}
