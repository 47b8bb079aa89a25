/*
 * Decodes a locateEntityByID reply of four slots (entity ID, type, host and port) into fields, and
 * builds a new Location from them on each getLocation call.
 */
package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.proxy.ent.Location;

/**
 *	Entity service responses
 *	> ResponseWrapper
 *	> locateEntityByID
 */
public class RspLocateEntityByID extends ResponseWrapper
{
	private Long nEntityID = null;
	private Long nEntityType = null;
	private String sHost = null;
	private Integer nPort = null;

	/**
	 * Instantiates a new rsp locate entity by id.
	 */
	public RspLocateEntityByID()
	{
		super();
	}
	
	private RspLocateEntityByID(Long nEntityID, Long nEntityType, String sHost, Integer nPort)
	{
		this.nEntityID = nEntityID;
		this.nEntityType = nEntityType;
		this.sHost = sHost;
		this.nPort = nPort;
	}

	/**
	 * No null or size checks are made here, so any failure from reading a slot propagates to the
	 * caller rather than yielding a partial wrapper.
	 */
	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		Long nEntityID = goResponse.getChildAt(0).getAsLong();
		Long nEntityType = goResponse.getChildAt(1).getAsLong();
		String sHost = goResponse.getChildAt(2).getAsString();
		Integer nPort = goResponse.getChildAt(3).getAsInt();

		return new RspLocateEntityByID(nEntityID, nEntityType, sHost, nPort);
	}

	/**
	 * Return location of requested entity.
	 * 
	 *
	 * @return the location
	 */
	public Location getLocation()
	{
		// On an instance from the public constructor all four fields are null and are passed to
		// Location as they are.
		return new Location(nEntityID, nEntityType, sHost, nPort);
	}
}
