/*
 * Keeps entity locations in a concurrent map and fills misses on read from the entity manager
 * proxy. get checks the map first and, on a miss, asks the proxy with a 20-second timeout, then
 * stores the answer through add. remove returns the dropped location, or null if none was cached.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.shared.net.CoreServiceWrapper;
import de.talrator.v5.shared.proxy.ent.Location;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import de.talrator.v5.shared.SSLConstantsIntf;

public class ReadThroughEntityLocationCache implements EntityLocationCache {

	private final Map<Long, Location> entityLocations = new ConcurrentHashMap<>();

	private final CoreServiceWrapper coreServiceWrapper;

	public ReadThroughEntityLocationCache(CoreServiceWrapper coreServiceWrapper) {
		this.coreServiceWrapper = coreServiceWrapper;
	}

	@Override
	public void add(final long eid, final Location location) throws TalraTorException {
		if (null != location) {
			entityLocations.put(eid, location);
		}
		else {
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Location null");
		}
	}

	@Override
	public Location remove(final long eid) {
		return entityLocations.remove(eid);
	}

	@Override
	public Location get(final long eid) throws TalraTorException {
		Location location = entityLocations.get(eid);
		if (null == location) {
			location = coreServiceWrapper.getEntMgrProxy().locateEntityByID(eid, TimeUnit.SECONDS.toMillis(20L));
			// A null answer from the proxy makes add throw, so nulls are never cached. Two
			// concurrent misses for one eid may both query the proxy, and the later put wins.
			add(eid, location);
		}

		return location;
	}

}
