package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "statusValue",
    "statusString",
    "isDefaultPassword",
    "isRiskPassword",
    "isActivated"
})
@XmlRootElement(name = "userCheck")
public class UserCheck {

    // The root element name is lowercase "userCheck". Only statusValue and version carry required,
    // and JAXB does not enforce even those without schema validation. The three flag elements are
    // optional and stay null when the device omits them, so null means not reported rather than
    // false.
    @XmlElement(required = true)
    protected StatusValue statusValue;
    // StatusString and StatusValue are nested subclasses of StringCap and IntegerCap with no
    // members of their own. These fields accept only the nested types.
    protected StatusString statusString;
    // Element names come from the field names, so the wire names are "isDefaultPassword",
    // "isRiskPassword" and "isActivated". Renaming a field renames its element, and existing
    // documents then no longer fill it.
    protected BooleanCap isDefaultPassword;
    protected BooleanCap isRiskPassword;
    protected BooleanCap isActivated;
    // Required by the schema, but null after unmarshalling if the attribute is missing.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Ruft den Wert der statusValue-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link StatusValue }
     *     
     */
    public StatusValue getStatusValue() {
        return statusValue;
    }

    /**
     * Legt den Wert der statusValue-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link StatusValue }
     *     
     */
    public void setStatusValue(StatusValue value) {
        this.statusValue = value;
    }

    /**
     * Ruft den Wert der statusString-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link StatusString }
     *     
     */
    public StatusString getStatusString() {
        return statusString;
    }

    /**
     * Legt den Wert der statusString-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link StatusString }
     *     
     */
    public void setStatusString(StatusString value) {
        this.statusString = value;
    }

    /**
     * Ruft den Wert der isDefaultPassword-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getIsDefaultPassword() {
        return isDefaultPassword;
    }

    /**
     * Legt den Wert der isDefaultPassword-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setIsDefaultPassword(BooleanCap value) {
        this.isDefaultPassword = value;
    }

    /**
     * Ruft den Wert der isRiskPassword-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getIsRiskPassword() {
        return isRiskPassword;
    }

    /**
     * Legt den Wert der isRiskPassword-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setIsRiskPassword(BooleanCap value) {
        this.isRiskPassword = value;
    }

    /**
     * Ruft den Wert der isActivated-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getIsActivated() {
        return isActivated;
    }

    /**
     * Legt den Wert der isActivated-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setIsActivated(BooleanCap value) {
        this.isActivated = value;
    }

    /**
     * Ruft den Wert der version-Eigenschaft ab.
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
     * Legt den Wert der version-Eigenschaft fest.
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
     * <p>Java-Klasse für anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class StatusString
        extends StringCap
    {


    }


    /**
     * <p>Java-Klasse für anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class StatusValue
        extends IntegerCap
    {


    }

}
