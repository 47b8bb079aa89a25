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
    "upgrading",
    "percent"
})
@XmlRootElement(name = "upgradeStatus")
public class UpgradeStatus {

    // The root element name is lowercase "upgradeStatus", and XML names are case-sensitive.
    // required only marks these elements mandatory in the schema. JAXB does not reject a document
    // that omits them unless schema validation is set up, so both fields can still be null after
    // unmarshalling.
    @XmlElement(required = true)
    protected BooleanCap upgrading;
    @XmlElement(required = true)
    protected PercentageCap percent;
    // version has the same rule: the schema requires it, yet it is null when the attribute is
    // missing.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Ruft den Wert der upgrading-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getUpgrading() {
        return upgrading;
    }

    /**
     * Legt den Wert der upgrading-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setUpgrading(BooleanCap value) {
        this.upgrading = value;
    }

    /**
     * Ruft den Wert der percent-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link PercentageCap }
     *     
     */
    public PercentageCap getPercent() {
        return percent;
    }

    /**
     * Legt den Wert der percent-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link PercentageCap }
     *     
     */
    public void setPercent(PercentageCap value) {
        this.percent = value;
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

}
