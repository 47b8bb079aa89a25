/*
 * Reads the area number from the AreaNumber child of the configuration root via getAsInt4.
 */
package de.talrator.v5.re.cm.device.alarmsystems.spc;

import de.talrator.v5.re.shared.EntityCnf;
import de.talrator.v5.shared.util.ConfigurationException;

public class SpcAreaSrvCnf extends EntityCnf {

	public int getAreaNumber() throws ConfigurationException {
		return getRoot().getChild("AreaNumber").getAsInt4();
	}

}
