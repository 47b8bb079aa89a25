/*
 * Sends notifications over SRPC as fire-and-forget NOTIFY requests. Notify first calls ensureSrpc
 * with the caller's timeout. It then turns a ReqNotify built from the arguments into a GObject and
 * wraps it in a request message. It returns 0 once that message is handed to the client.
 */
package de.talrator.v5.shared.proxy.notification;

import de.talrator.v5.shared.interfaces.NotificationIntf;
import de.talrator.v5.shared.net.srpc.ReqNotify;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerFactoryIntf;
import de.talrator.v5.shared.proxy.shared.SRPCProxy;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.LogManager;

public class NotificationSRPCProxy extends SRPCProxy implements NotificationIntf
{
	/**
	 * Own shutdown key, separate from the one SRPCProxy uses.
	 */
	private final String CLASSNAME = "de.talrator.v5.shared.proxy.notification.NotificationSRPCProxy";
	
	public NotificationSRPCProxy()
	{
		logger = LogManager.getLogger(this.getClass().getName());
	}
	
	@Override
	public int init(SrpcRequestHandlerFactoryIntf srpcHandler, String sHost, int nPort, long nEntityID)
	{
		return super.init(srpcHandler, sHost, nPort, nEntityID);
	}	
	
	/**
	 * Reports only this class's shutdown state, not SRPCProxy's.
	 */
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
		
		return super.shutdown();
	}
	
	/**
	 * Like GeneralSRPCProxy.TriggerAction, this calls ensureSrpc, so a reconnect is started and
	 * awaited for up to the timeout; if it fails, its error code is returned and nothing is sent.
	 */
	@Override
	public int Notify(Long EID, Long ETID, Long SID, Long CID, Long time, byte[] xmlPayload, long timeout)
	{
		try
		{
			ensureSrpc(timeout);
		}
		catch (TalraTorException stex)
		{
			return stex.getErrorCode();
		}

		GObject payload = new ReqNotify(EID, ETID, SID, CID, time, xmlPayload).createGObject();
		SrpcMessage msg = SrpcMessage.createRequest(Methods.NOTIFY, payload);
		// Unlike GeneralSRPCProxy, an exception from the send is not caught here and reaches the
		// caller.
		newSrpc.sendFireAndForget(msg);

		return 0;
	}
}
