/*
 * Lists the fixed user names service, user and live, and lets callers test whether a string equals
 * one of them exactly and case-sensitively, with null giving false.
 */
package de.talrator.v5.re.cm.device.video.bosch;

public enum BoschUser {
    SERVICE("service"),
    USER("user"),
    LIVE("live");
    
    private final String user;
    
    private BoschUser(String user) {
        this.user = user;
    }
    
    public String getUsername() {
        return this.user;
    }
    
    public static boolean isUserExisting(String user) {
        if (user != null) {
            for (BoschUser singleUser : BoschUser.values()) {
                if (singleUser.getUsername().equals(user)) {
                    return true;
                }
            }
        }
        return false;
    }
}
