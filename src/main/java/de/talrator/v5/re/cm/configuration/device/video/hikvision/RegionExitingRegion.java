package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "",
		propOrder = { "id", "sensitivityLevel", "regionCoordinatesList", "extention" }
)
@XmlRootElement(name = "RegionExitingRegion")
public class RegionExitingRegion
{
	// propOrder fixes the written order as id, sensitivityLevel, RegionCoordinatesList, Extention.
	// The first two elements take their names from the fields.
	@XmlElement(required = true)
	protected IdCap id;
	// A primitive int cannot be null. A missing element reads as 0, and the element is always
	// written even if never set. The schema type is xs:integer, but only int values fit here.
	@XmlSchemaType(name = "integer")
	protected int sensitivityLevel;
	@XmlElement(name = "RegionCoordinatesList")
	protected RegionCoordinatesListAdapted regionCoordinatesList;
	// The element name must match the incoming XML letter for letter, or this field stays null
	// after reading.
	@XmlElement(name = "Extention")
	protected Extention extention;
	// As an attribute, version is not placed by propOrder.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the id property.
	 *
	 * @return possible object is {@link IdCap }
	 */
	public IdCap getId()
	{
		return id;
	}

	/**
	 * Sets the value of the id property.
	 *
	 * @param value allowed object is {@link IdCap }
	 */
	public void setId(IdCap value)
	{
		this.id = value;
	}

	/**
	 * Gets the value of the sensitivityLevel property.
	 */
	public int getSensitivityLevel()
	{
		return sensitivityLevel;
	}

	/**
	 * Sets the value of the sensitivityLevel property.
	 */
	public void setSensitivityLevel(int value)
	{
		this.sensitivityLevel = value;
	}

	/**
	 * Gets the value of the regionCoordinatesList property.
	 *
	 * @return possible object is {@link RegionCoordinatesListAdapted }
	 */
	public RegionCoordinatesListAdapted getRegionCoordinatesList()
	{
		return regionCoordinatesList;
	}

	/**
	 * Sets the value of the regionCoordinatesList property.
	 *
	 * @param value allowed object is {@link RegionCoordinatesListAdapted }
	 */
	public void setRegionCoordinatesList(RegionCoordinatesListAdapted value)
	{
		this.regionCoordinatesList = value;
	}

	/**
	 * Gets the value of the extention property.
	 *
	 * @return possible object is {@link Extention }
	 */
	public Extention getExtention()
	{
		return extention;
	}

	/**
	 * Sets the value of the extention property.
	 *
	 * @param value allowed object is {@link Extention }
	 */
	public void setExtention(Extention value)
	{
		this.extention = value;
	}

	/**
	 * Gets the value of the version property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getVersion()
	{
		return version;
	}

	/**
	 * Sets the value of the version property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setVersion(String value)
	{
		this.version = value;
	}

}
