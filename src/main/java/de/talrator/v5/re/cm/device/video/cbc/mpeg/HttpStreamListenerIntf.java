/*
 * Callback contract that receives raw stream bytes, status codes and network-problem notices, and
 * reports whether it is shut down.
 */
package de.talrator.v5.re.cm.device.video.cbc.mpeg;

public interface HttpStreamListenerIntf {

	void deliverRawContent(byte[] content);

	void sendStatusService(int nStatus);

	void notifyForNetworkProblems();

	boolean isShutdown();
}
