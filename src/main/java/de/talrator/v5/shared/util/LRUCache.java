/*
 * Wraps an access-ordered LinkedHashMap that drops its least recently used entry once the size
 * exceeds cacheSize, and records requests, hits, misses and full clears in a CacheStats object.
 * Every map access goes through a synchronized method. getStatistics is not synchronized and hands
 * out the shared stats instance.
 */
package de.talrator.v5.shared.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 * implements a LRU style cache on top of the LinkedHaspMap
 * delivers statistics
 *
 * @param <S> the Key-Type
 * @param <T> the Value-Type
 */
public class LRUCache<S, T>
{
    private final LinkedHashMap<S, T> map;

    private int cacheSize;

    private CacheStats stats = new CacheStats();

    /**
     * @param cacheSize maximum number of entries
     */
    public LRUCache( final int cacheSize)
    {
        this.cacheSize = cacheSize;
        // The true flag makes the order follow access, so get also moves an entry to the tail.
        // cacheSize doubles as the initial capacity.
        this.map = new LinkedHashMap<S,T>( cacheSize, 0.75f, true)
            {
                private static final long serialVersionUID = 1L;

    /* (non-Javadoc)
     * @see java.util.LinkedHashMap#removeEldestEntry(java.util.Map.Entry)
     */
    @Override
    protected boolean removeEldestEntry( Map.Entry<S, T> eldest)
    {
        // This runs after each insertion. With cacheSize 2, for example, adding a third key evicts
        // the entry least recently read or written.
        return size() > LRUCache.this.cacheSize;
    };
            };
    }

    public synchronized T get( S key)
    {
        stats.increaseRequest();

        T cacheValue = map.get( key);
        // A key mapped to null counts as a miss, just like an absent key.
        if ( cacheValue != null)
        {
            stats.increaseHit();
        }
        else
        {
            stats.increaseMiss();
        }
        return cacheValue;
    }

    public synchronized void put( S key, T value)
    {
        // Null keys are ignored without any error.
        if ( key != null )
        {
            map.put( key, value);
        }
    }

    public synchronized int size()
    {
        return map.size();
    }

    public synchronized void clear()
    {
        stats.increaseCompleteClear();
        map.clear();
    }

    public synchronized Collection<Map.Entry<S, T>> getAll()
    {
        // Returns a copy in access order, oldest first, so callers can iterate it outside the
        // lock.
        return new ArrayList<Map.Entry<S, T>>( map.entrySet());
    }

    public CacheStats getStatistics()
    {
        return stats;
    }
}
