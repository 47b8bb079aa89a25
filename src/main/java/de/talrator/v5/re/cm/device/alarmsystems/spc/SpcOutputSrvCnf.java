/*
 * Reads an output service's OutputNumber child as an int; a ConfigurationException is handled by
 * SpcOutputSrv.init.
 */
package de.talrator.v5.re.cm.device.alarmsystems.spc;

import de.talrator.v5.re.shared.EntityCnf;
import de.talrator.v5.shared.util.ConfigurationException;

class SpcOutputSrvCnf extends EntityCnf {

	int getOuputNumber() throws ConfigurationException {
		return this.getRoot().getChild("OutputNumber").getAsInt4();
	}

}
