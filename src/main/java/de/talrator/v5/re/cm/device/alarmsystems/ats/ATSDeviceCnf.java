/*
 * Device-level settings read as ints: the central ID every incoming message must carry, and the
 * port the socket handler listens on.
 */
package de.talrator.v5.re.cm.device.alarmsystems.ats;

import de.talrator.v5.re.shared.EntityCnf;
import de.talrator.v5.shared.util.ConfigurationException;

public class ATSDeviceCnf extends EntityCnf
{
    public int getCentralId() throws ConfigurationException 
    {
        return getRoot().getChild("CentralID").getAsInt4();
    }

    public int getOhPort() throws ConfigurationException
    {
        return getRoot().getChild("OHPort").getAsInt4();
    }
}
