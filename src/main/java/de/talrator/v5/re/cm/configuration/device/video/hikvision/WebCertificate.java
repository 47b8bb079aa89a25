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
 *         &lt;element name="CertificateType">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{http://www.isapi.org/ver20/XMLSchema}StringCap">
 *               &lt;/extension>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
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
	"certificateType",
	"extention"
})
@XmlRootElement(name = "WebCertificate")
public class WebCertificate {

	// The element name must be CertificateType with a capital C. The field name alone would map to
	// certificateType, and incoming elements would not bind to this field.
	@XmlElement(name = "CertificateType", required = true)
	protected WebCertificate.CertificateType certificateType;
	// This element is optional. It is null when absent from the document, and a null value is not
	// written on output.
	@XmlElement(name = "Extention")
	protected Extention extention;
	// The schema requires this attribute, yet a null value is silently omitted when marshalling
	// without a schema set for validation.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the certificateType property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link WebCertificate.CertificateType }
	 *     
	 */
	public WebCertificate.CertificateType getCertificateType() {
		// CertificateType adds nothing to StringCap. It exists only so this element has its own
		// anonymous type.
		return certificateType;
	}

	/**
	 * Sets the value of the certificateType property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link WebCertificate.CertificateType }
	 *     
	 */
	public void setCertificateType(WebCertificate.CertificateType value) {
		// The given object is stored by reference without copying, so later changes to it appear
		// in the output.
		this.certificateType = value;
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
	public static class CertificateType
		extends StringCap
	{


	}

}
