package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.interaction.SyncStatusDataObject;
import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Response to the Sync call of the ent core.
 * 
 */
public class RspSyncStatus extends ResponseWrapper
{

	/**
	 * Holds the list given to the constructor; getSyncStatus returns this same reference.
	 */
	private List<SyncStatusDataObject> sync = null;

	public RspSyncStatus(List<SyncStatusDataObject> sync)
	{
		this.sync = sync;
	}

	/**
	 * One status per child, in child order. A null or empty child list gives an empty list, not
	 * null.
	 */
	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		// build the list of stati
		List<SyncStatusDataObject> results = getSyncStatusList(goResponse.getChildren());

		return new RspSyncStatus(results);
	}

	/**
	 * Build list from elements.
	 * 
	 * @param goStati
	 *            list of GObject elements
	 * @return list of stati
	 */
	private static List<SyncStatusDataObject> getSyncStatusList(List<GObject> goStati)
	{
		List<SyncStatusDataObject> statiList = new ArrayList<SyncStatusDataObject>();

		if (goStati != null)
		{
			for (GObject goStatus : goStati)
			{
				statiList.add(getStatus(goStatus));
			}
		}

		return statiList;
	}

	/**
	 * Parse the GObject element and create a status.
	 * 
	 * @param goStatus
	 *            GObject element
	 * @return data object
	 */
	private static SyncStatusDataObject getStatus(GObject goStatus)
	{
		// Each status has two children: position 0 is read as a long and position 1 as an int.
		return new SyncStatusDataObject(Long.valueOf(goStatus.getChildAt(0).getAsLong()),
                                        goStatus.getChildAt(1).getAsInt());
	}

	/**
	 * Get the list of stati.
	 * 
	 * @return list of stati
	 */
	public List<SyncStatusDataObject> getSyncStatus()
	{
		return sync;
	}

}
