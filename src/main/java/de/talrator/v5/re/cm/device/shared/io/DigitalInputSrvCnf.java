/*
 * Reads a digital input's number and its dead time in milliseconds from named children of its
 * entity's configuration root. It assumes EntityCnf was initialised with that entity.
 */
package de.talrator.v5.re.cm.device.shared.io;

import de.talrator.v5.shared.util.ConfigurationElement;
import de.talrator.v5.re.shared.EntityCnf;
import de.talrator.v5.shared.util.ConfigurationException;

public class DigitalInputSrvCnf extends EntityCnf {


    public DigitalInputSrvCnf() {
    }


    public int getInputNumber() throws ConfigurationException {
      return getRoot().getChild("InputNumber").getAsInt4();
    }

    public long getDeadTime() throws ConfigurationException {
      return getRoot().getChild("DeadTime").getAsInt8();
    }

    /**
     * Unlike the other getters, this one checks for a missing child and reports it as a
     * ConfigurationException.
     */
    public String getOnvifEventType() throws ConfigurationException{
      ConfigurationElement ce = getRoot().getChild("OnvifEventType");
      if(ce != null ) {
        return ce.getAsString();
      } else {
        throw new ConfigurationException( "OnvifEventType not set for " + this);
      }
    }

}
