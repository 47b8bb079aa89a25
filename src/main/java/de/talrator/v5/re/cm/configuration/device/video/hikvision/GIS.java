package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}id"/>
 *         &lt;element name="AngleView" type="{}capability"/>
 *         &lt;element name="MaxViewRadius" type="{}capability"/>
 *         &lt;element name="AbsoluteHigh" type="{}capability"/>
 *         &lt;element name="Sensor" type="{}capability"/>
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
@XmlType(name = "", propOrder = { "id", "angleView", "maxViewRadius", "absoluteHigh", "sensor" })
@XmlRootElement(name = "GIS")
public class GIS {

	// Field access is used, so JAXB reads and writes these fields directly and never calls the
	// accessors below. required only marks the element in a generated schema. Unless a schema is
	// set for validation, a document without id still unmarshals, with the field left null.
	@XmlElement(required = true)
	protected IdCap id;
	// The four capability elements are typed Object, so callers must check the runtime type before
	// casting. On marshalling they follow propOrder: id, AngleView, MaxViewRadius, AbsoluteHigh,
	// Sensor.
	@XmlElement(name = "AngleView", required = true)
	protected Object angleView;
	@XmlElement(name = "MaxViewRadius", required = true)
	protected Object maxViewRadius;
	@XmlElement(name = "AbsoluteHigh", required = true)
	protected Object absoluteHigh;
	@XmlElement(name = "Sensor", required = true)
	protected Object sensor;
	// Maps the version attribute of the GIS element. It stays null when the attribute is absent,
	// because the required flag is not enforced without validation.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the id property.
	 * 
	 * @return
	 *     possible object is {@link IdCap }
	 *     
	 */
	public IdCap getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *     allowed object is {@link IdCap }
	 *     
	 */
	public void setId(IdCap value) {
		this.id = value;
	}

	/**
	 * Gets the value of the angleView property.
	 * 
	 * @return
	 *     possible object is {@link Object }
	 *     
	 */
	public Object getAngleView() {
		return angleView;
	}

	/**
	 * Sets the value of the angleView property.
	 * 
	 * @param value
	 *     allowed object is {@link Object }
	 *     
	 */
	public void setAngleView(Object value) {
		this.angleView = value;
	}

	/**
	 * Gets the value of the maxViewRadius property.
	 * 
	 * @return
	 *     possible object is {@link Object }
	 *     
	 */
	public Object getMaxViewRadius() {
		return maxViewRadius;
	}

	/**
	 * Sets the value of the maxViewRadius property.
	 * 
	 * @param value
	 *     allowed object is {@link Object }
	 *     
	 */
	public void setMaxViewRadius(Object value) {
		this.maxViewRadius = value;
	}

	/**
	 * Gets the value of the absoluteHigh property.
	 * 
	 * @return
	 *     possible object is {@link Object }
	 *     
	 */
	public Object getAbsoluteHigh() {
		return absoluteHigh;
	}

	/**
	 * Sets the value of the absoluteHigh property.
	 * 
	 * @param value
	 *     allowed object is {@link Object }
	 *     
	 */
	public void setAbsoluteHigh(Object value) {
		this.absoluteHigh = value;
	}

	/**
	 * Gets the value of the sensor property.
	 * 
	 * @return
	 *     possible object is {@link Object }
	 *     
	 */
	public Object getSensor() {
		return sensor;
	}

	/**
	 * Sets the value of the sensor property.
	 * 
	 * @param value
	 *     allowed object is {@link Object }
	 *     
	 */
	public void setSensor(Object value) {
		this.sensor = value;
	}

	/**
	 * Gets the value of the version property.
	 * 
	 * @return
	 *     possible object is {@link String }
	 *     
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the value of the version property.
	 * 
	 * @param value
	 *     allowed object is {@link String }
	 *     
	 */
	public void setVersion(String value) {
		this.version = value;
	}

}
