/*
 * Sets a camera channel and stream to MJPEG through setparam CGI calls in init, then starts a
 * thread that repeatedly opens a server-push connection whose frames arrive in deliverContent.
 * Each frame is scanned for a vendor header carrying digital input states and motion user data,
 * which go to the IO handler and the trigger handler before the frame is passed to the superclass.
 * init computes videoPostfix before starting the thread, and run uses it for the fallback URL. The
 * httpHandler field holds the current push connection and is closed by shutdown.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart;

import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.HttpHandlerIntf;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Handles MJPEG Live Streaming for Vivotek Smart
 */

public class VivotekSmartMJPEGVideoSourceClient extends JPEGVideoSourceClient implements HttpHandlerIntf {
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.vivotek.smart.VivotekSmartMJPEGVideoSourceClient";
  private HttpHandlerImpl httpHandler;
  private String videoPostfix = null;

  /**
   * Get the Vivotek Smart device
   *
   * @return Device
   */
  public VivotekSmartDevice getVivotekSmartDevice() {
    return (VivotekSmartDevice)getVideoSrv().getDevice();
  }

  @Override
  public void deliverContent(byte[] contentData) {
    if (contentData != null) {
      int index;
      byte[] FFE2Header = {(byte)0xFF, (byte)0xE2};
      byte[] JPEGMarker = {(byte)0x6A, (byte)0x70, (byte)0x65, (byte)0x67};

      // The FF E2 header is searched with a limit of 200 starting at 0, and the four-byte marker
      // from that header's index. Without the header the frame is forwarded untouched; with the
      // header but no marker, an invalid-stream status is sent and the client shuts down.
      if((index = Basic.indexOfByteArray(contentData, FFE2Header, 0, 200)) != -1) {
        if ((index = Basic.indexOfByteArray(contentData, JPEGMarker, index, 200)) != -1) {
          //Jpeg Marker will be "jpeg"
          if(getVideoSrv().getDevice().getIOHandler() != null) {
            // The low four bits are DI 0-3. When bit 1 of byte index+2 is set, its bit 0 moves to
            // bit 7 and bits 5-7 of index+3 move to bits 4-6. Example: 0x03 and 0xA0 give 0x08<<4
            // and 5<<4, so 0xD0 is added to the low bits.
            byte statusAllInputs = (byte)(contentData[index] & 0x0F);
            boolean additionalDIsActive = ((byte) (contentData[index + 2] & 0x02)) == 0x02;
            if (additionalDIsActive) {
              byte statusDI7 = (byte)((contentData[index + 2] << 3) & 0x08);
              byte statusDI4To6 = (byte)((contentData[index + 3] >> 5) & 0x07);
              statusAllInputs = (byte)(statusAllInputs | statusDI7 << 4 | statusDI4To6 << 4);
            }
            ((VivotekSmartIOHandler)getVideoSrv().getDevice().getIOHandler()).processContent(statusAllInputs);
          }
          // Byte index+11 counts 4-byte words of user data; a value of 3 copies 12 bytes from
          // index+12. A negative byte yields a negative length, and the bound check keeps the copy
          // inside the array.
          index = index + 11;
          if (index < contentData.length) {
            int lengthUserData = (contentData[index] * 4);
            if (lengthUserData >= 0 && lengthUserData <= contentData.length - index - 1) {
              byte[] bytesToCheckForMotion = new byte[lengthUserData];
              System.arraycopy(contentData, index + 1, bytesToCheckForMotion, 0, bytesToCheckForMotion.length);
              if (getVivotekSmartTriggerHandler() != null && !getVivotekSmartTriggerHandler().isMetadataStreamEnabled()) {
                //only track events if we do not have a metadata stream with events
                getVivotekSmartTriggerHandler().processTriggerData(bytesToCheckForMotion, videoSourceNr);
              }
            } else {
              logger.warn("Invalid user data length [" + lengthUserData + "] in JPEG from " + getVideoSrv().getDevice());
            }
          } else {
            logger.warn("JPEG user data header is incomplete. " + getVideoSrv().getDevice());
          }
        } else {
          logger.warn("Following spec the JPEG should contain JPEG Marker. It doesn't. " + getVideoSrv().getDevice());
          sendStatusService(DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM);
          shutdown();
        }
      }

      // Every non-null frame is forwarded, whatever the header parsing found.
      super.deliverContent(contentData);
    }
  }

  /**
   * Is run finished?
   *
   * @return  - true: run method has stopped.<br>
   *          - false: run method is still running
   */
  @Override
  protected boolean isRunFinished() {
    return (super.isRunFinished(CLASS_NAME));
  }

  @Override
  public int init() {
    try {
      logger.info("init started for" + getVideoSrv());

      int errorCode;
      // A non-zero superclass init result is returned before any camera request is made.
      if((errorCode = super.init(false)) != 0) {
        logger.error("Error while initializing. Code: " + errorCode + " for " + this);
        return errorCode;
      }

      try {
        final StringBuilder sb = new StringBuilder();
        // Postfix examples: two sources, source 2, stream 1 gives "2s2"; source 1, stream 0 gives
        // ""; a single source with stream 2 gives "3".
        final int streamID = listener.getDynamicVideoProfileID();
        if(getListener().getLiveCameraSrv().getDevice().getNumberOfVideoSources() > 1) {
          videoPostfix = videoSourceNr == 1 ? "" : "" + videoSourceNr;
          videoPostfix = streamID == 0 ? videoPostfix : videoPostfix + "s" + (streamID + 1);
        } else {
          videoPostfix = streamID == 0 ? "" : "" + (streamID + 1);
        }

        final String prefix = "videoin_c" + (videoSourceNr - 1) + "_s" + streamID + "_";

        // highestFramerate is divided by 1000 and truncated. The quality field is overwritten with
        // a 1-5 level in steps of 20000, e.g. 45000 becomes 3 and 150000 is clamped to 5.
        int fps = (int)(highestFramerate / 1000);
        quality = (quality / 20000) + 1;
        quality = quality > 5 ? 5 : quality;

        sb.append("/cgi-bin/operator/setparam.cgi?");
        sb.append(prefix).append("codectype=mjpeg&");
        sb.append(prefix).append("mjpeg_maxframe=").append(fps).append("&");
        sb.append(prefix).append("resolution=");
        // A non-empty resolutionTag is sent instead of width x height.
        if(resolutionTag == null || resolutionTag.isEmpty()) {
          sb.append(width).append("x").append(height);
        } else {
          sb.append(resolutionTag);
        }
        sb.append("&videoin_c").append(videoSourceNr - 1).append("_imprinttimestamp=");
        if(useDateTime || useTitle) {
          sb.append("1");
        } else {
          sb.append("0");
        }
        sb.append("&videoin_c").append(videoSourceNr - 1).append("_text=");
        if(useTitle) {
          sb.append(title);
        }
        sb.append("&").append(prefix).append("mjpeg_quant=").append(quality);
        sb.append("&videoin_c").append(videoSourceNr - 1).append("_flip=");
        // 180 sets flip and mirror to 1 and 0 sets both to 0; other angles leave flip empty and
        // send no mirror parameter.
        if(rotationAngle == 180) {
          sb.append("1&videoin_c").append(videoSourceNr - 1).append("_mirror=").append("1");
        } else if(rotationAngle == 0) {
          sb.append("0&videoin_c").append(videoSourceNr - 1).append("_mirror=").append("0");
        }
        sb.append("&videoin_c").append(videoSourceNr - 1).append("_rotate=");
        if(rotationAngle == 90) {
          sb.append("90");
        } else if(rotationAngle == 270) {
          sb.append("270");
        } else {
          sb.append("0");
        }
        String result = getVivotekSmartDevice().getHttpHandler().readGetRequest(sb.toString());

        // retry with alternating frame rates around the requested one while the camera rejects it
        int counter = 0;
        // The counter is checked before it is incremented, so the attempts send f+1, f-1, f+2, f-2
        // up to f-5 after ten tries, and init continues even if all were rejected.
        while(result.toLowerCase().contains("mjpeg_maxframe='err_invalid'") && counter++ < 10) {
          if(counter % 2 == 0) {
            fps = fps - counter;
          } else {
            fps = fps + counter;
          }
          final String url = "/cgi-bin/operator/setparam.cgi?" + prefix + "mjpeg_maxframe=" + fps;
          result = getVivotekSmartDevice().getHttpHandler().readGetRequest(url);
        }
      } catch(TalraTorException see) {
        logger.error(see, see);
        return see.getErrorCode();
      }

      // The dimensions are swapped only after the request, so the camera received the unrotated
      // width x height.
      if(rotationAngle == 90 || rotationAngle == 270) {
        final int temp = width;
        width = height;
        height = temp;
      }

      // The thread starts only after configuration succeeded, and errorCode is 0 at this point.
      myThread = new Thread(this, this.toString());
      myThread.start();
      return errorCode;
    }
    catch(Throwable t) {
      logger.error("Unexpected exception while initialization for " + this, t);
      return FATAL_ERROR;
    }
  }

  @Override
  public void run() {
    super.setRunFinished(CLASS_NAME, false);
    String serverPushURL;
    try {
      // Each pass resolves the URL and opens a new push request until shutdown. If the access name
      // lookup fails, "/video" + postfix + ".mjpg" is used, e.g. "/video2s2.mjpg".
      while(!isShutdown()) {
        try {
          networkParameter = ((VivotekSmartDevice)videoSrv.getDevice()).getNetworkParameter();
          serverPushURL = "/video" + videoPostfix + ".mjpg";

          try {
            final int streamNumber = listener.getDynamicVideoProfileID();
            serverPushURL = readServerPushUrl(videoSourceNr, streamNumber);
          } catch(Exception ex) {
            logger.warn("Exception while reading server push URL. Using default URL instead for " + this);
          }
          httpHandler = new HttpHandlerImpl(networkParameter);
          httpHandler.readServerPushRequest(serverPushURL, this);

        } catch(Exception e) {
          logger.error("Reading configuration from " + getVideoSrv().getDevice() + " failed :-(", e);
          // A configuration failure reports ERR_CM_ARG_INVALID and the loop tries again.
          listener.sendStatusService(DMConstantsIntf.ERR_CM_ARG_INVALID);
        }
      }
    }
    catch(Throwable ex) {
      logger.error(ex, ex);
      listener.sendStatusService(DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED);
    }
    // The run is flagged as finished before shutdown, which isRunFinished reports.
    super.setRunFinished(CLASS_NAME, true);
    shutdown();
  }

  public void sendStatusService(int statusCode) {
    listener.sendStatusService(statusCode);
  }

  @Override
  public int shutdown() {
    if (httpHandler != null) {
      httpHandler.shutdown();
      httpHandler = null;
    }
    return super.shutdown();
  }

  protected String readServerPushUrl(int videoSourceNr, int streamNumber) throws TalraTorException {
    String result = getVivotekSmartDevice().getHttpHandler().readGetRequest("/cgi-bin/admin/getparam.cgi?");

    // The per-channel access name is preferred, e.g. network_http_c0_s0_accessname for source 1,
    // stream 0, falling back to network_http_s0_accessname. If both are missing, the result is
    // "/".
    final String urlMultiChannel = VivotekSmartHelper.getParameterValue(result, "network_http_c" + (videoSourceNr - 1) + "_s" + streamNumber + "_accessname");
    final String urlSingleChannel = VivotekSmartHelper.getParameterValue(result, "network_http_s" + streamNumber + "_accessname");

    return "/" + (urlMultiChannel.isEmpty() ? urlSingleChannel : urlMultiChannel);
  }

  private VivotekSmartTriggerHandler getVivotekSmartTriggerHandler() {
    return (VivotekSmartTriggerHandler)videoSrv.getGenericEventHandler();
  }
}
