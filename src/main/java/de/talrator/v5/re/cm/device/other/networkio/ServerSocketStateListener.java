/*
 * Callback told whether the server socket on a port opened.
 */
package de.talrator.v5.re.cm.device.other.networkio;

public interface ServerSocketStateListener {
	
	public void established(int port);
	
	public void establishingFailed(int port);

}
