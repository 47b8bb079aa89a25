/*
 * Runs a TCP control session with a DVR. init opens the socket and starts a DCPReader thread,
 * which frames incoming bytes into DCPPacket objects and passes each one to handleDcpPacket.
 * Requests are serialized and written directly. When a request expects a reply, the caller polls a
 * shared answer list that the reader thread fills; the list is guarded by DCP_SYNC and replies are
 * matched by method name for up to five seconds. Authentication must succeed before DESCRIBE is
 * sent, device heartbeats are answered, and system log messages are routed to the registered video
 * sources by channel number.
 */
package de.talrator.v5.re.cm.device.video.samsung.dvr.dcp;

import de.talrator.v5.re.cm.device.shared.BitInputStream;
import de.talrator.v5.re.cm.device.video.samsung.dvr.SamsungDvrDevice;
import de.talrator.v5.re.cm.device.video.samsung.dvr.SamsungDvrSrv;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class DCPHandler
{

  private Logger logger = null;

  private Socket socket;
  private String host;
  private int port;
  private OutputStream outputStream;
  /**
   * Holds replies waiting for a readAnswer caller. The reader thread fills it and requesting
   * threads drain it, so every access holds DCP_SYNC.
   */
  private final ArrayList<DCPPacket> answerList = new ArrayList<>();
  private final Object DCP_SYNC = new Object();
  private DCPReader dCPReader;
  /**
   * Time of the last purge of stale answers. It starts at 0, so the first incoming packet triggers
   * a purge.
   */
  private long timeSinceLastCleanup;
  /**
   * One value is shared by all video sources, so the five second video loss throttle applies
   * across channels, not per channel.
   */
  private long lastVideoLossEventSent;

  /**
   * Keyed by the channel number parsed from device log messages. It is synchronized because the
   * reader thread reads it while other threads add or remove sources.
   */
  private final Map<Integer, SamsungDvrSrv> videoSourceMap = Collections.synchronizedMap(new HashMap<>());
  private SamsungDvrDevice samsungDvrDevice;
  /**
   * Volatile because it is changed by shutdown, which the reader thread can reach, and read
   * through isRunning.
   */
  private volatile boolean running = false;

  public DCPHandler()
  {
    logger = LogManager.getLogger(getClass().getName());
  }

  public int init(String host, int port, String user, String pass, SamsungDvrDevice samsungDvrDevice) throws TalraTorException
  {
    return init(host, port, user, pass, samsungDvrDevice, false);
  }


  /**
   * Opens a socket only if none exists yet, so a second call reuses the existing socket but still
   * starts a new reader. Live sessions get a 15 second read timeout, after which the reader
   * reports a network problem. Archive playback uses 0, which lets reads block indefinitely.
   */
  public int init(String host, int port, String user, String pass, SamsungDvrDevice samsungDvrDevice, boolean isArchivePlayback) throws TalraTorException
  {

    this.host = host;
    this.port = port;
    this.samsungDvrDevice = samsungDvrDevice;

    if (socket == null)
    {
      try
      {
        socket = new Socket(this.host, this.port);

        if (!isArchivePlayback)
        {
          socket.setSoTimeout(15000);
        }
        else
        {
          socket.setSoTimeout(0);
        }
        outputStream = socket.getOutputStream();
      }
      catch (IOException ex)
      {
        throw new TalraTorException(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE, "Error while creating TCP connection");
      }
    }

    // The reader fetches the socket through getSocket when its thread starts, so the socket must
    // be assigned before this point.
    dCPReader = new DCPReader(this);
    dCPReader.startReader();

    running = true;
    return 0;
  }

  private DCPPacket createAuthenticatePacket(String user, String pass) throws UnsupportedEncodingException, NoSuchAlgorithmException
  {

    String encodedUsername = encData(user);
    byte[] encodedPassword = MessageDigest.getInstance("").digest(pass.getBytes("UTF-8"));

    // The body combines the encoded user name with the lower-case hex of the password digest and
    // ends with CRLF.
    DCPPacket dcpPacket = new DCPPacket("AUTHENTICATE", (byte) 0x00, (byte) 0x01, "TEXT", (byte) 0x00, ("" + encodedUsername + "" + Basic.byteArrayToHexString(encodedPassword).toLowerCase() + "\r\n").getBytes());

    return dcpPacket;
  }

  public DCPPacket createDescribePacket()
  {
    return new DCPPacket("DESCRIBE", (byte) 0x00, (byte) 0x00, "TEXT", (byte) 0x00, null);
  }

  public DCPPacket sendDcpPacket(DCPPacket dcpPacket) throws TalraTorException
  {
    return sendDcpPacket(dcpPacket, true);
  }

  /**
   * Writes the serialized packet and, if readAnswer is true, waits up to 5000 ms for a stored
   * reply whose method contains this packet's method; null means none arrived. With no open stream
   * the packet is only logged, but the wait still happens.
   */
  public DCPPacket sendDcpPacket(DCPPacket dcpPacket, boolean readAnswer) throws TalraTorException
  {

    try
    {
      if (outputStream != null)
      {
        outputStream.write(dcpPacket.serialize());
      }
      else
      {
        logger.error("Could not send DCP Packet " + dcpPacket.getMethod());
      }
    }
    catch (IOException ex)
    {
      throw new TalraTorException(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE, "Error while writing on TCP connection");
    }

    if (readAnswer)
    {
      return readAnswer(dcpPacket.getMethod(), 5000);
    }

    return null;
  }

  /**
   * Sends AUTHENTICATE and tests the reply body by substring in this order: SUCCESS,
   * ACCESS_CONFLICTED, WRONG_PASSWORD or WRONG_ID, then ACCESS_DENIED. Only SUCCESS goes on to
   * DESCRIBE, whose body is returned as a string; every other outcome throws.
   */
  public final String authorizeAndReturnDescribeResponse(String user, String pass) throws TalraTorException, UnsupportedEncodingException, NoSuchAlgorithmException
  {

    String auth;
    DCPPacket response;
    DCPPacket describeResponse;

    DCPPacket authorizationPacket = createAuthenticatePacket(user, pass);
    response = sendDcpPacket(authorizationPacket, true);

    if (response == null || response.getBody() == null)
    {
      String errorText = "Error while authorizing via DCP. Response from device: ";

      throw new TalraTorException(-21657, errorText);
    }
    
    auth = new String(response.getBody());

    
    if (auth.contains("SUCCESS"))
    {
      DCPPacket descriptionPacket = createDescribePacket();
      describeResponse = sendDcpPacket(descriptionPacket);

      if (describeResponse == null || describeResponse.getBody() == null)
      {
        throw new TalraTorException(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE, "Error while reading the describe response via DCP: no answer from device");
      }
    }
    else if (auth.contains("ACCESS_CONFLICTED"))
    {
      String message = "Error while authorizing via DCP because of too many connections";
      logger.error(message);
      throw new TalraTorException(DMConstantsIntf.ERR_CM_TOO_MANY_CONNECTIONS, message);
    }
    else if (auth.contains("WRONG_PASSWORD") || auth.contains("WRONG_ID"))
    {

      String message = "Error while authorizing via DCP because of wrong authorization";
      logger.error(message);
      throw new TalraTorException(-21657, message);
    }
    else if (auth.contains("ACCESS_DENIED"))
    {

      String message = "Error while authorizing via DCP because of access denied";
      logger.error(message);
      throw new TalraTorException(-21657, message);
    }
    else
    {
      throw new TalraTorException(-21657, "Error while authorizing via DCP. Response from device: " + new String(response.getBody()));
    }

    // describeResponse is assigned only in the SUCCESS branch, and every other branch throws, so
    // it is set here.
    return new String(describeResponse.getBody());
  }

  /**
   * Returns the first CRLF-separated line that contains parameter anywhere, as a whole line
   * including its key. It returns an empty string when nothing matches or the response is null.
   */
  public final static String readParameterFromDescribeResponse(String describeResponse, String parameter) throws TalraTorException
  {
    if (describeResponse != null)
    {
      String[] responseLines = describeResponse.split("\r\n");

      for (String string : responseLines)
      {
        if (string.contains(parameter))
        {
          return string;
        }
      }
    }
    return "";
  }

  /**
   * Encodes the user name by XORing each ASCII byte with a rolling key and Base64-encoding the
   * result. The key starts as the XOR of every ID_KEY and MAC byte and changes after each byte.
   */
  public static String encData(String userId) throws UnsupportedEncodingException
  {
    byte[] szUserId = userId.getBytes("US-ASCII");
    byte[] szEncUserId = new byte[szUserId.length];

    String stringID_KEY = "";
    byte[] ID_KEY = stringID_KEY.getBytes("US-ASCII");

    byte[] MAC = new byte[]
    { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
    byte[] ENC_TABLE = new byte[]
    {};

    byte Key = (byte) 0x00;

    for (int i = 0; i < ID_KEY.length; i++)
    {
      Key ^= ID_KEY[i];
    }

    for (int i = 0; i < MAC.length; i++)
    {
      Key ^= MAC[i];
    }

    byte flag;

    for (int i = 0; i < szUserId.length; i++)
    {

      szEncUserId[i] = (byte) (szUserId[i] ^ Key);

      // The shift drops the top bit, and flag adds back its inverse as the low bit. For example,
      // key 0x81 becomes 0x02 before the table XOR, and key 0x01 becomes 0x03.
      if ((Key & 0x80) > 0)
      {
        flag = 0x00;
      }
      else
      {
        flag = 0x01;
      }

      Key = (byte) (((byte) (Key << 1) + flag) ^ ENC_TABLE[i]);
    }

    return Base64.getEncoder().encodeToString(szEncUserId);
  }

  /**
   * No reply is awaited. handleDcpPacket calls this every time the device sends a heartbeat.
   */
  public final void sendHeartbeat() throws TalraTorException
  {
    DCPPacket heartbeatPacket = new DCPPacket("HEARTBEAT", (byte) 0x00, (byte) 0x00, "TEXT", (byte) 0x00, null);

    sendDcpPacket(heartbeatPacket, false);
  }

  /**
   * The array is one byte longer than the text, so a zero byte follows the body, before the CRLF
   * and zero that serialize appends.
   */
  public final void sendSetParameter(String body) throws TalraTorException
  {
    byte[] bodyArray = new byte[body.length() + 1];
    System.arraycopy(body.getBytes(), 0, bodyArray, 0, body.length());

    DCPPacket setParameterPacket = new DCPPacket("SETPARAMETER", (byte) 0, (byte) 0, "TEXT", (byte) 0, bodyArray);

    sendDcpPacket(setParameterPacket, false);
  }

  private String createPlayTimeAsString(Date date)
  {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
    return simpleDateFormat.format(date);
  }

  /**
   * Builds one flag character per channel for channels 1 to maxNumberOfChannels, with '1' where
   * the channel is listed. For example, {2, 4} with a maximum of 4 gives "0101". Numbers outside
   * that range and duplicates change nothing.
   */
  private String createChannelAsString(int[] channelNumbers, int maxNumberOfChannels)
  {

    StringBuilder playChannel = new StringBuilder();

    for (int i = 1; i <= maxNumberOfChannels; i++)
    {
      boolean channelAvailable = false;
      for (int j = 0; j < channelNumbers.length; j++)
      {
        if (channelNumbers[j] == i)
        {
          playChannel.append("1");
          channelAvailable = true;
          break;
        }
      }

      if (!channelAvailable)
      {
        playChannel.append("0");
      }
    }

    return playChannel.toString();
  }

  /**
   * Writes a sign for direction followed by the speed and ".0"; for example, backwards at speed 4
   * gives "-4.0".
   */
  private String createPlayModeAsString(boolean playBackwards, int speed)
  {
    StringBuilder playMode = new StringBuilder();

    if (playBackwards)
    {
      playMode.append("-");
    }
    else
    {
      playMode.append("+");
    }
    playMode.append(String.valueOf(speed)).append(".0");

    return playMode.toString();
  }

  /**
   * The body has four key:value lines separated by CRLF. The bandwidth line has no CRLF of its own
   * because serialize appends one. No reply is awaited.
   */
  public final void sendPlaySearch(boolean playBackwards, int speed, Date startTime, int[] channelNumbers, int maxNumberOfChannels, int bandwidth) throws TalraTorException
  {

    StringBuilder body = new StringBuilder();

    body.append("play_mode:").append(createPlayModeAsString(playBackwards, speed)).append("\r\n");
    body.append("play_time:").append(createPlayTimeAsString(startTime)).append("\r\n");
    body.append("play_channel:").append(createChannelAsString(channelNumbers, maxNumberOfChannels)).append("\r\n");
    body.append("bandwidth:").append(bandwidth);

    DCPPacket playPacket = new DCPPacket("PLAYSEARCH", (byte) 0, (byte) 0, "TEXT", (byte) 0, body.toString().getBytes());

    sendDcpPacket(playPacket, false);

  }

  /**
   * The reply is matched by the GETPARAMETER method. from and to are inserted unchanged, so their
   * format is up to the caller.
   */
  public final DCPPacket sendGetParameterSearchRecordParam(int[] channelNumbers, int maxNumberOfChannels, String from, String to) throws TalraTorException
  {

    String body = "search_record_param:channel=" + createChannelAsString(channelNumbers, maxNumberOfChannels) + ",time=" + from + "-" + to;
    DCPPacket request = new DCPPacket("GETPARAMETER", (byte) 0, (byte) 0, "TEXT", (byte) 0, body.getBytes());

    return sendDcpPacket(request);
  }

  /**
   * Clears running first, so isRunning reports stopped while teardown is attempted. A failed
   * teardown is only logged, so cleanup continues. Stopping the reader closes the socket. The
   * device is also shut down when shutdownFromDevice is false, which is the path network failures
   * take.
   */
  public void shutdown(boolean sendTeardown, boolean shutdownFromDevice)
  {
    running = false;

    if (sendTeardown)
    {
      DCPPacket teardownPacket = new DCPPacket("TEARDOWN", (byte) 0, (byte) 0, "TEXT", (byte) 0, null);

      try
      {
        sendDcpPacket(teardownPacket, false);
      }
      catch (TalraTorException ex)
      {
        logger.error(ex, ex);
      }
    }

    if (dCPReader != null)
    {
      dCPReader.shutdown();
      dCPReader = null;
    }


    if (!shutdownFromDevice)
    {
      if (samsungDvrDevice != null)
      {
        samsungDvrDevice.shutdown();
      }
    }

    videoSourceMap.clear();
  }

  public Socket getSocket()
  {
    return socket;
  }

  /**
   * Runs on the reader thread for every framed packet. Holding DCP_SYNC, it first purges stale
   * answers. It then keeps AUTHENTICATE, DESCRIBE and GETPARAMETER replies for readAnswer, routes
   * SYSTEMLOG to alarm handling and answers HEARTBEAT; other methods are dropped. Matching uses
   * contains, so any method name containing one of these words qualifies.
   */
  public void handleDcpPacket(DCPPacket dCPPacket)
  {

    synchronized (DCP_SYNC)
    {

      // drop unclaimed answers older than a minute, at most once a minute
      if (timeSinceLastCleanup < System.currentTimeMillis() - 60000)
      {
        timeSinceLastCleanup = System.currentTimeMillis();

        Iterator<DCPPacket> iterator = answerList.iterator();
        while (iterator.hasNext())
        {
          if (System.currentTimeMillis() - iterator.next().getTimestamp() > 60000)
          {
            iterator.remove();
          }
        }
      }

      if (dCPPacket.getMethod().contains("AUTHENTICATE") || dCPPacket.getMethod().contains("DESCRIBE") || dCPPacket.getMethod().contains("GETPARAMETER"))
      {
        answerList.add(dCPPacket);
      }
      else if (dCPPacket.getMethod().contains("SYSTEMLOG"))
      {
        try
        {
          handleAlarmMessage(dCPPacket);
        }
        catch (ConfigurationException ex)
        {
          logger.error(ex, ex);
        }
      }
      else if (dCPPacket.getMethod().contains("HEARTBEAT"))
      {
        try
        {
          // The heartbeat reply is written while DCP_SYNC is held, so threads polling in
          // readAnswer wait until it is sent.
          sendHeartbeat();
        }
        catch (TalraTorException ex)
        {
          logger.error("Exception while sending heartbeat ");
        }
      }
    }
  }

  /**
   * Polls every 100 ms and holds the lock only while scanning, so the reader can add packets
   * between polls. It removes and returns the oldest stored answer whose method contains the
   * requested one. A reply arriving after the timeout stays in the list until the one minute
   * purge. Interrupts are ignored and polling continues.
   */
  private DCPPacket readAnswer(String method, int timeout)
  {

    long startTime = System.currentTimeMillis();

    while (System.currentTimeMillis() - startTime < timeout)
    {
      synchronized (DCP_SYNC)
      {

        for (DCPPacket answer : answerList)
        {
          if (answer.getMethod().contains(method + ""))
          {

            DCPPacket ret = answer;
            // The method returns right after the removal, so the for-each iterator is never
            // advanced after the list changes.
            answerList.remove(answer);

            return ret;
          }
        }
      }
      try
      {
        Thread.sleep(100);
      }
      catch (InterruptedException interruptedException)
      {
      }

    }

    return null;
  }

  /**
   * Takes the first run of digits anywhere in the body as the channel number, so "Video Loss CH 3"
   * gives 3, and acts only when a source is registered under that number. Video loss is reported
   * only if it is enabled for that source, and at most once every 5 seconds. A record start
   * restarts the stream when the source's status is non-zero.
   */
  private void handleAlarmMessage(DCPPacket dcpPacket) throws ConfigurationException
  {
    String body = new String(dcpPacket.getBody());

    String regex = "([\\p{Digit}]+)";
    String result = "";
    Matcher matcher = Pattern.compile(regex).matcher(body);
    if (matcher.find())
    {
      result = matcher.group(0);
    }

    if (!result.isEmpty())
    {
      try
      {
        int videoSourceNumber = Integer.parseInt(result);
        if (videoSourceMap.containsKey(videoSourceNumber))
        {
          SamsungDvrSrv samsungDvrSrv = videoSourceMap.get(videoSourceNumber);

          if (samsungDvrSrv.getVideoSourceCnf().isEnableVideoloss() && body.contains("Video Loss CH"))
          {
            if (System.currentTimeMillis() > lastVideoLossEventSent + 5000)
            { //only once in 5 seconds

              lastVideoLossEventSent = System.currentTimeMillis();
              samsungDvrSrv.evaluateVideoLoss();
              samsungDvrSrv.getCore().sendVideoLossEvent(samsungDvrSrv);
            }
          }
          else if (body.contains("Record Start CH"))
          {
            //If recording starts, restart the stream to clear a pending error
            Integer status = samsungDvrSrv.getDevice().getCore().getEntityStatus(samsungDvrSrv.getEntityID());
            if (status != null && status != 0)
            {
              logger.info("Clear error from video source " + videoSourceNumber + " because we got record start event from device");
              samsungDvrSrv.getSamsungDvrConnection().prepareStream();
              samsungDvrSrv.getSamsungDvrConnection().playStream(0L, false, 1, 2000);
            }
          }
        }
      }
      catch (NumberFormatException ex)
      {
        logger.warn("Error while parsing string " + result + " to number. Body of result: " + new String(dcpPacket.getBody()));
      }
    }
  }

  public void sendPauseRequest() throws TalraTorException
  {
    DCPPacket dcpPacket = new DCPPacket("PAUSESEARCH", (byte) 0, (byte) 1, "TEXT", (byte) 0, null);
    sendDcpPacket(dcpPacket, false);
  }

  /**
   * Reads length bits after skipping skip bits; the first bit read becomes the most significant,
   * so bits 1, 0, 1 give 4 + 0 + 1 = 5. Empty or out-of-range arguments return 0, the same value
   * as a valid field whose bits are all zero.
   */
  public static int readBits(byte[] recordingInfos, int skip, int length) throws IOException
  {

    int ret = 0;

    if ((recordingInfos == null) || (recordingInfos.length == 0) || (skip > 8 * recordingInfos.length) || (length > 8 * recordingInfos.length) || (skip < 0) || (length < 0)
      || (skip + length > 8 * recordingInfos.length))
    {

      return 0;
    }

    BitInputStream bis = new BitInputStream(recordingInfos);

    bis.skipBits(skip);

    for (int i = length - 1; i >= 0; i--)
    {
      ret |= (int) Math.pow(2, i) * bis.readBit();
    }

    return ret;
  }

  public void addVideoSource(int serverEntryNo, SamsungDvrSrv samsungDvrSrv)
  {
    videoSourceMap.put(serverEntryNo, samsungDvrSrv);
  }

  public void removeVideoSource(int serverEntryNo)
  {
    videoSourceMap.remove(serverEntryNo);
  }

  /**
   * Called by the reader after any read error. It reports the TCP error to every source that has a
   * profile handler, then shuts down without teardown, which also shuts the device down.
   */
  public void notifyForNetworkProblems()
  {
    logger.error("Network problems while reading DCP data");
    for (SamsungDvrSrv samsungDvrSrv : videoSourceMap.values())
    {
      if (samsungDvrSrv != null && samsungDvrSrv.getVideoProfileHandler(null) != null)
      {
        samsungDvrSrv.getVideoProfileHandler(null).sendStatusService(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
      }
    }

    shutdown(false, false);
  }

  public final boolean isRunning()
  {
    return running;
  }
}
