package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * There is no version attribute and no catch-all attribute map, so attributes on PTZLimited are
 * not kept and are not written back.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "id", "enabled", "extention" })
@XmlRootElement(name = "PTZLimited")
public class PTZLimited {

	// The element names id and enabled come from the field names because no name is given.
	// Extention is named explicitly.
	@XmlElement(required = true)
	protected IdCap id;
	@XmlElement(required = true)
	protected BooleanCap enabled;
	@XmlElement(name = "Extention")
	protected Extention extention;

	public IdCap getId() {
		return id;
	}

	public void setId(IdCap value) {
		this.id = value;
	}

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
