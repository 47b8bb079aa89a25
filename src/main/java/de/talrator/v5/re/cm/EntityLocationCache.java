package de.talrator.v5.re.cm;

import de.talrator.v5.shared.proxy.ent.Location;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Common interface to store a location into a cache.
 */
public interface EntityLocationCache {

    /**
     * Puts a location into this cache.
     *
     * @param entityId the entity id for which this location belongs to.
     * @param location the address for a entity id.
     *
     * @throws TalraTorException is thrown if the underlying implementation can't store the location under the given entity id.
     */
    void add(long entityId, Location location) throws TalraTorException;

    /**
     * Returns a location for a entity id.
     *
     * @param entityId the entity id which is a key in this cache.
     *
     * @return a address for this entity id or null if the entity id wasn't found.
     *
     * @throws TalraTorException is thrown if the underlying implementation can't get the location under the given entity id.
     */
    Location get(long entityId) throws TalraTorException;

    /**
     * Removes an entry identified by the entity id form this cache.
     *
     * @param entityId the entity id which is a key in this cache.
     *
     * @return the Location that was removed form this cache.
     */
    Location remove(long entityId);
}
