package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists field names, not element names. The order is mode, wdrLevel, wdrContrastLevel,
 * wdrLevel1, extention, and each must match a field here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "mode", "wdrLevel", "wdrContrastLevel", "wdrLevel1", "extention" })
@XmlRootElement(name = "WDR")
public class WDR {

	// There is no @XmlElement, so the element name is mode, taken from the field name. A null
	// value writes no element.
	protected WDR.Mode mode;
	// WDRLevel, WDRContrastLevel and WDRLevel1 resolve to the nested classes of WDR. Any top-level
	// class of the same name in this package is shadowed here.
	@XmlElement(name = "WDRLevel")
	protected WDRLevel wdrLevel;
	@XmlElement(name = "WDRContrastLevel")
	protected WDRContrastLevel wdrContrastLevel;
	@XmlElement(name = "WDRLevel1")
	protected WDRLevel1 wdrLevel1;
	@XmlElement(name = "Extention")
	protected Extention extention;
	// version is required in schema terms only. A null value is omitted on marshalling.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the mode property.
	 *
	 * @return
	 *     possible object is
	 *     {@link WDR.Mode }
	 *
	 */
	public WDR.Mode getMode() {
		return mode;
	}

	/**
	 * Sets the value of the mode property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link WDR.Mode }
	 *
	 */
	public void setMode(WDR.Mode value) {
		this.mode = value;
	}

	/**
	 * Gets the value of the wdrLevel property.
	 *
	 * @return
	 *     possible object is
	 *     {@link WDRLevel }
	 *
	 */
	public WDRLevel getWDRLevel() {
		// The accessor names use an upper case WDR prefix while the field is wdrLevel. JAXB binds
		// the field, so renaming these accessors does not change the XML.
		return wdrLevel;
	}

	/**
	 * Sets the value of the wdrLevel property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link WDRLevel }
	 *
	 */
	public void setWDRLevel(WDRLevel value) {
		this.wdrLevel = value;
	}

	/**
	 * Gets the value of the wdrContrastLevel property.
	 *
	 * @return
	 *     possible object is
	 *     {@link WDRContrastLevel }
	 *
	 */
	public WDRContrastLevel getWDRContrastLevel() {
		return wdrContrastLevel;
	}

	/**
	 * Sets the value of the wdrContrastLevel property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link WDRContrastLevel }
	 *
	 */
	public void setWDRContrastLevel(WDRContrastLevel value) {
		this.wdrContrastLevel = value;
	}

	/**
	 * Gets the value of the wdrLevel1 property.
	 *
	 * @return
	 *     possible object is
	 *     {@link WDRLevel1 }
	 *
	 */
	public WDRLevel1 getWDRLevel1() {
		return wdrLevel1;
	}

	/**
	 * Sets the value of the wdrLevel1 property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link WDRLevel1 }
	 *
	 */
	public void setWDRLevel1(WDRLevel1 value) {
		this.wdrLevel1 = value;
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


	/**
	 * <p>Java class for anonymous complex type.
	 *
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 *
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;extension base="{}IntegerCap">
	 *     &lt;/extension>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 *
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class WDRContrastLevel
			extends IntegerCap
	{


	}


	/**
	 * <p>Java class for anonymous complex type.
	 *
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 *
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;extension base="{}IntegerCap">
	 *     &lt;/extension>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 *
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class WDRLevel
			extends IntegerCap
	{


	}


	/**
	 * <p>Java class for anonymous complex type.
	 *
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 *
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;extension base="{}IntegerCap">
	 *     &lt;/extension>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 *
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class WDRLevel1
			extends IntegerCap
	{


	}

}
