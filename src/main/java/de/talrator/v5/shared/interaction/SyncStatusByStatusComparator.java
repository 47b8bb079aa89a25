/*
 * Orders sync status objects by ascending status value, so that a sorted list keeps equal statuses
 * next to each other.
 */
package de.talrator.v5.shared.interaction;

import java.io.Serializable;
import java.util.Comparator;

/**
 * The Class SyncStatusByStatusComparator.
 */
public class SyncStatusByStatusComparator implements Comparator<SyncStatusDataObject>, Serializable
{
	private static final long serialVersionUID = -1768678786128382089L;

	@Override
	public int compare(SyncStatusDataObject syncStatusDataObject1, SyncStatusDataObject syncStatusDataObject2)
	{
		long syncStatusDataObject1Status = syncStatusDataObject1.getStatus();
		long syncStatusDataObject2Status = syncStatusDataObject2.getStatus();
		// Long.compare on the widened statuses gives the sign directly; status 3 against 7 yields
		// a negative result.
		return Long.compare(syncStatusDataObject1Status, syncStatusDataObject2Status);
	}
}
