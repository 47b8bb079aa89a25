package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.interaction.SyncEntityDataObject;
import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Response to the Sync call of the ent core.
 * 
 */
public class RspSyncEntity extends ResponseWrapper
{

	/**
	 * Holds the list given to the constructor; getSyncEntity returns this same reference, not a
	 * copy.
	 */
	private List<SyncEntityDataObject> sync = null;

	public RspSyncEntity(List<SyncEntityDataObject> sync)
	{
		this.sync = sync;
	}

	/**
	 * Builds one SyncEntityDataObject per child of the response, in child order. A null or empty
	 * child list gives an empty list, never null.
	 */
	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		// build the list of entities
		List<SyncEntityDataObject> results = getSyncBlobList(goResponse.getChildren());

		return new RspSyncEntity(results);
	}

	/**
	 * Build list from elements.
	 * 
	 * @param goEntities
	 *            list of GObject elements
	 * @return list of entities
	 */
	private static List<SyncEntityDataObject> getSyncBlobList(List<GObject> goEntities)
	{
		List<SyncEntityDataObject> entityList = new ArrayList<SyncEntityDataObject>();

		if (goEntities != null)
		{
			for (GObject goEntity : goEntities)
			{
				entityList.add(getEntity(goEntity));
			}
		}

		return entityList;
	}

	/**
	 * Parse the GObject element and create an entity.
	 * 
	 * @param goEntity
	 *            GObject element
	 * @return data object
	 */
	private static SyncEntityDataObject getEntity(GObject goEntity)
	{
		// Children are read by fixed position 0 to 12, so this order must match the sender.
		// Positions 3 and 6 to 10 use the tryGet variants; the others use plain getters.
		return new SyncEntityDataObject(
							Long.valueOf(goEntity.getChildAt(0).getAsLong()),
							goEntity.getChildAt(1).getAsString(),
							Long.valueOf(goEntity.getChildAt(2).getAsLong()),
							goEntity.getChildAt(3).tryGetAsLong(),
							goEntity.getChildAt(4).getAsBoolean(),
							goEntity.getChildAt(5).getAsInt(),
							goEntity.getChildAt(6).tryGetAsArrayOfByte(),
							goEntity.getChildAt(7).tryGetAsLong(),
							goEntity.getChildAt(8).tryGetAsLong(),
							goEntity.getChildAt(9).tryGetAsLong(), 
							goEntity.getChildAt(10).tryGetAsLong(), 
							Boolean.valueOf(goEntity.getChildAt(11).getAsBoolean()), 
							Long.valueOf(goEntity.getChildAt(12).getAsLong()));
	}

	/**
	 * Get the list of entities.
	 * 
	 * @return list of entities
	 */
	public List<SyncEntityDataObject> getSyncEntity()
	{
		return sync;
	}

}
