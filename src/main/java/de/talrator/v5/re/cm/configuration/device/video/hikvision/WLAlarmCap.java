package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This holds four optional capability flags, each a BooleanCap. A flag left null writes no
 * element, so a missing flag reads back as null rather than false.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "isSupportTeleControl", "isSupportPIR", "isSupportWLSensors", "isSupportCallHelp" })
@XmlRootElement(name = "WLAlarmCap")
public class WLAlarmCap {

	// There is no @XmlElement, so the element names equal the field names, including the is
	// prefix, for example isSupportPIR.
	protected BooleanCap isSupportTeleControl;
	protected BooleanCap isSupportPIR;
	protected BooleanCap isSupportWLSensors;
	protected BooleanCap isSupportCallHelp;
	// version is required in schema terms only. A null value is omitted on marshalling.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the isSupportTeleControl property.
	 *
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *
	 */
	public BooleanCap getIsSupportTeleControl() {
		return isSupportTeleControl;
	}

	/**
	 * Sets the value of the isSupportTeleControl property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *
	 */
	public void setIsSupportTeleControl(BooleanCap value) {
		this.isSupportTeleControl = value;
	}

	/**
	 * Gets the value of the isSupportPIR property.
	 *
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *
	 */
	public BooleanCap getIsSupportPIR() {
		return isSupportPIR;
	}

	/**
	 * Sets the value of the isSupportPIR property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *
	 */
	public void setIsSupportPIR(BooleanCap value) {
		this.isSupportPIR = value;
	}

	/**
	 * Gets the value of the isSupportWLSensors property.
	 *
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *
	 */
	public BooleanCap getIsSupportWLSensors() {
		return isSupportWLSensors;
	}

	/**
	 * Sets the value of the isSupportWLSensors property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *
	 */
	public void setIsSupportWLSensors(BooleanCap value) {
		this.isSupportWLSensors = value;
	}

	/**
	 * Gets the value of the isSupportCallHelp property.
	 *
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *
	 */
	public BooleanCap getIsSupportCallHelp() {
		return isSupportCallHelp;
	}

	/**
	 * Sets the value of the isSupportCallHelp property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *
	 */
	public void setIsSupportCallHelp(BooleanCap value) {
		this.isSupportCallHelp = value;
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
