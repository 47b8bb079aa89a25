package de.talrator.v5.re.cm.configuration.device.other.schneideritc.device;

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
 *         &lt;element name="Version" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="REID" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="RemoteHost" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="RemotePort" type="{http://www.w3.org/2001/XMLSchema}int" form="qualified"/>
 *         &lt;element name="UseAuthentication" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="Password" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "reid",
    "remoteHost",
    "remotePort",
    "useAuthentication",
    "password"
})
@XmlRootElement(name = "SchneiderDevice")
public class SchneiderITCDevice {

    // Elements are read and written in propOrder sequence: Version, REID, RemoteHost, RemotePort,
    // UseAuthentication, Password. Required fields are not checked while reading unless a schema
    // is set on the unmarshaller, so a missing Version leaves this field null.
    @XmlElement(name = "Version", required = true)
    protected String version;
    // Primitive long, so an absent REID element reads back as 0 and 0 cannot be told from "not
    // given". The element is always written, even when never set.
    @XmlElement(name = "REID")
    protected long reid;
    @XmlElement(name = "RemoteHost", required = true)
    protected String remoteHost;
    // An absent RemotePort reads as 0. The setter accepts any int, including negatives or values
    // above 65535.
    @XmlElement(name = "RemotePort")
    protected int remotePort;
    // Defaults to false when the element is absent. It is always written on output.
    @XmlElement(name = "UseAuthentication")
    protected boolean useAuthentication;
    // The password is stored and marshalled exactly as set. The getter returns the same String.
    @XmlElement(name = "Password", required = true)
    protected String password;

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
     * Gets the value of the reid property.
     * 
     */
    public long getREID() {
        return reid;
    }

    /**
     * Sets the value of the reid property.
     * 
     */
    public void setREID(long value) {
        this.reid = value;
    }

    /**
     * Gets the value of the remoteHost property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRemoteHost() {
        return remoteHost;
    }

    /**
     * Sets the value of the remoteHost property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRemoteHost(String value) {
        this.remoteHost = value;
    }

    /**
     * Gets the value of the remotePort property.
     * 
     */
    public int getRemotePort() {
        return remotePort;
    }

    /**
     * Sets the value of the remotePort property.
     * 
     */
    public void setRemotePort(int value) {
        this.remotePort = value;
    }

    /**
     * Gets the value of the useAuthentication property.
     * 
     */
    public boolean isUseAuthentication() {
        return useAuthentication;
    }

    /**
     * Sets the value of the useAuthentication property.
     * 
     */
    public void setUseAuthentication(boolean value) {
        this.useAuthentication = value;
    }

    /**
     * Gets the value of the password property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPassword(String value) {
        this.password = value;
    }

}
