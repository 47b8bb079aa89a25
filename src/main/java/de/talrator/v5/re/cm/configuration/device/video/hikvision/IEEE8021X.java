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
 *         &lt;element ref="{}enabled"/>
 *         &lt;element ref="{}authenticationProtocolType"/>
 *         &lt;element ref="{}innerTTLSAuthenticationMethod" minOccurs="0"/>
 *         &lt;element ref="{}anonymousID" minOccurs="0"/>
 *         &lt;element ref="{}userName" minOccurs="0"/>
 *         &lt;element ref="{}Extensions" minOccurs="0"/>
 *         &lt;element ref="{}innerEAPProtocolType" minOccurs="0"/>
 *         &lt;element ref="{}validateServerEnabled" minOccurs="0"/>
 *         &lt;element ref="{}password" minOccurs="0"/>
 *         &lt;element ref="{}autoPACProvisioningEnabled" minOccurs="0"/>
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
@XmlType(name = "", propOrder = { "enabled", "authenticationProtocolType", "innerTTLSAuthenticationMethod", "anonymousID",
		"userName", "extensions", "innerEAPProtocolType", "validateServerEnabled", "password",
		"autoPACProvisioningEnabled" })
@XmlRootElement(name = "IEEE802_1x")
public class IEEE8021X {

	// The root element is named "IEEE802_1x", which differs from the class name, and documents
	// must use that exact name to unmarshal into this class. Only enabled and
	// authenticationProtocolType are marked required. That mark is not checked when reading
	// without a schema, so both can be null.
	@XmlElement(required = true)
	protected BooleanCap enabled;
	@XmlElement(required = true)
	protected IEEE8021X.AuthenticationProtocolType authenticationProtocolType;
	// The remaining elements are optional and keep propOrder's order on output. extensions sits
	// between userName and innerEAPProtocolType, so it is written there rather than at the end.
	protected IEEE8021X.InnerTTLSAuthenticationMethod innerTTLSAuthenticationMethod;
	protected StringCap anonymousID;
	protected StringCap userName;
	// The XML name is "Extensions" with a capital E, while propOrder uses the field name
	// "extensions".
	@XmlElement(name = "Extensions")
	protected IEEE8021X.Extensions extensions;
	protected IEEE8021X.InnerEAPProtocolType innerEAPProtocolType;
	protected BooleanCap validateServerEnabled;
	// Optional; when null, the password element is left out of written XML.
	protected StringCap password;
	protected BooleanCap autoPACProvisioningEnabled;
	// A null version is omitted on write, because required = true is not enforced by JAXB at
	// runtime.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the enabled property.
	 * 
	 * @return possible object is {@link BooleanCap }
	 * 
	 */
	public BooleanCap getEnabled() {
		return enabled;
	}

	/**
	 * Sets the value of the enabled property.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanCap }
	 * 
	 */
	public void setEnabled(BooleanCap value) {
		this.enabled = value;
	}

	/**
	 * Gets the value of the authenticationProtocolType property.
	 * 
	 * @return possible object is {@link IEEE8021X.AuthenticationProtocolType }
	 * 
	 */
	public IEEE8021X.AuthenticationProtocolType getAuthenticationProtocolType() {
		// Returns the nested AuthenticationProtocolType, not a plain StringCap, and the setter
		// accepts only that subtype.
		return authenticationProtocolType;
	}

	/**
	 * Sets the value of the authenticationProtocolType property.
	 * 
	 * @param value
	 *            allowed object is {@link IEEE8021X.AuthenticationProtocolType }
	 * 
	 */
	public void setAuthenticationProtocolType(IEEE8021X.AuthenticationProtocolType value) {
		this.authenticationProtocolType = value;
	}

	/**
	 * Gets the value of the innerTTLSAuthenticationMethod property.
	 * 
	 * @return possible object is {@link IEEE8021X.InnerTTLSAuthenticationMethod }
	 * 
	 */
	public IEEE8021X.InnerTTLSAuthenticationMethod getInnerTTLSAuthenticationMethod() {
		return innerTTLSAuthenticationMethod;
	}

	/**
	 * Sets the value of the innerTTLSAuthenticationMethod property.
	 * 
	 * @param value
	 *            allowed object is {@link IEEE8021X.InnerTTLSAuthenticationMethod }
	 * 
	 */
	public void setInnerTTLSAuthenticationMethod(IEEE8021X.InnerTTLSAuthenticationMethod value) {
		this.innerTTLSAuthenticationMethod = value;
	}

	/**
	 * Gets the value of the anonymousID property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getAnonymousID() {
		// anonymousID and userName are independent optional elements; setting one does not set the
		// other.
		return anonymousID;
	}

	/**
	 * Sets the value of the anonymousID property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setAnonymousID(StringCap value) {
		this.anonymousID = value;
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
	 * Gets the value of the extensions property.
	 * 
	 * @return possible object is {@link IEEE8021X.Extensions }
	 * 
	 */
	public IEEE8021X.Extensions getExtensions() {
		// Null when the document has no Extensions element; check before calling getEAPOLVersion
		// on it.
		return extensions;
	}

	/**
	 * Sets the value of the extensions property.
	 * 
	 * @param value
	 *            allowed object is {@link IEEE8021X.Extensions }
	 * 
	 */
	public void setExtensions(IEEE8021X.Extensions value) {
		this.extensions = value;
	}

	/**
	 * Gets the value of the innerEAPProtocolType property.
	 * 
	 * @return possible object is {@link IEEE8021X.InnerEAPProtocolType }
	 * 
	 */
	public IEEE8021X.InnerEAPProtocolType getInnerEAPProtocolType() {
		// innerEAPProtocolType and innerTTLSAuthenticationMethod are separate optional elements.
		// Nothing here links either of them to the value of authenticationProtocolType.
		return innerEAPProtocolType;
	}

	/**
	 * Sets the value of the innerEAPProtocolType property.
	 * 
	 * @param value
	 *            allowed object is {@link IEEE8021X.InnerEAPProtocolType }
	 * 
	 */
	public void setInnerEAPProtocolType(IEEE8021X.InnerEAPProtocolType value) {
		this.innerEAPProtocolType = value;
	}

	/**
	 * Gets the value of the validateServerEnabled property.
	 * 
	 * @return possible object is {@link BooleanCap }
	 * 
	 */
	public BooleanCap getValidateServerEnabled() {
		// These are BooleanCap objects, so absence is null rather than false; check before
		// reading.
		return validateServerEnabled;
	}

	/**
	 * Sets the value of the validateServerEnabled property.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanCap }
	 * 
	 */
	public void setValidateServerEnabled(BooleanCap value) {
		this.validateServerEnabled = value;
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
	 * Gets the value of the autoPACProvisioningEnabled property.
	 * 
	 * @return possible object is {@link BooleanCap }
	 * 
	 */
	public BooleanCap getAutoPACProvisioningEnabled() {
		// autoPACProvisioningEnabled is optional, and null means the element was absent.
		return autoPACProvisioningEnabled;
	}

	/**
	 * Sets the value of the autoPACProvisioningEnabled property.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanCap }
	 * 
	 */
	public void setAutoPACProvisioningEnabled(BooleanCap value) {
		this.autoPACProvisioningEnabled = value;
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
	public static class AuthenticationProtocolType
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
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element ref="{}EAPOLVersion" minOccurs="0"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "eapolVersion" })
	public static class Extensions {

		// Bound to "EAPOLVersion". The accessors are named getEAPOLVersion and setEAPOLVersion
		// while the field is eapolVersion. Under FIELD access JAXB uses the field, so the accessor
		// names do not affect the mapping.
		@XmlElement(name = "EAPOLVersion")
		protected IEEE8021X.Extensions.EAPOLVersion eapolVersion;

		/**
		 * Gets the value of the eapolVersion property.
		 * 
		 * @return possible object is {@link IEEE8021X.Extensions.EAPOLVersion }
		 * 
		 */
		public IEEE8021X.Extensions.EAPOLVersion getEAPOLVersion() {
			// Returns null when the Extensions element was present but had no EAPOLVersion child,
			// since that child is optional.
			return eapolVersion;
		}

		/**
		 * Sets the value of the eapolVersion property.
		 * 
		 * @param value
		 *            allowed object is {@link IEEE8021X.Extensions.EAPOLVersion }
		 * 
		 */
		public void setEAPOLVersion(IEEE8021X.Extensions.EAPOLVersion value) {
			this.eapolVersion = value;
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
		public static class EAPOLVersion
				extends StringCap {

		}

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
	public static class InnerEAPProtocolType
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
	public static class InnerTTLSAuthenticationMethod
			extends StringCap {

	}

}
