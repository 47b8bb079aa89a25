package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The only element has no explicit name, so it is written as lowercase "iris". It is marked
 * required, yet a missing element still unmarshals to null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "iris"
})
@XmlRootElement(name = "IrisData")
public class IrisData {

    @XmlElement(required = true)
    protected IntegerCap iris;

    /**
     * Ruft den Wert der iris-Eigenschaft ab.
     *
     * @return possible object is
     * {@link IntegerCap }
     */
    public IntegerCap getIris() {
        return iris;
    }

    /**
     * Legt den Wert der iris-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link IntegerCap }
     */
    public void setIris(IntegerCap value) {
        this.iris = value;
    }

}
