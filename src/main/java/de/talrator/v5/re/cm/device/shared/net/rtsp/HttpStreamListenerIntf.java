package de.talrator.v5.re.cm.device.shared.net.rtsp;

/**
 * Callback contract for HttpStreamHandler. isShutdown is checked before each read, and a true
 * result stops the stream.
 */
public interface HttpStreamListenerIntf {

  /**
   * Stream received content to the registered listener
   * 
   * @param data
   *          Data received form the HTTP stream
   */
  public void deliverRawContent(byte[] data);

  /**
   * Send status service information to the controller
   * 
   * @param status
   *          Status-Code
   */
  public void sendStatusService(int status);

  /**
   * Notify all listeners for network problems
   */
  public void notifyForNetworkProblems();

  /**
   * Return status of the registered listener
   */
  public boolean isShutdown();

}
