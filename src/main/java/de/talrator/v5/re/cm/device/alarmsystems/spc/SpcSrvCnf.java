/*
 * Reads the SPC service settings from the entity's configuration tree: the root element name, a
 * trimmed DetectorGroup tag and, only for an SPCEventTrigger root, the EventGroupID.
 */
package de.talrator.v5.re.cm.device.alarmsystems.spc;

import de.talrator.v5.re.shared.EntityCnf;
import de.talrator.v5.shared.util.ConfigurationException;

public class SpcSrvCnf extends EntityCnf {

	public long getEventGroupID() throws ConfigurationException {
		  if( getRoot().getName().equalsIgnoreCase("SPCEventTrigger")) {
			  return getRoot().getChild("EventGroupID").getAsInt8();
		  }
		  // Other roots get Long.MAX_VALUE as their event group.
		  return Long.MAX_VALUE;
	  }

    public String getDetectorGroup() throws ConfigurationException {
		return getTag("DetectorGroup");
	}

    public String getRootName() throws ConfigurationException {
		return getRoot().getName();
	}

	private String getTag( String argTag ) throws ConfigurationException {
		// A missing tag and a whitespace-only tag both give null; a value of " 5 " yields "5".
		if (getRoot().getChild(argTag) != null && (getRoot().getChild(argTag).getAsString().trim().length() > 0) )
			return getRoot().getChild(argTag).getAsString().trim();
		else
			return null;
	}
}
