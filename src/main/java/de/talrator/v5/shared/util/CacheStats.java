package de.talrator.v5.shared.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Thread safe counters describing the usage of a cache.
 */
public class CacheStats {
    /**
     * Each counter is independent. Nothing ties hit plus miss to request, so callers must call
     * increaseRequest themselves.
     */
    private AtomicLong cacheHit             = new AtomicLong(0);
    private AtomicLong cacheMiss            = new AtomicLong(0);
    private AtomicLong cacheRequest         = new AtomicLong(0);
    private AtomicLong cacheCompleteClear   = new AtomicLong(0);
    private AtomicLong cacheLineClear       = new AtomicLong(0);
    
    /**
     * increment the number of cache hits
     * Thread Safe
     */
    public void increaseHit() {
        cacheHit.getAndIncrement();
        
    }
    
    /**
     * increment the number of miss
     * Thread Safe
     */
    public void increaseMiss() {
        cacheMiss.getAndIncrement();
    }
    

    /**
     * increment the number of cache element requested.
     * Thread Safe
     */
    public void increaseRequest() {
        cacheRequest.getAndIncrement();
    }

    /**
     * increment the number of complete cache clear
     * Thread Safe
     */
    public void increaseCompleteClear() {
        cacheCompleteClear.getAndIncrement();
    }
    
    /**
     * increment the number of line cache clear
     * Thread Safe
     */
    public void increaseLineClear() {
        cacheLineClear.getAndIncrement();
    }

    /**
     * get the number of cache hit
     * Thread Safe
     * 
     */
    public long getHit() {
        return cacheHit.longValue();
    }
    
    /**
     * get the number of cache miss
     * Thread Safe
     * 
     */
    public long getMiss() {
        return cacheMiss.longValue();
    }

    /**
     * get the Cache efficiency, it is the tradeoff 
     * between the hit and the request
     * The highest, the better
     * 
     * Thread Safe
     * 
     * @return the cache efficiency
     */
    public float getEfficiency() {
        // Float.MIN_VALUE, the smallest positive float, marks "no requests yet" and so avoids a
        // division by zero. Example: 30 hits out of 40 requests gives 75.0. Hits and requests are
        // read separately, so under concurrent updates they may come from different moments.
        return getRequest()==0 ? Float.MIN_VALUE : (100.0F * getHit() / getRequest());
    }

    /**
     * get the Cache efficiency in string 
     * in percent.
     * 
     * Thread Safe
     * 
     * @return the cache efficiency
     */
    public String getEfficiencyAsString() {
        // Compares against the same marker to print "n/a". getEfficiency is called twice, so under
        // concurrent updates the printed figure can differ from the one that was checked.
        return getEfficiency() == Float.MIN_VALUE ? "n/a" :(this.getEfficiency() + "%");
    }

    /**
     * get the number of cache element requested.
     * Thread Safe
     * 
     * @return the number of request(s)
     */
    public long getRequest() {
        return cacheRequest.longValue();
    }

    /**
     * get the number of complete cache clear
     * Thread Safe
     */
    public long getCompleteClear() {
        return cacheCompleteClear.longValue();
    }
    
    /**
     * get the number of line cache clear
     * Thread Safe
     */
    public long getLineClear() {
        return cacheLineClear.longValue();
    }
    
    /**
     * Display basic stats
     * 
     */
    @Override
    public String toString() {
        // Each AtomicLong prints its current value. The five values are read one after another,
        // not as one consistent snapshot.
        return "hit/miss: " + cacheHit + "/" + cacheMiss + ". Requested: " + cacheRequest + ". Clear complete/line: " + cacheCompleteClear +"/" + cacheLineClear;
    }
    
}
