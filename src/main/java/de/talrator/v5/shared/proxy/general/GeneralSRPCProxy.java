/*
 * Sends trigger-action requests over SRPC as fire-and-forget messages. TriggerAction first calls
 * ensureSrpc, waiting up to 30 seconds for a reconnect when no ready client exists. It then turns
 * a ReqTriggerAction into a GObject and wraps it in an ENT_FUNCTION_TRIGGER_ACTION request. It
 * returns 0 once the message is handed off, without waiting for a reply.
 */
package de.talrator.v5.shared.proxy.general;

import de.talrator.v5.shared.interfaces.TriggerIntf;
import de.talrator.v5.shared.net.srpc.general.ReqTriggerAction;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerFactoryIntf;
import de.talrator.v5.shared.proxy.shared.SRPCProxy;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;

public class GeneralSRPCProxy extends SRPCProxy implements TriggerIntf
{
	/**
	 * Own shutdown key, separate from the one SRPCProxy uses.
	 */
	private final String ClassName = "de.talrator.v5.shared.proxy.general.GeneralSRPCProxy";
	
	public GeneralSRPCProxy()
	{
		logger = LogManager.getLogger(this.getClass().getName());
	}
	
	@Override
	public int init(SrpcRequestHandlerFactoryIntf srpcHandler, String sHost, int nPort, long nEntityID)
	{	
		return super.init(srpcHandler, sHost, nPort, nEntityID);
	}
	
	@Override
	public int shutdown()
	{
		// This class's key is marked first; SRPCProxy.shutdown then marks its own key and shuts
		// down the client.
		if (startShutdown(ClassName))
		{
			return 0;
		}		
		return super.shutdown();
	}
	
	@Override
	public int TriggerAction(Long serviceID, Long nEntityID, Long nAlarmScriptID, Long nEID, Long nAlarmTimerange, byte[] genericData, Long ptzPriority, Long ptzPriorityTimeout)
	{
		try
		{
			// Waits a fixed 30 s, whatever timeout the caller gave to GeneralProxy.
			ensureSrpc(TimeUnit.SECONDS.toMillis(30));
		}
		catch (TalraTorException stex)
		{
			// Typically -20219 from ensureSrpc when no ready client appeared in time; nothing is
			// sent.
			return stex.getErrorCode();
		}

		int result = 0;

		ReqTriggerAction request = new ReqTriggerAction(serviceID, nEntityID, nAlarmScriptID, nEID, nAlarmTimerange, genericData, ptzPriority, ptzPriorityTimeout);
		GObject params = request.createGObject();
		SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_TRIGGER_ACTION, params);
		
		try
		{
			newSrpc.sendFireAndForget(req);
		}
		catch (Exception ex)
		{
			logger.error(ex, ex);
			// A send failure is logged with its stack trace and reported as FATAL_ERROR rather
			// than thrown.
			result = FATAL_ERROR;
		}
		
		return result;
	}
}
