package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "maxPTZChannleNum" })
@XmlRootElement(name = "PTZCtrlCap")
public class PTZCtrlCap {

	// Without @XmlElement, the element name comes from the field name, spelling included. Renaming
	// the field changes which XML element is read and written.
	protected IntegerCap maxPTZChannleNum;
	// A missing version attribute leaves this null, because required is not checked without a
	// schema.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the maxPTZChannleNum property.
	 * 
	 * @return possible object is {@link IntegerCap }
	 * 
	 */
	public IntegerCap getMaxPTZChannleNum() {
		return maxPTZChannleNum;
	}

	/**
	 * Sets the value of the maxPTZChannleNum property.
	 * 
	 * @param value
	 *            allowed object is {@link IntegerCap }
	 * 
	 */
	public void setMaxPTZChannleNum(IntegerCap value) {
		this.maxPTZChannleNum = value;
	}

	/**
	 * Gets the value of the version property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the value of the version property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersion(String value) {
		this.version = value;
	}

}
