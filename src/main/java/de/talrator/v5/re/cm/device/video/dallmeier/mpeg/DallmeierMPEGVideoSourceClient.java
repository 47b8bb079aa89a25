/*
 * Sets up a Dallmeier camera for live MPEG streaming by posting form-encoded requests to its HTTP
 * interface on port 8080, then receives the stream as RTP packets over unicast UDP. init runs the
 * base initialization, opens the UDP reader, sends a disconnect, maps the frame rate, I-frame
 * distance, resolution and bandwidth to camera codes, sends them with the local port and address
 * in an XML config, and then asks the camera to show live video. Incoming datagrams reach
 * onUdpData and go to the base RTP processing. shutdown sends the disconnect again and releases
 * the UDP reader, and onNetworkError reports the code and then calls shutdown.
 */
package de.talrator.v5.re.cm.device.video.dallmeier.mpeg;

import de.talrator.v5.re.cm.device.shared.net.NetworkCallback;
import de.talrator.v5.re.cm.device.shared.net.udp.UdpReaderUnicast;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.LteHostResolver;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.net.Socket;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class DallmeierMPEGVideoSourceClient
  extends StreamingVideoSourceClientRTSP
  implements NetworkCallback
{
  private static final String CLASS_NAME = DallmeierMPEGVideoSourceClient.class.getName();
  /**
   * Created in init and passed this object as its callback; shutdown closes it and sets it back to
   * null.
   */
  private UdpReaderUnicast udpReader = null;
  /**
   * The three camera codes stay Integer.MIN_VALUE until init fills them in just before building
   * the config request.
   */
  private int resolutionValue = Integer.MIN_VALUE;
  private int iFrameDistValue = Integer.MIN_VALUE;
  private int encodingMode = Integer.MIN_VALUE;
  static final String DISCONNECT_URL = "/dlm/disconnect";
  static final String CONFIG_URL = "/dlm/config";
  static final String SHOWLIVE_URL = "/dlm/showLive";
  
  public int init()
  {
    logger
      .info("init started for" + getVideoSrv());
    // The frame buffer is replaced before base initialization, so each init starts with an empty
    // buffer.
    completeFrame = new ByteArrayOutputStream();
    errorCode = super.init();
    if (errorCode != 0)
    {
      logger.error("Error while initializing. " + "Code: " + errorCode + " for " + this);
      
      return errorCode;
    }
    // These divisions truncate, so the settings are rescaled before they are mapped below: an
    // iFrameDist of 2500 becomes 2, an fps of 12500 becomes 12, and a bandwidth of 2097152 becomes
    // 2048.
    iFrameDist /= 1000L;
    
    bandwidth /= 1024;
    
    fps /= 1000L;
    
    byte[] result = null;
    // When no credentials are configured, the requests get a two-element array of nulls.
    String[] userPasswd = new String[2];
    if (networkParameter.getUserPWD() != null) {
      userPasswd = networkParameter.getUserPWD();
    }
    LteHostResolver hostResolver = new LteHostResolver(getCore()
      .getLTESupportConfiguration());
    String conHost = hostResolver.resolve(getHost());
    // Config requests always go to port 8080 on the LTE-resolved host, not to getPort(), which is
    // only used for the socket below.
    NetworkParameter nwParam = NetworkParameterFactory.createNetworkParameter(conHost, 8080, userPasswd);
    
    udpReader = new UdpReaderUnicast(this);
    udpReader.init(524288, 5000, true, true);
    logger.info("UDP port '" + udpReader.getPort() + "' opened for " + getVideoSrv());
    
    // Local address used to reach the camera; stays null if the camera cannot be reached
    String localAdress = null;
    try
    {
      // The TCP connection is opened only to learn which local interface address reaches the
      // camera. That address becomes the unicast destination in the config. The socket is closed
      // in every case, and a failure while closing is attached as suppressed to any earlier
      // exception.
      Socket tmpSocket = new Socket(getHost(), 
        getPort());Throwable primaryException = null;
      try
      {
        localAdress = tmpSocket.getLocalAddress().getHostAddress();
      }
      catch (Throwable t)
      {
        primaryException = t;throw t;
      }
      finally
      {
        if (tmpSocket != null) {
          if (primaryException != null) {
            try
            {
              tmpSocket.close();
            }
            catch (Throwable closeException)
            {
              primaryException.addSuppressed(closeException);
            }
          } else {
            tmpSocket.close();
          }
        }
      }
    }
    catch (Exception ignored) {}
    try
    {
      // An empty disconnect is posted before any settings are sent. A TalraTorException here ends
      // init with that exception's error code.
      result = NetworkHelper.readPostRequest(nwParam, "/dlm/disconnect", "", 
        Integer.MAX_VALUE, false, "text/plain");
    }
    catch (TalraTorException e)
    {
      logger
        .error("Exception while setting video settings for " + 
        getVideoSrv(), 
        e);
      return e.getErrorCode();
    }
    // The fps code depends on the rescaled rate: 1–9 maps to code 3, 10–18 to code 1, and anything
    // else to code 0. For example, fps 12 with iFrameDist 2 gives framerate 1 and gopsize 24.
    if ((fps > 0L) && (fps <= 9L))
    {
      fps = 3L;
      
      if (iFrameDist <= 1L) {
        iFrameDistValue = 6;
      } else if (iFrameDist <= 2L) {
        iFrameDistValue = 15;
      } else if (iFrameDist <= 3L) {
        iFrameDistValue = 18;
      } else if (iFrameDist > 3L) {
        iFrameDistValue = 24;
      } else if (iFrameDist > 3L) {
        iFrameDistValue = 30;
      }
    }
    else if ((fps > 9L) && (fps <= 18L))
    {
      fps = 1L;
      if (iFrameDist <= 1L) {
        iFrameDistValue = 15;
      } else if (iFrameDist <= 2L) {
        iFrameDistValue = 24;
      } else if (iFrameDist > 2L) {
        iFrameDistValue = 30;
      }
    }
    else
    {
      // Rates that truncated to 0 (for example 800/1000), negative rates, and rates above 18 all
      // land here.
      fps = 0L;
      if (iFrameDist > 1L) {
        iFrameDistValue = 30;
      } else {
        iFrameDistValue = 24;
      }
    }
    // Only six exact sizes are accepted. Any other size returns ERR_CM_ARG_INVALID after the
    // disconnect has already been sent.
    if ((width == 720) && (height == 576)) {
      resolutionValue = 0;
    } else if ((width == 704) && (height == 576)) {
      resolutionValue = 1;
    } else if ((width == 352) && (height == 576)) {
      resolutionValue = 2;
    } else if ((width == 352) && (height == 288)) {
      resolutionValue = 3;
    } else if ((width == 176) && (height == 144)) {
      resolutionValue = 4;
    } else if ((width == 704) && (height == 288)) {
      resolutionValue = 8;
    } else {
      logger.error("Not known image resolution: " + 
        width + "x" + height);
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }
    int[] allAllowed = { 250, 500, 1000, 1500, 2000, 2100, 2200, 2300, 2400, 
      2500, 2600, 2700, 2800, 2900, 3000, 3500, 3600, 3700, 3800, 3900, 4000, 
      6000, 8000 };
    
    // The rescaled bandwidth is replaced by the value convertToCameraValues chooses from the
    // allowed bitrate list, and that value is sent as the bitrate attribute.
    bandwidth = Tools.convertToCameraValues(allAllowed, bandwidth);
    
    encodingMode = 3;
    
    // The body is a single form field, DlmConfig, holding one XML document. The Live element
    // carries the UDP reader's port and the local address found above, and the SetEncoder element
    // carries the four codes.
    StringBuffer content = new StringBuffer("DlmConfig=<DlmSDK><DlmConfig>");
    content.append("<Live unicast_port=\"");
    content.append(udpReader.getPort());
    content.append("\" unicast_destination=\"");
    content.append(localAdress);
    content.append("\"/>");
    content.append("<SetEncoder resolution=\"");
    content.append(resolutionValue);
    content.append("\" gopsize=\"");
    content.append(iFrameDistValue);
    content.append("\" framerate=\"");
    content.append(fps);
    content.append("\" bitrate=\"");
    content.append(bandwidth);
    content.append("\" format=\"");
    content.append(encodingMode);
    content.append("\"/></DlmConfig></DlmSDK> ");
    
    String debugString = "Setting resolution=" + resolutionValue + ", gopsize=" + iFrameDistValue + 
      ", fps=" + fps + ", bitrate=" + bandwidth + ", encodingMode=" + 
      encodingMode + " for " + getVideoSrv();
    try
    {
      logger.info(debugString);
      result = NetworkHelper.readPostRequest(nwParam, "/dlm/config", 
        content.toString(), Integer.MAX_VALUE, false, "text/plain");
      // The config request counts as successful only when the response text contains "Result=7".
      // The bytes are decoded with the platform default charset.
      if (!new String(result).contains("Result=7"))
      {
        logger.error("Not all parameters could be set for " + 
          getVideoSrv());
        return DMConstantsIntf.ERR_CM_UNKNOWN;
      }
    }
    catch (TalraTorException e)
    {
      // This code is returned without logging, while every other TalraTorException is logged
      // first.
      if (e.getErrorCode() == -21657) {
        return -21657;
      }
      logger.error(
        "Exception while setting initial parameters for " + getVideoSrv(), e);
      return e.getErrorCode();
    }
    // The live request uses the body "camera=". It must answer with "Result=0", and on failure the
    // full response is logged.
    content = new StringBuffer("camera=");
    try
    {
      result = NetworkHelper.readPostRequest(nwParam, "/dlm/showLive", 
        content.toString(), Integer.MAX_VALUE, false, "text/plain");
      if (!new String(result).contains("Result=0"))
      {
        logger.error("ShowLive failed  for " + getVideoSrv());
        logger.info("Response from server was: " + new String(result));
        return DMConstantsIntf.ERR_CM_UNKNOWN;
      }
    }
    catch (TalraTorException e)
    {
      logger
        .error("Exception while setting video settings for " + 
        getVideoSrv(), 
        e);
      return e.getErrorCode();
    }
    logger.info("init done for" + getVideoSrv());
    
    return 0;
  }
  
  /**
   * When startShutdown returns true, the method returns 0 without sending anything. It is
   * synchronized with onUdpData, so a datagram is never processed while the reader is being
   * released.
   */
  public synchronized int shutdown()
  {
    if (startShutdown(CLASS_NAME)) {
      return 0;
    }
    String[] userPasswd = new String[2];
    if (networkParameter.getUserPWD() != null) {
      userPasswd = networkParameter.getUserPWD();
    }
    LteHostResolver hostResolver = new LteHostResolver(getCore()
      .getLTESupportConfiguration());
    String conHost = hostResolver.resolve(getHost());
    NetworkParameter nwParam = NetworkParameterFactory.createNetworkParameter(conHost, 8080, userPasswd);
    try
    {
      // On an exception the method shuts down the udpReader and returns here.
      NetworkHelper.readPostRequest(nwParam, "/dlm/disconnect", "", 
        Integer.MAX_VALUE, false, "text/plain");
    }
    catch (TalraTorException e)
    {
      logger
        .error("Exception while setting video settings for " + 
        getVideoSrv(), 
        e);
      // The reader is closed and cleared on both the error path and the normal path.
      if (udpReader != null) {
        udpReader.shutdown();
      }
      udpReader = null;
      return e.getErrorCode();
    }
    if (udpReader != null) {
      udpReader.shutdown();
    }
    udpReader = null;
    logger.info("shutdown done for " + getVideoSrv());
    return 0;
  }
  
  /**
   * This callback does nothing once shut down. Otherwise it forwards the error code to the
   * listener before shutting down, so the status goes out first.
   */
  public void onNetworkError(int errorCode)
  {
    if (isShutdown()) {
      return;
    }
    logger.warn("Shutting down : " + errorCode);
    
    listener.sendStatusService(errorCode);
    shutdown();
  }
  
  /**
   * This runs under the same monitor as shutdown.
   */
  public synchronized void onUdpData(byte[] data)
  {
    processData(data);
  }
  
  public final boolean isShutdown()
  {
    return isShutdown(CLASS_NAME);
  }

@Override
public void processData(byte[] data) {
	 processRtpData(data);
}
/**
 * Not supported
 * {@inheritDoc}
 */
@Override
public void sendStatusService(int errorCode) { }
}
