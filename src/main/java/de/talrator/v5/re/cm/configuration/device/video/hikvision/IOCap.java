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
 *         &lt;element ref="{}IOInputPortNums" minOccurs="0"/>
 *         &lt;element ref="{}IOOutputPortNums" minOccurs="0"/>
 *         &lt;element ref="{}isSupportStrobeLamp" minOccurs="0"/>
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
@XmlType(name = "", propOrder = { "ioInputPortNums", "ioOutputPortNums", "isSupportStrobeLamp", "extention" })
@XmlRootElement(name = "IOCap")
public class IOCap {

	// The element names "IOInputPortNums" and "IOOutputPortNums" come from the annotations, while
	// propOrder names the lowercase fields. Renaming a field means updating propOrder too, or the
	// JAXB context fails to build.
	@XmlElement(name = "IOInputPortNums")
	protected IntegerCap ioInputPortNums;
	@XmlElement(name = "IOOutputPortNums")
	protected IntegerCap ioOutputPortNums;
	// With no annotation, the element is named after the field, "isSupportStrobeLamp". It is
	// optional and null when absent.
	protected BooleanCap isSupportStrobeLamp;
	@XmlElement(name = "Extention")
	protected Extention extention;
	// The version attribute is not checked at runtime, and a null value is left out of written
	// XML.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the ioInputPortNums property.
	 * 
	 * @return possible object is {@link IntegerCap }
	 * 
	 */
	public IntegerCap getIOInputPortNums() {
		// Null when the document has no IOInputPortNums element; no count is assumed.
		return ioInputPortNums;
	}

	/**
	 * Sets the value of the ioInputPortNums property.
	 * 
	 * @param value
	 *            allowed object is {@link IntegerCap }
	 * 
	 */
	public void setIOInputPortNums(IntegerCap value) {
		this.ioInputPortNums = value;
	}

	/**
	 * Gets the value of the ioOutputPortNums property.
	 * 
	 * @return possible object is {@link IntegerCap }
	 * 
	 */
	public IntegerCap getIOOutputPortNums() {
		return ioOutputPortNums;
	}

	/**
	 * Sets the value of the ioOutputPortNums property.
	 * 
	 * @param value
	 *            allowed object is {@link IntegerCap }
	 * 
	 */
	public void setIOOutputPortNums(IntegerCap value) {
		this.ioOutputPortNums = value;
	}

	/**
	 * Gets the value of the isSupportStrobeLamp property.
	 * 
	 * @return possible object is {@link BooleanCap }
	 * 
	 */
	public BooleanCap getIsSupportStrobeLamp() {
		// Returns a BooleanCap, not a boolean, so absence of the element gives null rather than
		// false.
		return isSupportStrobeLamp;
	}

	/**
	 * Sets the value of the isSupportStrobeLamp property.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanCap }
	 * 
	 */
	public void setIsSupportStrobeLamp(BooleanCap value) {
		this.isSupportStrobeLamp = value;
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

}
