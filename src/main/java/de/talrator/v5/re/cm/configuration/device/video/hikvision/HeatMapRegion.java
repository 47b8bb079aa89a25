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
 *         &lt;element name="id" type="{}idCap"/>
 *         &lt;element name="sensitivityLevel" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="backgroundUpdateRate" type="{}integerCap" minOccurs="0"/>
 *         &lt;element name="sceneChangeLevel" type="{}integerCap" minOccurs="0"/>
 *         &lt;element name="targetTracking" type="{}booleanCap" minOccurs="0"/>
 *         &lt;element name="minObjectSize" type="{}integerCap" minOccurs="0"/>
 *         &lt;element name="RegionCoordinatesList" type="{}RegionCoordinatesList"/>
 *         &lt;element name="Extention" type="{}Extention" minOccurs="0"/>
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
    "sensitivityLevel",
    "backgroundUpdateRate",
    "sceneChangeLevel",
    "targetTracking",
    "minObjectSize",
    "regionCoordinatesList",
    "extention"
})
@XmlRootElement(name = "HeatMapRegion")
public class HeatMapRegion {

    // The schema requires id, but field access means a missing id element simply leaves this null.
    @XmlElement(required = true)
    protected IdCap id;
    // This is a primitive int. A missing sensitivityLevel element leaves 0, which cannot be told
    // apart from an explicit 0, and the value is always written on output.
    @XmlSchemaType(name = "integer")
    protected int sensitivityLevel;
    // These four are optional Cap elements. Each is null when absent and is then left out of the
    // output.
    protected IntegerCap backgroundUpdateRate;
    protected IntegerCap sceneChangeLevel;
    protected BooleanCap targetTracking;
    protected IntegerCap minObjectSize;
    // This is written as RegionCoordinatesList, with a capital R, as named here. The field name
    // itself is only used in propOrder.
    @XmlElement(name = "RegionCoordinatesList", required = true)
    protected RegionCoordinatesList regionCoordinatesList;
    // This is optional and null unless an Extention element is present.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // This is null when the attribute is missing, and a null version is not written.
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
        // Returns the stored IdCap itself, not a copy.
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
        // Accepts null, which clears the id.
        this.id = value;
    }

    /**
     * Ruft den Wert der sensitivityLevel-Eigenschaft ab.
     * 
     */
    public int getSensitivityLevel() {
        // Returns 0 both for a stored zero and for a document that lacked the element.
        return sensitivityLevel;
    }

    /**
     * Legt den Wert der sensitivityLevel-Eigenschaft fest.
     * 
     */
    public void setSensitivityLevel(int value) {
        // No range check is made, so any int is stored and written as an xs:integer.
        this.sensitivityLevel = value;
    }

    /**
     * Ruft den Wert der backgroundUpdateRate-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getBackgroundUpdateRate() {
        return backgroundUpdateRate;
    }

    /**
     * Legt den Wert der backgroundUpdateRate-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setBackgroundUpdateRate(IntegerCap value) {
        this.backgroundUpdateRate = value;
    }

    /**
     * Ruft den Wert der sceneChangeLevel-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getSceneChangeLevel() {
        return sceneChangeLevel;
    }

    /**
     * Legt den Wert der sceneChangeLevel-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setSceneChangeLevel(IntegerCap value) {
        this.sceneChangeLevel = value;
    }

    /**
     * Ruft den Wert der targetTracking-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getTargetTracking() {
        // This is a BooleanCap wrapper, and null means the element was absent, not false.
        return targetTracking;
    }

    /**
     * Legt den Wert der targetTracking-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setTargetTracking(BooleanCap value) {
        this.targetTracking = value;
    }

    /**
     * Ruft den Wert der minObjectSize-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getMinObjectSize() {
        // This is null when minObjectSize was not sent. Treat that as unset rather than as zero.
        return minObjectSize;
    }

    /**
     * Legt den Wert der minObjectSize-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setMinObjectSize(IntegerCap value) {
        this.minObjectSize = value;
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
        // Stores the given list object itself, so later changes to it show in this region.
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
