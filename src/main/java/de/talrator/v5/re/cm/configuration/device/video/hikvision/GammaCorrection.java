package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name="gammaCorrectionEnabled" type="{}booleanCap" minOccurs="0"/>
 *         &lt;element name="gammaCorrectionLevel" type="{}percentageCap"/>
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
@XmlType(name = "", propOrder = { "gammaCorrectionEnabled", "gammaCorrectionLevel", "extention" })
@XmlRootElement(name = "gammaCorrection")
public class GammaCorrection {

	// This class has no version attribute and binds to the lowercase root element gammaCorrection.
	// The field has no @XmlElement, so its element name comes from the field name; renaming the
	// field changes the XML. It is optional and may be null.
	protected BooleanCap gammaCorrectionEnabled;
	// This is the only element here marked required. It is still null after reading a document
	// that lacks it, unless a schema is used for validation.
	@XmlElement(required = true)
	protected PercentageCap gammaCorrectionLevel;
	// The XML element is spelled Extention, and the name must keep that spelling to match.
	@XmlElement(name = "Extention")
	protected Extention extention;

	/**
	 * Gets the value of the gammaCorrectionEnabled property.
	 * 
	 * @return
	 *     possible object is {@link BooleanCap }
	 *     
	 */
	public BooleanCap getGammaCorrectionEnabled() {
		return gammaCorrectionEnabled;
	}

	/**
	 * Sets the value of the gammaCorrectionEnabled property.
	 * 
	 * @param value
	 *     allowed object is {@link BooleanCap }
	 *     
	 */
	public void setGammaCorrectionEnabled(BooleanCap value) {
		this.gammaCorrectionEnabled = value;
	}

	/**
	 * Gets the value of the gammaCorrectionLevel property.
	 * 
	 * @return
	 *     possible object is {@link PercentageCap }
	 *     
	 */
	public PercentageCap getGammaCorrectionLevel() {
		return gammaCorrectionLevel;
	}

	/**
	 * Sets the value of the gammaCorrectionLevel property.
	 * 
	 * @param value
	 *     allowed object is {@link PercentageCap }
	 *     
	 */
	public void setGammaCorrectionLevel(PercentageCap value) {
		this.gammaCorrectionLevel = value;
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

}
