package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name="securityMode" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{http://www.isapi.org/ver20/XMLSchema}StringCap">
 *               &lt;/extension>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="WEP" type="{http://www.isapi.org/ver20/XMLSchema}WEP" minOccurs="0"/>
 *         &lt;element name="WPA" type="{http://www.isapi.org/ver20/XMLSchema}WPA" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"securityMode",
	"wep",
	"wpa"
})
@XmlRootElement(name = "WirelessSecurity")
public class WirelessSecurity {

	// All three elements are optional, and unlike its sibling types this one has no version
	// attribute. securityMode takes its element name from the field.
	protected WirelessSecurity.SecurityMode securityMode;
	// The upper-case names WEP and WPA must be given explicitly. The field names would otherwise
	// map to wep and wpa.
	@XmlElement(name = "WEP")
	protected WEP wep;
	@XmlElement(name = "WPA")
	protected WPA wpa;

	/**
	 * Gets the value of the securityMode property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link WirelessSecurity.SecurityMode }
	 *     
	 */
	public WirelessSecurity.SecurityMode getSecurityMode() {
		return securityMode;
	}

	/**
	 * Sets the value of the securityMode property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link WirelessSecurity.SecurityMode }
	 *     
	 */
	public void setSecurityMode(WirelessSecurity.SecurityMode value) {
		this.securityMode = value;
	}

	/**
	 * Gets the value of the wep property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link WEP }
	 *     
	 */
	public WEP getWEP() {
		// The accessor names use WEP and WPA casing. Because of field access, JAXB ignores them,
		// so renaming accessors does not change the XML.
		return wep;
	}

	/**
	 * Sets the value of the wep property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link WEP }
	 *     
	 */
	public void setWEP(WEP value) {
		this.wep = value;
	}

	/**
	 * Gets the value of the wpa property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link WPA }
	 *     
	 */
	public WPA getWPA() {
		return wpa;
	}

	/**
	 * Sets the value of the wpa property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link WPA }
	 *     
	 */
	public void setWPA(WPA value) {
		// The given WPA is stored by reference, so it is shared with the caller rather than
		// copied.
		this.wpa = value;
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
	public static class SecurityMode
		extends StringCap
	{


	}

}
