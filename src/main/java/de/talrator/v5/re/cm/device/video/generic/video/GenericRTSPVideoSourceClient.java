package de.talrator.v5.re.cm.device.video.generic.video;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.URI;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Client to access generic devices providing an RTSP video stream.
 */
public final class GenericRTSPVideoSourceClient extends StreamingVideoSourceClientRTSP
{
  //------------------------------------------------------------------------------------------------------------------
  /** Name of this class */
  //------------------------------------------------------------------------------------------------------------------
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.generic.GenericRTSPVideoSourceClient";

  /**
   * Integer.MIN_VALUE marks that the URL named no port; any other value came from the URL.
   */
  private int rtspPort = Integer.MIN_VALUE;

  @Override
  public int init()
  {
    // be lazy and let super-class do the work :-D
    if ((errorCode = super.init()) != 0)
    {
      logger.error("Error while initializing. Code: " + errorCode + " for " + this);
      return errorCode;
    }

    try
    {
      // The cast fails unless the video service is a GenericCameraSrv; that, like any other
      // exception here, returns ERR_CM_RTSP_NOT_REACHABLE.
      rtspUrl = ((GenericCameraSrv)getVideoSrv()).getRtspUrl(listener.getDynamicVideoProfileID());
      logger.info(rtspUrl);
    }
    catch (Exception exception)
    {
      logger.error("There is no generic RTSP Url in the configuration or it can not be read =(");
      logger.error(exception);
      return DMConstantsIntf.ERR_CM_RTSP_NOT_REACHABLE;
    }

    try
    {
      // CHECK if URL contains the port number
      if (!rtspUrl.toLowerCase().startsWith("rtsp://"))
      {
        rtspUrl = "rtsp://" + rtspUrl;
      }
      URI uri = new URI(rtspUrl);
      if (uri.getPort() != -1)
      {
        rtspPort = uri.getPort();
        logger.info("Set RTSP PORT to " + rtspPort);
      }
    }
    catch (Exception exception)
    {
      logger.warn(exception);
      // When the URL cannot be parsed, the parameter port falls back to 554, which settings init
      // reads next.
      listener.getVideoSourceParameter().setRtspPort(554);
    }

    try
    {
      networkParameter.setSoTimeout(5000);

      rtspSettings = new RTSPStreamSettings();
      if ((errorCode = rtspSettings.init(this, audioSourceClient,
          networkParameter,
          listener.getVideoSourceParameter().getRtspPort(),
          rtspUrl,
          printDebug,
          transmissionID,
          networkParameter.getSoTimeout(),
          isAudioEnabled,
          3,
          rtspUrl)) != 0)
      {
        logger.error("Error while setting RTSP parameters for " + getVideoSrv());
        return errorCode;
      }

      // Applied after settings init so a port from the URL wins over the parameter port passed in
      // there.
      if (rtspPort != Integer.MIN_VALUE)
      {
        rtspSettings.setRTSPPort(rtspPort);
      }

      rtspSettings.setUdpBuffer(65535);
      rtspSettings.setUserAgent("Java / Examplevendor");

      rtspHandler = rtspSettings.getRTSPHandler();

      try
      {
        String apiVersion = getVideoSrv().getDevice().getDeviceCnf().getAPI();
        // Only API version 2.0, in any letter case, sets respectEveryParameterSet; a failure to
        // read the version is only logged and leaves the flag as it was.
        if(apiVersion.equalsIgnoreCase("2.0") )
        {
          logger.info("API Version "+getVideoSrv().getDevice().getDeviceCnf().getAPI()+ " for " + this);          
          respectEveryParameterSet = true;
        }
      }
      catch (Exception exception)
      {
        logger.warn("Unable to read API version for " + this);
      }

      if ((errorCode = rtspHandler.start()) != 0)
      {
        logger.error("Error while starting RTSP stream for " + getVideoSrv());
        return errorCode;
      }
    }

    catch(TalraTorException ex)
    {
      logger.info(ex);
      logger.error("Error while first RTSP request. errorCode: " + ex.getErrorCode() + " for " + getVideoSrv());

      return ex.getErrorCode();
    }
    catch(Exception ex)
    {
      logger.info(ex);
      logger.error("Error while first RTSP request. errorCode: " + errorCode + " for " + getVideoSrv());

      // Keeps the result nonzero: errorCode if already set, else -1.
      return errorCode != 0 ? errorCode : -1;
    }

    logger.info("init done for" + getVideoSrv());

    return 0;
  }

  //--------------------------------------------------------------------------------------------------------------------------------
  /**
   * shuts down this VideoSourceClient
   */
  //--------------------------------------------------------------------------------------------------------------------------------
  @Override
  public synchronized int shutdown()
  {
    // When startShutdown returns true, this returns 0 without calling the super class shutdown.
    if (startShutdown(CLASS_NAME))
    {
      return 0;
    }

    return super.shutdown();
  }

  /**
   * informs listener about network error and shuts down the client.
   */
  @Override
  public void onNetworkError(int error)
  {
    // After shutdown an error is dropped; otherwise the listener hears the code first and the
    // client then shuts down.
    if(isShutdown())
      return;

    logger.warn("Shutting down : " + error);
    listener.sendStatusService(error);
    shutdown();
  }

  @Override
  public final boolean isShutdown()
  {
    return isShutdown(CLASS_NAME);
  }

  @Override
  public void processData(byte[] data) {

    processRtpData(data);

  }

  @Override
  public void sendStatusService(int errorCode)
  {
    listener.sendStatusService(errorCode);
  }
}
