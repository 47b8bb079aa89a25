package de.talrator.v5.re.cm.configuration.definition.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Type for describing the network related device capabilities.
 * 
 * <p>Java class for DeviceNetworkDefinitionType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DeviceNetworkDefinitionType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="DefaultHttpPort" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="CanChangeHttpPort" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanHttps" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="DefaultHttpsPort" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="CanChangeHttpsPort" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="UseAuthentication" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="DefaultUserName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DefaultPassword" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DefaultVideoStreamNetworkTimeout" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="MaxVideoStreamNetworkTimeout" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="MinVideoStreamNetworkTimeout" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceNetworkDefinitionType", propOrder = {
    "defaultHttpPort",
    "canChangeHttpPort",
    "canHttps",
    "defaultHttpsPort",
    "canChangeHttpsPort",
    "useAuthentication",
    "defaultUserName",
    "defaultPassword",
    "defaultVideoStreamNetworkTimeout",
    "maxVideoStreamNetworkTimeout",
    "minVideoStreamNetworkTimeout"
})
public class DeviceNetworkDefinitionType {

    // Ports are plain ints. A missing element gives 0, which cannot be told apart from an explicit
    // 0.
    @XmlElement(name = "DefaultHttpPort")
    protected int defaultHttpPort;
    // Booleans read as false when absent. A missing CanChangeHttpPort therefore means the port is
    // treated as not changeable.
    @XmlElement(name = "CanChangeHttpPort")
    protected boolean canChangeHttpPort;
    // CanHttps and DefaultHttpsPort are independent fields. The HTTPS port is kept even when
    // CanHttps is false.
    @XmlElement(name = "CanHttps")
    protected boolean canHttps;
    @XmlElement(name = "DefaultHttpsPort")
    protected int defaultHttpsPort;
    @XmlElement(name = "CanChangeHttpsPort")
    protected boolean canChangeHttpsPort;
    // UseAuthentication neither requires nor clears the credential fields below. They are stored
    // whatever this flag says.
    @XmlElement(name = "UseAuthentication")
    protected boolean useAuthentication;
    // A required string that is null when the element is missing. An empty element yields an empty
    // string instead.
    @XmlElement(name = "DefaultUserName", required = true)
    protected String defaultUserName;
    // Follows the same null and empty rules as the user name. It is written back out exactly as
    // stored.
    @XmlElement(name = "DefaultPassword", required = true)
    protected String defaultPassword;
    /**
     * Default video stream network timeout.
     * 
     */
    @XmlElement(name = "DefaultVideoStreamNetworkTimeout")
    protected long defaultVideoStreamNetworkTimeout;
    /**
     * Max video stream network timeout.
     * 
     */
    @XmlElement(name = "MaxVideoStreamNetworkTimeout")
    protected long maxVideoStreamNetworkTimeout;
    /**
     * Min video stream network timeout.
     * 
     */
    @XmlElement(name = "MinVideoStreamNetworkTimeout")
    protected long minVideoStreamNetworkTimeout;

    /**
     * Gets the value of the defaultHttpPort property.
     * 
     */
    public int getDefaultHttpPort() {
        return defaultHttpPort;
    }

    /**
     * Sets the value of the defaultHttpPort property.
     * 
     */
    public void setDefaultHttpPort(int value) {
        // Accepts any int, including negatives and values above 65535. No port range is enforced
        // here.
        this.defaultHttpPort = value;
    }

    /**
     * Gets the value of the canChangeHttpPort property.
     * 
     */
    public boolean isCanChangeHttpPort() {
        return canChangeHttpPort;
    }

    /**
     * Sets the value of the canChangeHttpPort property.
     * 
     */
    public void setCanChangeHttpPort(boolean value) {
        this.canChangeHttpPort = value;
    }

    /**
     * Gets the value of the canHttps property.
     * 
     */
    public boolean isCanHttps() {
        return canHttps;
    }

    /**
     * Sets the value of the canHttps property.
     * 
     */
    public void setCanHttps(boolean value) {
        this.canHttps = value;
    }

    /**
     * Gets the value of the defaultHttpsPort property.
     * 
     */
    public int getDefaultHttpsPort() {
        return defaultHttpsPort;
    }

    /**
     * Sets the value of the defaultHttpsPort property.
     * 
     */
    public void setDefaultHttpsPort(int value) {
        this.defaultHttpsPort = value;
    }

    /**
     * Gets the value of the canChangeHttpsPort property.
     * 
     */
    public boolean isCanChangeHttpsPort() {
        return canChangeHttpsPort;
    }

    /**
     * Sets the value of the canChangeHttpsPort property.
     * 
     */
    public void setCanChangeHttpsPort(boolean value) {
        this.canChangeHttpsPort = value;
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
     * Gets the value of the defaultUserName property.
     * 
     */
    public String getDefaultUserName() {
        return defaultUserName;
    }

    /**
     * Sets the value of the defaultUserName property.
     * 
     */
    public void setDefaultUserName(String value) {
        this.defaultUserName = value;
    }

    /**
     * Gets the value of the defaultPassword property.
     * 
     */
    public String getDefaultPassword() {
        return defaultPassword;
    }

    /**
     * Sets the value of the defaultPassword property.
     * 
     */
    public void setDefaultPassword(String value) {
        this.defaultPassword = value;
    }

    /**
     * Default video stream network timeout.
     * 
     */
    public long getDefaultVideoStreamNetworkTimeout() {
        // The unit is not stated in this class. The default, max and min timeouts are all stored
        // as long and read as 0 when absent.
        return defaultVideoStreamNetworkTimeout;
    }

    /**
     * Sets the value of the defaultVideoStreamNetworkTimeout property.
     * 
     */
    public void setDefaultVideoStreamNetworkTimeout(long value) {
        // No check keeps min <= default <= max. Setting the three values out of order is accepted
        // here.
        this.defaultVideoStreamNetworkTimeout = value;
    }

    /**
     * Max video stream network timeout.
     * 
     */
    public long getMaxVideoStreamNetworkTimeout() {
        return maxVideoStreamNetworkTimeout;
    }

    /**
     * Sets the value of the maxVideoStreamNetworkTimeout property.
     * 
     */
    public void setMaxVideoStreamNetworkTimeout(long value) {
        // Setting max below the current default or min is not rejected. The ordering rule must be
        // kept by callers.
        this.maxVideoStreamNetworkTimeout = value;
    }

    /**
     * Min video stream network timeout.
     * 
     */
    public long getMinVideoStreamNetworkTimeout() {
        return minVideoStreamNetworkTimeout;
    }

    /**
     * Sets the value of the minVideoStreamNetworkTimeout property.
     * 
     */
    public void setMinVideoStreamNetworkTimeout(long value) {
        // Each timeout setter stores its own value only. Changing min does not adjust default or
        // max.
        this.minVideoStreamNetworkTimeout = value;
    }

}
