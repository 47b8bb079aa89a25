/*
 * Maps the RuntimeMetadataManager XML element to and from Java through JAXB, with eleven optional
 * child elements holding a version, addresses, URLs, ports, a public key and login data. Because
 * access is set to FIELD, JAXB reads and writes the fields directly, and propOrder fixes the order
 * in which the elements are written. The getters and setters only pass values through and never
 * validate them. When an element is missing, its field stays null, and a null field is left out
 * when the object is written back to XML.
 */
package de.talrator.v5.re.cm.configuration.qognifymetadatamanager;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the RuntimeMetadataManager element.</p>
 * The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{}Version" minOccurs="0"/>
 *         <element ref="{}LastIP" minOccurs="0"/>
 *         <element ref="{}WebUiUrl" minOccurs="0"/>
 *         <element ref="{}RestApiUrl" minOccurs="0"/>
 *         <element ref="{}MetadataReceiverIp" minOccurs="0"/>
 *         <element ref="{}MetadataReceiverPort" minOccurs="0"/>
 *         <element ref="{}MetadataReceiverPublicKey" minOccurs="0"/>
 *         <element ref="{}AnalyticsServerIp" minOccurs="0"/>
 *         <element ref="{}AnalyticsServerPort" minOccurs="0"/>
 *         <element ref="{}AnalyticsServerUsername" minOccurs="0"/>
 *         <element ref="{}AnalyticsServerPassword" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"version",
	"lastIP",
	"webUiUrl",
	"restApiUrl",
	"metadataReceiverIp",
	"metadataReceiverPort",
	"metadataReceiverPublicKey",
	"analyticsServerIp",
	"analyticsServerPort",
	"analyticsServerUsername",
	"analyticsServerPassword"
})
@XmlRootElement(name = "RuntimeMetadataManager")
public class MetadataManager {

	// Each annotation links a capitalised XML tag to its lower-case field; renaming a field
	// requires changing the matching propOrder entry as well.
	@XmlElement(name = "Version")
	protected String version;
	@XmlElement(name = "LastIP")
	protected String lastIP;
	@XmlElement(name = "WebUiUrl")
	protected String webUiUrl;
	@XmlElement(name = "RestApiUrl")
	protected String restApiUrl;
	@XmlElement(name = "MetadataReceiverIp")
	protected String metadataReceiverIp;
	// An Integer rather than an int, so a missing element stays null and is not turned into 0.
	@XmlElement(name = "MetadataReceiverPort")
	protected Integer metadataReceiverPort;
	@XmlElement(name = "MetadataReceiverPublicKey")
	protected String metadataReceiverPublicKey;
	@XmlElement(name = "AnalyticsServerIp")
	protected String analyticsServerIp;
	@XmlElement(name = "AnalyticsServerPort")
	protected Integer analyticsServerPort;
	@XmlElement(name = "AnalyticsServerUsername")
	protected String analyticsServerUsername;
	// The password is kept as plain text and is written as element text on marshalling.
	@XmlElement(name = "AnalyticsServerPassword")
	protected String analyticsServerPassword;

	// ObjectFactory.createMetadataManager also builds instances through this constructor.
	public MetadataManager() {
		// empty constructor needed here for auto xml constructor
	}

	public String getVersion() {
		return version;
	}

	// A value is stored unchecked; setting null makes the element disappear from the next
	// marshalled output.
	public void setVersion(String value) {
		this.version = value;
	}

	public String getLastIP() {
		return lastIP;
	}

	public void setLastIP(String value) {
		this.lastIP = value;
	}

	public String getWebUiUrl() {
		return webUiUrl;
	}

	public void setWebUiUrl(String value) {
		this.webUiUrl = value;
	}

	public String getRestApiUrl() {
		return restApiUrl;
	}

	public void setRestApiUrl(String value) {
		this.restApiUrl = value;
	}

	public String getMetadataReceiverIp() {
		return metadataReceiverIp;
	}

	public void setMetadataReceiverIp(String value) {
		this.metadataReceiverIp = value;
	}

	// Can return null, so unboxing the result straight into an int throws a NullPointerException.
	public Integer getMetadataReceiverPort() {
		return metadataReceiverPort;
	}

	public void setMetadataReceiverPort(Integer value) {
		this.metadataReceiverPort = value;
	}

	public String getMetadataReceiverPublicKey() {
		return metadataReceiverPublicKey;
	}

	public void setMetadataReceiverPublicKey(String value) {
		this.metadataReceiverPublicKey = value;
	}

	public String getAnalyticsServerIp() {
		return analyticsServerIp;
	}

	public void setAnalyticsServerIp(String value) {
		this.analyticsServerIp = value;
	}

	public Integer getAnalyticsServerPort() {
		return analyticsServerPort;
	}

	// Any Integer is accepted, including values outside the valid port range.
	public void setAnalyticsServerPort(Integer value) {
		this.analyticsServerPort = value;
	}

	public String getAnalyticsServerUsername() {
		return analyticsServerUsername;
	}

	public void setAnalyticsServerUsername(String value) {
		this.analyticsServerUsername = value;
	}

	public String getAnalyticsServerPassword() {
		return analyticsServerPassword;
	}

	public void setAnalyticsServerPassword(String value) {
		// The last setter; as with every other setter, there is no check, trimming or copying of
		// the value.
		this.analyticsServerPassword = value;
	}

}
