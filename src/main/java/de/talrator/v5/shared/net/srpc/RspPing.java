package de.talrator.v5.shared.net.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.proxy.ent.Entity;

public class RspPing extends ResponseWrapper
{
	private Long nEntityID = null;
	private String sEntityName = null;
	private Long nEntityType = null;
	
	
	/**
	 * Creates an empty ping response.
	 */
	public RspPing() {}
	
    /**
     * Creates a new PingResponse.
     */
	private RspPing(Long nEntityID, String sEntityName, Long nEntityType)
	{
		this.nEntityID = nEntityID;
		this.sEntityName = sEntityName;
		this.nEntityType = nEntityType;
	}

	/**
	 * Creates a PingResponse from a GObject.
	 * 
	 * @param goResponse The GObject representing a Ping response.
	 * @return The Response.
	 */
	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		// Expects three children in this order: entity ID, name, type.
		Long nEntityID = goResponse.getChildAt(0).getAsLong();
		String sEntityName = goResponse.getChildAt(1).getAsString();
		Long nEntityType = goResponse.getChildAt(2).getAsLong();
		
		return new RspPing(nEntityID, sEntityName, nEntityType);
	}

	public Entity getEntity()
	{
		// Only ID, name and type are filled, and the remaining Entity arguments are null. An
		// instance from the empty constructor gives all nulls.
		return new Entity(nEntityID, sEntityName, nEntityType, null, null, null, null);
	}

}
