/*
 * Turns the raw bytes of one RTSP reply into typed fields. deserialize chooses a line delimiter,
 * splits the text at blank lines, and passes the first part to deserializeHeader and, when there
 * are exactly two parts, the second to deserializeBody. The header pass reads the status code, the
 * authentication challenge, the session, the timeout, the transport ports and addresses, the
 * interleaved channel and the Public method list. The body pass reads the codec and one control
 * value per media type. Getters expose the results, and getSetupUrl joins a stored control value
 * with Content-Base or the caller's URL. A reply that never arrived is represented by the int
 * constructor, which leaves every parsed field at its default.
 */
package de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp;

import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Parses one RTSP response. Int fields start at Integer.MIN_VALUE to mean "not present in the
 * response".
 */
public class SamsungRTSPResponse implements SSLConstantsIntf, RTSPConstantsIntf, DMConstantsIntf
{


  /**
   * deserialize overwrites this and deserializeBody may overwrite it again, so getLineDelimiter
   * reports the last choice made. The CRLF default only remains for objects built without bytes.
   */
  private String lineDelimiter = "\r\n";


  protected Logger logger = null;
  private String data = null;

  /**
   * Holds the parsed status code, a code passed to the int constructor, or
   * ERR_CM_RTSP_REQUEST_FAILED when the byte constructor received null.
   */
  private int errorCode = Integer.MIN_VALUE;
  private String sessionID = null;
  private String contentBase = null;
  private int timeout = Integer.MIN_VALUE;
  private String ssrc = null;
  private String destination = null;
  private String realm = null;
  private String nonce = null;
  private int secondServerPort = Integer.MIN_VALUE;
  private int firstServerPort = Integer.MIN_VALUE;
  /**
   * Stays 0 until a WWW-Authenticate line is seen. It then takes one of the three codes listed at
   * the challenge parsing.
   */
  private int authenticationMethod;
  /**
   * Remains null unless a line yields a numeric "port=a-b" pair.
   */
  private int[] multicastPorts = null;

  /**
   * Maps a media type such as "video" to the raw a=control value found in the body. getSetupUrl is
   * its only reader.
   */
  private HashMap<String, String> setupUrls = new HashMap<String, String>();

  /**
   * Stays -1 unless an "interleaved=x-y" pair is parsed.
   */
  private int channelIdentifier = -1;
  private String codec = null;
  private boolean hasBody;
  /**
   * Remains null unless a Public header with exactly one colon is parsed. Each slot holds the
   * command code for the method in the same position.
   */
  private int[] options;


  public SamsungRTSPResponse()
  {
    logger = LogManager.getLogger(this.getClass().getName());
  }

  /**
   * Builds a reply with only a status. For example, the handler uses ERR_CM_TCP_NOT_REACHABLE when
   * send returned nothing. Session, ports and codec stay null or MIN_VALUE, so callers must check
   * the error code first.
   */
  public SamsungRTSPResponse(int code)
  {
    logger = LogManager.getLogger(this.getClass().getName());
    errorCode = code;
  }

  /**
   * Any failed parse sets -21659, and here that happens only for null input.
   */
  SamsungRTSPResponse(final byte[] response)
  {
    logger = LogManager.getLogger(this.getClass().getName());
    // deserialize reports a non-zero result only for null input. Malformed text still returns 0
    // and leaves fields at their defaults.
    if (this.deserialize(response) != 0)
    {
      errorCode = ERR_CM_RTSP_REQUEST_FAILED;
    }
  }

  public final int deserialize(final byte[] data)
  {

    if (data != null)
    {
      // The whole text, body included, is kept so that getData can return it for debug logging.
      this.data = new String(data);
      String[] headerAndBody = null;

      // The delimiter is picked from the blank line: CRLFCRLF means CRLF, otherwise a bare LF is
      // assumed.
      if (new String(data).contains("\r\n\r\n"))
      {
        lineDelimiter = "\r\n";
      }
      else
      {
        lineDelimiter = "\n";
      }

      // Only a split into exactly two parts counts as header plus body. Otherwise hasBody stays
      // false and the body is not parsed.
      headerAndBody = new String(data).split(lineDelimiter + lineDelimiter);
      // String.split drops trailing empty strings. So "RTSP/1.0 200 OK\r\nCSeq: 1\r\n\r\n" gives a
      // single part, and hasBody stays false. A body containing a further blank line gives three
      // or more parts, and then only the header is parsed.
      this.deserializeHeader(headerAndBody[0]);
      if (headerAndBody.length == 2)
      {
        hasBody = true;
        this.deserializeBody(headerAndBody[1]);
      }
    }
    else
    {
      return ERR_CM_RTSP_REQUEST_FAILED;
    }
    return 0;
  }

  private void deserializeBody(final String data)
  {
    if (data != null)
    {
      String[] parseLine = null;
      String[] lines = null;
      // The delimiter is re-picked only when the body lacks the current one.
      if (!data.contains(lineDelimiter))
      {

        if (data.contains("\r\n\r\n"))
        {
          lineDelimiter = "\r\n";
        }
        else
        {
          lineDelimiter = "\n";
        }
      }
      // The split is on the chosen delimiter. With CRLF, lines carry no stray CR. With LF on CRLF
      // text, each line keeps a trailing CR.
      lines = data.split(lineDelimiter);


      // Starts at 1, so the first body line is never checked. An rtpmap match overwrites codec on
      // any line. The a=x-qt-text-inf fallback, where jpeg wins over h264, only applies while
      // codec is still null. When no line names a codec, it is "mjpeg".
      for (int i = 1; i < lines.length; i++)
      {
        // A line counts only when "rtpmap:" appears exactly once. A later matching line replaces
        // an earlier codec, while an rtpmap naming none of the three formats leaves the codec
        // unchanged.
        parseLine = lines[i].split("rtpmap:");
        if (parseLine.length == 2)
        {

          if (parseLine[1].toLowerCase().contains("mp4v"))
          {
            codec = "mpeg4";
          }
          else if (parseLine[1].toLowerCase().contains("h264"))
          {
            codec = "h264";
          }
          else if (parseLine[1].toLowerCase().contains("jpeg"))
          {
            codec = "mjpeg";
          }
        }

        if (codec == null)
        {
          parseLine = lines[i].split("a=x-qt-text-inf:");
          if (parseLine.length == 2)
          {

            if (parseLine[1].toLowerCase().contains("h264"))
            {
              codec = "h264";
            }
            if (parseLine[1].toLowerCase().contains("jpeg"))
            {
              codec = "mjpeg";
            }
          }
        }

        if (codec == null)
        {
          parseLine = lines[i].split("a=x-qt-text-inf:");
          if (parseLine.length == 2)
          {

            if (parseLine[1].toLowerCase().contains("h264"))
            {
              codec = "h264";
            }
            if (parseLine[1].toLowerCase().contains("jpeg"))
            {
              codec = "mjpeg";
            }
          }
        }
      }

      if (codec == null)
      {
        codec = "mjpeg";
      }
      // These are the media names looked up in m= lines. getSetupUrl callers must use the same
      // spelling as the keys.
      String[] mediaTypes =
          new String[] { "audio", "video", "text", "application", "message",
              "metadata" };

      String trackID = "";
      // Each media type maps to the first a=control after its m= line. Types without one get no
      // entry.
      for (String mediaType : mediaTypes)
      {
        // readTrackID rebuilds its line list from the whole body on each of the six calls.
        if ((trackID = readTrackID(lines, mediaType)) != null)
        {
          setupUrls.put(mediaType, trackID);
        }

      }
    }
  }

  private void deserializeHeader(final String data)
  {
    if (data != null)
    {
      String[] parseLine = null;

      String[] session = null;
      String[] ports = null;
      String[] dest = null;
      String[] nonceLine = null;
      String[] realmLine = null;
      String[] ssrcParts = null;

      String[] optionsLines = null;


      // The header is copied so that the optional CRLF strip does not alter the parameter.
      String mydata = data;
      // Drops one leading CRLF so the status line is lines[0].
      if (mydata.startsWith("\r\n"))
      {

        mydata = mydata.substring(2);
      }
      // The delimiter used here is the one deserialize picked, before any change made by the body
      // pass.
      String[] lines = mydata.split(lineDelimiter);
      if (lines.length >= 1)
      {
        parseLine = lines[0].split(" ");


        // The status is the second token, e.g. "RTSP/1.0 200 OK" gives 200. A non-numeric token
        // leaves MIN_VALUE.
        if (parseLine.length >= 3)
        {
          try
          {
            // On success this replaces MIN_VALUE. The reason phrase in the third token is not
            // kept.
            errorCode = Integer.parseInt(parseLine[1]);
          }
          catch (NumberFormatException e)
          {

            // Logged headers are cut to their first 100 characters to keep log lines short.
            if (mydata.length() > 100)
            {
              logger.error("Error when converting RTSP Statuscode to number. Statuscode = \"" + parseLine[1]
                  + "\". Header: " + mydata.substring(0, 100));
            }
            else
            {
              logger.error("Error when converting RTSP Statuscode to number. Statuscode = \"" + parseLine[1]
                  + "\". Header: " + mydata);
            }
          }
        }
        else
        {
          logger.warn("First line of RTSP-response not valid");
          logger.warn("First line: " + lines[0]);
          if (mydata.length() > 100)
          {
            logger.warn("Received data: " + mydata.substring(0, 100));
          }
          else
          {
            logger.warn("Received data: " + mydata);
          }
        }

        // Each line is tested against every pattern independently, so one Transport line can fill
        // ports, destination, ssrc and channel together.
        for (int i = 1; i < lines.length; i++)
        {
          // The realm is taken up to the next double quote. It is matched case-sensitively and
          // only when "realm=\"" occurs once on the line.
          parseLine = lines[i].split("realm=\"");

          if (parseLine.length == 2)
          {
            realmLine = parseLine[1].split("\"");
            this.realm = realmLine[0];
          }


          parseLine = lines[i].split("nonce=\"");

          if (parseLine.length == 2)
          {
            nonceLine = parseLine[1].split("\"");
            this.nonce = nonceLine[0];
          }


          // The header name is matched in lower case, so "WWW-Authenticate" matches in any case.
          // Example: a Basic line followed by a Digest line gives 100 and then 102. One line
          // naming both gives 101 and then 102.
          parseLine = lines[i].toLowerCase().split("www-authenticate:");

          // 100 = basic, 101 = digest, 102 = basic and digest
          if (parseLine.length == 2)
          {

            if (parseLine[1].toLowerCase().indexOf("digest") != -1)
            {

              if (this.authenticationMethod == 100)
              {
                this.authenticationMethod = 102;
              }
              else
              {
                this.authenticationMethod = 101;
              }
            }

            if (parseLine[1].toLowerCase().indexOf("basic") != -1)
            {

              if (this.authenticationMethod == 101)
              {
                this.authenticationMethod = 102;
              }
              else
              {
                this.authenticationMethod = 100;
              }
            }
          }

          // The match needs the exact case and the trailing space. The ID is the text before the
          // first ';', with CR and LF removed.
          parseLine = lines[i].split("Session: ");
          if (parseLine.length == 2)
          {
            session = parseLine[1].split(";");
            sessionID = session[0].replace("\r", "").replace("\n", "");

          }

          // The rest of the line is taken unchanged. getSetupUrl then prefers it over the URL the
          // caller passes in.
          parseLine = lines[i].split("Content-Base: ");
          if (parseLine.length == 2)
          {
            this.contentBase = parseLine[1];
          }

          // The text after "timeout=" must be only the number, e.g. "Session: ab;timeout=60" gives
          // 60. Otherwise the value stays MIN_VALUE.
          parseLine = lines[i].split("timeout=");
          if (parseLine.length == 2)
          {
            try
            {
              this.timeout = Integer.parseInt(parseLine[1].trim());
            }
            catch (NumberFormatException nfe)
            {
              logger.warn("Error while converting '" + parseLine[1] +
                  "' into a number while reading session timeout." +
                  "Using default timeout.");
            }
          }


          // "server_port=5000-5001;x" gives first 5000 and second 5001. A single port sets only
          // the first.
          parseLine = lines[i].split("server_port=");

          // This position is reused for both the server_port pair and the multicast pair below.
          int additionalInfoPos = 0;
          if (parseLine.length == 2)
          {
            ports = parseLine[1].split("-");
            if (ports.length == 2)
            {
              if ((additionalInfoPos = ports[1].indexOf(";")) != -1)
              {

                ports[1] = ports[1].substring(0, additionalInfoPos);
              }
              try
              {

                // The second port is parsed first. So "server_port=abc-5001" sets the second port
                // to 5001 and leaves the first at MIN_VALUE, while "5000-abc" sets neither.
                secondServerPort = Integer.parseInt(ports[1]);
                firstServerPort = Integer.parseInt(ports[0]);
              }
              catch (NumberFormatException nfe)
              {
                logger.error("Error while converting '" + parseLine[1] + " into a number.");
              }
            }
            else if (ports.length == 1)
            {
              if ((additionalInfoPos = ports[0].indexOf(";")) != -1)
              {

                ports[0] = ports[0].substring(0, additionalInfoPos);

              }
              try
              {

                // A single port is the last text on its line, so CR and LF are removed here. The
                // pair branch relies on the ';' cut instead.
                firstServerPort = Integer.parseInt(ports[0].replace("\r", "").replace("\n", ""));

              }
              catch (NumberFormatException nfe)
              {
                logger.error("Error while converting '" + parseLine[1] + " into a number.");
              }
            }
          }


          // The destination is the text up to the first ';'. getMulticastAddress returns it.
          parseLine = lines[i].split("destination=");

          if (parseLine.length == 2)
          {
            dest = parseLine[1].split(";");
            this.destination = dest[0];
            logger.info("destination: " + destination);
          }


          // The line needs exactly one "port=". A pair like "port=5000-5001" is stored as the
          // multicast ports.
          parseLine = lines[i].split("port=");

          if (parseLine.length == 2)
          {
            ports = parseLine[1].split("-");
            if (ports.length > 1)
            {
              if ((additionalInfoPos = ports[1].indexOf(";")) != -1)
              {

                ports[1] = ports[1].substring(0, additionalInfoPos);
              }
              try
              {
                this.multicastPorts = new int[2];
                this.multicastPorts[0] = Integer.parseInt(ports[0]);
                this.multicastPorts[1] = Integer.parseInt(ports[1]);
                logger.info("Received multicast port pair: " + multicastPorts[0] + "-" + multicastPorts[1]);
              }
              catch (NumberFormatException nfe)
              {
                logger.error("Error while converting '" + ports[0] + "and " + ports[1] + " into a number.");
              }
            }
          }

          // The value is the text up to the first ';'. getSSRC later turns "0" or an empty value
          // into null.
          parseLine = lines[i].split("ssrc=");

          if (parseLine.length == 2)
          {
            ssrcParts = parseLine[1].split(";");
            this.ssrc = ssrcParts[0];
          }

          // Uses the last "interleaved=" on the line, e.g. "interleaved=0-1" gives channel 0.
          parseLine = lines[i].split("interleaved=");
          if (parseLine.length >= 2)
          {
            String[] interleavedLines = parseLine[parseLine.length - 1].split(";");


            if (interleavedLines.length > 0)
            {
              String[] interleavedLine = interleavedLines[0].split("-");
              if (interleavedLine.length == 2)
              {
                // This parse has no catch. A non-numeric pair such as "interleaved=a-b" throws
                // NumberFormatException out of deserialize and out of the byte constructor.
                channelIdentifier = Integer.parseInt(interleavedLine[0]);
              }


            }
          }


          // Maps Public methods to command codes, e.g. SETUP 11 and TEARDOWN 13, the same codes
          // the handler tests. Unknown methods stay 0. The line must hold exactly one colon.
          if (lines[i].toLowerCase().indexOf("public: ") != -1)
          {
            // The method list is taken after the colon and split on commas. Each entry is trimmed
            // and lower-cased before it is compared.
            parseLine = lines[i].split(":");
            if (parseLine.length == 2)
            {
              optionsLines = parseLine[1].split(",");
              if (optionsLines.length > 0)
              {
                options = new int[optionsLines.length];
                for (int j = 0; j < optionsLines.length; j++)
                {
                  if (optionsLines[j].trim().toLowerCase().equals("describe"))
                  {
                    options[j] = 5;

                  }
                  else if (optionsLines[j].trim().toLowerCase().equals("announce"))
                  {
                    options[j] = 6;

                  }
                  else if (optionsLines[j].trim().toLowerCase().equals("pause"))
                  {
                    options[j] = 7;

                  }
                  else if (optionsLines[j].trim().toLowerCase().equals("get_parameter"))
                  {
                    options[j] = 2;

                  }
                  else if (optionsLines[j].trim().toLowerCase().equals("options"))
                  {
                    options[j] = 4;

                  }
                  else if (optionsLines[j].trim().toLowerCase().equals("play"))
                  {
                    options[j] = 8;

                  }
                  else if (optionsLines[j].trim().toLowerCase().equals("record"))
                  {
                    options[j] = 9;

                  }
                  else if (optionsLines[j].trim().toLowerCase().equals("redirect"))
                  {
                    options[j] = 10;

                  }
                  else if (optionsLines[j].trim().toLowerCase().equals("setup"))
                  {
                    options[j] = 11;

                  }
                  else if (optionsLines[j].trim().toLowerCase().equals("set_parameter"))
                  {
                    options[j] = 12;

                  }
                  else if (optionsLines[j].trim().toLowerCase().equals("teardown"))
                  {
                    options[j] = 13;

                  }
                }
              }
            }
          }



        }
      }
      else
      {
        logger.warn("The reponse header has 0 lines.");
      }

    }
  }

  /**
   * Returns MIN_VALUE when the status line had fewer than three tokens or a non-numeric code.
   * Callers comparing against 200 treat that as a failure.
   */
  public int getErrorCode()
  {
    return errorCode;
  }

  public String getData()
  {
    return data;
  }

  public String getSessionID()
  {
    return sessionID;
  }

  public String getContentBase()
  {
    return contentBase;
  }

  public int getTimeout()
  {
    return timeout;
  }

  public String getRealm()
  {
    return realm;
  }

  public String getNonce()
  {
    return nonce;
  }

  /**
   * Returns 0 when the reply carried no WWW-Authenticate line.
   */
  public int getAuthenticationMethod()
  {
    return authenticationMethod;
  }

  /**
   * Returns the second port of the server_port pair, not the first.
   */
  public int getServerPort()
  {
    // Returns MIN_VALUE when only one port or none was given.
    return secondServerPort;
  }

  public String getLineDelimiter()
  {
    return lineDelimiter;
  }

  public String getMulticastAddress()
  {
    return this.destination;
  }

  public String getSSRC()
  {

    // An ssrc of "0" or an empty ssrc is reported as null, the same as absent.
    if (ssrc == null || ssrc.equals("0") || ssrc.isEmpty())
    {
      return null;
    }


    return ssrc;

  }



  public String getSetupUrl(final String mediaType, String rtspUrl, final String host)
  {
    if (setupUrls.get(mediaType) == null)
    {
      return null;
    }
    String setupUrl = setupUrls.get(mediaType);
    if (setupUrl.toLowerCase().indexOf("rtsp://") == -1)
    {

      if (contentBase != null)
      {
        rtspUrl = contentBase;
      }
      String url = null;
      if (rtspUrl.endsWith("/") && setupUrl.startsWith("/"))
      {
        setupUrl = setupUrl.substring(1);
      }
      if (!rtspUrl.endsWith("/") && !setupUrl.startsWith("/"))
      {
        setupUrl = "/" + setupUrl;
      }

      url = rtspUrl + setupUrl;
      return url;
    }
    return setupUrl;
  }

  /**
   * Returns the first a=control value on any line after the first line containing "m=" plus the
   * type. The value runs to the end of that line. Returns null when no such m= line exists or no
   * control follows it.
   */
  private String readTrackID(final String[] body, final String mediaType)
  {
    String[] lines = null;
    ArrayList<String> lineList = new ArrayList<String>();
    for (int i = 0; i < body.length; i++)
    {

      // Re-splits on CR and LF so either delimiter works. The search below skips the first line.
      String[] linesSplittedByCR = body[i].split("\r");
      for (int j = 0; j < linesSplittedByCR.length; j++)
      {
        String[] linesSplittedByLF = linesSplittedByCR[j].split("\n");
        lineList.addAll(Arrays.asList(linesSplittedByLF));
      }
    }

    // The collected lines are copied into an array so the search below can index them.
    lines = new String[lineList.size()];


    for (int i = 0; i < lines.length; i++)
    {
      lines[i] = lineList.get(i);
    }
    for (int i = 1; i < lines.length; i++)
    {
      if (lines[i].indexOf("m=" + mediaType) != -1)
      {
        for (int j = i + 1; j < lines.length; j++)
        {
          int index = -1;
          if ((index = lines[j].indexOf("a=control:")) != -1)
          {
            // 10 is the length of "a=control:".
            return lines[j].substring(index + 10);
          }
        }
      }
    }

    return null;
  }

  /**
   * Returns -1 when no interleaved pair was parsed.
   */
  public int getChannelIdentifier()
  {
    return channelIdentifier;
  }

  /**
   * Returns null only when no body was parsed. Otherwise the body pass always sets it, falling
   * back to "mjpeg".
   */
  public String getCodec()
  {
    return codec;
  }

  public boolean isHasBody()
  {
    return hasBody;
  }

  /**
   * Returns null when no Public line was parsed. Unrecognised methods appear as 0.
   */
  int[] getOptions()
  {
    return options;
  }

  /**
   * Returns the first port of the server_port pair, or the single port given. The handler sends
   * its opening UDP packet to this port.
   */
  public int getFirstServerPort()
  {
    return firstServerPort;
  }

}
