package de.talrator.v5.re.cm.configuration.device.video.hikvision;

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
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}id"/>
 *         &lt;element name="enabled" type="{}booleanCap"/>
 *         &lt;element name="normalizedScreenSize" type="{}normalizedScreenSize"/>
 *         &lt;element name="GroupRegionList" type="{}capability" minOccurs="0"/>
 *         &lt;element name="isSupportMultiScene" type="{}booleanCap" minOccurs="0"/>
 *         &lt;element ref="{}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "id", "enabled", "normalizedScreenSize", "groupRegionList", "isSupportMultiScene", "extention" })
@XmlRootElement(name = "Group")
public class Group {

	// Elements are written in propOrder order, id first and Extention last. Every mapped field
	// must be listed in propOrder, or JAXB rejects the class when the context is built.
	@XmlElement(required = true)
	protected IdCap id;
	@XmlElement(required = true)
	protected BooleanCap enabled;
	@XmlElement(required = true)
	protected NormalizedScreenSize normalizedScreenSize;
	// Typed Object, so callers must check the runtime type of the GroupRegionList content before
	// casting. The element is optional and may be null.
	@XmlElement(name = "GroupRegionList")
	protected Object groupRegionList;
	// The field has no @XmlElement, so the element name isSupportMultiScene is taken from the
	// field name; renaming the field changes the XML. It is optional and may be null.
	protected BooleanCap isSupportMultiScene;
	// The XML element is spelled Extention, and the name must keep that spelling to match.
	@XmlElement(name = "Extention")
	protected Extention extention;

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
	 * Gets the value of the enabled property.
	 * 
	 * @return
	 *     possible object is {@link BooleanCap }
	 *     
	 */
	public BooleanCap getEnabled() {
		return enabled;
	}

	/**
	 * Sets the value of the enabled property.
	 * 
	 * @param value
	 *     allowed object is {@link BooleanCap }
	 *     
	 */
	public void setEnabled(BooleanCap value) {
		this.enabled = value;
	}

	/**
	 * Gets the value of the normalizedScreenSize property.
	 * 
	 * @return
	 *     possible object is {@link NormalizedScreenSize }
	 *     
	 */
	public NormalizedScreenSize getNormalizedScreenSize() {
		return normalizedScreenSize;
	}

	/**
	 * Sets the value of the normalizedScreenSize property.
	 * 
	 * @param value
	 *     allowed object is {@link NormalizedScreenSize }
	 *     
	 */
	public void setNormalizedScreenSize(NormalizedScreenSize value) {
		this.normalizedScreenSize = value;
	}

	/**
	 * Gets the value of the groupRegionList property.
	 * 
	 * @return
	 *     possible object is {@link Object }
	 *     
	 */
	public Object getGroupRegionList() {
		return groupRegionList;
	}

	/**
	 * Sets the value of the groupRegionList property.
	 * 
	 * @param value
	 *     allowed object is {@link Object }
	 *     
	 */
	public void setGroupRegionList(Object value) {
		this.groupRegionList = value;
	}

	/**
	 * Gets the value of the isSupportMultiScene property.
	 * 
	 * @return
	 *     possible object is {@link BooleanCap }
	 *     
	 */
	public BooleanCap getIsSupportMultiScene() {
		return isSupportMultiScene;
	}

	/**
	 * Sets the value of the isSupportMultiScene property.
	 * 
	 * @param value
	 *     allowed object is {@link BooleanCap }
	 *     
	 */
	public void setIsSupportMultiScene(BooleanCap value) {
		this.isSupportMultiScene = value;
	}

	/**
	 * Gets the value of the extention property.
	 * 
	 * @return
	 *     possible object is {@link Extention }
	 *     
	 */
	public Extention getExtention() {
		return extention;
	}

	/**
	 * Sets the value of the extention property.
	 * 
	 * @param value
	 *     allowed object is {@link Extention }
	 *     
	 */
	public void setExtention(Extention value) {
		this.extention = value;
	}

}
