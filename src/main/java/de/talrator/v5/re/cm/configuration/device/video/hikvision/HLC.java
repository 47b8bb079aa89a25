package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *         <p>
 *         The following schema fragment specifies the expected content
 *         contained within this class.
 * 
 *         <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="enabled" type="{}booleanCap"/>
 *         &lt;element name="HLCLevel" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element ref="{}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "enabled", "hlcLevel", "extention" })
@XmlRootElement(name = "HLC")
public class HLC {

	// enabled is the only required element of HLC. Without validation, a document lacking it
	// leaves the field null.
	@XmlElement(required = true)
	protected BooleanCap enabled;
	// The schema type is xs:integer, but the field is an Integer, so it can only hold values in
	// the 32-bit int range. @XmlSchemaType only records the schema type. The field is null when
	// HLCLevel is absent.
	@XmlElement(name = "HLCLevel")
	@XmlSchemaType(name = "integer")
	protected Integer hlcLevel;
	// The XML element is spelled Extention, and the name must keep that spelling to match.
	@XmlElement(name = "Extention")
	protected Extention extention;
	// The version attribute is marked required, but it is still null after reading a document that
	// lacks it, unless validation is applied.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the enabled property.
	 * 
	 * @return
	 *     possible object is {@link BooleanCap }
	 *     
	 */
	public BooleanCap getEnabled() {
		return enabled;
	}

	/**
	 * Sets the value of the enabled property.
	 * 
	 * @param value
	 *     allowed object is {@link BooleanCap }
	 *     
	 */
	public void setEnabled(BooleanCap value) {
		this.enabled = value;
	}

	/**
	 * Gets the value of the hlcLevel property.
	 * 
	 * @return
	 *     possible object is {@link Integer }
	 *     
	 */
	public Integer getHLCLevel() {
		// Returns null when HLCLevel is absent. Unboxing it directly throws NullPointerException.
		return hlcLevel;
	}

	/**
	 * Sets the value of the hlcLevel property.
	 * 
	 * @param value
	 *     allowed object is {@link Integer }
	 *     
	 */
	public void setHLCLevel(Integer value) {
		this.hlcLevel = value;
	}

	/**
	 * Gets the value of the extention property.
	 * 
	 * @return
	 *     possible object is {@link Extention }
	 *     
	 */
	public Extention getExtention() {
		return extention;
	}

	/**
	 * Sets the value of the extention property.
	 * 
	 * @param value
	 *     allowed object is {@link Extention }
	 *     
	 */
	public void setExtention(Extention value) {
		this.extention = value;
	}

	/**
	 * Gets the value of the version property.
	 * 
	 * @return
	 *     possible object is {@link String }
	 *     
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the value of the version property.
	 * 
	 * @param value
	 *     allowed object is {@link String }
	 *     
	 */
	public void setVersion(String value) {
		this.version = value;
	}

}
