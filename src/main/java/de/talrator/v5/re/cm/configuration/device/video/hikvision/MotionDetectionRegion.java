package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * {@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="id" type="{http://www.isapi.org/ver20/XMLSchema}IdCap"/>
 *         <element name="enabled" type="{http://www.isapi.org/ver20/XMLSchema}BooleanCap"/>
 *         <element name="sensitivityLevel" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         <element name="objectSize" type="{http://www.isapi.org/ver20/XMLSchema}IntegerCap" minOccurs="0"/>
 *         <element name="daySensitivityLevel" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         <element name="nightSensitivityLevel" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         <element name="dayObjectSize" type="{http://www.isapi.org/ver20/XMLSchema}IntegerCap" minOccurs="0"/>
 *         <element name="nightObjectSize" type="{http://www.isapi.org/ver20/XMLSchema}IntegerCap" minOccurs="0"/>
 *         <element name="RegionCoordinatesList" type="{http://www.isapi.org/ver20/XMLSchema}RegionCoordinatesList"/>
 *         <element name="Extention" type="{http://www.isapi.org/ver20/XMLSchema}Extention" minOccurs="0"/>
 *       </sequence>
 *       <attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "id", "enabled", "sensitivityLevel", "objectSize", "daySensitivityLevel", "nightSensitivityLevel",
		"dayObjectSize", "nightObjectSize", "regionCoordinatesList", "extention" })
@XmlRootElement(name = "MotionDetectionRegion")
public class MotionDetectionRegion {

	// Only id, enabled and RegionCoordinatesList carry required. Like sensitivityLevel, they are
	// not checked here, and a null id is left out on output.
	@XmlElement(required = true)
	protected IdCap									id;
	@XmlElement(required = true)
	protected BooleanCap							enabled;
	// Unlike the day and night levels, this is a primitive int. It is always written and reads 0
	// when the element is absent, so 0 and "not sent" cannot be told apart. xs:integer is
	// unbounded, but values outside the int range cannot be held here.
	@XmlSchemaType(name = "integer")
	protected int									sensitivityLevel;
	protected IntegerCap							objectSize;
	// The day and night levels are Integer wrappers, so null means the element is absent and it is
	// left out on output.
	@XmlSchemaType(name = "integer")
	protected Integer								daySensitivityLevel;
	@XmlSchemaType(name = "integer")
	protected Integer								nightSensitivityLevel;
	// The day and night object sizes are optional like objectSize; any mix of them may be null.
	protected IntegerCap							dayObjectSize;
	protected IntegerCap							nightObjectSize;
	// The element name is capitalised to match the schema, while the Java field is not. propOrder
	// must name the field, not the element.
	@XmlElement(name = "RegionCoordinatesList", required = true)
	protected RegionCoordinatesList					regionCoordinatesList;
	// Keep the schema spelling Extention, or the device's element will not bind.
	@XmlElement(name = "Extention")
	protected Extention								extention;
	// Required by the schema, not checked here; a null version leaves the attribute out.
	@XmlAttribute(name = "version", required = true)
	protected String								version;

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
		id = value;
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
		enabled = value;
	}

	/**
	 * Gets the value of the sensitivityLevel property.
	 * 
	 */
	public int getSensitivityLevel() {
		// Never null; returns 0 if the element was absent or never set.
		return sensitivityLevel;
	}

	/**
	 * Sets the value of the sensitivityLevel property.
	 * 
	 */
	public void setSensitivityLevel(int value) {
		sensitivityLevel = value;
	}

	/**
	 * Gets the value of the objectSize property.
	 * 
	 * @return possible object is {@link IntegerCap }
	 * 
	 */
	public IntegerCap getObjectSize() {
		return objectSize;
	}

	/**
	 * Sets the value of the objectSize property.
	 * 
	 * @param value
	 *            allowed object is {@link IntegerCap }
	 * 
	 */
	public void setObjectSize(IntegerCap value) {
		objectSize = value;
	}

	/**
	 * Gets the value of the daySensitivityLevel property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getDaySensitivityLevel() {
		return daySensitivityLevel;
	}

	/**
	 * Sets the value of the daySensitivityLevel property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setDaySensitivityLevel(Integer value) {
		daySensitivityLevel = value;
	}

	/**
	 * Gets the value of the nightSensitivityLevel property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getNightSensitivityLevel() {
		return nightSensitivityLevel;
	}

	/**
	 * Sets the value of the nightSensitivityLevel property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setNightSensitivityLevel(Integer value) {
		nightSensitivityLevel = value;
	}

	/**
	 * Gets the value of the dayObjectSize property.
	 * 
	 * @return possible object is {@link IntegerCap }
	 * 
	 */
	public IntegerCap getDayObjectSize() {
		return dayObjectSize;
	}

	/**
	 * Sets the value of the dayObjectSize property.
	 * 
	 * @param value
	 *            allowed object is {@link IntegerCap }
	 * 
	 */
	public void setDayObjectSize(IntegerCap value) {
		dayObjectSize = value;
	}

	/**
	 * Gets the value of the nightObjectSize property.
	 * 
	 * @return possible object is {@link IntegerCap }
	 * 
	 */
	public IntegerCap getNightObjectSize() {
		return nightObjectSize;
	}

	/**
	 * Sets the value of the nightObjectSize property.
	 * 
	 * @param value
	 *            allowed object is {@link IntegerCap }
	 * 
	 */
	public void setNightObjectSize(IntegerCap value) {
		nightObjectSize = value;
	}

	/**
	 * Gets the value of the regionCoordinatesList property.
	 * 
	 * @return possible object is {@link RegionCoordinatesList }
	 * 
	 */
	public RegionCoordinatesList getRegionCoordinatesList() {
		return regionCoordinatesList;
	}

	/**
	 * Sets the value of the regionCoordinatesList property.
	 * 
	 * @param value
	 *            allowed object is {@link RegionCoordinatesList }
	 * 
	 */
	public void setRegionCoordinatesList(RegionCoordinatesList value) {
		regionCoordinatesList = value;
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
		extention = value;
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
		version = value;
	}

}
