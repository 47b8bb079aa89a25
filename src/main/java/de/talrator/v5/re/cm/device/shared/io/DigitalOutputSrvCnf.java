/*
 * Reads a digital output's number and its hold time in milliseconds from named children of its
 * entity's configuration root, once EntityCnf has been initialised with the entity.
 */
package de.talrator.v5.re.cm.device.shared.io;

import de.talrator.v5.re.shared.EntityCnf;
import de.talrator.v5.shared.util.ConfigurationException;

public class DigitalOutputSrvCnf extends EntityCnf {


    public DigitalOutputSrvCnf() {
    }


    public int getOutputNumber() throws ConfigurationException {
      return getRoot().getChild("OutputNumber").getAsInt4();
    }

    public long getHoldTime() throws ConfigurationException {
      return getRoot().getChild("HoldTime").getAsInt8();
    }
}
