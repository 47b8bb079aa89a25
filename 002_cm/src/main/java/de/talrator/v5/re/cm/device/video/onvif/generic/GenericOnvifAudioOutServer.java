/*
 * Streams outgoing audio to an ONVIF camera over an RTSP backchannel on a dedicated worker thread.
 * init starts that thread, and run loops until shutdown sets the flag. On each pass, run asks the
 * media or media2 service for the stream URI of the first profile, then builds and starts an RTSP
 * handler for that URI. It then cuts each queued frame into RTP packets whose SSRC, sequence
 * number and timestamp are kept in fields across calls. A send failure, a refused start or a
 * network error tears down the handler, and the outer loop builds a new one.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.cm.device.shared.AudioOutServer;
import de.talrator.v5.re.cm.device.shared.net.rtp.RtpSenderPacket;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerSuper;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.net.rtsp.mikey.Mikey;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.enums.ServiceConstants;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Random;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.onvif.ver10.schema.Profile;
import org.onvif.ver10.schema.StreamType;
import org.onvif.ver10.schema.TransportProtocol;
import org.onvif.ver20.media.wsdl.MediaProfile;

/** When wanting to send audio to Onvif cameras 2-way audio has to be used (backchannel).
 * For that we open a second RTSP-stream over TCP (interleaved) or UDP (TCP is preferred).
 */
public class GenericOnvifAudioOutServer extends AudioOutServer implements Runnable, RTSPHandlerIntf
{
  private Logger logger;
  private final NetworkParameter networkParameter;
  private int rtspPort;
  private RTSPHandlerSuper rtspHandler;
  private Thread thread;
  /**
   * Written by shutdown from another thread and read by both loops in run, so it is volatile.
   */
  private volatile boolean isShutdown = false;
  private Integer ssrc;
  private Integer sequenceNumber;
  private Integer timeStamp;
  private OnvifCore onvifCore;
  /**
   * After a fallback to UDP this field is never set back to TCP, so later reconnects of the same
   * instance keep using UDP.
   */
  private TransmissionType transport = TransmissionType.RTP_OVER_RTSP_OVER_TCP; // We are trying to use TCP-transport first
  /**
   * Guards onNetworkError so that a call arriving while a previous one is still running does
   * nothing.
   */
  private volatile boolean errorHandlingRunning;
  private ServiceConstants mediaServiceType;

  /**
   * Maximum number of audio bytes carried in one RTP payload.
   */
  private final static int PACKET_SIZE = 512;
  /**
   * Amount added to the RTP timestamp for every packet sent.
   */
  private final static int INTERVAL_LENGTH = 800;

  public GenericOnvifAudioOutServer(OnvifCore onvifCore, NetworkParameter networkParameter, int rtspPort, ServiceConstants mediaServiceType)
  {
    // A null NetworkParameter is rejected at once with IllegalArgumentException, so every later
    // use of networkParameter can assume it is set.
    if (networkParameter != null)
    {
      this.networkParameter = networkParameter;
      logger = LogManager.getLogger(this.getClass().getName());
      this.rtspPort = rtspPort;
      this.onvifCore = onvifCore;
      this.mediaServiceType = mediaServiceType;
    }
    else
      throw new IllegalArgumentException("NetworkParameter is null for Onvif Audio-Out Server: " + this);
  }

  /**
   * Must be called before audio can flow; it clears the shutdown flag and starts the thread that
   * runs run().
   */
  public void init()
  {
    isShutdown = false;
    thread = new Thread(this, this.getClass().getName());
    thread.start();
    logger.info(this + " initialized");
  }

  public void sendDescribeResponse(RTSPResponse response)
  {
  }

  /**
   * Splits one payload into PACKET_SIZE chunks, and each chunk gets the next sequence number, a
   * timestamp advanced by INTERVAL_LENGTH, and the fixed SSRC.
   */
  private void sendAudio(byte[] audioData) throws Exception
  {
    int pointer = 0;
    int previousPointer = 0;
    byte[] dataToSend;

    do
    {
      try
      {
        // Example with 1200 bytes: pointer 512 sends 0..511, pointer 1024 sends 512..1023, and
        // pointer 1536 exceeds the length, so the last 176 bytes are sent and the loop ends. With
        // exactly 1024 bytes, the second chunk is full and the loop stops because 1024 is not
        // below 1024.
        pointer += PACKET_SIZE;
        if (pointer > audioData.length)
        {
          // Send a shorter package, if 'pointer' is bigger than audioData length
          dataToSend = new byte[audioData.length - previousPointer];
          System.arraycopy(audioData, previousPointer, dataToSend, 0, dataToSend.length);
        }
        else
        {
          dataToSend = new byte[PACKET_SIZE];
          System.arraycopy(audioData, previousPointer, dataToSend, 0, PACKET_SIZE);
          previousPointer = pointer;
        }

        // An empty payload yields a zero-length chunk on the first pass, so nothing is sent for
        // it.
        if (dataToSend.length > 0)
        {
          RtpSenderPacket rtpSenderPacket = new RtpSenderPacket(dataToSend, this.getSequenceNumber(), this.getTimeStamp(), this.getSSRC());
          int errorCode = rtspHandler.sendRTPPacket(rtpSenderPacket);
          // The exception leaves sendAudio and reaches the send loop in run, which then rebuilds
          // the stream.
          if (errorCode != 0)
            throw new TalraTorException(errorCode, "Onvif Camera not reachable for audio packet");
          }
      }
      catch (Throwable t)
      {
        throw t;
      }
    }
    while (pointer < audioData.length);
  }

  /**
   * Each pass of the outer loop sets up one RTSP session; every path that does not stream either
   * sleeps, continues, or ends in the catch below, and then the loop re-checks isShutdown.
   */
  public void run()
  {
    while (!isShutdown)
    {
      try
      {
        TransportProtocol transportProtocol = transport == TransmissionType.RTP_OVER_RTSP_OVER_TCP ? TransportProtocol.TCP : TransportProtocol.UDP;
        String rtspUrl = "";
        String profileToken;
        // Only the first profile the device reports is used for the backchannel.
        if (mediaServiceType == ServiceConstants.MEDIA)
          profileToken = onvifCore.getMediaService().getOnvifMediaService().getProfiles().get(0).getToken();
        else
          profileToken = onvifCore.getMedia2Service().getOnvifMedia2Service().getProfiles(null, null).get(0).getToken();
        try
        {
          if (mediaServiceType == ServiceConstants.MEDIA)
            rtspUrl = onvifCore.getMediaService().getStreamUri(profileToken, StreamType.RTP_UNICAST, transportProtocol);
          else
            rtspUrl = onvifCore.getMedia2Service().getOnvifMedia2Service().getStreamUri(transport.onvifName(), profileToken);
        }
        catch (Exception ex)
        {
          // Only a TCP attempt falls back to UDP; if the UDP lookup also throws, or UDP was
          // already in use, the exception goes to the outer catch.
          if (transport == TransmissionType.RTP_OVER_RTSP_OVER_TCP)
          {
            logger.info("Cannot get URI for Backchannel Audio. Will try UDP transport protocol for " + this);
            //Try a UDP transport url
            transport = TransmissionType.RTP_OVER_UDP_UNICAST;
            transportProtocol = TransportProtocol.UDP;
            if (mediaServiceType == ServiceConstants.MEDIA)
              rtspUrl = onvifCore.getMediaService().getStreamUri(profileToken, StreamType.RTP_UNICAST, transportProtocol);
            else
              rtspUrl = onvifCore.getMedia2Service().getOnvifMedia2Service().getStreamUri(transport.onvifName(), profileToken);
          }
          else
            throw ex;
        }

        // With an empty URI no handler is created, and the outer loop starts over.
        if (!rtspUrl.isEmpty())
        {
          RTSPStreamSettings rtspSettings = new RTSPStreamSettings();
          int errorCode;
          // A failed init is only logged; the handler is still fetched and started, and its start
          // result decides what happens next.
          if ((errorCode = rtspSettings.init(this, this, networkParameter, rtspPort, rtspUrl, false, transport, 5000, true, 3, rtspUrl)) != 0)
            logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + this);
          rtspSettings.setIsVideoEnabled(false);
          rtspSettings.setEnableBackchannel(true);
          rtspSettings.setBackChannelCallback(this);
          rtspSettings.setShutdownOnKeepAliveError(true);
          // Any handler from an earlier pass is shut down before the new one replaces it, so only
          // one session stays open.
          if (rtspHandler != null)
            rtspHandler.shutdown();
          rtspHandler = rtspSettings.getRTSPHandler();

          errorCode = rtspHandler.start();
          if (errorCode == 0)
          {
            // Stream is up and running
            while (!isShutdown)
            {
              try
              {
                // Each MediaFrame may hold several payloads, and each one is packetized separately
                // by sendAudio.
                MediaFrame mediaFrameToSend = take();
                for (byte[] singlePayLoad : mediaFrameToSend.getPayload())
                {
                  sendAudio(singlePayLoad);
                }
              }
              catch (Exception exception)
              {
                logger.info("Error while sending audio packet for " + this + " : " + exception.getMessage());
                break; // Leave the send loop; the outer loop sets up the stream again.
              }
            } // end while (!isShutdown)
          } // end if (errorCode = rtspHandler.start()) == 0)
          else
          {
            // -21659: backchannel request not accepted by the device
            if (errorCode == -21659
                && transport == TransmissionType.RTP_OVER_RTSP_OVER_TCP)
            {
              logger.info("RTSP Request for Backchannel not working. Will change to UDP transport protocol for " + this);
              //Try a UDP transport url
              transport = TransmissionType.RTP_OVER_UDP_UNICAST;
              // Switches to UDP and waits 5 seconds before the next setup attempt.
              Thread.sleep(5000);
              continue;
            }
            else
            {
              logger.error("Audio Out Stream could not be started yet. Waiting 15 seconds before restarting. Device address: " + networkParameter.getHost());
              // Any other start failure, or a refused backchannel already on UDP, waits 15 seconds
              // and retries with the same transport.
              Thread.sleep(15000);
              continue;
            }
          }
        }
        logger.info("Shutting down " + this);
      }
      catch (Exception ex)
      {
        // Also reached when shutdown or onNetworkError interrupts one of the sleeps, after which
        // the loop condition decides whether to retry.
        logger.warn("Exception while starting RTSP handling for " + this);
      }
    } // end while
    logger.info("Shutting down " + this);
  }

  /**
   * Setting the flag before the interrupt ensures that the worker leaves both loops once a sleep
   * or send is interrupted.
   */
  public int shutdown()
  {
    isShutdown = true;
    thread.interrupt();
    if (rtspHandler != null)
    {
      rtspHandler.shutdown();
    }
    return super.shutdown();

  }

  public void processData(byte[] data)
  {
  }

  /**
   * Interrupting the worker and shutting down the handler makes the current send or sleep fail, so
   * run builds a fresh session.
   */
  public void onNetworkError(int errorCode)
  {
    if (!errorHandlingRunning)
    {
      errorHandlingRunning = true;
      thread.interrupt();
      if (rtspHandler != null)
      {
        rtspHandler.shutdown();
      }
      errorHandlingRunning = false;
    }
  }

  public void sendStatusService(int errorCode)
  {

  }


  /**
   * Returns a number, which identifies the SSRC-Identifier for RTP-Packages.
   */
  private int getSSRC()
  {
    // Chosen at random in [0, Integer.MAX_VALUE) on first use and then kept for the life of the
    // instance.
    if (ssrc == null)
    {
      Random r = new Random();
      ssrc = r.nextInt(Integer.MAX_VALUE);
    }
    return this.ssrc;
  }

  /**
   * The first call returns a random start in [0, Short.MAX_VALUE), and each later call returns the
   * previous value plus one.
   */
  private int getSequenceNumber()
  {
    if (this.sequenceNumber == null)
    {
      Random r = new Random();
      this.sequenceNumber = r.nextInt(Short.MAX_VALUE);
    }
    else
      this.sequenceNumber++;

    return this.sequenceNumber;
  }

  /**
   * Starts at a random value below Short.MAX_VALUE, and INTERVAL_LENGTH is added before every
   * return, so the first packet already carries start + 800.
   */
  private int getTimeStamp()
  {
    if (timeStamp == null)
    {
      Random r = new Random();
      timeStamp = r.nextInt(Short.MAX_VALUE);
    }

    timeStamp += INTERVAL_LENGTH;
    return timeStamp;
  }

  @Override
  public void setMikey(Mikey mikey)
  {
    // not required
  }

  @Override
  public void setSsrcfromRtsp(String ssrcfromRtsp)
  {
    // not required
  }

}
