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
 *         &lt;element name="IrLightSwitch" type="{}IrLightSwitch" minOccurs="0"/>
 *         &lt;element name="ABF" type="{}ABF" minOccurs="0"/>
 *         &lt;element name="LED" type="{}LED" minOccurs="0"/>
 *         &lt;element name="Defog" type="{}Defog" minOccurs="0"/>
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
@XmlType(name = "", propOrder = { "irLightSwitch", "abf", "led", "defog", "extention" })
@XmlRootElement(name = "HardwareService")
public class HardwareService {

	// All four device children are optional. Each field is null when its element is absent and is
	// omitted when null on marshalling. The uppercase element names are set explicitly because
	// JAXB would otherwise use the field names.
	@XmlElement(name = "IrLightSwitch")
	protected IrLightSwitch irLightSwitch;
	// With field access, the accessor names getABF and setABF do not affect the XML. Only this
	// annotation's name does.
	@XmlElement(name = "ABF")
	protected ABF abf;
	// Only this annotation fixes the element name LED. Renaming the field or its accessors leaves
	// the XML unchanged.
	@XmlElement(name = "LED")
	protected LED led;
	@XmlElement(name = "Defog")
	protected Defog defog;
	// The XML element is spelled Extention, and the name must keep that spelling to match.
	@XmlElement(name = "Extention")
	protected Extention extention;
	// The required version attribute is the only attribute bound here. Any other attribute on
	// HardwareService is dropped when reading.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the irLightSwitch property.
	 * 
	 * @return
	 *     possible object is {@link IrLightSwitch }
	 *     
	 */
	public IrLightSwitch getIrLightSwitch() {
		return irLightSwitch;
	}

	/**
	 * Sets the value of the irLightSwitch property.
	 * 
	 * @param value
	 *     allowed object is {@link IrLightSwitch }
	 *     
	 */
	public void setIrLightSwitch(IrLightSwitch value) {
		this.irLightSwitch = value;
	}

	/**
	 * Gets the value of the abf property.
	 * 
	 * @return
	 *     possible object is {@link ABF }
	 *     
	 */
	public ABF getABF() {
		return abf;
	}

	/**
	 * Sets the value of the abf property.
	 * 
	 * @param value
	 *     allowed object is {@link ABF }
	 *     
	 */
	public void setABF(ABF value) {
		this.abf = value;
	}

	/**
	 * Gets the value of the led property.
	 * 
	 * @return
	 *     possible object is {@link LED }
	 *     
	 */
	public LED getLED() {
		return led;
	}

	/**
	 * Sets the value of the led property.
	 * 
	 * @param value
	 *     allowed object is {@link LED }
	 *     
	 */
	public void setLED(LED value) {
		this.led = value;
	}

	/**
	 * Gets the value of the defog property.
	 * 
	 * @return
	 *     possible object is {@link Defog }
	 *     
	 */
	public Defog getDefog() {
		return defog;
	}

	/**
	 * Sets the value of the defog property.
	 * 
	 * @param value
	 *     allowed object is {@link Defog }
	 *     
	 */
	public void setDefog(Defog value) {
		this.defog = value;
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
