package de.talrator.v5.re.shared;

import de.talrator.v5.shared.net.srpc.re.ReqStatusContent;

/** Callback interface */
public interface DatabaseProxyListener
{
	public void sendContentStatus(ReqStatusContent statusContent);
	
	/**
	 * Errors arrive as a bare int code, with no message or exception.
	 */
	public void onError(int errorcode);
	
	public DatabaseProxyInformation getDatabaseProxyInformation();
}
