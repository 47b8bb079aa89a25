package de.talrator.v5.re.cm.device.accesscontrol.tdsi;

import de.talrator.v5.shared.util.ConfigurationElement;
import de.talrator.v5.re.shared.EntityCnf;
import de.talrator.v5.shared.util.ConfigurationException;

import java.util.Iterator;
import java.util.Vector;

/**
 * Wrapper class for the XML-Configuration element of a TDSIDevice.<br/><br/>
 * Read elements
 * <pre>
 *  <ExportDirectory>java.lang.String</ExportDirectory> 
 *  <ExportDelimiter>java.lang.String</ExportDelimiter> 
 *  <EventGroups> 
 *   <TDSIEventGroup> 
 *    <ID>java.lang.Long</ID> 
 *    <EventTypes> 
 *     <long>java.lang.Long</long> 
 *    </EventTypes> 
 *   </TDSIEventGroup> 
 *   ... 
 *  </EventGroups> 
 * </pre>
 */
public class TDSIDeviceCnf extends EntityCnf {

	/**
	 * Returns the configured export directory.
	 * 
	 * @return the <code>ExportDirectory</code> value
	 * @throws ConfigurationException in case of an error
	 */
	public String getExportDirectory() throws ConfigurationException {
		// Both getters read directly from the configuration root, while TDSIFileHandler reads the
		// same names as generic parameters.
		return getRoot().getChild("ExportDirectory").getAsString();
	}

	/**
	 * Returns the configured export delimiter.
	 * 
	 * @return the <code>ExportDelimiter</code> value
	 * @throws ConfigurationException in case of an error
	 */
	public String getExportDelimiter() throws ConfigurationException {
		return getRoot().getChild("ExportDelimiter").getAsString();
	}
	
	/**
	 * Returns the given event type followed by the IDs of all configured event groups that contain it.
	 * @param event the TDSI event type
	 * @return the event type and the IDs of its groups
	 * @throws ConfigurationException in case of an error
	 */
	public Vector<Long> getEventGroupList(long event) throws ConfigurationException {
		// The event type itself is always the first element, so the result is never empty; group
		// IDs follow in configuration order. Example: event 7 in groups 3 and 5 gives [7, 3, 5].
		String eventGroups = "EventGroups";
		String eventTypes = "EventTypes";
		
		Vector<Long> result = new Vector<Long>();
		
        result.add(event);
		
        // Add the event type's group-IDs if eventGroups configuration is present
		if (getRoot() == null || getRoot().getChild(eventGroups) == null) {
		    return result;
		}
		// loop over all groups to look for the given event type
		long tdsiGroupID;
		ConfigurationElement element, elementEventType;
		Iterator<ConfigurationElement> itrEventType, itrEventGroups = getRoot().getChild(eventGroups).getChildren((String) null, null).iterator();
		while (itrEventGroups.hasNext()) {
			element = itrEventGroups.next();
        	if ("TDSIEventGroup".equals(element.getName())){
        		// The ID is read before EventTypes is checked, so every TDSIEventGroup needs an ID
        		// even when it lists no types.
        		tdsiGroupID = element.getChild("ID").getAsInt8();
        		if (element.getChild(eventTypes) != null){
					// loop over all event type entries to look if the current type matches.  
        			itrEventType = element.getChild(eventTypes).getChildren((String) null, null).iterator();
        			while (itrEventType.hasNext()){
        				elementEventType = itrEventType.next();
        				// A group that lists the same type twice adds its ID twice; nothing is
        				// deduplicated.
        				if ("long".equals(elementEventType.getName()) && elementEventType.getAsInt8() == event){
        					// group contains the current eventType. --> Add groupID to result.
        					result.add(tdsiGroupID);
        				}
        			}
        		}
        	}
        }
		return result;
	}
}
