package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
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
 *         &lt;element ref="{}enabled"/>
 *         &lt;element ref="{}normalizedScreenSize"/>
 *         &lt;element ref="{}TamperDetectionRegionList"/>
 *         &lt;element name="tampersensitivityLevel">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element ref="{}sensitivityLevel"/>
 *                 &lt;/sequence>
 *                 &lt;anyAttribute/>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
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
    "enabled",
    "normalizedScreenSize",
    "tamperDetectionRegionList",
    "tampersensitivityLevel",
    "extention"
})
@XmlRootElement(name = "TamperDetection")
public class TamperDetection {

    // Maps the TamperDetection root element. Because access is by field, each field name must
    // match its propOrder entry. propOrder also fixes the element order on output: enabled,
    // normalizedScreenSize, TamperDetectionRegionList, tampersensitivityLevel, Extention.
    // Reordering either list produces a sequence the schema does not accept.
    protected BooleanCap enabled;
    // Required by the schema, but a null value is not rejected here; it is simply left out when
    // writing.
    @XmlElement(required = true)
    protected NormalizedScreenSize normalizedScreenSize;
    // The XML name is capitalised while the field is not. The explicit name keeps the element name
    // fixed even if the field is renamed.
    @XmlElement(name = "TamperDetectionRegionList", required = true)
    protected TamperDetectionRegionList tamperDetectionRegionList;
    // Typed as the nested class rather than IntegerCap directly, so this element keeps its own
    // type while taking its content from IntegerCap.
    @XmlElement(required = true)
    protected TamperDetection.TampersensitivityLevel tampersensitivityLevel;
    // Optional; a null value leaves the Extention element out.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // required=true is not checked when marshalling. A null version produces no attribute, so set
    // it before writing output that must meet the schema.
    @XmlAttribute(name = "version", required = true)
    protected String version;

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
     * Ruft den Wert der normalizedScreenSize-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link NormalizedScreenSize }
     *     
     */
    public NormalizedScreenSize getNormalizedScreenSize() {
        return normalizedScreenSize;
    }

    /**
     * Legt den Wert der normalizedScreenSize-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link NormalizedScreenSize }
     *     
     */
    public void setNormalizedScreenSize(NormalizedScreenSize value) {
        this.normalizedScreenSize = value;
    }

    /**
     * Ruft den Wert der tamperDetectionRegionList-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link TamperDetectionRegionList }
     *     
     */
    public TamperDetectionRegionList getTamperDetectionRegionList() {
        return tamperDetectionRegionList;
    }

    /**
     * Legt den Wert der tamperDetectionRegionList-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link TamperDetectionRegionList }
     *     
     */
    public void setTamperDetectionRegionList(TamperDetectionRegionList value) {
        this.tamperDetectionRegionList = value;
    }

    /**
     * Ruft den Wert der tampersensitivityLevel-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link TamperDetection.TampersensitivityLevel }
     *     
     */
    public TamperDetection.TampersensitivityLevel getTampersensitivityLevel() {
        // Returns the stored object itself, so changes made through it show up in this instance.
        return tampersensitivityLevel;
    }

    /**
     * Legt den Wert der tampersensitivityLevel-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link TamperDetection.TampersensitivityLevel }
     *     
     */
    public void setTampersensitivityLevel(TamperDetection.TampersensitivityLevel value) {
        this.tampersensitivityLevel = value;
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
     *         &lt;element ref="{}sensitivityLevel"/>
     *       &lt;/sequence>
     *       &lt;anyAttribute/>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class TampersensitivityLevel
        extends IntegerCap {


    }

}
