/*
 * Sets up JPEG streaming on a Sanyo camera through its CGI interface, then reads a server-push
 * stream of JPEG images. The alarm byte after each image triggers hardware motion detection. init
 * gets a session cookie from lang.cgi and stores it on the device and the network parameter, so
 * later requests carry it. It maps the configured frame rate, quality and size to camera index
 * values, switches recording off, writes codec settings, and then starts a keep-alive thread and
 * the streaming thread. run blocks in HttpServerPushHandler, which calls deliverContent for each
 * part.
 */
package de.talrator.v5.re.cm.device.video.sanyo.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoCameraSrv;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoDevice;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoHardwareMotionDetection;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class SanyoJPEGVideoSourceClient extends JPEGVideoSourceClient implements HttpServerPushListenerIntf {

  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sanyo.jpeg.SanyoJPEGVideoSourceClient";

  /**
   * JPEG end-of-image marker; the camera's alarm byte follows right after it.
   */
  private final byte[] END_OF_JPEG = { (byte)0xff, (byte)0xd9 };

  /**
   * True only for the HD4000 entity type; it selects the resolution table and how the alarm byte
   * is decoded.
   */
  private boolean isHDCamera = false;

  private KeepAlive keepAliveThread = null;

  /**
   * Requests codec_stream.cgi status once every 60 s, checking isShutdown every 100 ms; any
   * exception ends the loop.
   */
  private class KeepAlive implements Runnable {
    Thread keepAliveThread = null;

    public void init() {
      keepAliveThread = new Thread(this, toString());
      keepAliveThread.start();
    }

    public void run() {
      long time = System.currentTimeMillis();

      logger.info("Start keep alive for "+getVideoSrv().getDevice());
      try {
        while (!isShutdown()) {

          if (System.currentTimeMillis() > time + 60000) {

            NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/codec_stream.cgi?status", Integer.MIN_VALUE);
            time = System.currentTimeMillis();
          }

          Thread.sleep(100);
        }
      } catch (Exception e) {
        logger.error(e, e);
      }
    }
  }

  @Override
  protected boolean isRunFinished() {
    // Uses the same CLASS_NAME key that run passes to setRunFinished.
    return super.isRunFinished(CLASS_NAME);
  }

  @Override
  public int init() {
    int errorCode = 0;

    if (getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD4000) {
      isHDCamera = true;
    }

    // networkParameter, quality, highestFramerate, width and height are inherited fields used
    // below; setup stops if the base init fails.
    if ((errorCode = super.init(false)) != 0) {
      logger.error("Error while initializing. Code: " + errorCode + " for " + this);
      return errorCode;
    }

    byte[] result = null;
    StringBuilder sb = new StringBuilder(256);
    String cookieLine[] = null;

    // Defaults: the highest rate index, resolution -1 when no size matches, and aspect ratio 2,
    // which the HD 4:3 sizes keep.
    int fps = 12;
    int resolution = -1;
    String cookie = null;
    int aspect_ratio = 2;
    try {
      result = NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/lang.cgi", Integer.MAX_VALUE);

      String[] lines = new String(result).split("\r\n");
      // see if we get a cookie back

      for (String line : lines) {
        if (line.contains("Set-Cookie")) {
          cookieLine = line.split("=");

          if (cookieLine.length < 2)
            continue;

          // Example: "Set-Cookie: NOBSESS=abc123; path=/" splits on "=" into a second part
          // "abc123; path", which is cut at ";" to give "abc123".
          cookie = cookieLine[1].substring(0, cookieLine[1].indexOf(";"));
          break;
        }
      }

      // Without a cookie, no camera settings are written, but the keep-alive and streaming threads
      // still start.
      if (cookie == null) {
        logger.error("Not possible to get a cookie for " + getVideoSrv());
      } else {

        // Built as a complete header line ending in CRLF so it can be added to each request's
        // headers.
        cookie = "Cookie: NOBSESS=" + cookie + "\r\n";

        ((SanyoDevice)((SanyoCameraSrv)getVideoSrv()).getDevice()).setCookie(cookie);

        networkParameter.setAdditionalData(cookie);

        // Integer division; example: 65000 / 20000 = 3. The cap keeps the value at 4 or below.
        quality = quality / 20000;
        quality = quality > 4 ? 4 : quality;

        // The highest selectable frame rate (highestFramerate) must be converted to a frame rate index 0 - 12
        if (highestFramerate <= 150) {
          fps = 0;
        } else if (highestFramerate > 150 && highestFramerate <= 250) {
          fps = 1;
        } else if (highestFramerate > 250 && highestFramerate <= 400) {
          fps = 2;
        } else if (highestFramerate > 400 && highestFramerate <= 750) {
          fps = 3;
        } else if (highestFramerate > 750 && highestFramerate <= 1500) {
          fps = 4;
        } else if (highestFramerate > 1500 && highestFramerate <= 2500) {
          fps = 5;
        } else if (highestFramerate > 2500 && highestFramerate <= 4000) {
          fps = 6;
        } else if (highestFramerate > 4000 && highestFramerate <= 7500) {
          fps = 7;
        } else if (highestFramerate > 7500 && highestFramerate <= 12500) {
          fps = 8;
        } else if (highestFramerate > 12500 && highestFramerate <= 17500) {
          fps = 9;
        } else if (highestFramerate > 17500 && highestFramerate <= 22500) {
          fps = 10;
        } else if (highestFramerate > 22500 && highestFramerate <= 26000) {
          fps = 11;
        } else if (highestFramerate > 26000) {
          fps = 12;
        }

        // Example: 1280x960 gives resolution 4 with aspect 2, while 1280x720 gives resolution 2
        // with aspect 0.
        if (isHDCamera) {
          // Heights other than the 4:3 ones map to a lower resolution index with aspect ratio 0
          if (width == 320) {
            resolution = 0;
          } else if (width == 640) {
            if (height == 480) {
              resolution = 1;
            } else {
              resolution = 0;
              aspect_ratio = 0;
            }

          } else if (width == 800) {
            resolution = 2;
          } else if (width == 1024) {
            if (height == 768) {
              resolution = 3;
            } else {
              resolution = 1;
              aspect_ratio = 0;
            }

          } else if (width == 1280) {
            if (height == 960) {
              resolution = 4;
            } else {
              resolution = 2;
              aspect_ratio = 0;
            }

          } else if (width == 1600) {
            resolution = 5;
          } else if (width == 2288) {
            resolution = 6;
          }
        } else {

          // Example: 720x288 gives 2 and 720 at any other height gives 4; an unmatched width
          // leaves -1 in jpeg_resol.
          if (width == 176) {
            resolution = 0;
          } else if (width == 360) {
            resolution = 1;
          } else if (width == 720) {
            if (height == 288) {
              resolution = 2;
            } else {
              resolution = 4;
            }
          } else if (width == 640) {
            resolution = 3;
          }
        }

        // Switch recording off
        sb.append("/cgi-bin/record_set.cgi?record_sw=0");
        NetworkHelper.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE);

        // The aspect ratio is written before the codec settings, and only for the HD camera.
        if (isHDCamera) {
          // Set aspect ratio by separate cgi-bin
          sb = new StringBuilder(256);
          sb.append("/cgi-bin/aspect.cgi?aspect_ratio=");
          sb.append(aspect_ratio);
          NetworkHelper.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE);
        }

        // Stream setting
        sb = new StringBuilder("/cgi-bin/codec_stream.cgi?jframe_rate_admin=");
        sb.append(fps);
        sb.append("&jpeg_quality=");
        sb.append(quality);
        sb.append("&jpeg_resol=");
        sb.append(resolution);
        // Example: fps 4, quality 3 and resolution 3 send
        // "/cgi-bin/codec_stream.cgi?jframe_rate_admin=4&jpeg_quality=3&jpeg_resol=3".
        NetworkHelper.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE);
      }
    } catch (TalraTorException ex) {
      logger.error("Exception while setting camera parameters for " + this + ": " + ex.getMessage());
      // A TalraTorException returns its own code before either thread is started.
      return ex.getErrorCode();
    }

    keepAliveThread = new KeepAlive();
    keepAliveThread.init();

    myThread = new Thread(this, this.toString());
    myThread.start();

    return errorCode;
  }

  public void run() {
    int errorCode = 0;

    HttpServerPushHandler httpServerPushHandler = null;

    // Marks this run as unfinished under CLASS_NAME until the stream ends.
    super.setRunFinished(CLASS_NAME, false);

    try {
      StringBuilder sb = new StringBuilder("/liveimg.cgi?serverpush=1");

      boolean asynchronous = false;

      httpServerPushHandler = new HttpServerPushHandler();

      // 5 s socket timeout for the push stream connection.
      networkParameter.setSoTimeout(5000);

      if ((errorCode = httpServerPushHandler.init(this, networkParameter, sb.toString())) != 0) {
        logger.error("Error [" + errorCode + "] with " + httpServerPushHandler);
      } else {
        // Synchronous mode: this thread blocks while parts arrive through deliverContent, and when
        // it returns, run marks itself finished and calls shutdown.
        httpServerPushHandler.startServerPush(asynchronous);
      }

    } catch (Exception e) {
      logger.error("Reading configuration from " + getVideoSrv().getDevice() + " failed :-(", e);
    } catch (Throwable ex) {
      logger.error(ex, ex);
    }
    super.setRunFinished(CLASS_NAME, true);
    shutdown();
  }

  @Override
  public void sendStatusService(int nStatusCode) {
    listener.sendStatusService(nStatusCode);
  }

  @Override
  public void notifyForNetworkProblems() {
    // Reports the network error status and informs the listener before shutting the stream down.
    sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
    listener.notifyForNetworkProblems();
    shutdown();
  }

  @Override
  public void deliverContent(HttpServerPushContent httpServerPushContent) {
    byte[] contentData = httpServerPushContent.getContentBody();

    if (contentData != null) {

      int endOfJPEG = -1;

      // Uses the first FF D9 in the part; the byte after it is read only if it lies inside the
      // array.
      if ((endOfJPEG = Basic.indexOfByteArray(contentData, END_OF_JPEG, 0)) != -1 && endOfJPEG + 1 < contentData.length) {

        byte alarmInformation = contentData[endOfJPEG + 1];

        if (isHDCamera) {
          // HD camera: alarm information is in bits 4 to 6
          alarmInformation = (byte)(alarmInformation >>> 4 & (byte)0x07);
        }

        // Non-HD cameras trigger on any nonzero byte; the HD camera triggers only on values 3, 4
        // or 5.
        if (alarmInformation != 0) {

          if (!isHDCamera) {
            if (getVideoSrv() != null && getVideoSrv().getHardwareMotionDetection() != null) {
              ((SanyoHardwareMotionDetection)getVideoSrv().getHardwareMotionDetection()).getMotionDetectionHandler().processMotionDetection();
            }
          }

          if (isHDCamera && (alarmInformation == 3 || alarmInformation == 4 || alarmInformation == 5)) {
            if (getVideoSrv() != null && getVideoSrv().getHardwareMotionDetection() != null) {
              ((SanyoHardwareMotionDetection)getVideoSrv().getHardwareMotionDetection()).getMotionDetectionHandler().processMotionDetection();
            }
          }
        }
      }

      // The whole part, including the trailing alarm byte, is delivered even when no marker was
      // found.
      deliverContent(contentData);
    }
  }
}
