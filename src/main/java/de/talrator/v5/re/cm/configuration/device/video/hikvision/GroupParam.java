package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigInteger;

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
 *         &lt;element name="populDensity" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "populDensity" })
@XmlRootElement(name = "GroupParam")
public class GroupParam {

	// BigInteger matches xs:integer, so any integer value fits without overflow. The element name
	// comes from the field name. The field is null when populDensity is missing and no schema
	// validation is applied.
	@XmlElement(required = true)
	protected BigInteger populDensity;

	/**
	 * Gets the value of the populDensity property.
	 * 
	 * @return
	 *     possible object is {@link BigInteger }
	 *     
	 */
	public BigInteger getPopulDensity() {
		return populDensity;
	}

	/**
	 * Sets the value of the populDensity property.
	 * 
	 * @param value
	 *     allowed object is {@link BigInteger }
	 *     
	 */
	public void setPopulDensity(BigInteger value) {
		this.populDensity = value;
	}

}
