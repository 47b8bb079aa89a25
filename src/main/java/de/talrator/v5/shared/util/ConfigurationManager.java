/*
 * Holds one JDOM configuration document and its root, wrapped as a ConfigurationElement. It is
 * built by one of three init methods: a fresh TalraTor root with name and version attributes,
 * parsed bytes, or a parsed file of up to 1 MiB. After init, the tree is read and edited through
 * getRootElement, then serialized with three-space indentation to a string, a byte array or a
 * file. Errors come back as logged integer codes, except in outputString, which throws. Until an
 * init succeeds, the document and root stay null.
 */
package de.talrator.v5.shared.util;

import de.talrator.v5.shared.Basic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class ConfigurationManager extends Basic 
{
	/**
	 * Name passed to startShutdown in shutdown.
	 */
	private final String ClassName = "de.talrator.v5.shared.util.ConfigurationManager";
	
	private Appender appender = null;

	private Logger logger = null;
	
	/**
	 * Default target of the writeCnfFile overloads that take no file name.
	 */
	private String sCnfFile = null;
	
	private Document xmlCnf = null;

	private ConfigurationElement root = null;
	
	public ConfigurationManager() 
	{
		this(null);
	}

	public ConfigurationManager(Appender loggerAppender) 
	{
		this.logger = Logger.getLogger(this.getClass().getName());
		if (loggerAppender != null) {
			this.appender  = loggerAppender;
			this.logger.addAppender(loggerAppender);
		}
	}

	/**
	 * Create an empty configuration.
	 * 
	 * @param sName name of the configuration
	 * @param sVersion Configuration version
	 */
	public int init(String sName, String sVersion) {
		if (sName == null) {
			this.logger.error("Parameter [sName] is [null] :-(");
			return ERR_SSL_ARG_INVALID;
		}
		if (sVersion == null) {
			this.logger.error("Parameter [sVersion] is [null] :-(");
			return ERR_SSL_ARG_INVALID;
		}
		
		// The root is always named TalraTor; a null for either attribute returns before anything
		// is built.
		Element eElement = new Element("TalraTor");
		eElement.setAttribute("name", sName);
		eElement.setAttribute("version", sVersion);
		
		this.xmlCnf = new Document(eElement);

		this.root = new ConfigurationElement(this.appender, eElement);
		
		return 0;
	}
	
	/**
	 * Create a new configuration from a byte array.
	 * If the array is null or of length 0 an
	 * empty configuration will generated.
	 * 
	 * @param configuration XML content of the configuration
	 */
	public int init(byte[] configuration) {

		try {
			if (configuration == null || configuration.length <= 0) {
				// This root has no name or version attributes, so getVersion returns null for it.
				this.xmlCnf = new Document(new Element("TalraTor"));	
			}
			else {
				ByteArrayInputStream bais = new ByteArrayInputStream(configuration);
				this.xmlCnf = createSAXBuilder().build(bais);
			}
			// The document and root are replaced only when parsing succeeds; a parse error leaves
			// the earlier ones in place.
			this.root = new ConfigurationElement(this.appender, this.xmlCnf.getRootElement());
		}
		catch (Exception ex) {
			this.logger.error(ex, ex);
			this.logger.error("Creating configuration failed :-(");
			return ERR_SSL_CREATING_CNFFILE_FAILED;
		}
		
		return 0;
	}
	

	/**
	 * Read an existing XML configuration file in
	 * 
	 * @param sCnfFile XML configuration
	 */
	public int init(String sCnfFile)
	{
		// Stored before the null check, so a later writeCnfFile() targets this name even when
		// reading fails.
		this.sCnfFile = sCnfFile;
		if (sCnfFile == null) {
			this.logger.error("Argumtent [sCnfFile] is [null] :-(");
			return ERR_SSL_ARG_INVALID;
		}

		int nErrorCode = 0;

		File fXMLFile = new File(sCnfFile);
		// The resolved path is used only in log messages.
		String sFilePath = getCanonicalFilePath(fXMLFile);

		try 
		{
			if (!fXMLFile.exists()) {
				this.logger.error("File [" + sFilePath + "] doesn't exists :-(");
				return ERR_SSL_FILE_DOESNT_EXISTS;
			}
			// Files over 1,048,576 bytes are refused before parsing; a file of exactly that size
			// is still read.
			if (fXMLFile.length() > 1024L * 1024) {
				this.logger.error("File [" + sFilePath + "] is too large :-(");
				return ERR_SSL_FILE_TOO_LARGE;
			}
			
			// try-with-resources closes the stream even when parsing throws.
			try (FileInputStream fileStream = new FileInputStream(fXMLFile)) {
				this.xmlCnf = createSAXBuilder().build(fileStream);
			}
			
			this.root = new ConfigurationElement(this.appender, this.xmlCnf.getRootElement());
		}
		catch (Exception ex) {
			this.logger.error(ex, ex);
			this.logger.error("Reading file [" + sFilePath + "] failed :-(");
			return ERR_SSL_READING_CNFFILE_FAILED;
		}
		
		return 0;		
	}

	/**
	 * Creates a SAX builder that does not resolve external entities.
	 */
	private SAXBuilder createSAXBuilder()
	{
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return builder;
	}
	
	/**
	 * Shutdown ConfigurationManager.
	 *
	 */
	@Override
	public int shutdown()
	{
		// Both paths return 0; no other work is done here.
		if (this.startShutdown(this.ClassName)) return 0;

		int nErrorCode = 0;
		
		return nErrorCode;
	}
	
	public String outputString() {
		return outputString(null);
	}
	
	public String outputString(String encoding) {
		try
		{
			// A null encoding leaves the outputter's default in the XML declaration.
			XMLOutputter outputter = new XMLOutputter("   ", true);
			if (encoding != null) {
				outputter.setEncoding(encoding);
			}
			return outputter.outputString(xmlCnf);
		}
		catch (Exception ex)
		{

			// Unlike the other methods, failures here surface as an unchecked exception rather
			// than an error code.
			throw new RuntimeException("Creating configuration file failed with exception [" + ex + "] :-(");
		}
	}
	
	public byte[] toByteArray() {
		try
		{
			XMLOutputter outputter = new XMLOutputter("   ", true);
			// 4096 is only the initial buffer size; the stream grows as needed.
			ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
			outputter.output(this.xmlCnf, baos);
			return baos.toByteArray();
		}
		catch (Exception ex)
		{
			this.logger.error(ex, ex);
			this.logger.error("Cannot convert configuration to a byte array :-(");
		}
		
		// null signals failure; the cause has already been logged.
		return null;
	}
	
	public int writeCnfFile() 
	{
		// Targets the name stored by init(String); when none was stored, the writer cannot be
		// opened and ERR_SSL_WRITING_CNFFILE_FAILED is returned.
		return writeCnfFile(this.sCnfFile);
	}

	public int writeCnfFile(String sNewCnfFile)
	{
		 return writeCnfFile(sNewCnfFile, null);
	}
		
	public int writeCnfFile(Charset charset) 
	{
		return writeCnfFile(this.sCnfFile, charset);
	}

	public int writeCnfFile(String sNewCnfFile, Charset charset)
	{
		int nErrorCode = 0;
    
		OutputStreamWriter fileWriter = null;
    
		try
		{
			if (charset == null) {
				// Without a charset, FileWriter writes in the platform default charset.
				fileWriter = new FileWriter(sNewCnfFile);
			}
			else {
				FileOutputStream fileStream = new FileOutputStream(sNewCnfFile);
				fileWriter = new OutputStreamWriter(fileStream, charset.name());				
			}

			XMLOutputter outputter = new XMLOutputter("   ", true);
			outputter.output(this.xmlCnf, fileWriter);
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			this.logger.error("Writung configuration file [" + sNewCnfFile + "] failed :-(");
			nErrorCode = ERR_SSL_WRITING_CNFFILE_FAILED;
		}

		try
		{
			// Closing follows the output attempt whether or not it failed, and it also flushes the
			// buffered text; a close failure is only logged and does not change the returned code.
			if (fileWriter != null) fileWriter.close();
		}
		catch (Throwable ex)
		{
			this.logger.warn("Discarding " + fileWriter + " failed :-(");
		}
		
		return  nErrorCode;
	}
	
	public ConfigurationElement getRootElement()
	{
		return this.root;
	}
	
	public String getVersion()
	{
		// Read from the document root directly rather than through the wrapped root.
		return this.xmlCnf.getRootElement().getAttributeValue("version");
	}

	public Document getDocument()
	{
		return this.xmlCnf;
	}

	/**
	* Returns the canonical path of the file with forward slashes,
	* falling back to the absolute path if it cannot be resolved.
	*/
	public String getCanonicalFilePath(File file)
	{
		String sPath = file.getAbsolutePath();
	
		try
		{
			sPath = file.getCanonicalPath();
		}
		catch (Exception e)
		{}

		// For example, C:\cnf\app.xml becomes C:/cnf/app.xml.
		return sPath.replace('\\', '/');
	}
}
