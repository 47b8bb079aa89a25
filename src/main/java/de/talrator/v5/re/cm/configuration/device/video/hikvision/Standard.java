package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so each element name comes from the field name unless an annotation
 * overrides it. Every bound field must appear in propOrder by its field name, or creating the JAXB
 * context fails. The list also fixes the element order when writing.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
	name = "",
	propOrder = { "registerStatus", "enabled", "registrar", "registrarPort", "proxy", "proxyPort", "displayName", "userName", "authID", "password", "expires", "extention" })
@XmlRootElement(
	name = "Standard")
public class Standard {

	// The required flag only shapes a generated schema. Unmarshalling without schema validation
	// leaves a missing element as null, so callers should check each getter.
	@XmlElement(
		required = true)
	protected BooleanCap registerStatus;
	@XmlElement(
		required = true)
	protected BooleanCap enabled;
	@XmlElement(
		required = true)
	protected StringCap registrar;
	@XmlElement(
		required = true)
	protected IntegerCap registrarPort;
	@XmlElement(
		required = true)
	protected StringCap proxy;
	@XmlElement(
		required = true)
	protected IntegerCap proxyPort;
	@XmlElement(
		required = true)
	protected StringCap displayName;
	@XmlElement(
		required = true)
	protected StringCap userName;
	@XmlElement(
		required = true)
	protected StringCap authID;
	// This field has no annotation but is still bound as the optional element "password" because
	// of field access.
	protected StringCap password;
	@XmlElement(
		required = true)
	protected IntegerCap expires;
	// The element is read and written as "Extention" with a capital E, while propOrder uses the
	// field name. XML names match exactly, so a changed spelling would no longer pick up this
	// element.
	@XmlElement(
		name = "Extention")
	protected Extention extention;

	/**
	 * Gets the value of the registerStatus property.
	 * 
	 * @return possible object is {@link BooleanCap }
	 */
	public BooleanCap getRegisterStatus() {
		// Returns null when the element was absent from the parsed XML.
		return registerStatus;
	}

	/**
	 * Sets the value of the registerStatus property.
	 * 
	 * @param value allowed object is {@link BooleanCap }
	 */
	public void setRegisterStatus(BooleanCap value) {
		this.registerStatus = value;
	}

	/**
	 * Gets the value of the enabled property.
	 * 
	 * @return possible object is {@link BooleanCap }
	 */
	public BooleanCap getEnabled() {
		return enabled;
	}

	/**
	 * Sets the value of the enabled property.
	 * 
	 * @param value allowed object is {@link BooleanCap }
	 */
	public void setEnabled(BooleanCap value) {
		this.enabled = value;
	}

	/**
	 * Gets the value of the registrar property.
	 * 
	 * @return possible object is {@link StringCap }
	 */
	public StringCap getRegistrar() {
		return registrar;
	}

	/**
	 * Sets the value of the registrar property.
	 * 
	 * @param value allowed object is {@link StringCap }
	 */
	public void setRegistrar(StringCap value) {
		this.registrar = value;
	}

	/**
	 * Gets the value of the registrarPort property.
	 * 
	 * @return possible object is {@link IntegerCap }
	 */
	public IntegerCap getRegistrarPort() {
		return registrarPort;
	}

	/**
	 * Sets the value of the registrarPort property.
	 * 
	 * @param value allowed object is {@link IntegerCap }
	 */
	public void setRegistrarPort(IntegerCap value) {
		this.registrarPort = value;
	}

	/**
	 * Gets the value of the proxy property.
	 * 
	 * @return possible object is {@link StringCap }
	 */
	public StringCap getProxy() {
		return proxy;
	}

	/**
	 * Sets the value of the proxy property.
	 * 
	 * @param value allowed object is {@link StringCap }
	 */
	public void setProxy(StringCap value) {
		this.proxy = value;
	}

	/**
	 * Gets the value of the proxyPort property.
	 * 
	 * @return possible object is {@link IntegerCap }
	 */
	public IntegerCap getProxyPort() {
		return proxyPort;
	}

	/**
	 * Sets the value of the proxyPort property.
	 * 
	 * @param value allowed object is {@link IntegerCap }
	 */
	public void setProxyPort(IntegerCap value) {
		this.proxyPort = value;
	}

	/**
	 * Gets the value of the displayName property.
	 * 
	 * @return possible object is {@link StringCap }
	 */
	public StringCap getDisplayName() {
		return displayName;
	}

	/**
	 * Sets the value of the displayName property.
	 * 
	 * @param value allowed object is {@link StringCap }
	 */
	public void setDisplayName(StringCap value) {
		this.displayName = value;
	}

	/**
	 * Gets the value of the userName property.
	 * 
	 * @return possible object is {@link StringCap }
	 */
	public StringCap getUserName() {
		return userName;
	}

	/**
	 * Sets the value of the userName property.
	 * 
	 * @param value allowed object is {@link StringCap }
	 */
	public void setUserName(StringCap value) {
		this.userName = value;
	}

	/**
	 * Gets the value of the authID property.
	 * 
	 * @return possible object is {@link StringCap }
	 */
	public StringCap getAuthID() {
		return authID;
	}

	/**
	 * Sets the value of the authID property.
	 * 
	 * @param value allowed object is {@link StringCap }
	 */
	public void setAuthID(StringCap value) {
		this.authID = value;
	}

	/**
	 * Gets the value of the password property.
	 * 
	 * @return possible object is {@link StringCap }
	 */
	public StringCap getPassword() {
		return password;
	}

	/**
	 * Sets the value of the password property.
	 * 
	 * @param value allowed object is {@link StringCap }
	 */
	public void setPassword(StringCap value) {
		this.password = value;
	}

	/**
	 * Gets the value of the expires property.
	 * 
	 * @return possible object is {@link IntegerCap }
	 */
	public IntegerCap getExpires() {
		return expires;
	}

	/**
	 * Sets the value of the expires property.
	 * 
	 * @param value allowed object is {@link IntegerCap }
	 */
	public void setExpires(IntegerCap value) {
		this.expires = value;
	}

	/**
	 * Gets the value of the extention property.
	 * 
	 * @return possible object is {@link Extention }
	 */
	public Extention getExtention() {
		return extention;
	}

	/**
	 * Sets the value of the extention property.
	 * 
	 * @param value allowed object is {@link Extention }
	 */
	public void setExtention(Extention value) {
		this.extention = value;
	}

}
