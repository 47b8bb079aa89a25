package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Status reply body. The propOrder fixes element order, and every element field must stay listed
 * in it. The version attribute is not listed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseStatus", namespace = "urn:ISAPIlliance-org", propOrder = { "requestURL", "statusCode",
		"statusString", "subStatusCode", "id", "extensions" })
public class ResponseStatus {

	// anyURI only shapes the schema type; the value is held as an unchecked String. As with the
	// other required elements, a missing value is not rejected on unmarshal and stays null.
	@XmlElement(required = true)
	@XmlSchemaType(name = "anyURI")
	protected String requestURL;
	// A primitive int, so a missing statusCode reads as 0, which cannot be told apart from a 0
	// actually sent.
	protected int statusCode;
	@XmlElement(required = true)
	protected String statusString;
	// subStatusCode is text, not a number, so compare it as a string.
	@XmlElement(required = true)
	protected String subStatusCode;
	protected String id;
	// The element is named Extensions while the field is lowercase. The explicit name is what the
	// XML must use.
	@XmlElement(name = "Extensions")
	protected ResponseStatusExt extensions;
	// The XML attribute is version, but the field and accessors use responseStatusVersion.
	// Renaming the field does not change the wire name.
	@XmlAttribute(name = "version", required = true)
	protected String responseStatusVersion;

	/**
	 * Gets the value of the requestURL property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getRequestURL() {
		return requestURL;
	}

	/**
	 * Sets the value of the requestURL property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setRequestURL(String value) {
		this.requestURL = value;
	}

	/**
	 * Gets the value of the statusCode property.
	 * 
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Sets the value of the statusCode property.
	 * 
	 */
	public void setStatusCode(int value) {
		this.statusCode = value;
	}

	/**
	 * Gets the value of the statusString property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getStatusString() {
		return statusString;
	}

	/**
	 * Sets the value of the statusString property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setStatusString(String value) {
		this.statusString = value;
	}

	/**
	 * Gets the value of the subStatusCode property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSubStatusCode() {
		return subStatusCode;
	}

	/**
	 * Sets the value of the subStatusCode property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSubStatusCode(String value) {
		this.subStatusCode = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setId(String value) {
		this.id = value;
	}

	/**
	 * Gets the value of the extensions property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ResponseStatusExt }
	 *     
	 */
	public ResponseStatusExt getExtensions() {
		return extensions;
	}

	/**
	 * Sets the value of the extensions property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ResponseStatusExt }
	 *     
	 */
	public void setExtensions(ResponseStatusExt value) {
		this.extensions = value;
	}

	/**
	 * Gets the value of the responseStatusVersion property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getResponseStatusVersion() {
		return responseStatusVersion;
	}

	/**
	 * Sets the value of the responseStatusVersion property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setResponseStatusVersion(String value) {
		this.responseStatusVersion = value;
	}

}
