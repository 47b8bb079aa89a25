package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.interaction.SyncPasswordDataObject;
import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Response to the Sync call of the ent core.
 * 
 */
public class RspSyncPassword extends ResponseWrapper
{

	/**
	 * Holds the list given to the constructor; getSyncPassword returns this same reference.
	 */
	private List<SyncPasswordDataObject> sync = null;

	public RspSyncPassword(List<SyncPasswordDataObject> sync)
	{
		this.sync = sync;
	}

	/**
	 * One SyncPasswordDataObject per child, in child order. A null or empty child list gives an
	 * empty list, not null.
	 */
	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		// build the list of passwords
		List<SyncPasswordDataObject> results = getSyncPasswordList(goResponse.getChildren());

		return new RspSyncPassword(results);
	}

	/**
	 * Build list from elements.
	 * 
	 * @param goPass
	 *            list of GObject elements
	 * @return list of passwords
	 */
	private static List<SyncPasswordDataObject> getSyncPasswordList(List<GObject> goPass)
	{
		List<SyncPasswordDataObject> passList = new ArrayList<SyncPasswordDataObject>();

		if (goPass != null)
		{
			for (GObject go : goPass)
			{
				passList.add(getPassword(go));
			}
		}

		return passList;
	}

	/**
	 * Parse the GObject element and create a password.
	 * 
	 * @param goPass
	 *            GObject element
	 * @return data object
	 */
	private static SyncPasswordDataObject getPassword(GObject goPass)
	{		
		// Four children are read by fixed position. Position 2 uses tryGetAsString, and the
		// tryGetAsLong result at position 3 is unboxed to a primitive long, Long.MIN_VALUE (never set) when null.
		Long syncID = goPass.getChildAt(3).tryGetAsLong();
		return new SyncPasswordDataObject(goPass.getChildAt(0).getAsLong(),
                						  goPass.getChildAt(1).getAsString(),
                						  goPass.getChildAt(2).tryGetAsString(),
                						  syncID != null ? syncID.longValue() : Long.MIN_VALUE);
	}

	/**
	 * Get the list of passwords.
	 * 
	 * @return list of passwords
	 */
	public List<SyncPasswordDataObject> getSyncPassword()
	{
		return sync;
	}

}
