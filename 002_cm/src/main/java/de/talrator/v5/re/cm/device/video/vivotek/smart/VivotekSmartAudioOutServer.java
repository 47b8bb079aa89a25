/*
 * Sends queued audio to the camera as RTP packets over a SIP session, on its own thread. init
 * starts the thread. run reads the camera's SIP port over HTTP, falling back to 5060, and replaces
 * any earlier SIP handler. It then takes frames and sends each payload in 512-byte chunks until a
 * send fails or shutdown is set, after which it builds a new session. SSRC, sequence number and
 * timestamp live in fields, so they carry on across these reconnects.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart;

import de.talrator.v5.re.cm.device.shared.AudioOutServer;
import de.talrator.v5.re.cm.device.shared.net.rtp.RtpSenderPacket;
import de.talrator.v5.re.cm.device.video.vivotek.smart.sip.SipHandler;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Random;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VivotekSmartAudioOutServer extends AudioOutServer implements Runnable {

  private final Logger logger;

  private volatile boolean isShutdown = false;
  // indicates the running thread for controlling the thread
  private Thread thread;
  private Integer ssrc;
  private Integer sequenceNumber;
  private Integer timeStamp;
  private NetworkParameter networkParameter;
  private SipHandler sipHandler;

  /**
   * Rejects a null parameter at once, because run, toString and the SIP handler all read it later.
   */
  public VivotekSmartAudioOutServer(final NetworkParameter networkParameter) {
    if (networkParameter != null) {
      this.networkParameter = networkParameter;
      logger = LogManager.getLogger(getClass());
    } else {
      throw new IllegalArgumentException("NetworkParameter is null for VivotekAudioOutServer");
    }
  }

  public int init() {
    thread = new Thread(this, getClass().getName());
    thread.start();
    logger.info(this + " initialized");
    return 0;
  }

  /**
   * Splits the payload into 512-byte chunks, one RTP packet each. For 1200 bytes it sends 512, 512
   * and then the last 176. For exactly 1024 bytes it sends two full chunks and stops. An empty
   * array still sends one zero-length packet.
   */
  private void sendAudio(final byte[] audioData) throws Exception {
    int pointer = 0;
    int previousPointer = 0;

    do {
      try {
        pointer += 512;
        byte[] dataToSend;
        if (pointer > audioData.length) {
          dataToSend = new byte[audioData.length - previousPointer];
          System.arraycopy(audioData, previousPointer, dataToSend, 0, (audioData.length - previousPointer));
        } else {
          dataToSend = new byte[512];
          System.arraycopy(audioData, previousPointer, dataToSend, 0, 512);
          previousPointer = pointer;
        }
        final RtpSenderPacket rtpSenderPacket =
            new RtpSenderPacket(dataToSend, getSequenceNumber(), getTimeStamp(), getSsrc());
        // A non-zero result throws, which ends the inner send loop in run and so forces a new SIP
        // session.
        final int errorCode = sipHandler.sendRTPPacket(rtpSenderPacket);
        if (errorCode != 0) {
          throw new TalraTorException(errorCode, "Camera not reachable for audio packet");
        }
      } finally {
      }
    } while (pointer < audioData.length);

  }

  @Override
  public void run() {

    while (!isShutdown) {

      try {
        // Default used when the HTTP query or the parse fails.
        int sipPort = 5060;
        try {
          final HttpHandlerImpl httpHandler = new HttpHandlerImpl(networkParameter);
          final String url = "/cgi-bin/admin/getparam.cgi?";
          final String capabilities = httpHandler.readGetRequest(url);
          sipPort = VivotekSmartHelper.getParameterNumericalValue(capabilities, "network_sip_port");

        } catch (final Exception ex) {
          logger.warn("Error while reading sip Port. Assuming 5060 for " + this);
        }

        // Shuts the earlier session down first, so only one SIP handler is ever active for this
        // server.
        final SipHandler previousSipHandler = sipHandler;
        if (previousSipHandler != null) {
          previousSipHandler.shutdown();
        }
        sipHandler = new SipHandler(networkParameter);
        sipHandler.setSipPort(sipPort);
        sipHandler.init();
        MediaFrame mediaFrameToSend;

        while (!isShutdown) {

          try {
            mediaFrameToSend = take();
            for (final byte[] singlePayLoad : mediaFrameToSend.getPayload()) {
              sendAudio(singlePayLoad);
            }
          } catch (final Exception exception) {
            logger.info("Error while sending audio packet for " + this + " : " + exception.getMessage());
            // Leaves only the inner loop; unless shutdown is set, the outer loop reads the port
            // again and reconnects.
            break;
          }
        }
        logger.info("Shutting down " + this);
      } catch (final Exception ex) {
        logger.warn("Exception while starting RTSP handling for " + this);
      }
    }
    logger.info("Shutting down " + this);
  }

  @Override
  public int shutdown() {
    // Sets the flag before interrupting, so both loops in run exit instead of reconnecting.
    isShutdown = true;
    thread.interrupt();
    if (sipHandler != null) {
      sipHandler.shutdown();
      sipHandler = null;
    }
    return super.shutdown();
  }

  /**
   * generate random number for SSRC
   * 
   * @return int
   */
  private int getSsrc() {
    if (ssrc == null) {
      final Random r = new Random();
      ssrc = Integer.valueOf(r.nextInt(Integer.MAX_VALUE));
    }
    return ssrc.intValue();
  }

  /**
   * generate random sequence number or increase by 1
   * 
   * @return int
   */
  private int getSequenceNumber() {
    if (sequenceNumber == null) {
      final Random r = new Random();
      sequenceNumber = Integer.valueOf(r.nextInt(32767));
    } else {
      sequenceNumber = Integer.valueOf(sequenceNumber.intValue() + 1);
    }
    return sequenceNumber.intValue();
  }

  /**
   * generate random timestamp and increase by 800
   * 
   * @return int
   */
  private int getTimeStamp() {
    if (timeStamp == null) {
      final Random r = new Random();
      timeStamp = Integer.valueOf(r.nextInt(32767));
    }
    timeStamp = Integer.valueOf(timeStamp.intValue() + 800);
    return timeStamp.intValue();
  }

  @Override
  public String toString() {

    // The host is appended straight after the superclass text, with no separator.
    String returnString = super.toString();

    if (networkParameter != null) {
      if (networkParameter.getHost() != null) {
        returnString += "Host: " + networkParameter.getHost();
      }
    }

    return returnString;
  }

}
