package de.talrator.v5.shared.interaction;

import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The Class SyncStatusListConverter.
 */
public class SyncStatusListConverter
{

	/**
	 * From list of {@link SyncStatusDataObject} to {@link GObject}.
	 *
	 * @param syncStatus
	 *        the sync status
	 * 
	 * @return the GObject
	 */
	public static GObject toGObject(List<SyncStatusDataObject> syncStatus)
	{
		if (syncStatus == null)
		{
			return null;
		}
		
		// Sorts the caller's list in place. The grouping below relies on equal statuses lying next
		// to each other.
		Collections.sort(syncStatus, new SyncStatusByStatusComparator());
		
		// This is the root of the whole output object
		GObject statesWithEntities = GObject.createList();
		// Normally this represents the first state. Just in case the input list is empty, the initial value is 0.
		int lastStatus = 0 < syncStatus.size() ? syncStatus.get(0).getStatus() : 0;
		List<Long> entities = new ArrayList<>();
		Iterator<SyncStatusDataObject> iterator = syncStatus.iterator();
		while(iterator.hasNext())
		{
			SyncStatusDataObject syncStatusDataObject = iterator.next();
			// If the last state is MIN_VALUE, it is invalid and no mapping has to be created for it.
			// If the current state differs from the last state, a mapping has to be created.
			if(lastStatus == Integer.MIN_VALUE && lastStatus != syncStatusDataObject.getStatus())
			{
				entities.clear();
			}
			if(lastStatus != Integer.MIN_VALUE && lastStatus != syncStatusDataObject.getStatus())
			{
				// Flushes the IDs collected for the previous status before this element's ID is
				// added, so each mapping holds exactly one status.
				createStatusToIdMapping(entities, lastStatus, statesWithEntities);
			} 
			entities.add(Long.valueOf(syncStatusDataObject.getID()));
			lastStatus = syncStatusDataObject.getStatus();
			// The last group has no status change after it, so it is flushed here. An empty list
			// never enters the loop and yields an empty root list. Example: status/ID pairs 2/7,
			// 1/3, 2/5 give [[1,[3]],[2,[5,7]]].
			if(!iterator.hasNext())
			{
				// The last sync status should be in a mapping
				createStatusToIdMapping(entities, lastStatus, statesWithEntities);
			}
		}

		return statesWithEntities;
	}

	/**
	 * Creates a status to entity ID mapping. "status" is the last state and "entities" the entity IDs for it.
	 *
	 * @param entities The list of entity IDs
	 * @param status The status of it
	 * @param statesWithEntities The result object to add the mapping to 
	 *
	 */
	private static void createStatusToIdMapping(List<Long> entities, int status, GObject statesWithEntities)
	{
		// IDs inside a mapping are sorted ascending, so the output does not depend on input order
		// within a status.
		Collections.sort(entities);

		long [] entity = new long [entities.size()];
		for(int i = 0; i < entities.size(); i++)
		{
			entity[i] = entities.get(i);
		}

		// Add to StatusWithEntities mapping
		GObject singleStatusWithEntities = GObject.createList();
		singleStatusWithEntities.addChild(Integer.valueOf(status));
		singleStatusWithEntities.addChild(entity);
		statesWithEntities.addChild(singleStatusWithEntities);

		// Clearing is required because the caller reuses this list for the next status group.
		entities.clear();
	}

	/**
     * From {@link GObject} to list of {@link SyncStatusDataObject}.
     *
     * @param statesWithEntities
     *        the sync status
     * 
     * @return the list of {@link SyncStatusDataObject}
     */
	public static List<SyncStatusDataObject> fromGObject(GObject statesWithEntities)
	{
		if (statesWithEntities == null)
		{
			// A null input gives null rather than an empty list, matching toGObject.
			return null;
		}
		
		List<SyncStatusDataObject> syncStatusList = new ArrayList<SyncStatusDataObject>();
		for(GObject singleStatusWithEntities : statesWithEntities.getChildren())
		{
			// Each child must be a two-element list, with the int status at index 0 and the long
			// ID array at index 1, as written by createStatusToIdMapping.
			int status = singleStatusWithEntities.getChildAt(0).getAsInt();
			long [] entity = singleStatusWithEntities.getChildAt(1).getAsArrayOfLong();

			for(int i = 0; i < entity.length; i++)
			{
				SyncStatusDataObject syncStatusDataObject = new SyncStatusDataObject(entity[i], status);
				syncStatusList.add(syncStatusDataObject);
			}
		}
		return syncStatusList;
	}
}
