package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}enabled"/>
 *         &lt;element ref="{}BLCMode" minOccurs="0"/>
 *         &lt;element ref="{}BLCLevel" minOccurs="0"/>
 *         &lt;element ref="{}BLCRegionList" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}Extention" minOccurs="0"/>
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
@XmlType(name = "", propOrder = { "enabled", "blcMode", "blcLevel",
		"blcRegionList", "extention" })
@XmlRootElement(name = "BLC")
public class BLC {

	// enabled is the only required child. Mode, level and region lists are optional in the schema,
	// and their fields are null when absent.
	@XmlElement(required = true)
	protected BooleanCap enabled;
	// The element names are upper case ("BLCMode", "BLCLevel", "BLCRegionList") while the fields
	// are lower case. propOrder lists the field names, so renaming a field must be mirrored there
	// or the JAXB context fails to build.
	@XmlElement(name = "BLCMode")
	protected BLCMode blcMode;
	@XmlElement(name = "BLCLevel")
	protected BLCLevel blcLevel;
	// Each BLCRegionList element in the XML becomes one entry here, in document order. The schema
	// allows any number, including none.
	@XmlElement(name = "BLCRegionList")
	protected List<BLCRegionList> blcRegionList;
	@XmlElement(name = "Extention")
	protected Extention extention;
	// This is a required attribute; a null version is left out when marshalling.
	@XmlAttribute(name = "version", required = true)
	protected String version;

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
	 * Gets the value of the blcMode property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public BLCMode getBLCMode() {
		// Returns the BLCMode subtype, which declares no members of its own, so it can be read
		// anywhere a StringCap is expected.
		return blcMode;
	}

	/**
	 * Sets the value of the blcMode property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setBLCMode(BLCMode value) {
		this.blcMode = value;
	}

	/**
	 * Gets the value of the blcLevel property.
	 * 
	 * @return possible object is {@link IntegerCap }
	 * 
	 */
	public BLCLevel getBLCLevel() {
		// BLCLevel likewise declares no members beyond IntegerCap.
		return blcLevel;
	}

	/**
	 * Sets the value of the blcLevel property.
	 * 
	 * @param value
	 *            allowed object is {@link IntegerCap }
	 * 
	 */
	public void setBLCLevel(BLCLevel value) {
		this.blcLevel = value;
	}

	/**
	 * Gets the value of the blcRegionList property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the blcRegionList property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getBLCRegionList().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link BLCRegionList }
	 * 
	 * 
	 */
	public List<BLCRegionList> getBLCRegionList() {
		// Created lazily. An unmarshalled BLC without region lists has a null field until this
		// getter first runs; after that an empty list is kept and marshals as no elements.
		if (blcRegionList == null) {
			blcRegionList = new ArrayList<>();
		}
		return this.blcRegionList;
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
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>int">
	 *       &lt;attribute name="min" type="{http://www.w3.org/2001/XMLSchema}decimal" />
	 *       &lt;attribute name="max" type="{http://www.w3.org/2001/XMLSchema}decimal" />
	 *       &lt;attribute name="range" type="{http://www.w3.org/2001/XMLSchema}string" />
	 *       &lt;attribute name="opt" type="{http://www.w3.org/2001/XMLSchema}string" />
	 *       &lt;attribute name="def" type="{http://www.w3.org/2001/XMLSchema}string" />
	 *       &lt;attribute name="reqReboot" type="{http://www.w3.org/2001/XMLSchema}boolean" />
	 *       &lt;attribute name="dynamic" type="{http://www.w3.org/2001/XMLSchema}boolean" />
	 *       &lt;attribute name="size" type="{http://www.w3.org/2001/XMLSchema}integer" />
	 *       &lt;anyAttribute processContents='lax' namespace='##other'/>
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class BLCLevel extends IntegerCap {
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
	 *       &lt;attribute name="min" type="{http://www.w3.org/2001/XMLSchema}decimal" />
	 *       &lt;attribute name="max" type="{http://www.w3.org/2001/XMLSchema}decimal" />
	 *       &lt;attribute name="range" type="{http://www.w3.org/2001/XMLSchema}string" />
	 *       &lt;attribute name="opt" type="{http://www.w3.org/2001/XMLSchema}string" />
	 *       &lt;attribute name="def" type="{http://www.w3.org/2001/XMLSchema}string" />
	 *       &lt;attribute name="reqReboot" type="{http://www.w3.org/2001/XMLSchema}boolean" />
	 *       &lt;attribute name="dynamic" type="{http://www.w3.org/2001/XMLSchema}boolean" />
	 *       &lt;attribute name="size" type="{http://www.w3.org/2001/XMLSchema}integer" />
	 *       &lt;anyAttribute processContents='lax' namespace='##other'/>
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class BLCMode extends StringCap {
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element name="BLCRegion" type="{}boolCap"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "blcRegion" })
	public static class BLCRegionList {

		// Each list wrapper holds exactly one flag, written under the element name "BLCRegion". A
		// null value omits the element despite required.
		@XmlElement(name = "BLCRegion", required = true)
		protected BooleanCap blcRegion;

		/**
		 * Gets the value of the blcRegion property.
		 * 
		 * @return possible object is {@link BooleanCap }
		 * 
		 */
		public BooleanCap getBLCRegion() {
			return blcRegion;
		}

		/**
		 * Sets the value of the blcRegion property.
		 * 
		 * @param value
		 *            allowed object is {@link BooleanCap }
		 * 
		 */
		public void setBLCRegion(BooleanCap value) {
			this.blcRegion = value;
		}

	}

}
