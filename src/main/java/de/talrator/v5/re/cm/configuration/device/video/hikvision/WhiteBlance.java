package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *         &lt;element name="WhiteBlanceStyle">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{http://www.isapi.org/ver20/XMLSchema}StringCap">
 *               &lt;/extension>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="WhiteBlanceRed" type="{http://www.isapi.org/ver20/XMLSchema}PercentageCap" minOccurs="0"/>
 *         &lt;element name="WhiteBlanceBlue" type="{http://www.isapi.org/ver20/XMLSchema}PercentageCap" minOccurs="0"/>
 *         &lt;element name="Extention" type="{http://www.isapi.org/ver20/XMLSchema}Extention" minOccurs="0"/>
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
@XmlType(name = "", propOrder = {
	"whiteBlanceStyle",
	"whiteBlanceRed",
	"whiteBlanceBlue",
	"extention"
})
@XmlRootElement(name = "WhiteBlance")
public class WhiteBlance {

	// Only the style element is required. WhiteBlanceRed, WhiteBlanceBlue and Extention may each
	// be null, and they are left out of the output while null.
	@XmlElement(name = "WhiteBlanceStyle", required = true)
	protected WhiteBlance.WhiteBlanceStyle whiteBlanceStyle;
	// Explicit names are needed for all four elements because they start with a capital letter.
	// The field names alone would map to lowercase element names and fail to bind.
	@XmlElement(name = "WhiteBlanceRed")
	protected PercentageCap whiteBlanceRed;
	// Output order always follows propOrder: style first, then red, then blue, then Extention,
	// regardless of which fields are set.
	@XmlElement(name = "WhiteBlanceBlue")
	protected PercentageCap whiteBlanceBlue;
	@XmlElement(name = "Extention")
	protected Extention extention;
	// The schema marks version as required, but a null value here is simply omitted from the
	// marshalled document.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the whiteBlanceStyle property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link WhiteBlance.WhiteBlanceStyle }
	 *     
	 */
	public WhiteBlance.WhiteBlanceStyle getWhiteBlanceStyle() {
		// WhiteBlanceStyle adds nothing to StringCap. It exists only to give this element its own
		// anonymous type.
		return whiteBlanceStyle;
	}

	/**
	 * Sets the value of the whiteBlanceStyle property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link WhiteBlance.WhiteBlanceStyle }
	 *     
	 */
	public void setWhiteBlanceStyle(WhiteBlance.WhiteBlanceStyle value) {
		this.whiteBlanceStyle = value;
	}

	/**
	 * Gets the value of the whiteBlanceRed property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PercentageCap }
	 *     
	 */
	public PercentageCap getWhiteBlanceRed() {
		return whiteBlanceRed;
	}

	/**
	 * Sets the value of the whiteBlanceRed property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PercentageCap }
	 *     
	 */
	public void setWhiteBlanceRed(PercentageCap value) {
		// No range check happens in this class. The PercentageCap passed in is stored by reference
		// exactly as given and written out unchanged.
		this.whiteBlanceRed = value;
	}

	/**
	 * Gets the value of the whiteBlanceBlue property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PercentageCap }
	 *     
	 */
	public PercentageCap getWhiteBlanceBlue() {
		return whiteBlanceBlue;
	}

	/**
	 * Sets the value of the whiteBlanceBlue property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PercentageCap }
	 *     
	 */
	public void setWhiteBlanceBlue(PercentageCap value) {
		this.whiteBlanceBlue = value;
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
	 *     &lt;extension base="{http://www.isapi.org/ver20/XMLSchema}StringCap">
	 *     &lt;/extension>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class WhiteBlanceStyle
		extends StringCap
	{


	}

}
