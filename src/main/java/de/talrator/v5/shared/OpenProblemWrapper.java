/*
 * Holds one unchangeable open-problem record (source id, event type, error code and timestamp),
 * the type that the persistence engine interface saves and returns. Equality checks all four
 * values, and toString renders the timestamp as a date.
 */
package de.talrator.v5.shared;

import de.talrator.v5.shared.util.TalraTorException;

import java.util.Date;

/**
 * Wrapper for an open problem.
 */
public class OpenProblemWrapper {
    
    private final long sourceId;
    
    private final EventType eventType;
    
    private final int errorCode;
    
    private final long timestamp;

    /**
     * A null event type raises a TalraTorException, so no constructed wrapper ever holds a null
     * event type, which equals relies on.
     */
    public OpenProblemWrapper(long sourceId, EventType eventType, int errorCode, long timestamp) throws TalraTorException {
        this.sourceId = sourceId;
        this.eventType = eventType;
        
        if(eventType == null) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Mandatory parameter null.)");
        }
        
        this.errorCode = errorCode;
        this.timestamp = timestamp;
    }

    public long getSourceId() {
        return sourceId;
    }
    
    public EventType getEventType() {
        return eventType;
    }
    
    public int getErrorCode() {
        return errorCode;
    }
    
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OpenProblemWrapper other = (OpenProblemWrapper) obj;
        
        if (this.sourceId != other.sourceId) {
            return false;
        }
        if (this.errorCode != other.errorCode) {
            return false;
        }
        if (this.timestamp != other.timestamp) {
            return false;
        }
        // Event types match by their getType() value rather than by identity, so two distinct
        // EventType objects with the same type count as equal.
        return this.eventType.getType() == other.eventType.getType();
    }
    
    @Override
    public String toString() {
        StringBuilder output = new StringBuilder();
        
        output.append("SourceId: ");
        output.append(sourceId);
        output.append(", EventType: ");
        output.append(eventType);
        output.append(", ErrorCode: ");
        output.append(errorCode);
        output.append(", Time: ");
        // The timestamp is printed through Date, so it uses the JVM default time zone and Date's
        // default text format.
        output.append(new Date(timestamp));
        
        return output.toString();
    }
}
