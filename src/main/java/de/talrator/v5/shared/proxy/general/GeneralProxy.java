/*
 * Wraps a GeneralSRPCProxy and forwards trigger-action calls to it one at a time. init first
 * initializes the Proxy base. It then keeps building a fresh GeneralSRPCProxy until one
 * initializes, shutting down each failed one and sleeping 5 seconds between attempts. It gives up
 * once 20 seconds have passed. shutdown stops the inner proxy before the base.
 */
package de.talrator.v5.shared.proxy.general;

import de.talrator.v5.shared.networking.srpc.ProxyDefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.proxy.shared.Proxy;

public class GeneralProxy extends Proxy
{
	private final String ClassName = "de.talrator.v5.shared.proxy.general.GeneralProxy";
	private GeneralSRPCProxy srpcProxy = null;
	private final Object REQ_SEMAPHORE = new Object();
	/**
	 * Overall time limit for init's retry loop, in milliseconds.
	 */
	private final long TIMEOUT = 20000;
	
	public int init(String sHost, int nPort, long nEntityID)
	{
		int nErrorCode;
		
		if ((nErrorCode = super.init()) != 0)
		{
			return nErrorCode;
		}
		
		long nDeadline = System.currentTimeMillis() + TIMEOUT;
		
		while (true)
		{
			// Checked only at the top of each pass. If attempts fail at once, they run at about 0,
			// 5, 10 and 15 s, and possibly 20 s, before the deadline is passed.
			if (System.currentTimeMillis() > nDeadline)
			{
				logger.error("Creating new connector failed :-(");
				return ERR_SSL_CREATING_CONNECTOR;
			}
			
			try
			{
				// Each attempt resets the SRPC error code; in Proxy this method does nothing.
				super.resetSRPCErrorCode();
				
				srpcProxy = new GeneralSRPCProxy();
				
				if ((nErrorCode = srpcProxy.init(new ProxyDefaultRequestHandlerFactoryImpl(), sHost, nPort, nEntityID)) == 0)
				{
					return 0;
				}
				
				logger.debug("Creating [SRPCProxy] at failed with error [" + nErrorCode + "] :-(");
			}
			catch (Exception ex)
			{
				logger.debug(ex.getMessage());
			}
			
			if (srpcProxy != null)
			{
				// A failed proxy is shut down before it is discarded, and the next attempt builds
				// a new one.
				srpcProxy.shutdown();
			}
			srpcProxy = null;

			try
			{
				Thread.sleep(5000);
			}
			catch (InterruptedException e)
			{
				// The interrupt flag is restored, and init gives up with the same code as on
				// timeout.
				Thread.currentThread().interrupt();
				logger.error("Creating new connector failed :-(");
				return ERR_SSL_CREATING_CONNECTOR;
			}
		}
	}
	
	@Override
	public int shutdown()
	{
		if (startShutdown(ClassName))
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
			srpcProxy = null;
		}
		return super.shutdown();
	}
	
	public int triggerAction(Long serviceID, Long nEntityID, Long nAlarmScriptID, Long nEID, Long nAlarmTimerange, byte[] genericData, long nTimeout)
	{
		// Overload without PTZ values; both PTZ arguments are filled with Long.MIN_VALUE before
		// delegating.
		final Long ptzPrio = Long.MIN_VALUE;
		final Long ptzPrioTimeout = Long.MIN_VALUE;
		return triggerAction(serviceID, nEntityID, nAlarmScriptID, nEID, nAlarmTimerange, genericData, ptzPrio, ptzPrioTimeout, nTimeout);
	}
	
	
	public int triggerAction(Long serviceID, Long nEntityID, Long nAlarmScriptID, Long nEID, Long nAlarmTimerange, byte[] genericData, Long ptzPriority, Long ptzPriorityTimeout, long nTimeout)
	{
		// Sends are serialized on REQ_SEMAPHORE. TriggerAction's result is returned, and nTimeout
		// is not used.
		synchronized (REQ_SEMAPHORE)
		{
			return srpcProxy.TriggerAction(serviceID, nEntityID, nAlarmScriptID, nEID, nAlarmTimerange, genericData, ptzPriority, ptzPriorityTimeout);
		}
	}
}
