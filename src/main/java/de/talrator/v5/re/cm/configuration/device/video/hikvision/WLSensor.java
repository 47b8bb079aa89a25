package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This root element has no version attribute, unlike the other roots here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "enabled", "name" })
@XmlRootElement(name = "WLSensor")
public class WLSensor {

	// required is not enforced by JAXB, so a null value writes no element.
	@XmlElement(required = true)
	protected BooleanCap enabled;
	// name is optional, and its element name comes from the field.
	protected StringCap name;

	/**
	 * Gets the value of the enabled property.
	 *
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *
	 */
	public BooleanCap getEnabled() {
		return enabled;
	}

	/**
	 * Sets the value of the enabled property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *
	 */
	public void setEnabled(BooleanCap value) {
		this.enabled = value;
	}

	/**
	 * Gets the value of the name property.
	 *
	 * @return
	 *     possible object is
	 *     {@link StringCap }
	 *
	 */
	public StringCap getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link StringCap }
	 *
	 */
	public void setName(StringCap value) {
		this.name = value;
	}

}
