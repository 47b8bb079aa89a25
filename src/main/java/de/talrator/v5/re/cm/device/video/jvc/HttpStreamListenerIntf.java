package de.talrator.v5.re.cm.device.video.jvc;

/**
 * <p>Title: HttpStreamListenerIntf</p>
 */
public interface HttpStreamListenerIntf {


  
  /**
   * <p>
   * Processes the raw content read from the stream.
   * </p>
   * 
   * @param content The content.
   */
  public void deliverRawContent(byte[] content);
  
  
  /**
   * This callback method of Listener is called to notify the status of the
   * stream handler. <BR>
   * 
   * @param statusCode Status value
   */
  public void sendStatusService(int statusCode);
  
  /**
   * This callback method of Listener is called to notify the Reportingservice
   * of some occurred network problems contacting the video server . <BR>
   */
  public void notifyForNetworkProblems();
  
  /*
   * Query if the listener is already in shutdowning state.
   * 
   * @return True if the listener is in shutdowning state, otherwise False
   */
  public boolean isShutdown();

}
