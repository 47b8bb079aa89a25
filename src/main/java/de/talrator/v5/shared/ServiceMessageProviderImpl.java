/*
 * Builds one-line start and stop messages. Each public method first rejects a null name, then
 * passes a state word to generateMessage, which appends the current time.
 */
package de.talrator.v5.shared;

import java.util.Date;

/**
 * The implementation of the ServiceMessageProvider.
 */
public class ServiceMessageProviderImpl implements ServiceMessageProvider {
    
    @Override
    public String getStartMessage(String service) {
        checkValue(service);
        
        return generateMessage(service, "STARTED");
    }
    
    @Override
    public String getStopMessage(String service) {
        checkValue(service);
        
        return generateMessage(service, "STOPPED");
    }
    
    private String generateMessage(String service, String state) {
        // An empty name falls back to the word Service, so getStartMessage("") yields "Service
        // STARTED at " followed by the current date.
        StringBuilder stringBuilder = new StringBuilder((!service.isEmpty() ? service : "Service"));
        stringBuilder.append(" ").append(state).append(" at ");
        stringBuilder.append(new Date());
        
        return stringBuilder.toString();
    }
    
    private void checkValue(String service) throws IllegalArgumentException {
        if(service == null) {
            throw new IllegalArgumentException("Value for 'service' is null");
        }
    }

}
