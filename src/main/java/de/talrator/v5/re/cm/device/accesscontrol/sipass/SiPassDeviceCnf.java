/*
 * Reads the gateway credentials and the event-type lists of event groups from the device entity's
 * configuration tree.
 */
package de.talrator.v5.re.cm.device.accesscontrol.sipass;

import de.talrator.v5.shared.util.ConfigurationElement;
import de.talrator.v5.re.shared.EntityCnf;
import de.talrator.v5.shared.util.ConfigurationException;

import java.util.ArrayList;
import java.util.List;

public class SiPassDeviceCnf extends EntityCnf {

  private static final String CLASS_NAME = "de.talrator.v5.re.cm.talrator.SiPassDeviceCnf";


  public final String getUsername() throws ConfigurationException {
    return getRoot().getChild("User").getAsString();
  }

  public final String getPassword() throws ConfigurationException {
	    return getRoot().getChild("Pass").getAsString();
  }
  
  /**
   * Scans the children of EventGroups and stops at the first SiPassEventGroup whose ID equals
   * listid. It collects the int values of that group's EventTypes children named "long". For
   * example, group 3 with values 101 and 102 gives [101, 102]. A negative listid, or no matching
   * group, gives an empty list.
   */
  public final ArrayList<Integer> getEventsByEventGroup(long listid) throws ConfigurationException {
	    List<Integer> result = new ArrayList<Integer>();
	    if(listid>=0){
	    	List<ConfigurationElement> level1 = getRoot().getChild("EventGroups").getChildren((String) null, null);
	    	for(ConfigurationElement e1:level1){
	    		if(e1.getName().equals("SiPassEventGroup")){
	    			long id = e1.getChild("ID").getAsInt8();
	    			if(id==listid){
	    				List<ConfigurationElement> level2 = e1.getChild("EventTypes").getChildren((String) null, null);
	    				for(ConfigurationElement e2:level2){
	    					if(e2.getName().equals("long")){
	    						result.add(e2.getAsInt4());	
	    					}
	    				}
	    				break;
	    			}
	    		}
	    		
	    	}
	    }
	    return (ArrayList<Integer>) result;
}

 
} // SiPassDeviceCnf
