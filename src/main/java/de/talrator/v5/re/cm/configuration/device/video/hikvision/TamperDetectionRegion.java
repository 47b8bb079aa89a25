package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für anonymous complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}id"/>
 *         &lt;element ref="{}enabled"/>
 *         &lt;element name="sensitivityLevel">
 *           &lt;simpleType>
 *             &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anySimpleType">
 *               &lt;pattern value="1|3|2|4|5"/>
 *             &lt;/restriction>
 *           &lt;/simpleType>
 *         &lt;/element>
 *         &lt;element ref="{}RegionCoordinatesList"/>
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
@XmlType(name = "", propOrder = {
    "id",
    "enabled",
    "sensitivityLevel",
    "regionCoordinatesList",
    "extention"
})
@XmlRootElement(name = "TamperDetectionRegion")
public class TamperDetectionRegion {

    // Maps one TamperDetectionRegion. propOrder fixes the element order as id, enabled,
    // sensitivityLevel, RegionCoordinatesList, Extention, and each field name must match its
    // entry.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // The schema restricts the level to the pattern 1|3|2|4|5, and nothing here checks it. As a
    // primitive int, the field is never null and is always written. A new instance holds 0, which
    // falls outside that pattern, so set the level before marshalling.
    @XmlSchemaType(name = "integer")
    protected int sensitivityLevel;
    @XmlElement(name = "RegionCoordinatesList", required = true)
    protected RegionCoordinatesList regionCoordinatesList;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // required=true is not enforced on output; a null version is written as no attribute.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Ruft den Wert der id-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link IdCap }
     *     
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Legt den Wert der id-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link IdCap }
     *     
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Ruft den Wert der enabled-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Legt den Wert der enabled-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Ruft den Wert der sensitivityLevel-Eigenschaft ab.
     * 
     */
    public int getSensitivityLevel() {
        // Returns 0 when the input had no sensitivityLevel element, because an int cannot be null.
        return sensitivityLevel;
    }

    /**
     * Legt den Wert der sensitivityLevel-Eigenschaft fest.
     * 
     */
    public void setSensitivityLevel(int value) {
        // Accepts any int; keeping it within 1 to 5 is left to the caller.
        this.sensitivityLevel = value;
    }

    /**
     * Ruft den Wert der regionCoordinatesList-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link RegionCoordinatesList }
     *     
     */
    public RegionCoordinatesList getRegionCoordinatesList() {
        return regionCoordinatesList;
    }

    /**
     * Legt den Wert der regionCoordinatesList-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link RegionCoordinatesList }
     *     
     */
    public void setRegionCoordinatesList(RegionCoordinatesList value) {
        this.regionCoordinatesList = value;
    }

    /**
     * Ruft den Wert der extention-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Extention }
     *     
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Legt den Wert der extention-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Extention }
     *     
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Ruft den Wert der version-Eigenschaft ab.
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
     * Legt den Wert der version-Eigenschaft fest.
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
