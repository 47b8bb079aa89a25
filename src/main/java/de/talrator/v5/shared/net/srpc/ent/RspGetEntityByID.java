/*
 * Decodes a single-entity reply of eleven positional slots into fields, then rebuilds an Entity
 * from them each time getEntity is called. Slots 0 to 6 carry the same entity attributes as the
 * tree reply. Slots 7 to 10 add the physical and logical parent and order values.
 */
package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.proxy.ent.Entity;

/**
 *	Entity service responses
 *	> ResponseWrapper
 *	> getEntityByID
 */
public class RspGetEntityByID extends ResponseWrapper
{
	private Long nEntityID = null;
	private String sEntityName = null;
	private Long nEntityType = null;
	private Long nMID = null;
	private Boolean bEnabled = null;
	private Integer nStatus = null;
	private byte[] configuration = null;

	/**
	 * Long.MIN_VALUE is kept only by an instance from the public constructor; the private
	 * constructor overwrites all four with whatever the reply supplied.
	 */
	private Long physicalParent = Long.MIN_VALUE;
	private Long physicalOrder = Long.MIN_VALUE;
	private Long logicalParent = Long.MIN_VALUE;
	private Long logicalOrder = Long.MIN_VALUE;
	
	/**
	 * Instantiates a new rsp get entity by id.
	 */
	public RspGetEntityByID()
	{
		super();
	}

	private RspGetEntityByID(Long	nEntityID, String		sEntityName, Long		nEntityType, Long		nMID, Boolean bEnabled, Integer nStatus, byte[] configuration, Long physicalParent, Long physicalOrder, Long logicalParent, Long logicalOrder)
	{
		this.nEntityID = nEntityID;
		this.sEntityName = sEntityName;
		this.nEntityType = nEntityType;
		this.nMID = nMID;
		this.bEnabled = bEnabled;
		this.nStatus = nStatus;
		this.configuration = configuration;
		this.physicalParent = physicalParent;
		this.physicalOrder = physicalOrder;
		this.logicalParent = logicalParent;
		this.logicalOrder = logicalOrder;
	}

	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		Long nEntityID = goResponse.getChildAt(0).getAsLong();
		String sEntityName = goResponse.getChildAt(1).getAsString();
		Long nEntityType = goResponse.getChildAt(2).getAsLong();
		Long nMID = goResponse.getChildAt(3).tryGetAsLong();
		// Ends up in the bEnabled field through the constructor, despite the local name.
		Boolean nEnabled = goResponse.getChildAt(4).getAsBoolean();
		Integer nStatus = goResponse.getChildAt(5).getAsInt();
		byte[] configuration = goResponse.getChildAt(6).tryGetAsArrayOfByte();

		// The four placement slots, like MID and configuration, are read with the try accessors,
		// while ID, name, type, enabled and status use the plain ones.
		Long physicalParent = goResponse.getChildAt(7).tryGetAsLong();
		Long physicalOrder = goResponse.getChildAt(8).tryGetAsLong();
		Long logicalParent = goResponse.getChildAt(9).tryGetAsLong();
		Long logicalOrder = goResponse.getChildAt(10).tryGetAsLong();
		
		
		return new RspGetEntityByID(nEntityID, sEntityName, nEntityType, nMID, nEnabled, nStatus, configuration, physicalParent, physicalOrder, logicalParent, logicalOrder);
	}

	/**
	 * Return entity.
	 * 
	 *
	 * @return the entity
	 */
	public Entity getEntity()
	{
		// A new Entity is built on every call, so changes made to a returned Entity are not seen
		// by later calls.
		return new Entity(nEntityID, sEntityName, nEntityType, nMID, bEnabled, nStatus, configuration, physicalParent, physicalOrder, logicalParent, logicalOrder);
	}
}
