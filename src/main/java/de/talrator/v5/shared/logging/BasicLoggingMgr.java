package de.talrator.v5.shared.logging;

import de.talrator.v5.shared.Basic;

import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class contains common functionality used by the logging related managers.
 */
public class BasicLoggingMgr extends Basic {
	
	/** Classname of this class. */
	private final String CLASSNAME = "de.talrator.v5.shared.logging.BasicLoggingMgr";

    /** Default logger. */
    protected Logger logger = null;

    /** Map containing errors and entities and their deadTimes. */
    private Map<Long, Map<Long, Long>> htErrors = null;
    
    /**
     * Constructor
     */
    public BasicLoggingMgr() {
        this.logger = Logger.getLogger(this.getClass().getName());
        // Outer key is the error code. The inner map keys the entity ID to the time in ms until
        // which repeats of that error for that entity are refused.
        this.htErrors = new Hashtable<Long, Map<Long, Long>>();
    }

    /**
     * Checks for flooding when logging an event.
     * @param errCode The originating error code.
     * @param etyID The ID of the entity.
     * @param deadTime The deadtime in ms.
     * @return The error code:<br>
     * 0 = OK.<br>
     * &lt;0 = Error.<br>
     */
    public int checkFlooding(long errCode, long etyID, long deadTime) {
    	// Check for illegal deadtime.
    	if (deadTime < 0) {
    		// Rejected before any map is touched, so a bad deadtime never opens a suppression
    		// window.
    		return ERR_SSL_ARG_INVALID;
    	}
    	
        Map<Long, Long> htETYIDs; 
        
        // The first event for an error code and entity passes and opens a window. With deadTime
        // 5000 at time 1000, repeats are refused until 6000.
        if ((htETYIDs = this.htErrors.get(errCode)) == null) {
            // No entry found for problem. Create new.
            htETYIDs = new Hashtable<Long, Long>(); 
            
            // Initialize dead time for entity.
            htETYIDs.put(etyID, System.currentTimeMillis() + deadTime);
            
            this.htErrors.put(errCode, htETYIDs);
        } else {
        	Long dead;
        	
            if ((dead = htETYIDs.get(etyID)) == null) {
                htETYIDs.put(etyID, System.currentTimeMillis() + deadTime);
            } else {
                // A refused event does not extend the window. At exactly the stored time the event
                // passes again and a new window starts.
                if (dead > System.currentTimeMillis()) {
                    return ERR_SSL_FLOOD_PROTECTION;
                } else {
                    htETYIDs.put(etyID, System.currentTimeMillis() + deadTime);
                }
            }
        }
    	
    	return 0;
    }
    
    /**
     * Resets the deadTime for one entity
     * @param errCode The error code of the entity being reset. 
     * @param etyID The entity ID of the entity being reset. 
     * @return True if the entity was reset <code>false</code> if not (was not
     * found).
     */
    public boolean resetFlooding(long errCode, long etyID) {
        Map<Long, Long> htETYIDs; 
        
        if ((htETYIDs = this.htErrors.get(errCode)) == null) {
            // No entry found for problem.
            return false;
        } else {
        	// The inner map stays in place even when this leaves it empty.
        	return htETYIDs.remove(etyID) != null;
        }
    }
    
    /**
     * Clears the map containing problems and the related entities.
     *
     */
    public void clear() {
        for(Map<Long, Long> map : this.htErrors.values()) {
            map.clear();
        }
        
        this.htErrors.clear();
    }
    
	/**
	 * Shuts down this object.
	 *
	 * @return The error code:<br>
	 * 0 = OK.<br>
	 * &lt;0 = Error.<br>
	 */
	@Override
	public int shutdown() {
        // Try to start shutdown procedure.
        if (this.startShutdown(this.CLASSNAME)) {
            // This object was already shut down.
            return 0;
        }
        
		// reset all map entries
        if (this.htErrors != null) {
        	this.htErrors.clear();
        }
        // After this the map is null, so checkFlooding, resetFlooding and clear throw
        // NullPointerException.
        this.htErrors = null;
        
		return 0;
	}

}
