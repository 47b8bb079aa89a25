package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "id", "sensitivityLevel", "timeThreshold", "regionCoordinatesList", "extention" })
@XmlRootElement(name = "ParkingRegion")
public class ParkingRegion {

	@XmlElement(required = true)
	protected IdCap id;
	// A primitive int defaults to 0, so an absent sensitivityLevel element reads back as 0, the
	// same as an explicit 0. It is also always written on marshal.
	@XmlSchemaType(name = "integer")
	protected int sensitivityLevel;
	// There is no annotation, so the element name comes from the field name. Renaming the field
	// changes the XML and must be mirrored in propOrder.
	protected IntegerCap timeThreshold;
	@XmlElement(name = "RegionCoordinatesList")
	protected RegionCoordinatesListAdapted regionCoordinatesList;
	// The element name Extention must stay spelled exactly as written to match the XML. propOrder
	// refers to the field name extention, not to this element name.
	@XmlElement(name = "Extention")
	protected Extention extention;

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
	 * Ruft den Wert der sensitivityLevel-Eigenschaft ab.
	 * 
	 */
	public int getSensitivityLevel() {
		return sensitivityLevel;
	}

	/**
	 * Legt den Wert der sensitivityLevel-Eigenschaft fest.
	 * 
	 */
	public void setSensitivityLevel(int value) {
		this.sensitivityLevel = value;
	}

	/**
	 * Gets the value of the timeThreshold property.
	 * 
	 * @return possible object is {@link IntegerCap }
	 * 
	 */
	public IntegerCap getTimeThreshold() {
		return timeThreshold;
	}

	/**
	 * Sets the value of the timeThreshold property.
	 * 
	 * @param value
	 *            allowed object is {@link IntegerCap }
	 * 
	 */
	public void setTimeThreshold(IntegerCap value) {
		this.timeThreshold = value;
	}

	/**
	 * Gets the value of the regionCoordinatesList property.
	 * 
	 * @return possible object is {@link RegionCoordinatesListAdapted }
	 * 
	 */
	public RegionCoordinatesListAdapted getRegionCoordinatesList() {
		return regionCoordinatesList;
	}

	/**
	 * Sets the value of the regionCoordinatesList property.
	 * 
	 * @param value
	 *            allowed object is {@link RegionCoordinatesListAdapted }
	 * 
	 */
	public void setRegionCoordinatesList(RegionCoordinatesListAdapted value) {
		this.regionCoordinatesList = value;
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
}
