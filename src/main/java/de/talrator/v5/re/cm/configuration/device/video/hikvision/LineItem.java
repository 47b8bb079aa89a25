package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements are written in this order. id, enabled, sensitivityLevel and CoordinatesList are marked
 * required, but each stays null if it is missing on read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "id",
        "enabled",
        "sensitivityLevel",
        "directionSensitivity",
        "coordinatesList",
        "extention"
})
@XmlRootElement(name = "LineItem")
public class LineItem {

    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    @XmlElement(required = true)
    protected IntegerCap sensitivityLevel;
    // With no @XmlElement, the element name is lowercase "directionSensitivity". Its type is the
    // nested DirectionSensitivity, an empty StringCap subclass with an anonymous type name.
    protected DirectionSensitivity directionSensitivity;
    // Typed as Object, so JAXB knows nothing of its structure. After unmarshalling the value is
    // typically a DOM Element, so check the runtime type before casting. On output, the value's
    // class must be known to the JAXBContext.
    @XmlElement(name = "CoordinatesList", required = true)
    protected Object coordinatesList;
    @XmlElement(name = "Extention")
    protected Extention extention;

    /**
     * Ruft den Wert der id-Eigenschaft ab.
     *
     * @return possible object is
     * {@link IdCap }
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Legt den Wert der id-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link IdCap }
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Ruft den Wert der enabled-Eigenschaft ab.
     *
     * @return possible object is
     * {@link BooleanCap }
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Legt den Wert der enabled-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link BooleanCap }
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Ruft den Wert der sensitivityLevel-Eigenschaft ab.
     *
     * @return possible object is
     * {@link IntegerCap }
     */
    public IntegerCap getSensitivityLevel() {
        return sensitivityLevel;
    }

    /**
     * Legt den Wert der sensitivityLevel-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link IntegerCap }
     */
    public void setSensitivityLevel(IntegerCap value) {
        this.sensitivityLevel = value;
    }

    /**
     * Ruft den Wert der directionSensitivity-Eigenschaft ab.
     *
     * @return possible object is
     * {@link DirectionSensitivity }
     */
    public DirectionSensitivity getDirectionSensitivity() {
        return directionSensitivity;
    }

    /**
     * Legt den Wert der directionSensitivity-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link DirectionSensitivity }
     */
    public void setDirectionSensitivity(DirectionSensitivity value) {
        this.directionSensitivity = value;
    }

    /**
     * Ruft den Wert der coordinatesList-Eigenschaft ab.
     *
     * @return possible object is
     * {@link Object }
     */
    public Object getCoordinatesList() {
        return coordinatesList;
    }

    /**
     * Legt den Wert der coordinatesList-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link Object }
     */
    public void setCoordinatesList(Object value) {
        this.coordinatesList = value;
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
     * <p>Java-Klasse für anonymous complex type.
     * <p>
     * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;extension base="{}StringCap">
     *     &lt;/extension>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DirectionSensitivity
            extends StringCap {

    }

}
