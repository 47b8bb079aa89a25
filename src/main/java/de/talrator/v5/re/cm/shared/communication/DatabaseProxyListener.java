package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.shared.net.srpc.re.ReqStatusContent;

/**
 * The interface for classes that are db proxies and listening.
 */
public interface DatabaseProxyListener {

	/**
	 * Sending content status information.
	 *  
	 * @param reqContentStatus The request containing status information
	 */
	public void sendContentStatus(ReqStatusContent reqContentStatus);
	
}
