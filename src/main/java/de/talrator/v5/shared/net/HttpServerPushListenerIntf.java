package de.talrator.v5.shared.net;

/**
 * Interface defines the callback methods for receivers of HTTP server push
 * content.
 */
public interface HttpServerPushListenerIntf {

	/**
	 * Deliver the content of the HTTP Server push.
	 * 
	 * @param contentToDeliver
	 *            Content container of the HTTP Push.
	 */
	public void deliverContent(HttpServerPushContent contentToDeliver);
	
	/**
	 * Sends Status Code to Listener
	 * 
	 * @param statusCode   Statuscode which is send to listener
	 */
	public void sendStatusService(int statusCode);
	
	/**
	 * Notifies the listener about network problems.
	 */
	public void notifyForNetworkProblems();
	
	/**
	 * Notifies the listener about a frozen image stream.
	 */
	public void notifyForFrozenImageStream();
	
	/**
	 * Checks if the listener is already shutdown. Don't continue in this
	 * case.
	 * 
	 * @return TRUE if shutdown is in progress, FALSE else.
	 */
	public boolean isShutdown();
}// -->end of the interface HttpServerPushListenerIntf
