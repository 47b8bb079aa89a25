package de.talrator.v5.re.cm.configuration.device.other.schneideritc.service;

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
 *         &lt;element name="Version" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified"/>
 *         &lt;element name="EventType" type="{http://www.w3.org/2001/XMLSchema}int" form="qualified"/>
 *         &lt;element name="Caller" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified"/>
 *         &lt;element name="Callee" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified"/>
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
    "version",
    "eventType",
    "caller",
    "callee"
})
@XmlRootElement(name = "SchneiderIntercomTrigger")
public class SchneiderIntercomTrigger {

    // Content is read and written in the order Version, EventType, Caller, Callee. The required
    // strings stay null when absent, unless the unmarshaller validates against a schema.
    @XmlElement(name = "Version", required = true)
    protected String version;
    // Primitive int, so a missing EventType reads as 0 and is always written back. 0 therefore
    // doubles as "not set".
    @XmlElement(name = "EventType")
    protected int eventType;
    // Caller and Callee are free text. Neither the setters nor the mapping check their format.
    @XmlElement(name = "Caller", required = true)
    protected String caller;
    @XmlElement(name = "Callee", required = true)
    protected String callee;

    /**
     * Gets the value of the version property.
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
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the eventType property.
     * 
     */
    public int getEventType() {
        return eventType;
    }

    /**
     * Sets the value of the eventType property.
     * 
     */
    public void setEventType(int value) {
        this.eventType = value;
    }

    /**
     * Gets the value of the caller property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCaller() {
        return caller;
    }

    /**
     * Sets the value of the caller property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCaller(String value) {
        this.caller = value;
    }

    /**
     * Gets the value of the callee property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCallee() {
        return callee;
    }

    /**
     * Sets the value of the callee property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCallee(String value) {
        this.callee = value;
    }

}
