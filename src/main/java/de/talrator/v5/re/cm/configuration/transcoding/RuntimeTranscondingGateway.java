package de.talrator.v5.re.cm.configuration.transcoding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Version" type="{}Version"/>
 *         &lt;element ref="{}LastIP"/>
 *         &lt;element ref="{}LastConfigID"/>
 *         &lt;element ref="{}FailoverID"/>
 *         &lt;element ref="{}CMsToUse"/>
 *         &lt;element ref="{}MaxChannelCount"/>
 *         &lt;element ref="{}CurrentChannelCount"/>
 *         &lt;element ref="{}RTSPMinimumPort"/>
 *         &lt;element ref="{}RTSPMaximumPort"/>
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
    "lastIP",
    "lastConfigID",
    "failoverID",
    "cMsToUse",
    "maxChannelCount",
    "currentChannelCount",
    "rtspMinimumPort",
    "rtspMaximumPort"
})
@XmlRootElement(name = "RuntimeTranscondingGateway")
public class RuntimeTranscondingGateway {

    // With FIELD access, JAXB binds these fields and the names in propOrder must equal the field
    // names exactly, for example "cMsToUse" and "rtspMinimumPort". The propOrder list fixes the
    // element order on marshalling and must follow the schema sequence. A new field needs an entry
    // there too.
    @XmlElement(name = "Version", required = true)
    protected String version;
    @XmlElement(name = "LastIP", required = true)
    protected LastIP lastIP;
    // The field is a primitive long, so an absent element leaves 0, not -1. The defaultValue is
    // used only when the element is present but empty. FailoverID below behaves the same way.
    @XmlElement(name = "LastConfigID", defaultValue = "-1")
    protected long lastConfigID;
    @XmlElement(name = "FailoverID", defaultValue = "-1")
    protected long failoverID;
    @XmlElement(name = "CMsToUse", required = true)
    protected CMsToUse cMsToUse;
    // Primitive int fields are always written on marshalling, even when never set, and become 0
    // when the element is missing.
    @XmlElement(name = "MaxChannelCount")
    protected int maxChannelCount;
    @XmlElement(name = "CurrentChannelCount")
    protected int currentChannelCount;
    // The getters and setters spell RTSP in upper case while the field is lowercase. With FIELD
    // access only the field name and the XmlElement name matter.
    @XmlElement(name = "RTSPMinimumPort")
    protected int rtspMinimumPort;
    @XmlElement(name = "RTSPMaximumPort")
    protected int rtspMaximumPort;

    /**
     * Gets the value of the version property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getVersion() {
        // Returns null until the version is set or unmarshalled, even though the element is
        // required.
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the lastIP property.
     *
     * @return possible object is
     * {@link LastIP }
     *
     */
    public LastIP getLastIP() {
        return lastIP;
    }

    /**
     * Sets the value of the lastIP property.
     *
     * @param value allowed object is
     * {@link LastIP }
     *
     */
    public void setLastIP(LastIP value) {
        this.lastIP = value;
    }

    /**
     * Gets the value of the lastConfigID property.
     *
     */
    public long getLastConfigID() {
        return lastConfigID;
    }

    /**
     * Sets the value of the lastConfigID property.
     *
     */
    public void setLastConfigID(long value) {
        this.lastConfigID = value;
    }

    /**
     * Gets the value of the failoverID property.
     *
     */
    public long getFailoverID() {
        return failoverID;
    }

    /**
     * Sets the value of the failoverID property.
     *
     */
    public void setFailoverID(long value) {
        this.failoverID = value;
    }

    /**
     * Gets the value of the cMsToUse property.
     *
     * @return possible object is
     * {@link CMsToUse }
     *
     */
    public CMsToUse getCMsToUse() {
        return cMsToUse;
    }

    /**
     * Sets the value of the cMsToUse property.
     *
     * @param value allowed object is
     * {@link CMsToUse }
     *
     */
    public void setCMsToUse(CMsToUse value) {
        this.cMsToUse = value;
    }

    /**
     * Gets the value of the maxChannelCount property.
     *
     */
    public int getMaxChannelCount() {
        return maxChannelCount;
    }

    /**
     * Sets the value of the maxChannelCount property.
     *
     */
    public void setMaxChannelCount(int value) {
        this.maxChannelCount = value;
    }

    /**
     * Gets the value of the currentChannelCount property.
     *
     */
    public int getCurrentChannelCount() {
        return currentChannelCount;
    }

    /**
     * Sets the value of the currentChannelCount property.
     *
     */
    public void setCurrentChannelCount(int value) {
        this.currentChannelCount = value;
    }

    /**
     * Gets the value of the rtspMinimumPort property.
     *
     */
    public int getRTSPMinimumPort() {
        return rtspMinimumPort;
    }

    /**
     * Sets the value of the rtspMinimumPort property.
     *
     */
    public void setRTSPMinimumPort(int value) {
        this.rtspMinimumPort = value;
    }

    /**
     * Gets the value of the rtspMaximumPort property.
     *
     */
    public int getRTSPMaximumPort() {
        return rtspMaximumPort;
    }

    /**
     * Sets the value of the rtspMaximumPort property.
     *
     */
    public void setRTSPMaximumPort(int value) {
        this.rtspMaximumPort = value;
    }

}
