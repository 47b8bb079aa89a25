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
 *         &lt;element name="enabled" type="{http://www.isapi.org/ver20/XMLSchema}BooleanCap"/>
 *         &lt;element name="wirelessNetworkMode" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{http://www.isapi.org/ver20/XMLSchema}StringCap">
 *               &lt;/extension>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="channel" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{http://www.isapi.org/ver20/XMLSchema}StringCap">
 *               &lt;/extension>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="ssid" type="{http://www.isapi.org/ver20/XMLSchema}StringCap" minOccurs="0"/>
 *         &lt;element name="wmmEnabled" type="{http://www.isapi.org/ver20/XMLSchema}BooleanCap" minOccurs="0"/>
 *         &lt;element name="WirelessSecurity" type="{http://www.isapi.org/ver20/XMLSchema}WirelessSecurity" minOccurs="0"/>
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
	"enabled",
	"wirelessNetworkMode",
	"channel",
	"ssid",
	"wmmEnabled",
	"wirelessSecurity"
})
@XmlRootElement(name = "Wireless")
public class Wireless {

	// enabled is the only required element. Every other element is optional, is null when absent,
	// and is skipped on output while null.
	@XmlElement(required = true)
	protected BooleanCap enabled;
	// Without @XmlElement these fields still bind because of field access. Their element names are
	// the field names unchanged, so renaming any of them changes the XML.
	protected Wireless.WirelessNetworkMode wirelessNetworkMode;
	// Channel and WirelessNetworkMode add nothing to StringCap. They exist only to give these two
	// elements their own anonymous types.
	protected Wireless.Channel channel;
	protected StringCap ssid;
	protected BooleanCap wmmEnabled;
	// The capitalised element name must be stated here, unlike the lowercase fields above. The
	// default name would be wirelessSecurity.
	@XmlElement(name = "WirelessSecurity")
	protected WirelessSecurity wirelessSecurity;
	// A null version is dropped on marshalling even though the schema requires it. Set it before
	// writing a document meant to validate.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the enabled property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *     
	 */
	public BooleanCap getEnabled() {
		return enabled;
	}

	/**
	 * Sets the value of the enabled property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *     
	 */
	public void setEnabled(BooleanCap value) {
		this.enabled = value;
	}

	/**
	 * Gets the value of the wirelessNetworkMode property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Wireless.WirelessNetworkMode }
	 *     
	 */
	public Wireless.WirelessNetworkMode getWirelessNetworkMode() {
		return wirelessNetworkMode;
	}

	/**
	 * Sets the value of the wirelessNetworkMode property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Wireless.WirelessNetworkMode }
	 *     
	 */
	public void setWirelessNetworkMode(Wireless.WirelessNetworkMode value) {
		this.wirelessNetworkMode = value;
	}

	/**
	 * Gets the value of the channel property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Wireless.Channel }
	 *     
	 */
	public Wireless.Channel getChannel() {
		return channel;
	}

	/**
	 * Sets the value of the channel property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Wireless.Channel }
	 *     
	 */
	public void setChannel(Wireless.Channel value) {
		this.channel = value;
	}

	/**
	 * Gets the value of the ssid property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link StringCap }
	 *     
	 */
	public StringCap getSsid() {
		return ssid;
	}

	/**
	 * Sets the value of the ssid property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link StringCap }
	 *     
	 */
	public void setSsid(StringCap value) {
		this.ssid = value;
	}

	/**
	 * Gets the value of the wmmEnabled property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *     
	 */
	public BooleanCap getWmmEnabled() {
		return wmmEnabled;
	}

	/**
	 * Sets the value of the wmmEnabled property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *     
	 */
	public void setWmmEnabled(BooleanCap value) {
		this.wmmEnabled = value;
	}

	/**
	 * Gets the value of the wirelessSecurity property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link WirelessSecurity }
	 *     
	 */
	public WirelessSecurity getWirelessSecurity() {
		return wirelessSecurity;
	}

	/**
	 * Sets the value of the wirelessSecurity property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link WirelessSecurity }
	 *     
	 */
	public void setWirelessSecurity(WirelessSecurity value) {
		// The object is stored by reference, so later changes to the passed WirelessSecurity
		// appear when this instance is marshalled.
		this.wirelessSecurity = value;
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
	public static class Channel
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
	public static class WirelessNetworkMode
		extends StringCap
	{


	}

}
