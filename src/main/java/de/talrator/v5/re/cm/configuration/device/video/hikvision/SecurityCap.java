package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}supportUserNums" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}userBondIpNums" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}userBondMacNums" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}isSupCertificate" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}issupIllegalLoginLock" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://www.hikvision.com/ver20/XMLSchema}referenceDataVersion" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "supportUserNums",
    "userBondIpNums",
    "userBondMacNums",
    "isSupCertificate",
    "issupIllegalLoginLock",
    "extention"
})
@XmlRootElement(name = "SecurityCap")
public class SecurityCap {

    // Every element in this type is optional, so each field is null when the document omits it;
    // test for null before reading. None of these five fields has @XmlElement, so XML names come
    // straight from the field names. Renaming one, or changing its case, changes the element it
    // binds to and must be mirrored in propOrder.
    protected IntegerCap supportUserNums;
    // userBondIpNums and userBondMacNums bind to elements of exactly those names, and case
    // matters.
    protected IntegerCap userBondIpNums;
    protected IntegerCap userBondMacNums;
    // These are BooleanCap objects, not booleans. Null means the element was absent, which differs
    // from an element holding false.
    protected BooleanCap isSupCertificate;
    // The lower-case s in issupIllegalLoginLock is part of the element name JAXB matches. It must
    // stay as written while the XML uses it.
    protected BooleanCap issupIllegalLoginLock;
    // The name is matched literally; null when absent.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required only under schema validation, and dropped from the output when null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the supportUserNums property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getSupportUserNums() {
        return supportUserNums;
    }

    /**
     * Sets the value of the supportUserNums property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setSupportUserNums(IntegerCap value) {
        this.supportUserNums = value;
    }

    /**
     * Gets the value of the userBondIpNums property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getUserBondIpNums() {
        return userBondIpNums;
    }

    /**
     * Sets the value of the userBondIpNums property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setUserBondIpNums(IntegerCap value) {
        this.userBondIpNums = value;
    }

    /**
     * Gets the value of the userBondMacNums property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getUserBondMacNums() {
        return userBondMacNums;
    }

    /**
     * Sets the value of the userBondMacNums property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setUserBondMacNums(IntegerCap value) {
        this.userBondMacNums = value;
    }

    /**
     * Gets the value of the isSupCertificate property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getIsSupCertificate() {
        return isSupCertificate;
    }

    /**
     * Sets the value of the isSupCertificate property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setIsSupCertificate(BooleanCap value) {
        this.isSupCertificate = value;
    }

    /**
     * Gets the value of the issupIllegalLoginLock property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getIssupIllegalLoginLock() {
        return issupIllegalLoginLock;
    }

    /**
     * Sets the value of the issupIllegalLoginLock property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setIssupIllegalLoginLock(BooleanCap value) {
        this.issupIllegalLoginLock = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     * @return
     *     possible object is
     *     {@link Extention }
     *     
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     * @param value
     *     allowed object is
     *     {@link Extention }
     *     
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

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

}
