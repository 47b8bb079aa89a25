package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;

/**
 * Wrapper for the SendTestTrap method.
 * 
 */
public class SendTestTrapMethodWrapper
{

	/**
	 * Creates the request to send a test trap.
	 * 
	 * @return SRPC request
	 */
	public static SrpcMessage createRequest()
	{
		// The test trap request carries no arguments, so null is passed as the parameter object.
		return SrpcMessage.createRequest(Methods.ENT_FUNCTION_SEND_TEST_TRAP, null);
	}

}
