package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound through fields, so JAXB reads and writes the fields directly and ignores the accessors
 * below. propOrder fixes the element order on output and must name every mapped field, so renaming
 * a field means updating this list too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "irisLevel",
        "irisSpeed",
        "extention"
})
@XmlRootElement(name = "Iris")
public class Iris {

    @XmlElement(name = "IrisLevel", required = true)
    protected IntegerCap irisLevel;
    // With no @XmlElement, the element name is the field name, so this reads and writes lowercase
    // "irisSpeed", unlike the capitalized elements around it. Its type is the nested IrisSpeed, an
    // empty IntegerCap subclass.
    protected IrisSpeed irisSpeed;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Marked required for the schema only. Unmarshalling a document without the attribute leaves
    // this null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Ruft den Wert der irisLevel-Eigenschaft ab.
     *
     * @return possible object is
     * {@link IntegerCap }
     */
    public IntegerCap getIrisLevel() {
        return irisLevel;
    }

    /**
     * Legt den Wert der irisLevel-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link IntegerCap }
     */
    public void setIrisLevel(IntegerCap value) {
        this.irisLevel = value;
    }

    /**
     * Ruft den Wert der irisSpeed-Eigenschaft ab.
     *
     * @return possible object is
     * {@link IntegerCap }
     */
    public IrisSpeed getIrisSpeed() {
        return irisSpeed;
    }

    /**
     * Legt den Wert der irisSpeed-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link IntegerCap }
     */
    public void setIrisSpeed(IrisSpeed value) {
        this.irisSpeed = value;
    }

    /**
     * Ruft den Wert der extention-Eigenschaft ab.
     *
     * @return possible object is
     * {@link Extention }
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Legt den Wert der extention-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link Extention }
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Ruft den Wert der version-Eigenschaft ab.
     *
     * @return possible object is
     * {@link String }
     */
    public String getVersion() {
        return version;
    }

    /**
     * Legt den Wert der version-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setVersion(String value) {
        this.version = value;
    }


    /**
     * <p>Java-Klasse für anonymous complex type.
     * <p>
     * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;extension base="{}IntegerCap">
     *     &lt;/extension>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class IrisSpeed
            extends IntegerCap {

    }

}
