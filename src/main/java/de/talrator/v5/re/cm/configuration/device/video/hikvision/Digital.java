package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds the root "Digital" element, which has no attributes. positionX, positionY and
 * digitalZoomLevel take their element names from the fields and are written in that order before
 * Extention.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "",
    propOrder = {"positionX", "positionY", "digitalZoomLevel", "extention"})
@XmlRootElement(name = "Digital")
public class Digital {

    protected IntegerCap positionX;
    protected IntegerCap positionY;
    protected Digital.DigitalZoomLevel digitalZoomLevel;
    @XmlElement(name = "Extention")
    protected Extention extention;

    /** Ruft den Wert der positionX-Eigenschaft ab. */
    public IntegerCap getPositionX() {
        return this.positionX;
    }

    /** Legt den Wert der positionX-Eigenschaft fest. */
    public void setPositionX(IntegerCap value) {
        this.positionX = value;
    }

    /** Ruft den Wert der positionY-Eigenschaft ab. */
    public IntegerCap getPositionY() {
        return this.positionY;
    }

    /** Legt den Wert der positionY-Eigenschaft fest. */
    public void setPositionY(IntegerCap value) {
        this.positionY = value;
    }

    /** Ruft den Wert der digitalZoomLevel-Eigenschaft ab. */
    public Digital.DigitalZoomLevel getDigitalZoomLevel() {
        return this.digitalZoomLevel;
    }

    /** Legt den Wert der digitalZoomLevel-Eigenschaft fest. */
    public void setDigitalZoomLevel(Digital.DigitalZoomLevel value) {
        this.digitalZoomLevel = value;
    }

    /** Ruft den Wert der extention-Eigenschaft ab. */
    public Extention getExtention() {
        return this.extention;
    }

    /** Legt den Wert der extention-Eigenschaft fest. */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    // Adds no members and inherits IntegerCap's bound properties. It only gives the
    // digitalZoomLevel element its own Java type.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DigitalZoomLevel extends IntegerCap {}
}
