/*
 * Streams camera JPEG frames by opening an HTTP server-push connection to the fixed path
 * /mjpg/video.mjpg and acting as the push handler's listener. run marks the client as running
 * under its class-name key, takes the network settings from the owning device's configuration and
 * starts the push. When that returns or fails, run marks the client finished and shuts down.
 * Status codes and network problems raised by the handler are passed on to the profile listener,
 * and a network problem also shuts the client down.
 */
package de.talrator.v5.re.cm.device.video.schneider.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SchneiderJPEGVideoSourceClient extends JPEGVideoSourceClient implements HttpServerPushListenerIntf
{
  /**
   * Key under which the base class records whether run has finished.
   */
  private static final String CLASS_NAME = SchneiderJPEGVideoSourceClient.class.getName();
  private HttpServerPushHandler httpServerPushHandler;

  public SchneiderJPEGVideoSourceClient()
  {
    httpServerPushHandler = null;
  }

  @Override
  protected boolean isRunFinished()
  {
    return super.isRunFinished(SchneiderJPEGVideoSourceClient.CLASS_NAME);
  }

  @Override
  public void run()
  {
    int errorCode;
    String url;
    errorCode = 0;
    super.setRunFinished(SchneiderJPEGVideoSourceClient.CLASS_NAME, false);
    try
    {
      try
      {
        url = "/mjpg/video.mjpg";

        networkParameter = getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
        // The socket timeout is set to 5000 on the parameter object before the handler receives
        // it.
        networkParameter.setSoTimeout(5000);

        boolean bAsynchronous;

        bAsynchronous = false;

        httpServerPushHandler = new HttpServerPushHandler();
        // The handler gets this object as its listener, so its callbacks arrive in
        // sendStatusService and notifyForNetworkProblems; the push is started only when init
        // returns 0.
        if ((errorCode = httpServerPushHandler.init(this, networkParameter, url)) != 0)
        {
          logger.error("Error [" + errorCode + "] with " + httpServerPushHandler);
        }
        else
        {
          httpServerPushHandler.startServerPush(bAsynchronous);
        }
      }
      catch (Exception e)
      {
        logger.error("Reading configuration from " + getVideoSrv().getDevice() + " failed :-(", e);
        errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
      }
    }
    catch (Throwable ex)
    {
      logger.error(ex, ex);
      errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
    }
    // Reached on success, on failure and after any Throwable alike, so the finished flag is set
    // and shutdown runs in every case.
    super.setRunFinished(SchneiderJPEGVideoSourceClient.CLASS_NAME, true);
    shutdown();
  }

  /**
   * @see de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf#sendStatusService(int)
   */
  @Override
  public void sendStatusService(int nStatusCode)
  {
    super.listener.sendStatusService(nStatusCode);
  }

  @Override
  public void notifyForNetworkProblems()
  {
    sendStatusService(DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM);
    super.listener.notifyForNetworkProblems();
    shutdown();
  }

}
