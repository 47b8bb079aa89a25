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
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "enabled", "id", "space", "extention" })
@XmlRootElement(name = "PTZPattern")
public class PTZPattern {

	// Field access binds these fields directly and bypasses the accessors. enabled, id and space
	// take their element names from the field names, so renaming one changes the XML unless an
	// explicit name is added. propOrder must then be updated too.
	@XmlElement(required = true)
	protected BooleanCap enabled;
	@XmlElement(required = true)
	protected IdCap id;
	// Space is a member-less static subclass of IntegerCap. It binds exactly like IntegerCap but
	// gives this element its own Java type. Being static lets JAXB create it without an enclosing
	// PTZPattern.
	@XmlElement(required = true)
	protected PTZPattern.Space space;
	@XmlElement(name = "Extention")
	protected Extention extention;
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
	 * @param value allowed object is {@link BooleanCap }
	 * 
	 */
	public void setEnabled(BooleanCap value) {
		this.enabled = value;
	}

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
	 * @param value allowed object is {@link IdCap }
	 * 
	 */
	public void setId(IdCap value) {
		this.id = value;
	}

	/**
	 * Gets the value of the space property.
	 * 
	 * @return possible object is {@link PTZPattern.Space }
	 * 
	 */
	public PTZPattern.Space getSpace() {
		return space;
	}

	/**
	 * Sets the value of the space property.
	 * 
	 * @param value allowed object is {@link PTZPattern.Space }
	 * 
	 */
	public void setSpace(PTZPattern.Space value) {
		this.space = value;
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
	 * @param value allowed object is {@link Extention }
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
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setVersion(String value) {
		this.version = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Space extends IntegerCap {

	}

}
