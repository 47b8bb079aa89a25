package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements are written as enabled, then Extention. The enabled flag is required by the schema, but
 * JAXB does not enforce that on read, so getEnabled can return null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "enabled",
        "extention"
})
@XmlRootElement(name = "LED")
public class LED {

    @XmlElement(required = true)
    protected BooleanCap enabled;
    @XmlElement(name = "Extention")
    protected Extention extention;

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

}
