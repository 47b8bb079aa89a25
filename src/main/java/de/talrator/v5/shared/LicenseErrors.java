package de.talrator.v5.shared;

/**
 * This enum contains the license error codes. <br>
 * Each enum element contains a integer, which is the error code. It also contains a short and long
 * description.
 */
public enum LicenseErrors {

  /**
   * Codes are negative and stay in the -209xx range. valueOf(int) scans in declaration order and
   * returns the first match, so each code must be unique.
   */
  ERR_LICENSE_KEY_FILE_MISSING(-20900),
  ERR_LICENSE_KEY_INVALID(-20901),
  ERR_LICENSE_IP_DOESNT_MATCH(-20902),
  /**
   * Too many remote connections tries to connect. We mean to many users or distribution with a
   * connection to the server.
   */
  ERR_LICENSE_EXCEED_TOO_MANY_REMOTE_CONNECTIONS(-20903, "Distributions",
      "License exceeded. Too many %s."),
  ERR_LICENSE_EXCEED_TOO_MANY_CAMERAS(-20904, "Cameras",
      "License exceeded. Too many %s."),
  ERR_LICENSE_KEY_EXPIRED(-20907),
  ERR_LICENSE_EXCEED_TOO_MANY_IOS(-20912, "IOs",
      "License exceeded. Too many %s."),
  ERR_LICENSE_VOIP_NOT_ALLOWED(-20913, "VOIP",
      "License exceeded. License does NOT allow usage of %s."),
  ERR_LICENSE_NOT_VALID_FOR_THIS_VERSION(-20914),
  ERR_LICENSE_AD_NOT_ALLOWED(-20915, "Active Directory",
      "License exceeded. License does NOT allow usage of %s."),
  ERR_LICENSE_EXCEED_TOO_MANY_VIDEO_FILE_READER(-20916, "Video File Reader",
      "License exceeded. Too many %s."),
  ERR_LICENSE_EXCEED_TOO_MANY_EVENT_INTERFACE_ITEM_ACCESSCONTROL(-20917,
      "Event Interface Item Access Control",
      "License exceeded. Too many %s."),
  ERR_LICENSE_EXCEED_TOO_MANY_EVENT_INTERFACE_ITEM_OTHER(-20918,
      "Event Interface Item Other",
      "License exceeded. Too many %s."),
  ERR_LICENSE_EXCEED_TOO_MANY_LPR(-20919, "Lanes",
      "License exceeded. Too many %s."),
  ERR_LICENSE_TRIAL_PERIOD_EXCEEDED(-20921),
  ERR_LICENSE_EXCEED_3RD_PARTY_DISPLAY_AGENT_NOT_ALLOWED(-20925, "ThirdPartyMonitorWalls",
      "License exceeded. License does NOT allow usage of %s."),
  ERR_LICENSE_EXCEED_OPC_NOT_ALLOWED(-20926, "OPC",
      "License exceeded. License does NOT allow usage of %s."),
  ERR_LICENSE_ACCESS_CONTROL_NOT_ALLOWED(-20928, "AccessContol",
      "License exceeded. License does NOT allow usage of %s."),
  ERR_LICENSE_ACCESS_INTERCOM_NOT_ALLOWED(-20930, "Intercom",
      "License exceeded. License does NOT allow usage of %s."),
  ERR_LICENSE_EXCEED_DISPLAY_AGENT_NOT_ALLOWED(-20931, "DisplayAgent",
      "License exceeded. License does NOT allow usage of %s."),
  ERR_LICENSE_EXCEED_MOTION_DETECTION_NOT_ALLOWED(-20932, "Serverside Motion Detection",
      "License exceeded. License does NOT allow usage of %s."),
  ERR_LICENSE_INTRUSION_DETECTION_NOT_ALLOWED(-20933, "Intrusion Detection",
      "License exceeded. License does NOT allow usage of %s."),
  ERR_LICENSE_EXCEED_TOO_MANY_VCA_API_CHANNEL(-20934, "Example VCA API",
      "License exceeded. Too many %s."),
  ERR_LICENSE_EXCEED_TOO_MANY_CONCURRENT_USERS(-20935, "Concurrent users",
      "License exceeded. Too many %s."),
  ERR_LICENSE_EXCEED_TOO_MANY_VA_SERVER_3D_CHANNEL(-20936, "Example Analytics Server 3D",
      "License exceeded. Too many %s."),
  ERR_LICENSE_EXCEED_TOO_MANY_MIRRORED_SERVERS(-20937, "Mirrored Servers",
      "License exceeded. Too many %s."),
  ERR_LICENSE_EXCEED_CAMERA_SHARING_NOT_ALLOWED(-20939, "Camera sharing",
      "License exceeded. License does NOT allow usage of %s."),
  ERR_LICENSE_EXCEED_TOO_MANY_BODY_WORN_CHANNELS(-20940, "Body worn channels",
      "License exceeded. Too many %s.");

  private static final String DOES_NOT_ALLOW = "License exceeded. License does NOT allow usage of %s.";
  private static final String TOO_MANY = "License exceeded. Too many %s.";

  private final int error;
  /**
   * Short description as human readable string.
   */
  private final String shortDescription;
  /**
   * Long description as human readable string.
   */
  private final String longDescription;

  /**
   * Constructor to create the enum to build a error.
   * 
   * @param error
   *          Error code for this enum.
   * @param shortDescription
   *          Short description as human readable string.
   * @param longDescription
   *          Error message with parameter substitution.
   */
  private LicenseErrors(final int error, final String shortDescription, final String longDescription) {

    this.error = error;
    this.shortDescription = shortDescription;
    // The template is formatted once, during enum initialization, with the short description as
    // its only argument. For example, "Cameras" gives "License exceeded. Too many Cameras.". A
    // template whose conversions do not fit one string argument makes class initialization fail,
    // and then no constant of this enum can be used.
    this.longDescription = String.format(longDescription, shortDescription);
  }

  /**
   * Constructor to create the enum to build a error.
   * 
   * @param error
   *          Error code for this enum.
   */
  private LicenseErrors(final int error) {

    this.error = error;
    // Without a text, both descriptions are the code in decimal, e.g. ERR_LICENSE_KEY_EXPIRED
    // yields "-20907" for each.
    this.shortDescription = String.valueOf(error);
    this.longDescription = String.valueOf(error);
  }

  /**
   * Method to get the short description of the error.
   * 
   * @return Returns short description of the error.
   */
  public String getShortDescription() {

    return this.shortDescription;
  }

  /**
   * Method to get the long description of the error.
   * 
   * @return Returns long description of the error.
   */
  public String getLongDescription() {

    return this.longDescription;
  }

  /**
   * Method to get the associated error code.
   * 
   * @return Returns associated error code.
   */
  public int getErrorCode() {

    return this.error;
  }

  /**
   * Method to translate a integer to instance of LicenseErrors.
   * 
   * @param aError
   *                 the error code. This method translate the integer to the enum element.
   * @return Returns the enum element for the given error code. Otherwise <code>null</code> will be
   *         returned.
   */
  public static LicenseErrors valueOf(final int aError) {

    // Stays null when no constant carries the code, so callers must handle null. Unlike the
    // generated valueOf(String), this overload does not throw for an unknown value.
    LicenseErrors errReturnError = null;

    // Lets find the enum element for the integer.
    for (final LicenseErrors errEnumError : values()) {
      // Linear search; values() returns a new copy of the constants on every call.
      if (aError == errEnumError.error) {
        errReturnError = errEnumError;
        break;
      }
    }

    return errReturnError;
  }
}
