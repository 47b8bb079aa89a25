package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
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
 *         &lt;element name="GainLevel" type="{}integerCap" minOccurs="0"/>
 *         &lt;element name="GainLimit" type="{}integerCap" minOccurs="0"/>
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
@XmlType(name = "", propOrder = { "gainLevel", "gainLimit" })
@XmlRootElement(name = "Gain")
public class Gain {

	// Both elements are optional, so either field may be null after reading. A null field is left
	// out when marshalling.
	@XmlElement(name = "GainLevel")
	protected IntegerCap gainLevel;
	@XmlElement(name = "GainLimit")
	protected IntegerCap gainLimit;
	// This is the only attribute bound on Gain. There is no catch-all map, so any other attribute
	// on the element is dropped when reading.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the gainLevel property.
	 * 
	 * @return
	 *     possible object is {@link IntegerCap }
	 *     
	 */
	public IntegerCap getGainLevel() {
		return gainLevel;
	}

	/**
	 * Sets the value of the gainLevel property.
	 * 
	 * @param value
	 *     allowed object is {@link IntegerCap }
	 *     
	 */
	public void setGainLevel(IntegerCap value) {
		this.gainLevel = value;
	}

	/**
	 * Gets the value of the gainLimit property.
	 * 
	 * @return
	 *     possible object is {@link IntegerCap }
	 *     
	 */
	public IntegerCap getGainLimit() {
		return gainLimit;
	}

	/**
	 * Sets the value of the gainLimit property.
	 * 
	 * @param value
	 *     allowed object is {@link IntegerCap }
	 *     
	 */
	public void setGainLimit(IntegerCap value) {
		this.gainLimit = value;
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
