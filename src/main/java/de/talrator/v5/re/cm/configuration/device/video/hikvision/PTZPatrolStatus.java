package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "patrolID", "patrolStatus", "extention" })
@XmlRootElement(name = "PTZPatrolStatus")
public class PTZPatrolStatus {

	// With field access, JAXB reads and writes these fields directly and never calls the getters
	// or setters below, so logic added to an accessor is skipped during marshalling and
	// unmarshalling. Element names default to the field names, here patrolID and patrolStatus.
	@XmlElement(required = true)
	protected StringCap patrolID;
	// The required flag only shapes a generated schema. Unmarshalling without a schema leaves this
	// field null when the element is missing, and a null field is written as no element at all.
	@XmlElement(required = true)
	protected PTZPatrolStatus.PatrolStatus patrolStatus;
	// The element is named "Extention" exactly as written. propOrder refers to the field name, so
	// renaming the field also means updating propOrder.
	@XmlElement(name = "Extention")
	protected Extention extention;
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the patrolID property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getPatrolID() {
		return patrolID;
	}

	/**
	 * Sets the value of the patrolID property.
	 * 
	 * @param value allowed object is {@link StringCap }
	 * 
	 */
	public void setPatrolID(StringCap value) {
		this.patrolID = value;
	}

	/**
	 * Gets the value of the patrolStatus property.
	 * 
	 * @return possible object is {@link PTZPatrolStatus.PatrolStatus }
	 * 
	 */
	public PTZPatrolStatus.PatrolStatus getPatrolStatus() {
		return patrolStatus;
	}

	/**
	 * Sets the value of the patrolStatus property.
	 * 
	 * @param value allowed object is {@link PTZPatrolStatus.PatrolStatus }
	 * 
	 */
	public void setPatrolStatus(PTZPatrolStatus.PatrolStatus value) {
		this.patrolStatus = value;
	}

	/**
	 * Gets the value of the extention property.
	 * 
	 * @return possible object is {@link Extention }
	 * 
	 */
	public Extention getExtention() {
		return extention;
	}

	/**
	 * Sets the value of the extention property.
	 * 
	 * @param value allowed object is {@link Extention }
	 * 
	 */
	public void setExtention(Extention value) {
		this.extention = value;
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
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setVersion(String value) {
		this.version = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class PatrolStatus extends StringCap {

	}

}
