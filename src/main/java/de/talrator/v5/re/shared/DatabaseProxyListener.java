/*
 * Callback that receives content status reports and supplies the database proxy information on
 * request.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.net.srpc.re.ReqStatusContent;

/** Callback interface */
public interface DatabaseProxyListener
{
	public void sendContentStatus(ReqStatusContent statusContent);
	
	public DatabaseProxyInformation getDatabaseProxyInformation();
}
