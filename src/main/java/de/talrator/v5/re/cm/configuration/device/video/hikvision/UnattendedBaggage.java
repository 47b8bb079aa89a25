package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse f√ºr anonymous complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}id"/>
 *         &lt;element ref="{}enabled"/>
 *         &lt;element ref="{}normalizedScreenSize"/>
 *         &lt;element ref="{}UnattendedBaggageRegionList"/>
 *         &lt;element ref="{}isSupportMultiScene"/>
 *         &lt;element ref="{}Extention"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "id", "enabled", "normalizedScreenSize", "unattendedBaggageRegionList", "isSupportMultiScene", "extention" })
@XmlRootElement(name = "UnattendedBaggage")
public class UnattendedBaggage {

	// Required by the schema, but null after unmarshalling without validation if id is missing;
	// the same holds for enabled and normalizedScreenSize.
	@XmlElement(required = true)
	protected IdCap id;
	@XmlElement(required = true)
	protected BooleanCap enabled;
	@XmlElement(required = true)
	protected NormalizedScreenSize normalizedScreenSize;
	// Items are typed Object, so callers must check each entry's runtime class before casting. The
	// element name UnattendedBaggageRegionList is matched exactly.
	@XmlElement(name = "UnattendedBaggageRegionList")
	protected List<Object> unattendedBaggageRegionList;
	// Without @XmlElement the element name is the field name "isSupportMultiScene". It is not
	// required and stays null when absent.
	protected BooleanCap isSupportMultiScene;
	// Bound to the element spelled "Extention"; renaming the element breaks the match.
	@XmlElement(name = "Extention")
	protected Extention extention;

	/**
	 * Ruft den Wert der id-Eigenschaft ab.
	 * 
	 * @return possible object is {@link IdCap }
	 * 
	 */
	public IdCap getId() {
		return id;
	}

	/**
	 * Legt den Wert der id-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link IdCap }
	 * 
	 */
	public void setId(IdCap value) {
		this.id = value;
	}

	/**
	 * Ruft den Wert der enabled-Eigenschaft ab.
	 * 
	 * @return possible object is {@link BooleanCap }
	 * 
	 */
	public BooleanCap getEnabled() {
		return enabled;
	}

	/**
	 * Legt den Wert der enabled-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanCap }
	 * 
	 */
	public void setEnabled(BooleanCap value) {
		this.enabled = value;
	}

	/**
	 * Ruft den Wert der normalizedScreenSize-Eigenschaft ab.
	 * 
	 * @return possible object is {@link NormalizedScreenSize }
	 * 
	 */
	public NormalizedScreenSize getNormalizedScreenSize() {
		return normalizedScreenSize;
	}

	/**
	 * Legt den Wert der normalizedScreenSize-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link NormalizedScreenSize }
	 * 
	 */
	public void setNormalizedScreenSize(NormalizedScreenSize value) {
		this.normalizedScreenSize = value;
	}

	/**
	 * Gets the value of the unattendedBaggageRegionList property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the unattendedBaggageRegionList property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getUnattendedBaggageRegionList().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Object }
	 * 
	 * 
	 */
	public List<Object> getUnattendedBaggageRegionList() {
		// The field is null until this first call or until JAXB fills it. An empty list writes no
		// region list elements.
		if (unattendedBaggageRegionList == null) {
			unattendedBaggageRegionList = new ArrayList<Object>();
		}
		// Live list, so callers edit the marshalled content through it.
		return this.unattendedBaggageRegionList;
	}

	/**
	 * Ruft den Wert der isSupportMultiScene-Eigenschaft ab.
	 * 
	 * @return possible object is {@link BooleanCap }
	 * 
	 */
	public BooleanCap getIsSupportMultiScene() {
		return isSupportMultiScene;
	}

	/**
	 * Legt den Wert der isSupportMultiScene-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanCap }
	 * 
	 */
	public void setIsSupportMultiScene(BooleanCap value) {
		this.isSupportMultiScene = value;
	}

	/**
	 * Ruft den Wert der extention-Eigenschaft ab.
	 * 
	 * @return possible object is {@link Extention }
	 * 
	 */
	public Extention getExtention() {
		return extention;
	}

	/**
	 * Legt den Wert der extention-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link Extention }
	 * 
	 */
	public void setExtention(Extention value) {
		this.extention = value;
	}

}
