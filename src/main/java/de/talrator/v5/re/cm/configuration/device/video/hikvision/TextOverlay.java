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
 *         &lt;element ref="{}id"/>
 *         &lt;element ref="{}enabled"/>
 *         &lt;element name="positionX" type="{}floatCap"/>
 *         &lt;element name="positionY" type="{}floatCap"/>
 *         &lt;element ref="{}displayText"/>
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
    "positionX",
    "positionY",
    "displayText",
    "extention"
})
@XmlRootElement(name = "TextOverlay")
public class TextOverlay {

    // Maps one TextOverlay. propOrder fixes the element order as id, enabled, positionX,
    // positionY, displayText, Extention. The schema requires all but Extention, yet null values
    // are not rejected here and are left out when writing.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // Each coordinate is its own FloatCap element; this class applies no bounds to either.
    @XmlElement(required = true)
    protected FloatCap positionX;
    @XmlElement(required = true)
    protected FloatCap positionY;
    // The text is kept as a StringCap, and no length or content limit is applied here.
    @XmlElement(required = true)
    protected StringCap displayText;
    // Optional; null omits Extention.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // required=true is not checked on output; a null version is written as no attribute.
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
     * Ruft den Wert der positionX-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link FloatCap }
     *     
     */
    public FloatCap getPositionX() {
        return positionX;
    }

    /**
     * Legt den Wert der positionX-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link FloatCap }
     *     
     */
    public void setPositionX(FloatCap value) {
        this.positionX = value;
    }

    /**
     * Ruft den Wert der positionY-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link FloatCap }
     *     
     */
    public FloatCap getPositionY() {
        return positionY;
    }

    /**
     * Legt den Wert der positionY-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link FloatCap }
     *     
     */
    public void setPositionY(FloatCap value) {
        this.positionY = value;
    }

    /**
     * Ruft den Wert der displayText-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getDisplayText() {
        return displayText;
    }

    /**
     * Legt den Wert der displayText-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setDisplayText(StringCap value) {
        this.displayText = value;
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
