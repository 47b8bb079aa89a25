package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}id"/>
 *         &lt;element ref="{}url"/>
 *         &lt;element ref="{}protocolType"/>
 *         &lt;element ref="{}parameterFormatType"/>
 *         &lt;element ref="{}addressingFormatType"/>
 *         &lt;element ref="{}hostName" minOccurs="0"/>
 *         &lt;element ref="{}ipAddress" minOccurs="0"/>
 *         &lt;element ref="{}ipv6Address" minOccurs="0"/>
 *         &lt;element ref="{}portNo" minOccurs="0"/>
 *         &lt;element ref="{}userName" minOccurs="0"/>
 *         &lt;element ref="{}password" minOccurs="0"/>
 *         &lt;element ref="{}httpAuthenticationMethod"/>
 *         &lt;element ref="{}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://isapi.hikvision.com/XMLSchema}VersionType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "id", "url", "protocolType", "parameterFormatType", "addressingFormatType", "hostName",
		"ipAddress", "ipv6Address", "portNo", "userName", "password", "httpAuthenticationMethod",
		"extention" })
@XmlRootElement(name = "HttpHostNotification")
public class HttpHostNotification {

	// The first five elements and httpAuthenticationMethod are marked required, but JAXB enforces
	// that only when a schema is set on the unmarshaller. Otherwise any of them can be null after
	// reading.
	@XmlElement(required = true)
	protected IdCap id;
	// Every bound field must appear in propOrder, and elements are written in that order. Adding a
	// field without listing it there makes creating the JAXB context fail.
	@XmlElement(required = true)
	protected StringCap url;
	@XmlElement(required = true)
	protected ProtocolCap protocolType;
	// parameterFormatType and httpAuthenticationMethod use nested subclasses of StringCap rather
	// than StringCap itself. The subclasses add no fields and give each element its own anonymous
	// type.
	@XmlElement(required = true)
	protected HttpHostNotification.ParameterFormatType parameterFormatType;
	@XmlElement(required = true)
	protected AddressingFormatCap addressingFormatType;
	// Unannotated fields still bind as optional elements named after the field, so renaming one
	// changes its XML name. A null optional field is left out of written XML.
	protected StringCap hostName;
	protected StringCap ipAddress;
	protected StringCap ipv6Address;
	protected IntegerCap portNo;
	protected StringCap userName;
	protected StringCap password;
	@XmlElement(required = true)
	protected HttpHostNotification.HttpAuthenticationMethod httpAuthenticationMethod;
	// The element is spelled "Extention" with a capital E. propOrder lists the field name
	// "extention", while the XML uses the annotation's name.
	@XmlElement(name = "Extention")
	protected Extention extention;
	// A null version is omitted as an attribute when marshalling, since required = true is not
	// checked on write either.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link IdCap }
	 * 
	 */
	public IdCap getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link IdCap }
	 * 
	 */
	public void setId(IdCap value) {
		this.id = value;
	}

	/**
	 * Gets the value of the url property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getUrl() {
		return url;
	}

	/**
	 * Sets the value of the url property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setUrl(StringCap value) {
		this.url = value;
	}

	/**
	 * Gets the value of the protocolType property.
	 * 
	 * @return possible object is {@link ProtocolCap }
	 * 
	 */
	public ProtocolCap getProtocolType() {
		return protocolType;
	}

	/**
	 * Sets the value of the protocolType property.
	 * 
	 * @param value
	 *            allowed object is {@link ProtocolCap }
	 * 
	 */
	public void setProtocolType(ProtocolCap value) {
		this.protocolType = value;
	}

	/**
	 * Gets the value of the parameterFormatType property.
	 * 
	 * @return possible object is {@link HttpHostNotification.ParameterFormatType }
	 * 
	 */
	public HttpHostNotification.ParameterFormatType getParameterFormatType() {
		return parameterFormatType;
	}

	/**
	 * Sets the value of the parameterFormatType property.
	 * 
	 * @param value
	 *            allowed object is {@link HttpHostNotification.ParameterFormatType }
	 * 
	 */
	public void setParameterFormatType(HttpHostNotification.ParameterFormatType value) {
		this.parameterFormatType = value;
	}

	/**
	 * Gets the value of the addressingFormatType property.
	 * 
	 * @return possible object is {@link AddressingFormatCap }
	 * 
	 */
	public AddressingFormatCap getAddressingFormatType() {
		return addressingFormatType;
	}

	/**
	 * Sets the value of the addressingFormatType property.
	 * 
	 * @param value
	 *            allowed object is {@link AddressingFormatCap }
	 * 
	 */
	public void setAddressingFormatType(AddressingFormatCap value) {
		this.addressingFormatType = value;
	}

	/**
	 * Gets the value of the hostName property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getHostName() {
		// hostName, ipAddress and ipv6Address are all optional and independent; nothing here
		// requires any one of them to be set.
		return hostName;
	}

	/**
	 * Sets the value of the hostName property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setHostName(StringCap value) {
		this.hostName = value;
	}

	/**
	 * Gets the value of the ipAddress property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getIpAddress() {
		return ipAddress;
	}

	/**
	 * Sets the value of the ipAddress property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setIpAddress(StringCap value) {
		this.ipAddress = value;
	}

	/**
	 * Gets the value of the ipv6Address property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getIpv6Address() {
		return ipv6Address;
	}

	/**
	 * Sets the value of the ipv6Address property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setIpv6Address(StringCap value) {
		this.ipv6Address = value;
	}

	/**
	 * Gets the value of the portNo property.
	 * 
	 * @return possible object is {@link IntegerCap }
	 * 
	 */
	public IntegerCap getPortNo() {
		// portNo is an IntegerCap, and no port range is checked here.
		return portNo;
	}

	/**
	 * Sets the value of the portNo property.
	 * 
	 * @param value
	 *            allowed object is {@link IntegerCap }
	 * 
	 */
	public void setPortNo(IntegerCap value) {
		this.portNo = value;
	}

	/**
	 * Gets the value of the userName property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getUserName() {
		return userName;
	}

	/**
	 * Sets the value of the userName property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setUserName(StringCap value) {
		this.userName = value;
	}

	/**
	 * Gets the value of the password property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getPassword() {
		return password;
	}

	/**
	 * Sets the value of the password property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setPassword(StringCap value) {
		this.password = value;
	}

	/**
	 * Gets the value of the httpAuthenticationMethod property.
	 * 
	 * @return possible object is {@link HttpHostNotification.HttpAuthenticationMethod }
	 * 
	 */
	public HttpHostNotification.HttpAuthenticationMethod getHttpAuthenticationMethod() {
		// The setter accepts only the nested HttpAuthenticationMethod type, so a plain StringCap
		// instance cannot be passed; create a HttpAuthenticationMethod instead.
		return httpAuthenticationMethod;
	}

	/**
	 * Sets the value of the httpAuthenticationMethod property.
	 * 
	 * @param value
	 *            allowed object is {@link HttpHostNotification.HttpAuthenticationMethod }
	 * 
	 */
	public void setHttpAuthenticationMethod(HttpHostNotification.HttpAuthenticationMethod value) {
		this.httpAuthenticationMethod = value;
	}

	/**
	 * Gets the value of the extention property.
	 * 
	 * @return possible object is {@link Extention }
	 * 
	 */
	public Extention getExtention() {
		return extention;
	}

	/**
	 * Sets the value of the extention property.
	 * 
	 * @param value
	 *            allowed object is {@link Extention }
	 * 
	 */
	public void setExtention(Extention value) {
		this.extention = value;
	}

	/**
	 * Gets the value of the version property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the value of the version property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersion(String value) {
		// The setter takes any string; no check of the version format happens here.
		this.version = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://isapi.hikvision.com/XMLSchema>string">
	 *       &lt;attGroup ref="{http://isapi.hikvision.com/XMLSchema}VideoCompressPrimitiveTypeAttr"/>
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class HttpAuthenticationMethod
			extends StringCap {

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://isapi.hikvision.com/XMLSchema>string">
	 *       &lt;attGroup ref="{http://isapi.hikvision.com/XMLSchema}VideoCompressPrimitiveTypeAttr"/>
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class ParameterFormatType
			extends StringCap {

	}

}
