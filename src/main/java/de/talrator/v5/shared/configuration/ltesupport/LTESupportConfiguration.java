package de.talrator.v5.shared.configuration.ltesupport;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so the accessors below play no part in the XML mapping. Renaming a
 * field without updating propOrder makes building the JAXB context fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "resolveIPHost",
    "resolveIPPort",
    "resolveIPTimeout",
    "resolveIPRetryInterval",
    "resolveIPRetryCount"
})
@XmlRootElement(name = "LTESupport")
public class LTESupportConfiguration {

    // Required only in the schema. Unmarshalling without schema validation leaves this null when
    // the element is absent.
    @XmlElement(name = "ResolveIPHost", required = true)
    protected String resolveIPHost;
    // The int fields read as 0 when their element is missing and are always written on marshal, so
    // 0 cannot be told apart from absent.
    @XmlElement(name = "ResolveIPPort")
    protected int resolveIPPort;
    @XmlElement(name = "ResolveIPTimeout")
    protected int resolveIPTimeout;
    @XmlElement(name = "ResolveIPRetryInterval")
    protected int resolveIPRetryInterval;
    @XmlElement(name = "ResolveIPRetryCount")
    protected int resolveIPRetryCount;

    /**
     * Gets the value of the resolveIPHost property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResolveIPHost() {
        return resolveIPHost;
    }

    /**
     * Sets the value of the resolveIPHost property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResolveIPHost(String value) {
        this.resolveIPHost = value;
    }

    /**
     * Gets the value of the resolveIPPort property.
     * 
     */
    public int getResolveIPPort() {
        return resolveIPPort;
    }

    /**
     * Sets the value of the resolveIPPort property.
     * 
     */
    public void setResolveIPPort(int value) {
        this.resolveIPPort = value;
    }

    /**
     * Gets the value of the resolveIPTimeout property.
     * 
     */
    public int getResolveIPTimeout() {
        return resolveIPTimeout;
    }

    /**
     * Sets the value of the resolveIPTimeout property.
     * 
     */
    public void setResolveIPTimeout(int value) {
        this.resolveIPTimeout = value;
    }

    /**
     * Gets the value of the resolveIPRetryInterval property.
     * 
     */
    public int getResolveIPRetryInterval() {
        return resolveIPRetryInterval;
    }

    /**
     * Sets the value of the resolveIPRetryInterval property.
     * 
     */
    public void setResolveIPRetryInterval(int value) {
        this.resolveIPRetryInterval = value;
    }

    /**
     * Gets the value of the resolveIPRetryCount property.
     * 
     */
    public int getResolveIPRetryCount() {
        return resolveIPRetryCount;
    }

    /**
     * Sets the value of the resolveIPRetryCount property.
     * 
     */
    public void setResolveIPRetryCount(int value) {
        this.resolveIPRetryCount = value;
    }

}
