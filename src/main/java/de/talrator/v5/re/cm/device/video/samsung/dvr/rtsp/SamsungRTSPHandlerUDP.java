/*
 * Drives an RTSP session with a Samsung DVR and receives the media over UDP. init checks the
 * settings, opens the UDP reader and then hands off to the superclass init. sendRTSPPacket numbers
 * each request, puts the reader's local port into SETUP and does not read a reply to TEARDOWN. The
 * first start runs the superclass start, then connects the reader and sends one zero byte; later
 * calls send an RTSP PLAY. For archive URLs, start pauses the stream over DCP and RTSP, and
 * playStream later sends a DCP play-search.
 */
package de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp;

import de.talrator.v5.re.cm.device.video.samsung.dvr.SamsungDvrConnection;
import de.talrator.v5.re.cm.device.video.samsung.dvr.dcp.DCPHandler;
import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.requests.SamsungPauseRequest;
import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.requests.SamsungPlayRequest;
import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.requests.SamsungSetupRequest;
import de.talrator.v5.shared.net.RTSPStatusCode;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Date;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SamsungRTSPHandlerUDP extends SamsungRTSPHandlerSuper
{



  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerSuper";


  /**
   * Created in init and set back to null by shutdown, so it is null before init and after
   * shutdown.
   */
  protected SamsungUdpRTPReader udpReader = null;
  private int rtspPort = -1;
  private final SamsungDvrConnection samsungDvrConnection;


  public SamsungRTSPHandlerUDP(final SamsungDvrConnection samsungDvrConnection)
  {
    shutdown = false;
    logger = LogManager.getLogger(SamsungRTSPHandlerUDP.CLASS_NAME);
    this.samsungDvrConnection = samsungDvrConnection;
  }




  @Override
  public int init(final SamsungRTSPStreamSettings rtspSettings)
  {
    if (rtspSettings == null)
    {
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }

    this.rtspSettings = rtspSettings;
    this.printDebug = rtspSettings.isPrintDebug();
    // -1 means no port is configured and the RTSP default 554 is used; a configured 8554 is kept
    // as is.
    this.rtspPort = (this.rtspSettings.getRTSPPort() != -1) ? this.rtspSettings.getRTSPPort() : 554;
    // Any URL containing "search" is treated as archive playback, which changes what start and
    // playStream do.
    this.isArchivePlayback = this.rtspSettings.getRtspUrl().contains("search");




    this.lineDelimiter = "\r\n";


    // The proxy information comes from the superclass. A port of 0 or 70000 fails here, before any
    // UDP socket is opened.
    if ( (dataBaseProxyInformation).getHost() == null ||
        rtspPort <= 0 ||
        rtspPort > 65535)
    {
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }

    this.udpReader = new SamsungUdpRTPReader(samsungDvrConnection);
    udpReader.init(0x80000, 15000, true, rtspSettings.getUdpBuffer());
    logger.info("UDP port '" + udpReader.getPort() + "' opened for " + samsungDvrConnection);

    // The superclass init runs only after validation passed and the reader exists.
    return super.init(rtspSettings);
  }

  @Override
  public void shutdown()
  {
    // Makes repeated shutdown calls no-ops once the flag is set.
    if (this.shutdown)
    {
      return;
    }
    super.shutdown();
    if (udpReader != null)
    {
      udpReader.shutdown();
      udpReader = null;
    }

    this.shutdown = true;
    try
    {
      if (this.socket != null)
      {
        try
        {

          socket.close();
        }
        catch (Exception e)
        {
          logger.error("Cannot close socket", e);
        }
        this.socket = null;
      }
    }
    catch (Exception e)
    {
      logger.error("Exception closing stream", e);
    }
  }

  @Override
  public SamsungRTSPResponse sendRTSPPacket(final SamsungRTSPRequest request)
  {
    // Post-increment: with the counter at 3, the request gets 3 and the next request gets 4.
    request.setSequenceNumber(this.sequenceNumber++);
    byte[] response = null;
    SamsungRTSPResponse packetResponse = null;
    boolean readAnswer = true;

    // TEARDOWN: no answer is read
    if (request.getCommand() == 13)
    {
      readAnswer = false;
    }

    // SETUP: announce the local UDP port
    if (request.getCommand() == 11)
    {
      // Command 11 requests must be SamsungSetupRequest instances, or the cast below throws.
      int udpPort = this.udpReader.getPort();
      ((SamsungSetupRequest)request).setUdpPort(udpPort);
    }

    // A null from send is never passed on; it becomes a response carrying
    // ERR_CM_TCP_NOT_REACHABLE, so callers always get a response object.
    response = send(request.serialize(), request.isSuppressError(), readAnswer);
    if (response != null)
    {
      packetResponse = new SamsungRTSPResponse(response);
    }
    else
    {
      String errorMessage = "response is null for " + this;
      logger.error(errorMessage);
      int errorCode = DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
      packetResponse = new SamsungRTSPResponse(errorCode);
    }

    return packetResponse;
  }

  @Override
  public int start(final int channelNumber)
  {
    // The dummy-packet flag separates the first start, which sets up the session, from later
    // starts that resume with PLAY.
    if (!super.isDummyPacketsSent())
    {
      int startResult = super.start(channelNumber);
      if (startResult != 0)
      {
        return startResult;
      }
      // Connects the reader to the proxy host at the server port that the superclass reports.
      this.udpReader.connect(this.dataBaseProxyInformation.getHost(), super.getFirstServerPort());
      this.udpReader.send(new byte[] { 0 });
      // Set only after the superclass start succeeded, so a failed start leaves the full path to
      // be retried on the next call.
      super.setDummyPacketsSent(true);
    }
    else
    {
      SamsungPlayRequest playReq = new SamsungPlayRequest();
      playReq.init(this.rtspSettings.getRtspUrl(), this.rtspSettings);
      if (authorization != null)
      {
        playReq.setPassPhrase(authorization);
      }
      try
      {
        SamsungRTSPResponse response = sendRTSPRequest(playReq);




        if (rtspSettings.isPrintDebug())
        {
          logger.info("Answer to RTSP PLAY: " + response.getData());
        }
        int errorCode = 0;
        // A failed PLAY is logged and its error code returned.
        if ((errorCode = response.getErrorCode()) != RTSPStatusCode.RTSP_OK.getStatusCode())
        {
          logger.error("Starting stream failed with errorCode: " + errorCode);
          return errorCode;
        }
      }
      catch (TalraTorException ex)
      {
        logger.error(ex, ex);
        return ex.getErrorCode();
      }
    }

    // Archive streams are paused first over DCP and then with an RTSP PAUSE. An exception from
    // either step returns its error code. The PAUSE response itself is not checked.
    if (this.isArchivePlayback)
    {
      try
      {
        this.dcpHandler.sendPauseRequest();
      }
      catch (TalraTorException ex)
      {
        logger.error(ex, ex);
        return ex.getErrorCode();
      }



      SamsungPauseRequest pauseRequest = new SamsungPauseRequest();
      pauseRequest.init(this.rtspSettings.getRtspUrl(), this.rtspSettings);
      try
      {
        super.sendRTSPRequest(pauseRequest);
      }
      catch (TalraTorException ex)
      {
        logger.error(ex, ex);
        return ex.getErrorCode();
      }
    }
    return 0;
  }



  @Override
  public int playStream(final long timestamp, final int channelNumber, final boolean playBackwards,
      final int speed, final int bandwidthInKbps)
  {
    // Live streams return 0 here without sending anything.
    if (this.isArchivePlayback)
    {
      // The timestamp is read as milliseconds since the epoch.
      Date date = new Date(timestamp);
      int maxNumberOfVideoSources = 16;
      try
      {

        String encoderNumber =
            DCPHandler.readParameterFromDescribeResponse(dataBaseProxyInformation.getDcpDescribeResponse(),
                "encoder_number");
        String[] parts = encoderNumber.split(":");
        // Uses the last colon-separated field, so "a:8" gives 8. Only TalraTorException falls back
        // to 16.
        maxNumberOfVideoSources = Integer.parseInt(parts[parts.length - 1]);
      }
      catch (TalraTorException talraTorException)
      {
        logger.warn("Problems while reading number of encoders, fallback is " + maxNumberOfVideoSources,
            talraTorException);
      }
      try
      {



        // Only the single requested channel is passed, inside a one-element array.
        this.dcpHandler.sendPlaySearch(playBackwards, speed, date, new int[] { channelNumber }, maxNumberOfVideoSources, bandwidthInKbps);
      }
      catch (TalraTorException talraTorException)
      {
        logger.error(talraTorException, talraTorException);
        return talraTorException.getErrorCode();
      }
    }
    return 0;
  }

}
