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
 *         &lt;element ref="{}id"/>
 *         &lt;element ref="{}enabled"/>
 *         &lt;element ref="{}workMode"/>
 *         &lt;element ref="{}primaryIf"/>
 *         &lt;element ref="{}slaveIfList"/>
 *         &lt;element ref="{}IPAddress"/>
 *         &lt;element ref="{}Link" minOccurs="0"/>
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
@XmlType(name = "", propOrder = { "id", "enabled", "workMode",
		"primaryIf", "slaveIfList", "ipAddress", "link", "extention" })
@XmlRootElement(name = "Bond")
public class Bond {

	// The first six children are all required by the schema. JAXB still leaves any missing one
	// null unless validation is enabled, so readers must check.
	@XmlElement(required = true)
	protected IdCap id;
	@XmlElement(required = true)
	protected BooleanCap enabled;
	// workMode uses the WorkMode subtype, which declares no members of its own, so its XML shape
	// is that of StringCap.
	@XmlElement(required = true)
	protected WorkMode workMode;
	@XmlElement(required = true)
	protected StringCap primaryIf;
	// The slave interfaces sit inside a slaveIfList wrapper element, and the list itself lives in
	// SlaveIfList.
	@XmlElement(required = true)
	protected SlaveIfList slaveIfList;
	// The field is ipAddress but the element is "IPAddress". propOrder must use the field name.
	@XmlElement(name = "IPAddress", required = true)
	protected IPAddress ipAddress;
	// link and extention are optional and null when absent.
	@XmlElement(name = "Link")
	protected Link link;
	@XmlElement(name = "Extention")
	protected Extention extention;
	// version is required, yet a null value is simply omitted on marshal.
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
	 * Gets the value of the workMode property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public WorkMode getWorkMode() {
		return workMode;
	}

	/**
	 * Sets the value of the workMode property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setWorkMode(WorkMode value) {
		this.workMode = value;
	}

	/**
	 * Gets the value of the primaryIf property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getPrimaryIf() {
		return primaryIf;
	}

	/**
	 * Sets the value of the primaryIf property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setPrimaryIf(StringCap value) {
		this.primaryIf = value;
	}

	/**
	 * Gets the value of the slaveIfList property.
	 * 
	 * @return possible object is {@link SlaveIfList }
	 * 
	 */
	public SlaveIfList getSlaveIfList() {
		return slaveIfList;
	}

	/**
	 * Sets the value of the slaveIfList property.
	 * 
	 * @param value
	 *            allowed object is {@link SlaveIfList }
	 * 
	 */
	public void setSlaveIfList(SlaveIfList value) {
		this.slaveIfList = value;
	}

	/**
	 * Gets the value of the ipAddress property.
	 * 
	 * @return possible object is {@link IPAddress }
	 * 
	 */
	public IPAddress getIPAddress() {
		return ipAddress;
	}

	/**
	 * Sets the value of the ipAddress property.
	 * 
	 * @param value
	 *            allowed object is {@link IPAddress }
	 * 
	 */
	public void setIPAddress(IPAddress value) {
		this.ipAddress = value;
	}

	/**
	 * Gets the value of the link property.
	 * 
	 * @return possible object is {@link Link }
	 * 
	 */
	public Link getLink() {
		return link;
	}

	/**
	 * Sets the value of the link property.
	 * 
	 * @param value
	 *            allowed object is {@link Link }
	 * 
	 */
	public void setLink(Link value) {
		this.link = value;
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
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element ref="{}ethernetIfId" maxOccurs="unbounded"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "ethernetIfId" })
	public static class SlaveIfList {

		// Each ethernetIfId element becomes one StringCap entry in document order, and duplicates
		// are kept as they appear.
		@XmlElement(required = true)
		protected List<StringCap> ethernetIfId;

		/**
		 * Gets the value of the ethernetIfId property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list, not a
		 * snapshot. Therefore any modification you make to the returned list
		 * will be present inside the JAXB object. This is why there is not a
		 * <CODE>set</CODE> method for the ethernetIfId property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * 
		 * <pre>
		 * getEthernetIfId().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link StringCap }
		 * 
		 * 
		 */
		public List<StringCap> getEthernetIfId() {
			// Lazy creation means an unmarshalled wrapper without entries has a null field until
			// first access. Afterwards an empty list writes no ethernetIfId elements, though the
			// schema expects at least one.
			if (ethernetIfId == null) {
				ethernetIfId = new ArrayList<>();
			}
			return this.ethernetIfId;
		}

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
	public static class WorkMode extends StringCap {
	}

}
