/*
 * Suppresses repeated reports of the same error for the same entity. checkFlooding stores a
 * deadline of now plus deadTime for each error code and entity id. It returns the flood-protection
 * code while that deadline still lies ahead, and renews the deadline once it has passed.
 * resetFlooding drops one deadline, and clear drops all of them.
 */
package de.talrator.v5.shared.logging;

import de.talrator.v5.shared.DefaultSystemTimeProvider;
import de.talrator.v5.shared.SystemTimeProvider;

import java.util.Hashtable;
import java.util.Map;
import de.talrator.v5.shared.SSLConstantsIntf;

public class FloodingMgr {

	/**
	 * Maps an error code to entity ids, and each entity id to its deadline in milliseconds.
	 */
	private final Map<Long, Map<Long, Long>> htErrors = new Hashtable<>();

	private final SystemTimeProvider systemTimeProvider;

	public FloodingMgr() {
		this(new DefaultSystemTimeProvider());
	}

	protected FloodingMgr(final SystemTimeProvider systemTimeProvider) {
		this.systemTimeProvider = systemTimeProvider;
	}

	public int checkFlooding(final long error, final long etyid, final long deadTime) {
		if (deadTime < 0) {
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}

		Map<Long, Long> entityIDs;
		if ((entityIDs = htErrors.get(error)) == null) {
			entityIDs = new Hashtable<>();
			entityIDs.put(etyid, systemTimeProvider.currentTimeMillis() + deadTime);
			htErrors.put(error, entityIDs);
		} else {
			final Long dead;
			if ((dead = entityIDs.get(etyid)) == null) {
				entityIDs.put(etyid, systemTimeProvider.currentTimeMillis() + deadTime);
			} else {
				// Example: deadTime 5000 at time 1000 stores 6000. A call at 3000 is refused,
				// while a call at 6000 passes and stores 11000.
				if (dead > systemTimeProvider.currentTimeMillis()) {
					return SSLConstantsIntf.ERR_SSL_FLOOD_PROTECTION;
				} else {
					entityIDs.put(etyid, systemTimeProvider.currentTimeMillis() + deadTime);
				}
			}
		}

		return 0;
	}

	public void resetFlooding(final long error, final long etyid) {
		final Map<Long, Long> entityIds;
		if ((entityIds = htErrors.get(error)) != null) {
			entityIds.remove(etyid);
		}
	}

	public void clear() {
		htErrors.values().stream().forEach(map -> map.clear());
		htErrors.clear();
	}
}
