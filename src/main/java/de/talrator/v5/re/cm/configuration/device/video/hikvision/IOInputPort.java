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
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}id"/>
 *         &lt;element ref="{}enabled"/>
 *         &lt;element ref="{}triggering"/>
 *         &lt;element ref="{}name" minOccurs="0"/>
 *         &lt;element ref="{}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://isapi.hikvision.com/XMLSchema}VersionType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "id", "enabled", "triggering", "name", "extention" })
@XmlRootElement(name = "IOInputPort")
public class IOInputPort {

	// id, enabled and triggering are marked required. Without a schema set on the unmarshaller, a
	// document lacking any of them leaves that field null.
	@XmlElement(required = true)
	protected IdCap id;
	@XmlElement(required = true)
	protected BooleanCap enabled;
	// Triggering is a nested StringCap subclass with no extra fields. It gives the triggering
	// element its own anonymous type, and the setter accepts only that subtype.
	@XmlElement(required = true)
	protected IOInputPort.Triggering triggering;
	// name is optional and takes its element name from the field; a null name is left out of
	// written XML.
	protected StringCap name;
	// The element is spelled "Extention", as given in the annotation.
	@XmlElement(name = "Extention")
	protected Extention extention;
	// A null version is omitted on marshal, because required = true is not enforced at runtime.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link IdCap }
	 * 
	 */
	public IdCap getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link IdCap }
	 * 
	 */
	public void setId(IdCap value) {
		this.id = value;
	}

	/**
	 * Gets the value of the enabled property.
	 * 
	 * @return possible object is {@link BooleanCap }
	 * 
	 */
	public BooleanCap getEnabled() {
		return enabled;
	}

	/**
	 * Sets the value of the enabled property.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanCap }
	 * 
	 */
	public void setEnabled(BooleanCap value) {
		this.enabled = value;
	}

	/**
	 * Gets the value of the triggering property.
	 * 
	 * @return possible object is {@link IOInputPort.Triggering }
	 * 
	 */
	public IOInputPort.Triggering getTriggering() {
		// Null when the element is absent, so callers reading the trigger text must check first.
		return triggering;
	}

	/**
	 * Sets the value of the triggering property.
	 * 
	 * @param value
	 *            allowed object is {@link IOInputPort.Triggering }
	 * 
	 */
	public void setTriggering(IOInputPort.Triggering value) {
		this.triggering = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setName(StringCap value) {
		this.name = value;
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
	 * @param value
	 *            allowed object is {@link Extention }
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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersion(String value) {
		this.version = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://isapi.hikvision.com/XMLSchema>string">
	 *       &lt;attGroup ref="{http://isapi.hikvision.com/XMLSchema}VideoCompressPrimitiveTypeAttr"/>
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Triggering
			extends StringCap {

	}

}
