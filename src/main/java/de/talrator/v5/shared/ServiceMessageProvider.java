package de.talrator.v5.shared;

/**
 * Provides different service related messages like Start or Stop messages.
 */
public interface ServiceMessageProvider {
    
    /**
     * This method returns a start message for a service.
     * 
     * @param service the name of a service
     * @return a service start message
     */
    public String getStartMessage(String service);
    
    /**
     * This method returns a stop message for a service.
     * 
     * @param service the name of a service
     * @return a service stop message
     */
    public String getStopMessage(String service);

}
