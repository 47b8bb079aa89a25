package de.talrator.v5.re.shared;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * This class provides JDOM-based handling of XML documents.
 */
public class ConfigurationManager {

	// ----------------------- //
	// CONSTNATS AND VARIABLES //
	// ----------------------- //

	private final Logger logger;
	/**
	 * Kept from init(String) even when loading fails, so writeCnfFile() without a path targets it.
	 */
	private String sCnfFile = null;
	private Document xmlCnf = null;
	private ConfigurationElement root = null;

	// ------------ //
	// CONSTRUCTORS //
	// ------------ //

	/**
	 * Constructor.
	 */
	public ConfigurationManager() {
		logger = Logger.getLogger(getClass().getName());
	}

	// ---------------- //
	// INITALIZE OBJECT //
	// ---------------- //

	/**
	 * Initializes a new configuration manager.
	 */
	public int init(String sName, String sVersion) {

		Element eElement;

		if (sName == null) {
			logger.error("Parameter [sName] is [null] :-(");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		if (sVersion == null) {
			logger.error("Parameter [sVersion] is [null] :-(");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}

		// A new document always gets a root element named "TalraTor" carrying the name and version
		// attributes.
		eElement = new Element("TalraTor");
		eElement.setAttribute("name", sName);
		eElement.setAttribute("version", sVersion);

		xmlCnf = new Document(eElement);
		root = new ConfigurationElement(eElement);

		return 0;

	}

	/**
	 * Initializes a configuration manager based on an existing byte array
	 *
	 * @param configuration XML-markup in a byte array
	 * @return error code
	 */
	public int init(byte[] configuration) {
		try {
			if ((configuration != null) && (configuration.length > 0)) {
				ByteArrayInputStream bais = new ByteArrayInputStream(configuration);
				xmlCnf = createBuilder().build(bais);
			} else {
				// Null or empty input is not treated as an error: an empty configuration (a root
				// element named "TalraTor") is created instead of parsing.
				xmlCnf = new Document(new Element("TalraTor"));
			}
			root = new ConfigurationElement(xmlCnf.getRootElement());
		} catch (Exception ex) {
			logger.error("Creating configuration failed :-(", ex);
			return SSLConstantsIntf.ERR_SSL_CREATING_CNFFILE_FAILED;
		}
		return 0;
	}

	/**
	 * Initializes a configuration manager based on an existing configuration file.
	 * <p>
	 * If file doesn't exist or cannot be read, an error code is returned.
	 *
	 */
	public int init(String sCnfFile) {

		File fXMLFile;
		String sFilePath;

		// Stored before the null check, so a null argument also clears the target used by
		// writeCnfFile().
		this.sCnfFile = sCnfFile;

		if (sCnfFile == null) {
			logger.error("Argumtent [sCnfFile] is [null] :-(");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}

		// Determine full path to file if possible (used for log messages)
		fXMLFile = new File(sCnfFile);
		// Used only for log messages. The path is canonical when resolvable, with backslashes
		// turned into forward slashes.
		sFilePath = getCanonicalFilePath(fXMLFile);

		try {
			if (!fXMLFile.exists()) {
				logger.error("File [" + sFilePath + "] doesn't exists :-(");
				return SSLConstantsIntf.ERR_SSL_FILE_DOESNT_EXISTS;
			}
			// Files larger than 1 MB are rejected
			if (fXMLFile.length() > 1048576L) {
				logger.error("File [" + sFilePath + "] is too large :-(");
				return SSLConstantsIntf.ERR_SSL_FILE_TOO_LARGE;
			}
			try (FileInputStream fileStream = new FileInputStream(fXMLFile)) {
				xmlCnf = createBuilder().build(fileStream);
			}
			// If parsing throws, the previous document and root stay in place, because xmlCnf is
			// assigned only after build returns.
			root = new ConfigurationElement(xmlCnf.getRootElement());
		} catch (Exception ex) {
			logger.error("Reading file [" + sFilePath + "] failed :-(", ex);
			return SSLConstantsIntf.ERR_SSL_READING_CNFFILE_FAILED;
		}

		return 0;

	}

	/**
	 * Creates a parser that does not resolve external entities or DTDs.
	 */
	private SAXBuilder createBuilder() {
		SAXBuilder builder = new SAXBuilder();
		// These features stop the parser from fetching external entities and DTDs, so only the
		// given input is read.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return builder;
	}

	// ------------------------- //
	// WRITE CONFIGURATION FILE  //
	// ------------------------- //

	/**
	 * Rewrites the configuration document to the file it was loaded from.
	 *
	 * @return error code
	 */
	public int writeCnfFile() {
		return writeCnfFile(sCnfFile);
	}

	/**
	 * Writes the complete document to a file. If there exists already a document with the same name it will be overridden.
	 *
	 * @param sNewCnfFile full path of the configuration file
	 * @return error code
	 */
	public int writeCnfFile(String sNewCnfFile) {
		return writeCnfFile(sNewCnfFile, null);
	}

	/**
	 * Rewrites the configuration document to the file it was loaded from.
	 *
	 * @return error code
	 */
	public int writeCnfFile(Charset charset) {
		return writeCnfFile(sCnfFile, charset);
	}

	/**
	 * Writes the complete document to a file using a special character set. If there exists already a document with the same name it will be overridden.
	 *
	 * @param sNewCnfFile full path of the configuration file
	 * @return error code
	 */
	public int writeCnfFile(String sNewCnfFile, Charset charset) {

		int nErrorCode = 0;
		OutputStreamWriter fileWriter = null;
		try {
			if (charset == null) {
				// Without a charset, UTF-8 is written, matching the encoding named in the XML
				// declaration.
				fileWriter = new OutputStreamWriter(new FileOutputStream(sNewCnfFile), "UTF-8");
			} else {
				FileOutputStream fileStream = new FileOutputStream(sNewCnfFile);
				fileWriter = new OutputStreamWriter(fileStream,
						charset.name());
			}

			XMLOutputter outputter = new XMLOutputter("   ", true);
			outputter.output(xmlCnf, fileWriter);
		} catch (Throwable ex) {
			logger.error("Writung configuration file [" + sNewCnfFile + "] failed :-(");
			nErrorCode = SSLConstantsIntf.ERR_SSL_WRITING_CNFFILE_FAILED;
		}

		// Close runs after both success and failure. A failing close only logs a warning and
		// leaves the returned code unchanged.
		try {
			if (fileWriter != null) {
				fileWriter.close();
			}
		} catch (Throwable ex) {
			logger.warn("Discarding " + fileWriter + " failed :-(");
		}

		return nErrorCode;
	}

	/**
	 * Returns the root configuration element.
	 */
	public ConfigurationElement getRootElement() {
		return root;
	}

	/**
	 * Returns the JDOM document.
	 */
	public Document getDocument() {
		return xmlCnf;
	}

	/**
	 * Returns the canonical {@link File} path of a {@link File}.
	 */
	private String getCanonicalFilePath(File file) {

		String sPath = file.getAbsolutePath();
		try {
			sPath = file.getCanonicalPath();
		} catch (Exception ex) {
			logger.debug("Exception while determing canonical path.");
		}

		// Replace Windows backslashes with forward slashes.
		return sPath.replace('\\', '/');
	}

}
