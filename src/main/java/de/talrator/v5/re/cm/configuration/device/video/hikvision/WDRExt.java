package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This class holds only a mode and an optional Extention. Its Mode is WDRExt's own nested type,
 * distinct from WDR.Mode, although both add nothing to StringCap.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "mode", "extention" })
@XmlRootElement(name = "WDRExt")
public class WDRExt {

	// The element name is mode, from the field name. A null value writes no element.
	protected WDRExt.Mode mode;
	@XmlElement(name = "Extention")
	protected Extention extention;
	// version is required in schema terms only. If it is left null, the attribute is omitted.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the mode property.
	 *
	 * @return
	 *     possible object is
	 *     {@link WDRExt.Mode }
	 *
	 */
	public WDRExt.Mode getMode() {
		return mode;
	}

	/**
	 * Sets the value of the mode property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link WDRExt.Mode }
	 *
	 */
	public void setMode(WDRExt.Mode value) {
		this.mode = value;
	}

	/**
	 * Gets the value of the extention property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Extention }
	 *
	 */
	public Extention getExtention() {
		return extention;
	}

	/**
	 * Sets the value of the extention property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Extention }
	 *
	 */
	public void setExtention(Extention value) {
		this.extention = value;
	}

	/**
	 * Gets the value of the version property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 *
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the value of the version property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *
	 */
	public void setVersion(String value) {
		this.version = value;
	}


	/**
	 * <p>Java class for anonymous complex type.
	 *
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 *
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;extension base="{}StringCap">
	 *     &lt;/extension>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 *
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Mode
			extends StringCap
	{


	}

}
