/*
 * Reads one device's settings from an XML document. Either init parses raw bytes or takes a parsed
 * JDOM Document, and then wraps the root element in a ConfigurationElement. Each getter reads a
 * named child of that root and, when the child is absent, falls back to a default, returns null or
 * throws. Getters must only run after init has returned 0, because root is null until then.
 * getNetworkParameter gathers the host, port, HTTPS and credential getters together with the
 * optional LTE support. dump logs a copy of the document with the Password elements removed.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.configuration.ltesupport.LTESupportConfiguration;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;
import de.talrator.v5.shared.util.ConfigurationElement;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.StackTraceHandler;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class DeviceCnf extends Basic {
    /**
     * Class name
     */
    private final String ClassName = "de.talrator.v5.re.shared.DeviceCnf";

    /**
     * Logging class
     */
    private Logger logger = null;

    /**
     * Configuration document of this device
     */
    private Document xmlCnf = null;

    /**
     * Root node
     */
    private ConfigurationElement root = null;

    /**
     * LTE support of the RE, through which the device's host is resolved; null for none
     */
    private LTESupportConfiguration lteSupportConfiguration = null;

    /**
     * Constructor
     */
    public DeviceCnf() {
        logger = Logger.getLogger(this.getClass().getName());
    }

    /**
     * Constructor for a device whose host is resolved through the LTE support configuration
     * (null: the host is used as it is)
     */
    public DeviceCnf(LTESupportConfiguration lteSupportConfiguration) {
        // Runs the no-argument constructor first, so the logger is set up before the LTE support
        // is stored.
        this();
        this.lteSupportConfiguration = lteSupportConfiguration;
    }

    /**
     * Initializes DeviceCnf
     * 
     * @param configuration configuration XML document as byte array
     * @return 0 on success
     */
    public int init(byte[] configuration) {
        // Parse configuration of this device
        int nErrorCode = 0;
        try {
            // A null array fails inside ByteArrayInputStream, and malformed XML fails inside
            // SAXBuilder.build; both land in the catch below.
            ByteArrayInputStream bais = new ByteArrayInputStream(configuration);            
            // Both branches return the value of init(Document), so a nonzero code from it passes
            // through unchanged.
            if ((nErrorCode = init(new SAXBuilder().build(bais))) == 0) {
                return 0;
            }
            else {
                return nErrorCode;
            }            
        }
        catch (Exception ex) {
            logger.error(StackTraceHandler.getStackTrace(ex));
            logger.error("Parsing configuration failed :-(");
            // Every exception from parsing or wrapping maps to ERR_RE_CNF_INVALID, after the stack
            // trace has been logged.
            return REConstantsIntf.ERR_RE_CNF_INVALID;
        }
    }

    /**
     * Initializes DeviceCnf
     * 
     * @param xmlCnf configuration XML document
     * @return 0 on success
     */
    public int init(Document xmlCnf) {
        // The document is stored before the null check. After a call with null, getDocument
        // returns null, while root keeps whatever an earlier successful init set.
        this.xmlCnf = xmlCnf;
        if (xmlCnf == null) {
            return REConstantsIntf.ERR_RE_CNF_INVALID;
        }

        // Set root
        root = new ConfigurationElement(null, xmlCnf.getRootElement());

        // Done
        return 0;
    }

    /**
     * Shuts down
     * 
     * @return 0 on success
     */
    public int shutdown() {
        // Avoid multiple shutdowns
        if (startShutdown(ClassName)) {
            return 0;
        }

        // Log
        logger.info("Starting shutdown of " + this + " ...");

        // Done
        return 0;
    }

    /**
     * @return hardware host of this brand
     */
    public String getHardwareHost() throws ConfigurationException {
        String sHardwareHost = null;
        // HardwareHost is optional, and the result is null when the element is absent.
        ConfigurationElement cnfParameter = root.getChild("HardwareHost");
        if (cnfParameter != null) {
            sHardwareHost = cnfParameter.getAsString();
        }
        return sHardwareHost;
    }

    /**
     * @return hardware port of this brand
     */
    public int getHardwarePort() throws ConfigurationException {
        ConfigurationElement cnfParameter = root.getChild("HardwarePort");
        // There is no null check here, so HardwarePort must be present; a missing element is not
        // turned into a ConfigurationException by this method.
        int nPort = cnfParameter.getAsInt4();
        // Only 1 to 65534 is accepted. For example, 8080 is returned, while 0, negative values and
        // 65535 throw.
        if (nPort > 0 && nPort < 65535) {
            return nPort;
        }
        else {
            throw new ConfigurationException("[HardwarePort]=[" + nPort + "] invalid :-(");
        }
    }

    /**
     * @return hardware http port of this brand
     */
    public int getHTTPport() throws ConfigurationException {
        // The HTTP port is the HardwarePort value itself, so the same presence and range rules
        // apply.
        return getHardwarePort();
    }

    /**
     * @return use secure http
     */
    public boolean useHTTPS() throws ConfigurationException {
        ConfigurationElement cnfParameter = root.getChild("UseHttps");
        // An absent UseHttps means plain HTTP.
        return (cnfParameter != null) ? cnfParameter.getAsBoolean() : false;
    }

    /**
     * @return hardware SSL port of this brand
     */
    public int getSSLport() throws ConfigurationException {
        // HardwareHttpsPort is read only when UseHttps is true, and then it must be present and in
        // 1 to 65534. Otherwise the result is -1, even if the element exists.
        if (useHTTPS()) {
            int nPort = root.getChild("HardwareHttpsPort").getAsInt4();
            if (nPort > 0 && nPort < 65535) {
                return nPort;
            }
            else {
                throw new ConfigurationException("[HardwareHttpsPort]=[" + nPort + "] invalid :-(");
            }
        }
        return -1;
    }

    /**
     * @return hardware RTSP port of this brand
     */
    public int getRTSPport() throws ConfigurationException {
        ConfigurationElement cnfParameter = root.getChild("HardwareRtspPort");
        if (cnfParameter != null) {
            // RTSP is optional. A present value goes through the same 1 to 65534 check, and an
            // absent one gives 554.
            int nPort = root.getChild("HardwareRtspPort").getAsInt4();
            if (nPort > 0 && nPort < 65535) {
                return nPort;
            }
            else {
                throw new ConfigurationException("[HardwareRtspPort]=[" + nPort + "] invalid :-(");
            }
        }
        return 554;
    }

    /**
     * @return audio is enabled
     */
    public boolean isAudioEnabled() throws ConfigurationException {
        ConfigurationElement cnfParameter = root.getChild("AudioEnabled");
        // An absent AudioEnabled means audio is off.
        return (cnfParameter != null) ? cnfParameter.getAsBoolean() : false;
    }

    /**
     * @return audio media source id
     */
    public long getAudioSourceID() throws ConfigurationException {
        ConfigurationElement cnfParameter = root.getChild("AudioSourceID");
        // Absence is signalled by -1, not by an exception.
        return (cnfParameter != null) ? cnfParameter.getAsInt8() : -1;
    }

    /**
     * @return audio codec
     */
    public Codec getAudioCodec() throws ConfigurationException {
        ConfigurationElement audioCodecConfigurationParameter = root.getChild("AudioCodec");
        // Check if AudioMediaCodec is set
        if (root.getChild("AudioMediaCodec") != null && root.getChild("AudioMediaCodec").getChild("Value") != null) {
            return Codec.valueOf(root.getChild("AudioMediaCodec").getChild("Value").getAsInt4());
        }

        // ... if not check if AudioCodec is set
        Codec audioCodec = Codec.UNKNOWN;
        // AudioCodec is dereferenced without a null check, so it must exist when there is no
        // AudioMediaCodec/Value. The match ignores case: "g711" gives G711U, "G711A" gives G711A,
        // and any other text gives UNKNOWN.
        if (audioCodecConfigurationParameter.getAsString().equalsIgnoreCase("G711")) {
            audioCodec = Codec.G711U;
        }
        else if (audioCodecConfigurationParameter.getAsString().equalsIgnoreCase("G711A")) {
            audioCodec = Codec.G711A;
        }
        else if (audioCodecConfigurationParameter.getAsString().equalsIgnoreCase("AAC")) {
            audioCodec = Codec.AAC;
        }
        else if (audioCodecConfigurationParameter.getAsString().equalsIgnoreCase("PCM")) {
            audioCodec = Codec.PCM;
        }
        return audioCodec;
    }

    /**
     * @return audio default bitrate
     */
    public int getAudioDefaultBitrate() throws ConfigurationException {
        ConfigurationElement cnfParameter = root.getChild("AudioDefaultBitrate");
        // -1 marks a missing default bitrate.
        return (cnfParameter != null) ? cnfParameter.getAsInt4() : -1;
    }

    /**
     * @return network parameter for this device
     */
    public NetworkParameter getNetworkParameter() throws ConfigurationException {
        // Create network parameter
        int nSoTimeout = 60 * 1000;
        // The socket timeout is 60 * 1000 = 60000. When HTTPS is off, getSSLport passes -1. When
        // authorization is off, getUserPWD passes null. Any ConfigurationException from these
        // getters propagates, for example one for an out-of-range HardwarePort.
        return NetworkParameterFactory.createNetworkParameter(lteSupportConfiguration, getHardwareHost(), getHTTPport(), useHTTPS(), getSSLport(), nSoTimeout, getUserPWD());
    }

    /**
     * @return API of this brand
     */
    public String getAPI() throws ConfigurationException {
        ConfigurationElement cnfParameter = root.getChild("API");
        // API is required; there is no fallback when the element is absent.
        return cnfParameter.getAsString();
    }

    /**
     * @return REID of this brand
     */
    public String getREID() throws ConfigurationException {
        ConfigurationElement cnfParameter = root.getChild("REID");
        // REID is required in the same way as API.
        return cnfParameter.getAsString();
    }

    /**
     * @return optional, additional REID of this brand
     */
    public final long getAdditionalREID() throws ConfigurationException {
        ConfigurationElement cnfParameter = root.getChild("AdditionalREID");
        if (cnfParameter == null) {
            // AdditionalREID has no default, so its absence is reported as an explicit
            // ConfigurationException rather than a sentinel value.
            throw new ConfigurationException("[AdditionalREID] missing :-(");
        }
        return cnfParameter.getAsInt8();
    }

    /**
     * @return use authorization
     */
    public boolean getUseAuthorization() throws ConfigurationException {
        ConfigurationElement cnfParameter = root.getChild("UseAuthorization");
        if (cnfParameter != null) {
            return cnfParameter.getAsBoolean();
        }
        return false;
    }

    /**
     * @return [user, password] for this device
     */
    public String[] getUserPWD() throws ConfigurationException {
        // Credentials are built only when UseAuthorization is true. In that case there are always
        // two entries, each falling back to "anonymous".
        return getUseAuthorization() ? new String[] { getUser(), getPassword() } : null;
    }

    /**
     * @return user of this brand
     */
    public String getUser() throws ConfigurationException {
        ConfigurationElement cnfParameter = root.getChild("User");
        if (cnfParameter != null) {
            return cnfParameter.getAsString();
        }
        // The same fallback is used for Password below.
        return "anonymous";
    }

    /**
     * @return password of this brand
     */
    public String getPassword() throws ConfigurationException {
        ConfigurationElement cnfParameter = root.getChild("Password");
        if (cnfParameter != null) {
            return cnfParameter.getAsString();
        }
        return "anonymous";
    }

    /**
     * @return true if this device is an archive
     */
    public boolean isArchive() throws ConfigurationException {
        // IsArchive sits under Archive. If either element is missing, the device is not an
        // archive.
        ConfigurationElement cnfArchive = root.getChild("Archive");
        if (cnfArchive != null) {
            ConfigurationElement cnfIsArchive = cnfArchive.getChild("IsArchive");
            if (cnfIsArchive != null) {
                return cnfIsArchive.getAsBoolean();
            }
        }
        return false;
    }

    /**
     * @return path to archive
     */
    public String getArchivePath() throws ConfigurationException {
        ConfigurationElement cnfArchive = root.getChild("Archive");
        if (cnfArchive != null) {
            ConfigurationElement cnfPath = cnfArchive.getChild("Path");
            if (cnfPath != null) {
                return cnfPath.getAsString();
            }
        }
        return null;
    }

    /**
     * @return passwords of encrypted media files
     */
    public String[] getArchivePasswords() throws ConfigurationException {
        // Each element is read as a string, in list order. A null list yields an empty array,
        // never null.
        List lPasswords = root.getChildren("Archive", "Password");
        if (lPasswords != null) {
            String[] sPasswords = new String[lPasswords.size()];
            for (int i = 0; i < lPasswords.size(); i++) {
                ConfigurationElement cnfPassword = (ConfigurationElement) lPasswords.get(i);
                sPasswords[i] = cnfPassword.getAsString();
            }
            return sPasswords;
        }
        return new String[0];
    }

    /**
     * @return MDBID of archived media files
     */
    public Long getArchiveMDBID() throws ConfigurationException {
        ConfigurationElement cnfArchive = root.getChild("Archive");
        if (cnfArchive != null) {
            ConfigurationElement cnfPath = cnfArchive.getChild("MultiMediaDBID");
            if (cnfPath != null) {
                // The value is boxed to Long, so callers can tell a missing Archive or
                // MultiMediaDBID (null) from a configured id.
                return cnfPath.getAsInt8();
            }
        }
        return null;
    }

    /**
     * @return virtual cameras for this device
     */
    public CnfDeviceVirtualCameras getVirtualCameras() throws ConfigurationException {
        ConfigurationElement cnfUseVirtualCameras = root.getChild("UseVirtualCameras");
        // Virtual cameras are on only when UseVirtualCameras is present and true.
        if (cnfUseVirtualCameras != null && cnfUseVirtualCameras.getAsBoolean()) {
            return new CnfDeviceVirtualCameras(true);
        }
        return new CnfDeviceVirtualCameras(false);
    }

    /**
     * @return defined capture mode for this device
     */
    public CnfDeviceCaptureMode getCaptureMode() throws ConfigurationException {
        ConfigurationElement cnfCaptureModeResolution = root.getChild("CaptureModeResolution");
        if (cnfCaptureModeResolution != null) {
            ConfigurationElement cnfWidth = cnfCaptureModeResolution.getChild("Width");
            ConfigurationElement cnfHeight = cnfCaptureModeResolution.getChild("Height");
            ConfigurationElement cnfResolution = cnfCaptureModeResolution.getChild("Resolution");
            ConfigurationElement cnfDisplayResolution = cnfCaptureModeResolution.getChild("DisplayResolution");
            ConfigurationElement cnfMaxFramerate = cnfCaptureModeResolution.getChild("MaxMilliFPS");
            // Special case
            if (cnfWidth.getAsInt4() == 640 && cnfHeight.getAsInt4() == 480 && cnfDisplayResolution.getAsString().equals("640x480")) {
                return new CnfDeviceCaptureMode(false);
            }
            return new CnfDeviceCaptureMode(cnfWidth.getAsInt4(), cnfHeight.getAsInt4(), cnfResolution.getAsString(),
                    cnfDisplayResolution.getAsString(), cnfMaxFramerate.getAsInt4());
        }
        return new CnfDeviceCaptureMode(false);
    }

    /**
     * @return a generic parameter (defined by sID) for this device
     */
    public String getGenericParameter(String sID) throws ConfigurationException {
        // sID can name any direct child of the root. A missing child gives null.
        ConfigurationElement cnfParameter = root.getChild(sID);
        if (cnfParameter != null) {
            return cnfParameter.getAsString();
        }
        return null;
    }

    /**
     * @return configuration document for this device
     */
    public Document getDocument() {
        // This is the same document object that init stored, or null before init.
        return xmlCnf;
    }

    /**
     * Dump configuration
     */
    public void dump() {
        // Dump configuration
        int nErrorCode = 0;
        try {
            XMLOutputter outputter = new XMLOutputter("   ", true);
            // The removals below work on a clone, so the stored configuration keeps its passwords.
            Document xmlDump = (Document) xmlCnf.clone();
            // Only direct Password children of the root and of each Archive are removed; Password
            // elements nested deeper stay in the output.
            xmlDump.getRootElement().removeChildren("Password");
            for (Object oArchive : xmlDump.getRootElement().getChildren("Archive")) {
                ((Element) oArchive).removeChildren("Password");
            }
            logger.info("---[ " + ClassName + " ]-------------------------");
            logger.info(outputter.outputString(xmlDump));
        }
        catch (Exception ex) {
            // Errors are only logged at warning level, and dump never throws. Calling it before
            // init makes xmlCnf.clone fail, and the failure ends up here.
            logger.warn(StackTraceHandler.getStackTrace(ex));
            logger.warn("Parsing configuration failed :-(");
        }
    }
}
