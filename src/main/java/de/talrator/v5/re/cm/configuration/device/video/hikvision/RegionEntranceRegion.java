package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 deep learning intrusion parameters
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType>
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="id" type="{http://www.isapi.org/ver20/XMLSchema}IDCap"/>
 * &lt;element name="sensitivityLevel" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 * &lt;element name="RegionCoordinatesList">
 * &lt;complexType>
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="RegionCoordinates" maxOccurs="unbounded" minOccurs="3">
 * &lt;complexType>
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="positionX" type="{http://www.isapi.org/ver20/XMLSchema}IntegerCap"/>
 * &lt;element name="positionY" type="{http://www.isapi.org/ver20/XMLSchema}IntegerCap"/>
 * &lt;element ref="{http://www.isapi.org/ver20/XMLSchema}Extention" minOccurs="0"/>
 * &lt;/sequence>
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * &lt;/element>
 * &lt;/sequence>
 * &lt;attribute name="min" use="required" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 * &lt;attribute name="max" use="required" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 * &lt;attribute name="range" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="opt" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="def" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="reqReboot" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;attribute name="dynamic" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="size" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * &lt;/element>
 * &lt;element ref="{http://www.isapi.org/ver20/XMLSchema}Extention" minOccurs="0"/>
 * &lt;/sequence>
 * &lt;attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" fixed="2.0" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "id",
        "sensitivityLevel",
        "regionCoordinatesList",
        "extention"
})
@XmlRootElement(name = "RegionEntranceRegion")
public class RegionEntranceRegion {

    // id is marked required only for the schema and stays null until set or read.
    @XmlElement(required = true)
    protected IdCap id;
    // sensitivityLevel is a primitive int, so an absent element reads as 0 and the element is
    // always written on marshal. xs:integer is unbounded, but this field only holds 32-bit values.
    @XmlSchemaType(name = "integer")
    protected int sensitivityLevel;
    // This binds to RegionCoordinatesListAdapted, whose positions are optional, rather than to the
    // root class RegionCoordinatesList. The explicit name keeps the capitalised element name.
    @XmlElement(name = "RegionCoordinatesList")
    protected RegionCoordinatesListAdapted regionCoordinatesList;
    // Optional; this stays null when the element is absent.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // The schema fixes this at 2.0, but no default is set. It stays null until set, and a null
    // attribute is omitted on marshal.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the id property.
     *
     * @return
     * possible object is
     * {@link IdCap }
     *
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value
     * allowed object is
     * {@link IdCap }
     *
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Gets the value of the sensitivityLevel property.
     *
     */
    public int getSensitivityLevel() {
        // This returns 0 both when the element held 0 and when it was missing, and a caller cannot
        // tell the two apart.
        return sensitivityLevel;
    }

    /**
     * Sets the value of the sensitivityLevel property.
     *
     */
    public void setSensitivityLevel(int value) {
        this.sensitivityLevel = value;
    }

    /**
     * Gets the value of the regionCoordinatesList property.
     *
     * @return
     * possible object is
     * {@link RegionCoordinatesListAdapted }
     *
     */
    public RegionCoordinatesListAdapted getRegionCoordinatesList() {
        // This is null when the RegionCoordinatesList element was absent.
        return regionCoordinatesList;
    }

    /**
     * Sets the value of the regionCoordinatesList property.
     *
     * @param value
     * allowed object is
     * {@link RegionCoordinatesListAdapted }
     *
     */
    public void setRegionCoordinatesList(RegionCoordinatesListAdapted value) {
        this.regionCoordinatesList = value;
    }

    /**
     * Gets the value of the extention property.
     *
     * @return
     * possible object is
     * {@link Extention }
     *
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     *
     * @param value
     * allowed object is
     * {@link Extention }
     *
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @return
     * possible object is
     * {@link String }
     *
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value
     * allowed object is
     * {@link String }
     *
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
