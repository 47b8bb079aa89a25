/*
 * Loads a configuration through the inherited ConfigurationManager and copies the text of the
 * friendlyName, manufacturer, modelNumber, serialNumber and presentationURL children of the root's
 * "device" element into fields read by the getters. The presentation URL is also split into a host
 * and a port. Call init before the getters, and shutdown releases the parent configuration and
 * resets most fields to null.
 */
package de.talrator.v5.re.shared.upnp;

import de.talrator.v5.shared.util.ConfigurationElement;
import de.talrator.v5.shared.util.ConfigurationManager;

import java.util.Iterator;

import org.apache.log4j.Logger;

public class DescriptionCnfMgr extends ConfigurationManager {
	private Logger logger = null;
	/**
	 * Holds the status returned by the parent's init, and it is not exposed.
	 */
	private int errorCode = 0;
	
	private String manufacturer = null;
	private String modelNumber = null;
	private String serialNumber = null;
	private String presentationURL = null;
	private String friendlyName = null;
	private String host = null;
	/**
	 * Stays 80 unless a presentationURL with a numeric port is read.
	 */
	private int port = 80;
	
	public DescriptionCnfMgr() {
		this.logger = Logger.getLogger(this.getClass().getName());
	}
	
	public int init(String cnfFile) {
		
		ConfigurationElement element = null;
		String key					 = null;
		
		if (cnfFile == null) {
			return FATAL_ERROR;
		} else {
			// A nonzero parent status is logged and the parent shut down, leaving every field at
			// its earlier value.
			if ((this.errorCode = super.init(cnfFile.getBytes())) != 0) {
				if (logger.isInfoEnabled())
					logger.info("Could not use the given file: " + cnfFile);
				super.shutdown();
			} else {
				// Without a device element only a warning is logged, so the string getters return
				// null and the port stays 80.
				if (getRootElement().getChild("device") != null) {
					for (Iterator itr = getRootElement().getChild("device").getChildren((String)null, null).iterator();
				itr.hasNext();) {
						element	= (ConfigurationElement)itr.next();
						key 	= element.getName();
						// FriendlyName
						if (key.equals("friendlyName")) {
							this.friendlyName = element.getAsString();
							continue;
						} else
							// Manufacturer
							if (key.equals("manufacturer")) {
								this.manufacturer = element.getAsString();
								continue;
							} else
								// Model number
								if(key.equals("modelNumber")) {
									this.modelNumber = element.getAsString();
									continue;
								} else
									// Serial number
									if (key.equals("serialNumber")) {
										this.serialNumber = element.getAsString();
										continue;
									} else
										// Presentation URL
										if (key.equals("presentationURL")) {
											this.presentationURL = element.getAsString();
											
											String presentationURLWithOutHTTP = presentationURL.indexOf("http://") != -1 ?
													presentationURL.substring("http://".length()) : presentationURL;
													
											// Remove / at the end, if one remains
											presentationURLWithOutHTTP = presentationURLWithOutHTTP.endsWith("/") ?
													presentationURLWithOutHTTP.substring(0, presentationURLWithOutHTTP.length()-1) : presentationURLWithOutHTTP;
													
													// Check for port, too
													if (presentationURLWithOutHTTP.indexOf(":") != -1) {
														// Extract host
														this.host = presentationURLWithOutHTTP.substring(0, presentationURLWithOutHTTP.indexOf(":"));
														// Extract port
														String portAsString = presentationURLWithOutHTTP.substring(presentationURLWithOutHTTP.indexOf(":") + 1);
														// Drop any path that follows the port
														if (portAsString.indexOf("/") != -1)
															portAsString = portAsString.substring(0, portAsString.indexOf("/"));
														// A non-numeric port such as "abc" falls back to 80
														// with a warning.
														try {
															this.port = Integer.parseInt(portAsString);
														} catch (NumberFormatException nfe) {
															logger.warn("Could not read port number. Set to default.");
															this.port = 80;
														}
													} else {
														this.host = presentationURLWithOutHTTP;
														this.port = 80;
													}
										}
					}
				} else {
					logger.warn("Could not find device tag.");
				}
			}
		}
		// After a non-null file name the result is 0 even when loading failed, so callers cannot
		// detect that case from the return value.
		return 0;
	}
	
	public final String getManufacturer() {
		return this.manufacturer;
	}
	
	public final String getModelNumber() {
		return this.modelNumber;
	}
	
	public final String getFriendlyName() {
		return this.friendlyName;
	}
	
	public final String getSerialNumber() {
		return this.serialNumber;
	}
	
	public final String getHost() {
		return this.host;
	}
	
	public final int getPort() {
		return this.port;
	}

	/**
	 * friendlyName and port keep their values here, so getFriendlyName and getPort still return
	 * them after shutdown.
	 */
	public int shutdown() {
		this.manufacturer 	 = null;
		this.modelNumber 	 = null;
		this.serialNumber 	 = null;
		this.presentationURL = null;
		this.host			 = null;
		super.shutdown();
		return 0;
	}
}
