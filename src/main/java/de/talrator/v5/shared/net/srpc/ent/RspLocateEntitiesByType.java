/*
 * Decodes a locateEntitiesByType reply into a list of Location values, one per child entry, in
 * reply order.
 */
package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.proxy.ent.Location;

import java.util.List;
import java.util.Vector;

/**
 *	Entity service responses
 *	> ResponseWrapper
 *	> locateEntitiesByType
 */
public class RspLocateEntitiesByType extends ResponseWrapper
{
	private List<Location> vEntities = null;

	/**
	 * Instantiates a new rsp locate entities by type.
	 */
	public RspLocateEntitiesByType()
	{
		super();
	}

	private RspLocateEntitiesByType(List<Location> vEntities)
	{
		this.vEntities = vEntities;
	}

	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		// Expects a non-null child list; an empty one gives an empty list.
		List<GObject> lEntities = goResponse.getChildren();
		List<Location> vEntities = new Vector<Location>();
		
		// for each entry
		for (int i = 0; i < lEntities.size(); i++)
		{
			GObject goEntity = lEntities.get(i);
			
			// Entry layout: 0 entity ID, 1 entity type, 2 host, 3 port. This matches the single
			// reply read by RspLocateEntityByID.
			Long nEntityID = goEntity.getChildAt(0).getAsLong();
			Long nEntityType = goEntity.getChildAt(1).getAsLong();
			String sHost = goEntity.getChildAt(2).getAsString();
			Integer nPort = goEntity.getChildAt(3).getAsInt();
						
			// Values are unboxed here, and unlike RspGetEvents nothing is caught, so one entry
			// with a null ID, type or port makes the whole parse throw.
			vEntities.add(new Location(nEntityID.longValue(), nEntityType.longValue(), sHost, nPort.intValue()));
		}

		return new RspLocateEntitiesByType(vEntities);
	}

	/**
	 * Return list of found entities.
	 * 
	 *
	 * @return the entities
	 */
	public List<Location> getEntities()
	{
		return vEntities;
	}
}
