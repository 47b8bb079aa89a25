package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds the Resource elements plus a version attribute. FIELD access binds the fields directly,
 * bypassing the accessors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResourceList", namespace = "urn:ISAPIlliance-org", propOrder = { "resource" })
public class ResourceList {

	@XmlElement(name = "Resource")
	protected List<Resource> resource;
	// required=true is not enforced when unmarshalling without schema validation; a missing
	// version leaves this null.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the resource property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the resource property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getResource().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Resource }
	 * 
	 * 
	 * @return
	 *     The value of the resource property.
	 */
	public List<Resource> getResource() {
		// Created on first access, so the getter never returns null. An absent list and an empty
		// one look the same to callers, and changes to the returned list go straight into this
		// object.
		if (resource == null) {
			resource = new ArrayList<Resource>();
		}
		return this.resource;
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
