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
 *         &lt;element name="objectOccupation" type="{}integerCap" minOccurs="0"/>
 *         &lt;element name="RegionCoordinatesList" type="{}regionCoordinatesList" minOccurs="0"/>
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
@XmlType(name = "", propOrder = { "id", "objectOccupation", "regionCoordinatesList", "extention" })
@XmlRootElement(name = "GroupRegion")
public class GroupRegion {

	// id is first in propOrder and must stay there, because marshalling writes elements in that
	// order. Without validation, a missing id leaves the field null.
	@XmlElement(required = true)
	protected IdCap id;
	// The field has no @XmlElement, so the element name objectOccupation comes from the field
	// name; renaming the field changes the XML. It is optional and may be null.
	protected IntegerCap objectOccupation;
	// The RegionCoordinatesList element is bound through RegionCoordinatesListAdapted. It is
	// optional, so the field may be null after reading.
	@XmlElement(name = "RegionCoordinatesList")
	protected RegionCoordinatesListAdapted regionCoordinatesList;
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
	 * Gets the value of the objectOccupation property.
	 * 
	 * @return
	 *     possible object is {@link IntegerCap }
	 *     
	 */
	public IntegerCap getObjectOccupation() {
		return objectOccupation;
	}

	/**
	 * Sets the value of the objectOccupation property.
	 * 
	 * @param value
	 *     allowed object is {@link IntegerCap }
	 *     
	 */
	public void setObjectOccupation(IntegerCap value) {
		this.objectOccupation = value;
	}

	/**
	 * Gets the value of the regionCoordinatesList property.
	 * 
	 * @return
	 *     possible object is {@link RegionCoordinatesListAdapted }
	 *     
	 */
	public RegionCoordinatesListAdapted getRegionCoordinatesList() {
		return regionCoordinatesList;
	}

	/**
	 * Sets the value of the regionCoordinatesList property.
	 * 
	 * @param value
	 *     allowed object is {@link RegionCoordinatesListAdapted }
	 *     
	 */
	public void setRegionCoordinatesList(RegionCoordinatesListAdapted value) {
		this.regionCoordinatesList = value;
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
