/*
 * Per-service settings: area and zone IDs as longs, compared with the area and zone parsed from
 * each SIA message, and seven flags choosing which codes (BA, TA, CL, OP, BT, BB, CF) raise an
 * event. Each getter reads the configuration tree on every call and may throw
 * ConfigurationException.
 */
package de.talrator.v5.re.cm.device.alarmsystems.ats;

import de.talrator.v5.re.shared.EntityCnf;
import de.talrator.v5.shared.util.ConfigurationException;

public class ATSSrvCnf extends EntityCnf
{
    public long getZone() throws ConfigurationException 
    {
        // Compared with the three-character zone parsed as an int, so "017" matches 17.
        return getRoot().getChild("ZoneID").getAsInt8();
    }
    public long getArea() throws ConfigurationException
    {
    	return getRoot().getChild("AreaID").getAsInt8();
    }
    public boolean getEventsAlarm() throws ConfigurationException
    {
    	return getRoot().getChild("EventsAlarm").getAsBoolean();
    }
    public boolean getEventsTampered() throws ConfigurationException
    {
    	return getRoot().getChild("EventsTampered").getAsBoolean();
    }
    public boolean getEventsArmed() throws ConfigurationException
    {
    	return getRoot().getChild("EventsArmed").getAsBoolean();
    }
    public boolean getEventsDisarmed() throws ConfigurationException
    {
    	return getRoot().getChild("EventsDisarmed").getAsBoolean();
    }
    public boolean getEventsMask() throws ConfigurationException
    {
    	return getRoot().getChild("EventsMask").getAsBoolean();
    }
    public boolean getEventsExcluded() throws ConfigurationException
    {
    	return getRoot().getChild("EventsExcluded").getAsBoolean();
    }
    public boolean getEventsArmForced() throws ConfigurationException
    {
    	return getRoot().getChild("EventsArmForced").getAsBoolean();
    }
}
