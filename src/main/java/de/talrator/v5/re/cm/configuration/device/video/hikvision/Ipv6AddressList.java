package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "v6Address"
})
@XmlRootElement(name = "ipv6AddressList")
public class Ipv6AddressList {

    // The field is single-valued, so if v6Address appears more than once in a document only one
    // value is kept.
    @XmlElement(required = true)
    protected V6Address v6Address;

    /**
     * Gets the value of the v6Address property.
     * 
     */
    public V6Address getV6Address() {
        return v6Address;
    }

    /**
     * Sets the value of the v6Address property.
     * 
     */
    public void setV6Address(V6Address value) {
        this.v6Address = value;
    }

}
