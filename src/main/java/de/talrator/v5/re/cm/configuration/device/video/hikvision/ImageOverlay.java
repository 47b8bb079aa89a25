package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für anonymous complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id" type="{}idCap"/>
 *         &lt;element name="enabled" type="{}boolCap"/>
 *         &lt;element name="imageName" type="{}stringCap"/>
 *         &lt;element name="positionX" type="{}IntegerCap" minOccurs="0"/>
 *         &lt;element name="positionY" type="{}IntegerCap" minOccurs="0"/>
 *         &lt;element name="transparentColorEnabled" type="{}boolCap" minOccurs="0"/>
 *         &lt;element name="transparentColor" type="{}hexBinaryCap" minOccurs="0"/>
 *         &lt;element name="imageWidth" type="{}IntegerCap" minOccurs="0"/>
 *         &lt;element name="imageHeight" type="{}IntegerCap" minOccurs="0"/>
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
    "enabled",
    "imageName",
    "positionX",
    "positionY",
    "transparentColorEnabled",
    "transparentColor",
    "imageWidth",
    "imageHeight",
    "extention"
})
@XmlRootElement(name = "ImageOverlay")
public class ImageOverlay {

    // With field access, each field that has no explicit name maps to an element of the same name.
    // Renaming one changes the XML, and its entry in propOrder must be renamed to match.
    @XmlElement(required = true)
    protected IdCap id;
    // id, enabled and imageName are required by the schema. The setters do not check for null, so
    // a missing value is caught only under schema validation.
    @XmlElement(required = true)
    protected BooleanCap enabled;
    @XmlElement(required = true)
    protected StringCap imageName;
    // The fields from here to imageHeight are optional. Null means the element was absent, and a
    // null field is left out when marshalling.
    protected IntegerCap positionX;
    protected IntegerCap positionY;
    protected BooleanCap transparentColorEnabled;
    // Kept separately from transparentColorEnabled; setting one never sets the other.
    protected HexBinaryCap transparentColor;
    protected IntegerCap imageWidth;
    protected IntegerCap imageHeight;
    // Needs an explicit name because the element name is capitalized and the field name is not.
    // The spelling "Extention" must match the XML exactly.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // An attribute, so it is absent from propOrder, which orders elements only. It is required in
    // the same unchecked way as the elements above.
    @XmlAttribute(name = "version", required = true)
    protected String version;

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
        // The cap object is stored as given, not copied, so later changes to it show up in this
        // overlay.
        this.id = value;
    }

    /**
     * Ruft den Wert der enabled-Eigenschaft ab.
     * 
     * @return possible object is {@link BooleanCap }
     * 
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Legt den Wert der enabled-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link BooleanCap }
     * 
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Ruft den Wert der imageName-Eigenschaft ab.
     * 
     * @return possible object is {@link StringCap }
     * 
     */
    public StringCap getImageName() {
        return imageName;
    }

    /**
     * Legt den Wert der imageName-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link StringCap }
     * 
     */
    public void setImageName(StringCap value) {
        this.imageName = value;
    }

    /**
     * Ruft den Wert der positionX-Eigenschaft ab.
     * 
     * @return possible object is {@link IntegerCap }
     * 
     */
    public IntegerCap getPositionX() {
        // Returns null when the element was absent from the XML.
        return positionX;
    }

    /**
     * Legt den Wert der positionX-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link IntegerCap }
     * 
     */
    public void setPositionX(IntegerCap value) {
        this.positionX = value;
    }

    /**
     * Ruft den Wert der positionY-Eigenschaft ab.
     * 
     * @return possible object is {@link IntegerCap }
     * 
     */
    public IntegerCap getPositionY() {
        return positionY;
    }

    /**
     * Legt den Wert der positionY-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link IntegerCap }
     * 
     */
    public void setPositionY(IntegerCap value) {
        this.positionY = value;
    }

    /**
     * Ruft den Wert der transparentColorEnabled-Eigenschaft ab.
     * 
     * @return possible object is {@link BooleanCap }
     * 
     */
    public BooleanCap getTransparentColorEnabled() {
        return transparentColorEnabled;
    }

    /**
     * Legt den Wert der transparentColorEnabled-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link BooleanCap }
     * 
     */
    public void setTransparentColorEnabled(BooleanCap value) {
        this.transparentColorEnabled = value;
    }

    /**
     * Ruft den Wert der transparentColor-Eigenschaft ab.
     * 
     * @return possible object is {@link HexBinaryCap }
     * 
     */
    public HexBinaryCap getTransparentColor() {
        return transparentColor;
    }

    /**
     * Legt den Wert der transparentColor-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link HexBinaryCap }
     * 
     */
    public void setTransparentColor(HexBinaryCap value) {
        this.transparentColor = value;
    }

    /**
     * Ruft den Wert der imageWidth-Eigenschaft ab.
     * 
     * @return possible object is {@link IntegerCap }
     * 
     */
    public IntegerCap getImageWidth() {
        return imageWidth;
    }

    /**
     * Legt den Wert der imageWidth-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link IntegerCap }
     * 
     */
    public void setImageWidth(IntegerCap value) {
        this.imageWidth = value;
    }

    /**
     * Ruft den Wert der imageHeight-Eigenschaft ab.
     * 
     * @return possible object is {@link IntegerCap }
     * 
     */
    public IntegerCap getImageHeight() {
        return imageHeight;
    }

    /**
     * Legt den Wert der imageHeight-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link IntegerCap }
     * 
     */
    public void setImageHeight(IntegerCap value) {
        this.imageHeight = value;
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

    /**
     * Ruft den Wert der version-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVersion() {
        return version;
    }

    /**
     * Legt den Wert der version-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
