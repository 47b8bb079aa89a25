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
 *         &lt;element name="algorithmType">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{http://www.isapi.org/ver20/XMLSchema}StringCap">
 *               &lt;/extension>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="sharedKey" type="{http://www.isapi.org/ver20/XMLSchema}StringCap"/>
 *         &lt;element name="wpaKeyLength">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{http://www.isapi.org/ver20/XMLSchema}IntegerCap">
 *               &lt;/extension>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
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
	"algorithmType",
	"sharedKey",
	"wpaKeyLength"
})
@XmlRootElement(name = "WPA")
public class WPA {

	// With field access, JAXB reads and writes these fields directly and never calls the
	// accessors. Element names default to the field names, so renaming a field changes the XML.
	@XmlElement(required = true)
	protected WPA.AlgorithmType algorithmType;
	// required only matters for schema validation. If no schema is set on the marshaller, a null
	// sharedKey is simply left out of the output.
	@XmlElement(required = true)
	protected StringCap sharedKey;
	// Elements are written in propOrder order, and propOrder lists field names. A new bound field
	// must be added there too, or the JAXB context cannot be built.
	@XmlElement(required = true)
	protected WPA.WpaKeyLength wpaKeyLength;
	// The schema demands this attribute, but marshalling with a null version drops it from the
	// output.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the algorithmType property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link WPA.AlgorithmType }
	 *     
	 */
	public WPA.AlgorithmType getAlgorithmType() {
		// This is null when the element was absent from the unmarshalled document or was never
		// set.
		return algorithmType;
	}

	/**
	 * Sets the value of the algorithmType property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link WPA.AlgorithmType }
	 *     
	 */
	public void setAlgorithmType(WPA.AlgorithmType value) {
		// The given object is stored by reference, so later changes to it show up when this
		// instance is marshalled.
		this.algorithmType = value;
	}

	/**
	 * Gets the value of the sharedKey property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link StringCap }
	 *     
	 */
	public StringCap getSharedKey() {
		return sharedKey;
	}

	/**
	 * Sets the value of the sharedKey property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link StringCap }
	 *     
	 */
	public void setSharedKey(StringCap value) {
		this.sharedKey = value;
	}

	/**
	 * Gets the value of the wpaKeyLength property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link WPA.WpaKeyLength }
	 *     
	 */
	public WPA.WpaKeyLength getWpaKeyLength() {
		return wpaKeyLength;
	}

	/**
	 * Sets the value of the wpaKeyLength property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link WPA.WpaKeyLength }
	 *     
	 */
	public void setWpaKeyLength(WPA.WpaKeyLength value) {
		this.wpaKeyLength = value;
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
	public static class AlgorithmType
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
	 *     &lt;extension base="{http://www.isapi.org/ver20/XMLSchema}IntegerCap">
	 *     &lt;/extension>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class WpaKeyLength
		extends IntegerCap
	{


	}

}
