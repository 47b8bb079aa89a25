package de.talrator.v5.shared.configuration.events.opc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Java class for anonymous complex type.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}V" minOccurs="1" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
 *         &lt;element ref="{}L" minOccurs="1"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "value",
        "lowerNodeID"
})
@XmlRootElement(name = "root")
public class OPCEvent {
    @XmlElement(name = "V", required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    @XmlSchemaType(name = "base64Binary")
    protected String value;
    @XmlElement(name = "L")
    protected long lowerNodeID;

    /**
     * Gets the value of the value property.
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the lowerNodeID property.
     */
    public long getLowerNodeID() {
        return lowerNodeID;
    }

    /**
     * Sets the value of the lowerNodeID property.
     */
    public void setLowerNodeID(long value) {
        this.lowerNodeID = value;
    }
}
