package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps the NetworkCap element field by field. JAXB reads and writes the fields directly, so the
 * getters and setters below are never called during marshalling or unmarshalling, and a check
 * added to a setter would be skipped for parsed documents. propOrder lists Java field names, not
 * XML element names, and fixes the order in which the child elements are written. Renaming a field
 * without updating this list makes JAXB reject the class when the context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "isSupportWireless",
    "isSupportPPPoE",
    "isSupportBond",
    "isSupport8021X",
    "isSupportNtp",
    "isSupportFtp",
    "isSupportUpnp",
    "isSupportPNP",
    "isSupportDdns",
    "isSupportHttps",
    "snmpCap",
    "isSupportExtNetCfg",
    "isSupportIPFilter",
    "isSupportEZVIZ",
    "isSupportEhome",
    "isSupportWirelessDial",
    "extention"
})
@XmlRootElement(name = "NetworkCap")
public class NetworkCap {

    // required = true only shapes a generated schema. Without a schema set on the unmarshaller, a
    // document lacking this element still parses and the field stays null, so callers must check
    // before use. The same holds for every other required element in this class.
    @XmlElement(required = true)
    protected BooleanCap isSupportWireless;
    @XmlElement(required = true)
    protected BooleanCap isSupportPPPoE;
    @XmlElement(required = true)
    protected BooleanCap isSupportBond;
    // The XML element is isSupport802_1x while the field is isSupport8021X. propOrder must use the
    // field name, and renaming the field does not change the element name.
    @XmlElement(name = "isSupport802_1x", required = true)
    protected BooleanCap isSupport8021X;
    // Fields without an @XmlElement name bind to an element spelled exactly like the field, so
    // renaming one of these changes the XML it reads and writes. All of them are optional and are
    // null when the device omits them.
    protected BooleanCap isSupportNtp;
    protected BooleanCap isSupportFtp;
    protected BooleanCap isSupportUpnp;
    protected BooleanCap isSupportPNP;
    protected BooleanCap isSupportDdns;
    protected BooleanCap isSupportHttps;
    // Bound to the capitalised SnmpCap element. A lowercase snmpCap element is not matched and is
    // ignored by the default unmarshaller.
    @XmlElement(name = "SnmpCap")
    protected SnmpCap snmpCap;
    protected BooleanCap isSupportExtNetCfg;
    protected BooleanCap isSupportIPFilter;
    protected BooleanCap isSupportEZVIZ;
    protected BooleanCap isSupportEhome;
    protected BooleanCap isSupportWirelessDial;
    // Bound to an element spelled Extention. An element spelled any other way is not matched.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required in the same schema-only sense, so a document without the attribute unmarshals with
    // version null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the isSupportWireless property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportWireless() {
        // Returns null when the element was absent from the parsed document.
        return isSupportWireless;
    }

    /**
     * Sets the value of the isSupportWireless property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportWireless(BooleanCap value) {
        this.isSupportWireless = value;
    }

    /**
     * Gets the value of the isSupportPPPoE property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportPPPoE() {
        return isSupportPPPoE;
    }

    /**
     * Sets the value of the isSupportPPPoE property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportPPPoE(BooleanCap value) {
        this.isSupportPPPoE = value;
    }

    /**
     * Gets the value of the isSupportBond property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportBond() {
        return isSupportBond;
    }

    /**
     * Sets the value of the isSupportBond property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportBond(BooleanCap value) {
        this.isSupportBond = value;
    }

    /**
     * Gets the value of the isSupport8021X property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupport8021X() {
        return isSupport8021X;
    }

    /**
     * Sets the value of the isSupport8021X property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupport8021X(BooleanCap value) {
        this.isSupport8021X = value;
    }

    /**
     * Gets the value of the isSupportNtp property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportNtp() {
        return isSupportNtp;
    }

    /**
     * Sets the value of the isSupportNtp property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportNtp(BooleanCap value) {
        this.isSupportNtp = value;
    }

    /**
     * Gets the value of the isSupportFtp property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportFtp() {
        return isSupportFtp;
    }

    /**
     * Sets the value of the isSupportFtp property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportFtp(BooleanCap value) {
        this.isSupportFtp = value;
    }

    /**
     * Gets the value of the isSupportUpnp property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportUpnp() {
        return isSupportUpnp;
    }

    /**
     * Sets the value of the isSupportUpnp property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportUpnp(BooleanCap value) {
        this.isSupportUpnp = value;
    }

    /**
     * Gets the value of the isSupportPNP property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportPNP() {
        return isSupportPNP;
    }

    /**
     * Sets the value of the isSupportPNP property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportPNP(BooleanCap value) {
        this.isSupportPNP = value;
    }

    /**
     * Gets the value of the isSupportDdns property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportDdns() {
        return isSupportDdns;
    }

    /**
     * Sets the value of the isSupportDdns property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportDdns(BooleanCap value) {
        this.isSupportDdns = value;
    }

    /**
     * Gets the value of the isSupportHttps property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportHttps() {
        return isSupportHttps;
    }

    /**
     * Sets the value of the isSupportHttps property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportHttps(BooleanCap value) {
        this.isSupportHttps = value;
    }

    /**
     * Gets the value of the snmpCap property.
     *
     * @return
     *     possible object is
     *     {@link SnmpCap }
     *
     */
    public SnmpCap getSnmpCap() {
        return snmpCap;
    }

    /**
     * Sets the value of the snmpCap property.
     *
     * @param value
     *     allowed object is
     *     {@link SnmpCap }
     *
     */
    public void setSnmpCap(SnmpCap value) {
        this.snmpCap = value;
    }

    /**
     * Gets the value of the isSupportExtNetCfg property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportExtNetCfg() {
        return isSupportExtNetCfg;
    }

    /**
     * Sets the value of the isSupportExtNetCfg property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportExtNetCfg(BooleanCap value) {
        this.isSupportExtNetCfg = value;
    }

    /**
     * Gets the value of the isSupportIPFilter property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportIPFilter() {
        return isSupportIPFilter;
    }

    /**
     * Sets the value of the isSupportIPFilter property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportIPFilter(BooleanCap value) {
        this.isSupportIPFilter = value;
    }

    /**
     * Gets the value of the isSupportEZVIZ property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportEZVIZ() {
        return isSupportEZVIZ;
    }

    /**
     * Sets the value of the isSupportEZVIZ property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportEZVIZ(BooleanCap value) {
        this.isSupportEZVIZ = value;
    }

    /**
     * Gets the value of the isSupportEhome property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportEhome() {
        return isSupportEhome;
    }

    /**
     * Sets the value of the isSupportEhome property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportEhome(BooleanCap value) {
        this.isSupportEhome = value;
    }

    /**
     * Gets the value of the isSupportWirelessDial property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportWirelessDial() {
        return isSupportWirelessDial;
    }

    /**
     * Sets the value of the isSupportWirelessDial property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportWirelessDial(BooleanCap value) {
        this.isSupportWirelessDial = value;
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
