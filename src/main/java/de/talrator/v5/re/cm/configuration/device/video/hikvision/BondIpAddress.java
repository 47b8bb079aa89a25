package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}id"/>
 *         &lt;element ref="{}ipAddress" minOccurs="0"/>
 *         &lt;element ref="{}ipv6Address" minOccurs="0"/>
 *         &lt;element ref="{}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "id", "ipAddress", "ipv6Address",
		"extention" })
@XmlRootElement(name = "bondIpAddress")
public class BondIpAddress {

	// id is required. Both address elements are optional, so either, both or neither may be
	// present, and each stays null when missing.
	@XmlElement(required = true)
	protected IdCap id;
	// These element names match the field names, so no @XmlElement name is needed. Renaming either
	// field changes the XML and must be mirrored in propOrder.
	protected StringCap ipAddress;
	protected StringCap ipv6Address;
	// The "Extention" spelling has to be named explicitly since it differs from the field name.
	@XmlElement(name = "Extention")
	protected Extention extention;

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

}
