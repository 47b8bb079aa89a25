package de.talrator.v5.shared.net.srpc;

/**
 * Base of all responses. A subclass counts as synchronous unless it overrides isSynchronous.
 */
public abstract class ResponseWrapper
{
    @Override
    public String toString()
    {
        return "[" + getClass().getName() + "]";
    }
    

    /**
     * Indicates whether the called instance is a synchronous one or
     * not. It must be overwritten by every non-synchronous instance of
     * {@link ResponseWrapper}.
     * 
     * @return true if it is a synchronous, otherwise false
     */
    public boolean isSynchronous()
    {
        return true;
    }
}
