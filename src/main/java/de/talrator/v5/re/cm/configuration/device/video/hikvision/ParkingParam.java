package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "durationTime" })
@XmlRootElement(name = "ParkingParam")
public class ParkingParam {
	// required only describes the schema. The field starts null, and nothing in this class stops
	// it being marshalled unset. BigInteger holds any number of digits without overflow.
	@XmlElement(required = true)
	protected BigInteger durationTime;

	/**
	 * Ruft den Wert der durationTime-Eigenschaft ab.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getDurationTime() {
		return durationTime;
	}

	/**
	 * Legt den Wert der durationTime-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setDurationTime(BigInteger value) {
		this.durationTime = value;
	}
}
