package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 *	Entity service responses
 *	> ResponseWrapper
 *	> getMachineID
 *	
 */
public class RspGetMachineID extends ResponseWrapper
{
	private String machineID = null;

	/**
	 * Instantiates a new rsp get machine id.
	 */
	public RspGetMachineID()
	{
		super();
	}

	private RspGetMachineID(String sMachineID)
	{
		this.machineID = sMachineID;
	}

	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		// The response is a single string scalar, not a child list.
		String sMachineID = goResponse.getAsString();
		
		return new RspGetMachineID(sMachineID);
	}

	/**
	 * Return installation's machineID.
	 * 
	 *
	 * @return the machine id
	 */
	public String getMachineID()
	{
		// Null on instances from the no-arg constructor.
		return machineID;
	}

}
