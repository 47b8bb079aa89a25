package de.talrator.v5.re.shared;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.SRPCConstantsIntf;
import de.talrator.v5.shared.net.srpc.SRPCHandler;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;

import org.apache.log4j.Logger;

/**
 * This is the base class for RE connectors; a subclass only supplies the handler. Implementing
 * SRPCConstantsIntf makes the SRPC constants usable here without a prefix.
 */
public abstract class RESRPCConnector extends Basic implements SRPCConstantsIntf, RESRPCConnectorIntf
{

	// ------------------------------------------------------------------------------------------------
	//
	// MEMBERS
	//
	// ------------------------------------------------------------------------------------------------
	/** Class name */
	private final String ClassName = "de.talrator.v5.re.shared.RESRPCConnector";

	/** Logger */
	private Logger logger = null;

	// ------------------------------------------------------------------------------------------------
	//
	// CONSTRUCTORS
	//
	// ------------------------------------------------------------------------------------------------
	/**
	 * Constructor
	 */
	public RESRPCConnector()
	{
		// The logger is named after the runtime class, so messages appear under the concrete
		// subclass rather than this base class.
		logger = Logger.getLogger(this.getClass().getName());
	}

	// ------------------------------------------------------------------------------------------------
	//
	// METHODS
	//
	// ------------------------------------------------------------------------------------------------
	/**
	 * Method for doing SRPC handling; has to be implemented by extending SRPCConnector
	 * @return the handler that processes incoming SRPC requests
	 */
	protected abstract SRPCHandler getSRPCHandler();

	/** 
	 * Handles a request
	 * @param srpcMessage
	 * @param requestHandlerCallback
	 */
	public void handleRequest(SrpcMessage srpcMessage, RequestHandlerCallback requestHandlerCallback)
	{
		// The handler is fetched again for every request; if a subclass returns null, a
		// NullPointerException is thrown here.
		getSRPCHandler().handleRequest(srpcMessage, requestHandlerCallback);
	}

}
