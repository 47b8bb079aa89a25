package de.talrator.v5.re.cm.device.shared.cameracontrol;

import de.talrator.v5.re.shared.ConfigurationElement;
import de.talrator.v5.re.shared.ConfigurationManager;
import de.talrator.v5.shared.util.ConfigurationException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.output.XMLOutputter;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Configuration of a camera preset.
 */
public class PresetCnf {

    /**
     * A fixed name used only to build the toString prefix, so subclasses also print as PresetCnf.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.PresetCnf";

    // The specific logger.
    private final Logger logger;

    // Instance of seetecs configuration manager.
    private ConfigurationManager cnfMgr = null;

    // Preset ID, -1 until initialized.
    private long presetID = -1;

    // Names of XML tags within the configuration.
    private static final String PRESET_CONFIGURATION = "PresetConfiguration";
    private static final String PRESET_POSITION = "PresetPosition";
    private static final String PRESET_NAME = "PresetName";

    /**
     * Initializes {@code this}.
     */
    public PresetCnf() {

        super();

        // Init the class logger.
        logger = LogManager.getLogger(getClass().getName());
    }

    /**
     * Initializes {@code this} with a preset.
     * 
     * @param presetID
     *            Preset ID
     * 
     * @param cnf
     *            Configuration
     * 
     * @return Operation return code
     */
    private int init(long presetID, byte[] cnf) {

        // The ID is stored before the check, so a failed init leaves a negative ID in place.
        this.presetID = presetID;
        // Check the preset id.
        if (this.presetID < 0) {
            return DMConstantsIntf.ERR_CM_CNF_INVALID;
        }

        if (cnf == null) {
            return DMConstantsIntf.ERR_CM_CNF_INVALID;
        }

        // Throwable is caught, so any parse problem, including errors, maps to -21602. By then
        // cnfMgr is already assigned.
        try {
            cnfMgr = new ConfigurationManager();
            cnfMgr.init(cnf);
            return 0;
        } catch (Throwable ex) {
            // The raw configuration is logged, decoded with the platform default charset.
            logger.error("Parsing configuration [" + new String(cnf) + "] failed.", ex);
            return DMConstantsIntf.ERR_CM_CNF_INVALID;
        }
    }

    /**
     * Initializes {@code this} with a preset.
     * 
     * @param presetID
     *            preset ID
     * 
     * @param cnfMgr
     *            configurationmanager
     * 
     * @return the int
     */
    private int init(long presetID, ConfigurationManager cnfMgr) {

        this.presetID = presetID;
        // Check the preset id.
        if (this.presetID < 0) {
            return DMConstantsIntf.ERR_CM_CNF_INVALID;
        }

        this.cnfMgr = cnfMgr;
        // Check the configuration manager.
        if (this.cnfMgr == null) {
            return DMConstantsIntf.ERR_CM_CNF_INVALID;
        }

        return 0;
    }

    /**
     * Creates a new instance of {@code PresetCnf}.
     * 
     * @param presetID
     *            Preset ID
     * @param cnf
     *            Configuration
     *            
     * @return PresetCnf
     */
    public static PresetCnf createPresetCnf(long presetID, byte[] cnf) {

        final PresetCnf presetCnf = new PresetCnf();

        int errorCode;
        // A failed init becomes a RuntimeException, so callers get either a usable instance or an
        // unchecked exception, never an error code.
        if ((errorCode = presetCnf.init(presetID, cnf)) != 0) {
            throw new RuntimeException("Creating " + presetCnf + " failed with error [" + errorCode + "] :-(");
        }
        return presetCnf;
    }

    /**
     * Creates the preset cnf.
     * 
     * @param presetID
     *            the preset id
     * @param presetName
     *            the preset name
     * 
     * @return the preset cnf
     */
    public static PresetCnf createPresetCnf(long presetID, String presetName) {

        // Create the required configuration.
        // <PresetConfiguration Version="5.1.0">
        // <PresetName>Win</PresetName>
        // </PresetConfiguration>
        final ConfigurationManager cnfMgr = new ConfigurationManager();
        // The same root name as PRESET_CONFIGURATION. This variant has no PresetPosition child, so
        // getPresetPosition on it finds no element to read.
        cnfMgr.init("PresetConfiguration", "5.1.0");

        final ConfigurationElement ceRoot = cnfMgr.getRootElement();

        // PresetName
        final ConfigurationElement cePresetName = ceRoot.createChild("PresetName");
        cePresetName.setAsString(presetName);

        final PresetCnf presetCnf = new PresetCnf();

        int errorCode;
        // cnfMgr is never null here, so only a negative presetID makes this throw.
        if ((errorCode = presetCnf.init(presetID, cnfMgr)) != 0) {
            throw new RuntimeException("Creating " + presetCnf + " failed with error [" + errorCode + "] :-(");
        }

        return presetCnf;
    }

    /**
     * Creates the preset cnf.
     * 
     * @param presetID
     *            the preset id
     * @param presetPosition
     *            the preset position
     * @param presetName
     *            the preset name
     * 
     * @return the preset cnf
     */
    public static PresetCnf createPresetCnf(long presetID, String presetPosition, String presetName) {

        // Create the required configuration.
        // <PresetConfiguration Version="5.1.0">
        // <PresetPosition>21</PresetPosition>
        // <PresetName>Win</PresetName>
        // </PresetConfiguration>
        final ConfigurationManager cnfMgr = new ConfigurationManager();
        cnfMgr.init(PRESET_CONFIGURATION, "5.1.0");

        final ConfigurationElement ceRoot = cnfMgr.getRootElement();

        // Position
        final ConfigurationElement cePresetPosition = ceRoot.createChild(PRESET_POSITION);
        cePresetPosition.setAsString(presetPosition);

        // PresetName
        final ConfigurationElement cePresetName = ceRoot.createChild(PRESET_NAME);
        cePresetName.setAsString(presetName);

        final PresetCnf presetCnf = new PresetCnf();

        int errorCode;
        if ((errorCode = presetCnf.init(presetID, cnfMgr)) != 0) {
            throw new RuntimeException("Creating " + presetCnf + " failed with error [" + errorCode + "] :-(");
        }

        return presetCnf;
    }

    /**
     * Returns the configuration of {@code this} as UTF-8 encoded XML.
     * 
     * @return Preset configuration
     * @throws RuntimeException
     *             if the configuration could not be serialized
     */
    public byte[] getPresetCnf() {

        try {
            // Three-space indent with newlines on, so the output is pretty-printed.
            final XMLOutputter outputter = new XMLOutputter("   ", true);
            // Encoded as UTF-8 whatever the platform default. Java always supports UTF-8, so the
            // catch is reached by other failures, such as cnfMgr still being null on an instance
            // that was built with the public constructor and never initialized.
            return outputter.outputString(cnfMgr.getDocument()).getBytes("UTF-8");
        } catch (Exception ex) {
            throw new RuntimeException("Creating configuration file failed with exception [" + ex + "]");
        }
    }

    /**
     * Returns the preset position of {@code this}.
     * 
     * @return Preset position
     * 
     * @throws ConfigurationException
     *             the configuration exception
     */
    public String getPresetPosition() throws ConfigurationException {

        // Reads the root's PresetPosition child. Presets created with a name only do not have one.
        final ConfigurationElement cnfParameter = cnfMgr.getRootElement().getChild(PRESET_POSITION);
        return cnfParameter.getAsString();
    }

    /**
     * Returns the preset name of {@code this}.
     * 
     * @return Preset name
     * 
     * @throws ConfigurationException
     *             the configuration exception
     */
    public String getPresetName() throws ConfigurationException {

        final ConfigurationElement cnfParameter = cnfMgr.getRootElement().getChild(PRESET_NAME);
        return cnfParameter.getAsString();
    }

    /**
     * Returns the presetID of {@code this}.
     * 
     * @return Preset ID
     */
    public long getPresetID() {

        return presetID;
    }

    @Override
    public String toString() {

        String presetName = null;
        try {
            // Any failure reading the name, including on an uninitialized instance, is ignored, so
            // this step never throws and null is printed as the name.
            presetName = getPresetName();
        } catch (Throwable th) {
            // Ignore exception here....
        }
        String sThis = CLASS_NAME + "@" + Integer.toHexString(this.hashCode());
        // Example: ID 3 with name Win gives "[PresetCnf@1b6d3586, PresetID=[3],
        // PresetName=[Win]]".
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", PresetID=[" + getPresetID() + "], " + PRESET_NAME
                + "=[" + presetName + "]]";
    }
}
