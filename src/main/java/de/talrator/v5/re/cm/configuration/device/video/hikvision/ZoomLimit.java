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
 *         &lt;element name="ZoomLimitRatio" type="{http://www.isapi.org/ver20/XMLSchema}IntegerCap" minOccurs="0"/>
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
	"zoomLimitRatio",
	"extention"
})
@XmlRootElement(name = "ZoomLimit")
public class ZoomLimit {

	// Both elements are optional. An instance with only version set marshals to an empty ZoomLimit
	// element carrying just that attribute.
	@XmlElement(name = "ZoomLimitRatio")
	protected IntegerCap zoomLimitRatio;
	@XmlElement(name = "Extention")
	protected Extention extention;
	// A null version is omitted from the output even though the schema marks it as required.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the zoomLimitRatio property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link IntegerCap }
	 *     
	 */
	public IntegerCap getZoomLimitRatio() {
		return zoomLimitRatio;
	}

	/**
	 * Sets the value of the zoomLimitRatio property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link IntegerCap }
	 *     
	 */
	public void setZoomLimitRatio(IntegerCap value) {
		// The IntegerCap is stored by reference without copying, so later changes made by the
		// caller show up when this instance is marshalled.
		this.zoomLimitRatio = value;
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

}
