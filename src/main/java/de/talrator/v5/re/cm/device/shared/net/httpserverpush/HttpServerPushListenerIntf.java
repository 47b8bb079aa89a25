package de.talrator.v5.re.cm.device.shared.net.httpserverpush;

/**
 * Callback contract for consumers of an HTTP server push stream; isShutdown lets the producer tell
 * whether the listener has stopped.
 */
public interface HttpServerPushListenerIntf {

  /**
   * Stream received content to the registered listener
   * 
   * @param content
   *          Data received form the HTTP server push stream
   */
  public void deliverContent(HttpServerPushContent content);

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
