package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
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
 *         &lt;element ref="{}sensitivityLevel"/>
 *         &lt;element ref="{}timeThreshold" minOccurs="0"/>
 *         &lt;element ref="{}RegionCoordinatesList"/>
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
@XmlType(name = "", propOrder = { "id", "sensitivityLevel", "timeThreshold", "regionCoordinatesList", "extention" })
@XmlRootElement(name = "UnattendedBaggageRegion")
public class UnattendedBaggageRegion {

	// Required by the schema, yet left null after unmarshalling without validation when id is
	// missing.
	@XmlElement(required = true)
	protected IdCap id;
	// A primitive int, so a missing sensitivityLevel element leaves 0, which cannot be told apart
	// from an explicit 0. @XmlSchemaType only maps it to xs:integer in the schema.
	@XmlSchemaType(name = "integer")
	protected int sensitivityLevel;
	// Optional in the schema (minOccurs 0), so null here means the element was absent.
	protected IntegerCap timeThreshold;
	// Bound to the element named RegionCoordinatesList. It is not required and stays null when
	// absent.
	@XmlElement(name = "RegionCoordinatesList")
	protected RegionCoordinatesListAdapted regionCoordinatesList;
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
		// No range check: any int is stored as given.
		this.sensitivityLevel = value;
	}

	/**
	 * Ruft den Wert der timeThreshold-Eigenschaft ab.
	 * 
	 * @return possible object is {@link IntegerCap }
	 * 
	 */
	public IntegerCap getTimeThreshold() {
		return timeThreshold;
	}

	/**
	 * Legt den Wert der timeThreshold-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link IntegerCap }
	 * 
	 */
	public void setTimeThreshold(IntegerCap value) {
		this.timeThreshold = value;
	}

	/**
	 * Ruft den Wert der regionCoordinatesList-Eigenschaft ab.
	 * 
	 * @return possible object is {@link RegionCoordinatesListAdapted }
	 * 
	 */
	public RegionCoordinatesListAdapted getRegionCoordinatesList() {
		return regionCoordinatesList;
	}

	/**
	 * Legt den Wert der regionCoordinatesList-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link RegionCoordinatesListAdapted }
	 * 
	 */
	public void setRegionCoordinatesList(RegionCoordinatesListAdapted value) {
		this.regionCoordinatesList = value;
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
