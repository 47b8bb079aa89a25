package de.talrator.v5.shared.configuration.coreservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Bound to the root element "EntityManager", not "CoreService"; documents must use that name to
 * unmarshal into this class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "version",
    "fflSummary",
    "fflAlarm",
    "mid",
    "tps",
    "license",
    "uuid",
    "salt",
    "enc"
})
@XmlRootElement(name = "EntityManager")
public class CoreService {

    // Version is a free-form string; no format is checked here.
    @XmlElement(name = "Version")
    protected String version;
    @XmlElement(name = "FFLSummary")
    protected FFLSummary fflSummary;
    @XmlElement(name = "FFLAlarm")
    protected FFLAlarm fflAlarm;
    // MID, License and ENC are byte arrays written as hex text through HexBinaryAdapter, and type
    // = String.class states the adapted form. For example, the bytes 0x0A, 0xFF are written as
    // "0AFF". Text with an odd number of hex digits cannot be read back.
    @XmlElement(name = "MID", type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] mid;
    // Long wrapper: null means the TPS element is left out on output.
    @XmlElement(name = "TPS")
    protected Long tps;
    @XmlElement(name = "License", type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] license;
    @XmlElement(name = "UUID")
    protected String uuid;
    // Unlike MID, License and ENC, Salt is plain text and is not hex-converted.
    @XmlElement(name = "Salt")
    protected String salt;
    @XmlElement(name = "ENC", type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] enc;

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
     * Gets the value of the fflSummary property.
     * 
     * @return
     *     possible object is
     *     {@link FFLSummary }
     *     
     */
    public FFLSummary getFFLSummary() {
        return fflSummary;
    }

    /**
     * Sets the value of the fflSummary property.
     * 
     * @param value
     *     allowed object is
     *     {@link FFLSummary }
     *     
     */
    public void setFFLSummary(FFLSummary value) {
        this.fflSummary = value;
    }

    /**
     * Gets the value of the fflAlarm property.
     * 
     * @return
     *     possible object is
     *     {@link FFLAlarm }
     *     
     */
    public FFLAlarm getFFLAlarm() {
        return fflAlarm;
    }

    /**
     * Sets the value of the fflAlarm property.
     * 
     * @param value
     *     allowed object is
     *     {@link FFLAlarm }
     *     
     */
    public void setFFLAlarm(FFLAlarm value) {
        this.fflAlarm = value;
    }

    /**
     * Gets the value of the mid property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getMID() {
        // Returns the stored array itself, so a caller that changes its contents changes this
        // object.
        return mid;
    }

    /**
     * Sets the value of the mid property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setMID(byte[] value) {
        // Keeps the caller's array reference. Later changes to that array show up here and in the
        // marshalled XML.
        this.mid = value;
    }

    /**
     * Gets the value of the tps property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getTPS() {
        return tps;
    }

    /**
     * Sets the value of the tps property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setTPS(Long value) {
        this.tps = value;
    }

    /**
     * Gets the value of the license property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getLicense() {
        // The same sharing of the stored array applies here and to ENC.
        return license;
    }

    /**
     * Sets the value of the license property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setLicense(byte[] value) {
        this.license = value;
    }

    /**
     * Gets the value of the uuid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUUID() {
        return uuid;
    }

    /**
     * Sets the value of the uuid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUUID(String value) {
        this.uuid = value;
    }

    /**
     * Gets the value of the salt property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSalt() {
        return salt;
    }

    /**
     * Sets the value of the salt property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSalt(String value) {
        this.salt = value;
    }

    /**
     * Gets the value of the enc property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getENC() {
        return enc;
    }

    /**
     * Sets the value of the enc property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setENC(byte[] value) {
        this.enc = value;
    }

}
