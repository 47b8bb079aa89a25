package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "id", "enabled", "internalPort", "externalPort", "status", "extention" })
@XmlRootElement(name = "portStatus")
public class PortStatus {

	// The element names come from the field names and are written in the order given by propOrder,
	// with status after externalPort. required only documents the schema, and every field starts
	// null.
	@XmlElement(required = true)
	protected IdCap id;
	@XmlElement(required = true)
	protected BooleanCap enabled;
	@XmlElement(required = true)
	protected StringCap internalPort;
	@XmlElement(required = true)
	protected IntegerCap externalPort;
	// status uses the same StringCap type as internalPort. Only the element name tells the two
	// apart in the XML.
	@XmlElement(required = true)
	protected StringCap status;
	@XmlElement(name = "Extention")
	protected Extention extention;
	// version is required by the schema, but the field starts null and this class does not check
	// it before marshalling.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Ruft den Wert der id-Eigenschaft ab.
	 * 
	 * @return possible object is {@link IdCap }
	 * 
	 */
	public IdCap getId() {
		return id;
	}

	/**
	 * Legt den Wert der id-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link IdCap }
	 * 
	 */
	public void setId(IdCap value) {
		this.id = value;
	}

	/**
	 * Ruft den Wert der enabled-Eigenschaft ab.
	 * 
	 * @return possible object is {@link BooleanCap }
	 * 
	 */
	public BooleanCap getEnabled() {
		return enabled;
	}

	/**
	 * Legt den Wert der enabled-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanCap }
	 * 
	 */
	public void setEnabled(BooleanCap value) {
		this.enabled = value;
	}

	/**
	 * Ruft den Wert der internalPort-Eigenschaft ab.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getInternalPort() {
		return internalPort;
	}

	/**
	 * Legt den Wert der internalPort-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setInternalPort(StringCap value) {
		this.internalPort = value;
	}

	/**
	 * Ruft den Wert der externalPort-Eigenschaft ab.
	 * 
	 * @return possible object is {@link IntegerCap }
	 * 
	 */
	public IntegerCap getExternalPort() {
		return externalPort;
	}

	/**
	 * Legt den Wert der externalPort-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link IntegerCap }
	 * 
	 */
	public void setExternalPort(IntegerCap value) {
		this.externalPort = value;
	}

	/**
	 * Ruft den Wert der status-Eigenschaft ab.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getStatus() {
		return status;
	}

	/**
	 * Legt den Wert der status-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setStatus(StringCap value) {
		this.status = value;
	}

	/**
	 * Ruft den Wert der extention-Eigenschaft ab.
	 * 
	 * @return possible object is {@link Extention }
	 * 
	 */
	public Extention getExtention() {
		return extention;
	}

	/**
	 * Legt den Wert der extention-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link Extention }
	 * 
	 */
	public void setExtention(Extention value) {
		this.extention = value;
	}

	/**
	 * Ruft den Wert der version-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Legt den Wert der version-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersion(String value) {
		this.version = value;
	}
}
