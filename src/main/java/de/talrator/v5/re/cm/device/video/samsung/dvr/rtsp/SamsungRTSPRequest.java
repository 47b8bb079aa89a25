/*
 * Base for Samsung RTSP requests that holds the fields they share: command code, URL, session,
 * pass phrase, sequence number and extra parameters. serialize turns the request's toString text
 * plus CRLF into bytes, and DESCRIBE requests get one extra zero byte. The UDP handler sets the
 * sequence number just before sending.
 */
package de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp;

import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SamsungRTSPRequest implements SSLConstantsIntf, RTSPConstantsIntf, DMConstantsIntf
{

  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPRequest";
  protected static final String RTSP_SUFFIX = " RTSP/1.0";

  /**
   * Fixed-name static logger; the instance logger below is named after the runtime subclass.
   */
  protected static final Logger STATIC_LOGGER = LogManager.getLogger(SamsungRTSPRequest.CLASS_NAME);
  protected Logger logger = null;


  protected String data = null;

  protected String sessionID;
  protected boolean suppressError = false;

  protected String userAgent = null;
  protected int command;
  protected String url;

  /**
   * Stays null until the handler assigns a number at send time.
   */
  protected Integer sequenceNumber;
  protected String passPhrase;
  protected boolean isAudioSetup = false;
  protected boolean isMetadataSetup = false;
  /**
   * Extra per-request values; setting an existing key replaces its value.
   */
  protected Map<String, String> additionalParameters = new HashMap<String, String>();






  public SamsungRTSPRequest()
  {
    logger = LogManager.getLogger(this.getClass().getName());

  }




  public int init()
  {
    // Stores the text, but serialize rebuilds data from toString, so later changes to fields still
    // show up.
    data = this.toString() + "\r\n";
    return 0;
  }

  public byte[] serialize()
  {
    byte[] body = null;


    data = this.toString();
    data += "\r\n";
    // getBytes without a charset uses the platform default encoding.
    body = data.getBytes();

    // DESCRIBE requests are sent with a trailing zero byte
    if (data.contains("DESCRIBE"))
    {
      byte[] temp = new byte[body.length + 1];
      System.arraycopy(body, 0, temp, 0, body.length);
      return temp;

    }

    return body;
  }


  public String getData()
  {
    return data;
  }

  public boolean isSuppressError()
  {
    return suppressError;
  }

  public final void setUserAgent(final String userAgent)
  {
    this.userAgent = userAgent;
  }

  public int getCommand()
  {
    return command;
  }

  public void setCommand(final int command)
  {
    this.command = command;
  }

  public String getPassPhrase()
  {
    return passPhrase;
  }

  public void setPassPhrase(final String passPhrase)
  {
    this.passPhrase = passPhrase;
  }

  public String getUrl()
  {
    return url;
  }

  public void setUrl(final String url)
  {
    this.url = url;
  }

  public boolean isIsAudioSetup()
  {
    return isAudioSetup;
  }

  public boolean isMetadataSetup()
  {
    return isMetadataSetup;
  }

  public void setSessionID(String session)
  {
    sessionID = session;
  }

  /**
   * Package-private, so only classes in this package, such as the handler, assign sequence
   * numbers.
   */
  void setSequenceNumber(int sequenceNumber)
  {
    this.sequenceNumber = sequenceNumber;
  }


  public void setParameter(final String key, final String value)
  {
    additionalParameters.put(key, value);
  }

}
