package de.talrator.v5.shared.util;

import de.talrator.v5.shared.Basic;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/* ********************************************************************** */
/* class CnfMgr */
/* ============= */
/** The CnfMgr class implements a simple configuration management. */
/* ********************************************************************** */
public class CnfMgr extends Basic {
    // /////////////////////////////////////////////////////////
    // M E M B E R D E F I N I T I O N //
    // /////////////////////////////////////////////////////////

    private final String ClassName = "de.talrator.v5.shared.util.CnfMgr";

    /**
     * Member that holds the appender responsible for outputting all information regarding the behaviour
     * for this class
     */
    private Appender appender = null;

    /** Member that holds the logger for this class */
    private Logger logger = null;

    /** Member that holds the full qualified filename of the configuration file */
    private String sCnfFile = null;

    /**
     * Member that holds a reference of the XML configuration
     */
    private Document xmlCnf = null;

    /**
     * Member that holds a reference to the correspondending root element of this configuration
     */
    private CnfElement root = null;

    // /////////////////////////////////////////////////////////
    // O P E R A T I O N S R E A L I S A T I O N //
    // /////////////////////////////////////////////////////////

    /** Class constructor */
    // /-----------------------------------------------------------------------*/
    public CnfMgr() {
        // Without an appender the logger keeps only what is configured elsewhere. Elements created
        // later receive a null appender.
        this(null);
    }

    /**
     * Class constructor
     *
     * @param appender sets the appender instance of this class
     */
    /*--local-----------------------------------------------------------------*/
    public CnfMgr(Appender appender) {

        this.logger = Logger.getLogger(getClass().getName());

        if (appender != null)
            this.logger.addAppender(this.appender = appender);
    }

    /**
     * Performs the complete initialization of this class. description: Performs the complete
     * initialization of this class with the given parameters inputs: sName - Name of the configuration
     * root element sVersion - Version of the configuration root element outputs: N/A returns: nErrorCode
     * Defined return value
     */
    // /-----------------------------------------------------------------------*/
    public int init(String sName, String sVersion) {
        // Check if the configuration name is defined
        if (sName == null) {
            this.logger.error("Parameter [sName] is [null] :-(");
            return ERR_SSL_ARG_INVALID;
        }

        // Check if the configuration if there is an valid version
        if (sVersion == null) {
            this.logger.error("Parameter [sVersion] is [null] :-(");
            return ERR_SSL_ARG_INVALID;
        }

        // First try to build a element
        Element eElement = new Element("element");
        // The root uses the same "element" tag as children, with name and version attributes. Any
        // previously loaded document is replaced, but sCnfFile is left unchanged.
        eElement.setAttribute("name", sName);
        eElement.setAttribute("version", sVersion);

        // Build the configuration
        this.xmlCnf = new Document(eElement);

        // Add an element object for the root element
        this.root = new CnfElement(this.appender, eElement);

        // -- Success exit.
        return 0;
    }

    /**
     * Performs the complete initialization of this class. description: Performs the complete
     * initialization of this class with the given parameters inputs: sCnfFile - Full qualified name of the
     * configuration file. outputs: N/A returns: nErrorCode Defined return value
     */
    // /-----------------------------------------------------------------------*/
    public int init(String sCnfFile) {
        // -- Local data initialization.
        int nErrorCode = 0;
        // The path is stored before validation. A null or failing call therefore still changes the
        // file that writeCnfFile() writes to.
        File fXMLFile = null;

        // Remember the configuration filename
        this.sCnfFile = sCnfFile;

        // Check if the configuration file is valid
        if (sCnfFile == null) {
            this.logger.error("Parameter [sCnfFile] is [null] :-(");
            return ERR_SSL_ARG_INVALID;
        }

        try {
            // Prepare configuration file for reading
            fXMLFile = new File(sCnfFile);

            // Check if the configuration file exists
            if (!fXMLFile.exists()) {
                this.logger.error("File [" + fXMLFile.getCanonicalFile() + "] doesn't exists :-(");
                return ERR_SSL_FILE_DOESNT_EXISTS;
            }

            // Check if the size of the file is ok
            if (fXMLFile.length() > (1 << 20)) // Max file size 1MB
            {
                // 1 << 20 is 1048576 bytes. A file of exactly that size is still accepted.
                this.logger.error("File [" + fXMLFile.getCanonicalFile() + "] is too large :-(");
                return ERR_SSL_FILE_TOO_LARGE;
            }

            // Open and read the file
            SAXBuilder sbBuilder = new SAXBuilder();
            // Do not resolve external entities
            sbBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sbBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // If parsing throws, xmlCnf and root keep their previous values.
            xmlCnf = sbBuilder.build(fXMLFile);

            // Add an element object for the root element
            this.root = new CnfElement(this.appender, xmlCnf.getRootElement());

            // Success exit.
            return 0;
        } catch (Exception ex) {
            // Parse errors and I/O errors both end here with -20030. fXMLFile is set at this
            // point, because a null path returned earlier.
            this.logger.error(ex.getMessage());
            this.logger.error("Reading file [" + fXMLFile.getAbsolutePath() + "] failed :-(");
            // -- Return defined value.
            return ERR_SSL_READING_CNFFILE_FAILED;
        }
    }

    /**
     * Performs the complete initialization of this class. description: Performs the complete
     * initialization of this class with the given parameters inputs: configuration - XML content of the
     * configuration. outputs: N/A returns: nErrorCode Defined return value
     */
    // /-----------------------------------------------------------------------*/
    public int init(byte[] configuration) {
        // -- Local data initialization.
        int nErrorCode = 0;

        try {
            if (configuration != null && configuration.length > 0) {
                // Parse the given content
                ByteArrayInputStream bais = new ByteArrayInputStream(configuration);
                SAXBuilder sbBuilder = new SAXBuilder();
                // Do not resolve external entities
                sbBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                sbBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // If parsing throws, xmlCnf and root keep their previous values and -20039 is
                // returned.
                xmlCnf = sbBuilder.build(bais);
            } else {
                // create empty configuration
                this.xmlCnf = new Document(new Element("element"));
            }

            // Add an element object for the root element
            this.root = new CnfElement(this.appender, xmlCnf.getRootElement());

            // Success exit.
            return 0;
        } catch (Exception ex) {
            this.logger.error(ex, ex);
            this.logger.error("Creating configuration failed :-(");
            // -- Return defined value.
            return ERR_SSL_CREATING_CNFFILE_FAILED;
        }
    }

    /** Performs the complete deinitialization of this class */
    // /-----------------------------------------------------------------------*/
    @Override
    public int shutdown() {
        // Both branches return 0, so this method never reports an error.
        if (this.startShutdown(this.ClassName)) {
            return 0;
        }

        // -- Local data initialization.
        int nErrorCode = 0;

        // -- Return defined value.
        return nErrorCode;
    }

    /** Write the current (modified) configuration into the default file */
    // /-----------------------------------------------------------------------*/
    public int writeCnfFile() {
        // Pass creation of configuration
        return writeCnfFile(this.sCnfFile);
    }

    /** Write the current (modified) configuration into the given file */
    // /-----------------------------------------------------------------------*/
    public int writeCnfFile(String sNewCnfFile) {
        // -- Local data initialization.
        int nErrorCode = 0;
        FileWriter fileWriter = null;

        // A null or unwritable path, or any Throwable while writing, yields -20031.
        try {
            // Open the given file
            fileWriter = new FileWriter(sNewCnfFile);

            // Create an XMLOutputter and write
            // the new configuration to it.
            XMLOutputter outputter = new XMLOutputter("   ", true);
            outputter.output(this.xmlCnf, fileWriter);
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error("Writung configuration file [" + sNewCnfFile + "] failed :-(");
            nErrorCode = ERR_SSL_WRITING_CNFFILE_FAILED;
        }

        // -- Cleanup
        try {
            // Close runs whether or not writing succeeded. A close failure is only logged as a
            // warning and does not change the returned code.
            if (fileWriter != null) {
                fileWriter.close();
            }
        } catch (Throwable ex) {
            logger.warn("Discarding " + fileWriter + " failed :-(");
        }

        // -- Return defined value.
        return nErrorCode;

    }

    /** Returns the root element of this configuration */
    // /-----------------------------------------------------------------------*/
    public CnfElement getRootElement() {
        // Null until init or createConfiguration succeeds.
        return this.root;
    }

    /** Returns the version of this configuration */
    // /-----------------------------------------------------------------------*/
    public String getVersion() {
        // Throws NullPointerException before any successful initialization.
        return this.root.getAttributeValue("version");
    }

    /** Sets the version of this configuration */
    // /-----------------------------------------------------------------------*/
    public int setVersion(String sVersion) {
        root.getElement().setAttribute("version", sVersion);
        return 0;

    }

    /** Performs the creation of the configuration */
    // /-----------------------------------------------------------------------*/
    public CnfElement createConfiguration(String sName, String sVersion) {
        // Check if the configuration name is defined
        if (sName == null) {
            // Does the same as init(String, String), but returns the new root, or null on a
            // missing argument, instead of a code.
            this.logger.error("Parameter [sName] is [null] :-(");
            return null;
        }

        // Check if the configuration version is defined
        if (sVersion == null) {
            this.logger.error("Parameter [sVersion] is [null] :-(");
            return null;
        }

        // First try to build a element
        Element eElement = new Element("element");
        eElement.setAttribute("name", sName);
        eElement.setAttribute("version", sVersion);

        // Build the configuration
        this.xmlCnf = new Document(eElement);

        // Add an element object for the root element
        this.root = new CnfElement(this.appender, eElement);

        // -- Success exit.
        return this.root;
    }

    /** get the XML document representation */
    // /-----------------------------------------------------------------------*/
    public Document getDocument() {
        // This is the live document. Changes made through CnfElement wrappers show up in it, and
        // writeCnfFile writes it as it stands.
        return this.xmlCnf;
    }
}
