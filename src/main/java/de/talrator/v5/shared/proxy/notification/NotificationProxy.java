/*
 * Wraps a NotificationSRPCProxy and forwards notifications to it. init initializes the Proxy base
 * and then tries the connection only once; unlike GeneralProxy, it does not retry. notify rejects
 * calls once this object has started shutting down and otherwise passes them on with the caller's
 * timeout. shutdown stops the inner proxy before the base.
 */
package de.talrator.v5.shared.proxy.notification;

import de.talrator.v5.shared.networking.srpc.ProxyDefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.proxy.shared.Proxy;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.net.srpc.SRPCConstantsIntf;

public class NotificationProxy extends Proxy
{
	private NotificationSRPCProxy srpcProxy = null;
	/**
	 * Key for this class's shutdown state; notify checks it too.
	 */
	private final String CLASSNAME = "de.talrator.v5.shared.proxy.notification.NotificationProxy";

	public int init(String sHost, int nPort, long nEntityID)
	{
		int nErrorCode;
		if ((nErrorCode = super.init()) != 0)
		{
			return nErrorCode;
		}

		try
		{
			srpcProxy = new NotificationSRPCProxy();
			if ((nErrorCode = srpcProxy.init(new ProxyDefaultRequestHandlerFactoryImpl(), sHost, nPort, nEntityID)) == 0)
			{
				return 0;
			}

			logger.error("Initializing new connector with socket [" + sHost + ":" + nPort + "] failed with error [" + nErrorCode + "] :-(");
			// The inner proxy's code is passed through, e.g. -20006 when the socket to sHost:nPort
			// cannot be opened.
			return nErrorCode;
		}
		catch (Exception ex)
		{
			logger.error("Creating new connector with socket [" + sHost + ":" + nPort + "] failed :-(", ex);
			// Only exceptions thrown during creation or init lead here; error codes returned by
			// init are handled above.
			return SSLConstantsIntf.ERR_SSL_CREATING_CONNECTOR;
		}
	}

	public boolean isShutdown()
	{
		return isShutdown(CLASSNAME);
	}

	@Override
	public int shutdown()
	{
		if (startShutdown(CLASSNAME))
		{
			return 0;
		}

		if (srpcProxy != null)
		{
			int nErrorCode;

			if ((nErrorCode = srpcProxy.shutdown()) != 0)
			{
				logger.warn("Shutting down connector [" + srpcProxy + "] failed with error [" + nErrorCode + "] :-(");
			}

			// Set to null even when the inner shutdown reported an error; the base shutdown runs
			// in both cases.
			srpcProxy = null;
		}

		return super.shutdown();
	}

	public int notify(Long EID, Long ETID, Long SID, Long CID, Long time, byte[] xmlPayload, long nTimeout)
	{
		// Only this class's own key is checked; the inner proxy's state is handled by its Notify.
		if (isShutdown())
		{
			logger.warn("Already in shutdown. Ignore notify for " + this);
			return SRPCConstantsIntf.ERR_SRPC_OBJECT_ALREADY_SHUTDOWN;
		}
		
		// NotificationSRPCProxy.Notify waits up to the timeout for a reconnect, returns its error
		// code when that fails, and 0 once the message is handed off.
		return srpcProxy.Notify(EID, ETID, SID, CID, time, xmlPayload, nTimeout);
	}
}
