package de.talrator.v5.re.cm.device.shared.net.rtsp;

import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * RTSPRequest is the abstract base class for RTSP requests.
 */

public abstract class RTSPRequest implements SSLConstantsIntf, RTSPConstantsIntf, DMConstantsIntf {

  protected static final String RTSP_SUFFIX = " RTSP/1.0";
  /**
   * Fixed "\r\n", independent of the delimiter the handler uses to parse responses.
   */
  protected static final String LINE_DELIMITER = "\r\n";
  protected String data = null;
  protected String sessionID;
  protected boolean suppressError = false;
  protected String userAgent = null;
  protected int command;
  protected String url;
  /**
   * Null until setSequenceNumber is called.
   */
  protected Integer sequenceNumber;
  protected String passPhrase;
  protected boolean isAudioSetup = false;
  protected boolean isMetadataSetup = false;
  protected boolean isVideoSetup = false;
  protected boolean isWaitForResponse = true;
  protected boolean isBackChannelEnabled = false;

  /**
   * @return data
   */
  @Override
  public abstract String toString();

  /**
   * Initializes the request.
   * 
   * @return 0
   */
  public int init() {
    // Same result as serialize: the extra delimiter after toString() ends the header block with a
    // blank line.
    data = toString() + LINE_DELIMITER;
    return 0;
  }

  /**
   * Transforms string data to byte array.
   * 
   * @return string data as byte array
   */
  public byte[] serialize() {
    // This also refreshes data, so getData() returns the most recently serialized text.
    data = toString();
    data += LINE_DELIMITER;
    // Encoded with the platform default charset.
    final byte[] body = data.getBytes();

    return body;
  }

  /**
   * @return data
   */
  public String getData() {
    return data;
  }

  /**
   * @return suppress error of this request
   */
  public boolean isSuppressError() {
    return suppressError;
  }

  /**
   * @param userAgent
   *          User agent
   */
  public final void setUserAgent(final String userAgent) {
    this.userAgent = userAgent;
  }

  /**
   * @return command
   */
  public int getCommand() {
    return command;
  }

  /**
   * @param command
   *          command
   */
  public void setCommand(final int command) {
    this.command = command;
  }

  /**
   * @return passPhrase
   */
  public String getPassPhrase() {
    return passPhrase;
  }

  /**
   * @param passPhrase
   *          passPhrase
   */
  public void setPassPhrase(final String passPhrase) {
    this.passPhrase = passPhrase;
  }

  /**
   * @return URL to send
   */
  public String getUrl() {
    return url;
  }

  /**
   * @param url
   *          URL to send
   */
  public void setUrl(final String url) {
    this.url = url;
  }

  /**
   * @return isAudioSetup
   */
  public boolean isIsAudioSetup() {
    return isAudioSetup;
  }
  
  /**
   * @return isMetadataSetup
   */
  public boolean isMetadataSetup() {
    return isMetadataSetup;
  }

  /**
   * @param session
   *          sessionID
   */
  public void setSessionID(final String session) {
    sessionID = session;
  }

  /**
   * @param sequenceNumber
   *          sequenceNumber
   */
  public void setSequenceNumber(final int sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  /**
   * @return isWaitForResponse
   */
  public boolean isWaitForResponse() {
    return isWaitForResponse;
  }
}
