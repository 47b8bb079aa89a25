package de.talrator.v5.shared;

import de.talrator.v5.shared.util.TalraTorException;

public interface AxisGenericEventTriggerNameParser {
    
    /**
     * Returns the video source number encoded in an Axis event trigger name, or throws
     * TalraTorException.
     */
    public int getVideoSourceNumber(final String name) throws TalraTorException;

}
