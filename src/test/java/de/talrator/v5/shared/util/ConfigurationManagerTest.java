/*
 * Checks that init with a null byte array returns 0 and gives a usable root element. A value set
 * with setAsInt4 must read back as its decimal string, and setAsTcpPort must throw
 * ConfigurationException for port 0.
 */
package de.talrator.v5.shared.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * A configuration made from no content, as the byte array init promises.
 */
class ConfigurationManagerTest {

    @Test
    void emptyContentGivesAnEmptyConfiguration() {
        ConfigurationManager cnf = new ConfigurationManager();
        assertEquals(0, cnf.init((byte[]) null));
        cnf.getRootElement().createChild("Port").setAsInt4(80);
        assertEquals("80", cnf.getRootElement().getChild("Port").getAsString());
    }

    @Test
    void portOfZeroIsRejected() {
        ConfigurationManager cnf = new ConfigurationManager();
        assertEquals(0, cnf.init((byte[]) null));
        ConfigurationElement port = cnf.getRootElement().createChild("Port");
        assertThrows(ConfigurationException.class, () -> port.setAsTcpPort(0));
    }
}
