package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}isSupport"/>
 *         &lt;element ref="{}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "isSupport",
    "extention"
})
@XmlRootElement(name = "SnmpCap")
public class SnmpCap {

    // isSupport is required by the schema but may be null after unmarshalling without validation.
    // Unlike the other types here, SnmpCap declares no version attribute.
    @XmlElement(required = true)
    protected BooleanCap isSupport;
    // The spelling Extention must match the XML element name. The element is optional, so this is
    // null when absent.
    @XmlElement(name = "Extention")
    protected Extention extention;

    /**
     * Gets the value of the isSupport property.
     *
     */
    public BooleanCap getIsSupport() {
        return isSupport;
    }

    /**
     * Sets the value of the isSupport property.
     *
     */
    public void setIsSupport(BooleanCap value) {
        this.isSupport = value;
    }

    /**
     * Gets the value of the extention property.
     *
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     *
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

}
