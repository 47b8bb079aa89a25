/*
 * Holds one entity's XML configuration. init(Entity) stores the entity and parses the bytes it
 * supplies, while init(byte[]) parses bytes with no entity. Both paths share parseConfiguration,
 * which sets the document and the ConfigurationElement root exposed by getRoot. getEntityID,
 * getConfiguration and isEnabled go through the entity, so they need a successful init(Entity).
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationElement;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.StackTraceHandler;

import java.io.ByteArrayInputStream;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class EntityCnf implements SSLConstantsIntf {
    /*
     * Class name
     */
    private final String ClassName = "de.talrator.v5.re.shared.EntityCnf";

    /**
     * 
     * Logging class
     */
    protected Logger logger = null;

    /**
     * Configuration that belong to this entity
     */
    private Document xmlCnf = null;

    /**
     * Root node
     */
    private ConfigurationElement root = null;

    /**
     * Entity
     */
    private Entity entity = null;

    /**
     * Constructor
     */
    public EntityCnf() {
        logger = Logger.getLogger(this.getClass().getName());
    }

    /**
     * Initializes EntityCnf
     * 
     * @param entity
     * @return 0 on success
     */
    public int init(Entity entity) {
        // Set entity
        this.entity = entity;
        if (entity == null) {
            // The entity field is already null at this point, so a null argument also drops any
            // earlier entity. Nothing is parsed.
            return REConstantsIntf.ERR_RE_ARG_INVALID;
        }

        // Parse configuration of this entity
        return parseConfiguration(this.entity.getConfiguration());
    }

    /**
     * Parses a configuration that comes without its entity; getEntity then stays null.
     */
    public int init(byte[] configuration) {
        return parseConfiguration(configuration);
    }

    private int parseConfiguration(byte[] configuration) {
        try {
            // Parse document
            ByteArrayInputStream bais = new ByteArrayInputStream(configuration);
            // If build throws, the assignment is skipped, so xmlCnf and root keep their earlier
            // values.
            xmlCnf = new SAXBuilder().build(bais);
            // Set root
            root = new ConfigurationElement(null, xmlCnf.getRootElement());

            // The pretty-printed document, indented by three spaces, is written only when debug is
            // enabled, although it is logged at info level.
            if (logger.isDebugEnabled()) {
                XMLOutputter outputter = new XMLOutputter("   ", true);
                logger.info("---[ " + ClassName + " ]-------------------------");
                logger.info(outputter.outputString(xmlCnf));
            }
            return 0;
        }
        catch (Exception ex) {
            logger.error(StackTraceHandler.getStackTrace(ex));
            logger.error("Parsing configuration failed :-(");
            return REConstantsIntf.ERR_RE_CNF_INVALID;
        }
    }

    /**
     * @return actual entity
     */
    public Entity getEntity() {
        return entity;
    }

    /**
     * @return entity ID
     */
    public long getEntityID() {
        // This fails with a NullPointerException when init(byte[]) was used, since the entity is
        // then null.
        return getEntity().getEntityID();
    }

    /**
     * @return configuration
     */
    public byte[] getConfiguration() {
        // Returns the entity's own bytes, not a re-serialized copy of the parsed document.
        return getEntity().getConfiguration();
    }

    /**
     * @return root node
     */
    public ConfigurationElement getRoot() {
        return root;
    }

    /**
     * @return entity is enabled
     */
    public boolean isEnabled() throws ConfigurationException {
        return entity.isEnabled();
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        String sThis = ClassName + "@" + Integer.toHexString(hashCode());
        // Only the simple class name after the last dot is kept, followed by the hash and the
        // entity.
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + entity + "]";
    }
}
