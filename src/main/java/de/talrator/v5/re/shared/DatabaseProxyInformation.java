/*
 * Bundles connection settings (host, port, user name and password) with video source details, a
 * bandwidth value, a transmission type and a describe-response string. The constructors fill every
 * field and the getters only hand the values back.
 */
package de.talrator.v5.re.shared;

/**
 * Immutable holder of connection and source settings. Every field is set once in the constructor
 * and has no setter.
 */
public class DatabaseProxyInformation
{
  private final String host;
  private final int port;
  private final String username;
  private final String password;
  private final int videoSourceNumber;
  private final long deviceType;
  private final long videoSrvId;
  /**
   * Holds -1 when built through the shorter constructor. No other value is checked, so zero or
   * negative arguments are kept as given.
   */
  private final int bandwidthInKbps;
  private final TransmissionType transmissionType;
  private final String dcpDescribeResponse;
  
  /**
   * Without a recommended bandwidth: getBandwidthInKbps returns -1.
   */
  public DatabaseProxyInformation(String host, int port, String username, String password,
      int videoSourceNumber, long deviceType, long videoSrvId,
      TransmissionType transmissionType, String dcpDescribeResponse)
  {
    // Delegates so that both constructors assign fields in one place and cannot drift apart.
    this(host, port, username, password, videoSourceNumber, deviceType, videoSrvId, -1, transmissionType,
        dcpDescribeResponse);
  }

  /**
   * Stores each argument unchecked. A null host, password, transmissionType or dcpDescribeResponse
   * is kept and later returned as null by its getter.
   */
  public DatabaseProxyInformation(String host, int port, String username, String password,
      int videoSourceNumber, long deviceType, long videoSrvId, int recommendedBandwidth,
      TransmissionType transmissionType, String dcpDescribeResponse)
  {
    this.host = host;
    this.port = port;
    this.username = username;
    this.password = password;
    this.videoSourceNumber = videoSourceNumber;
    this.deviceType = deviceType;
    this.videoSrvId = videoSrvId;
    // The recommendedBandwidth argument is what getBandwidthInKbps returns.
    this.bandwidthInKbps = recommendedBandwidth;
    this.transmissionType = transmissionType;
    this.dcpDescribeResponse = dcpDescribeResponse;
  }
  
  /**
   * The getters are final, so a subclass cannot change what they report for the stored fields.
   */
  public final String getHost()
  {
    return host;
  }
  
  public final int getPort()
  {
    return port;
  }
  
  public final String getUsername()
  {
    return username;
  }
  
  public final String getPassword()
  {
    return password;
  }
  
  public final int getVideoSourceNumber()
  {
    return videoSourceNumber;
  }
  
  public final long getDeviceType()
  {
    return deviceType;
  }
  
  public final long getVideoSrvId()
  {
    return videoSrvId;
  }
  
  public final int getBandwidthInKbps()
  {
    return bandwidthInKbps;
  }
  
  public final TransmissionType getTransmissionType()
  {
    return transmissionType;
  }
  
  public final String getDcpDescribeResponse()
  {
    return dcpDescribeResponse;
  }
}
