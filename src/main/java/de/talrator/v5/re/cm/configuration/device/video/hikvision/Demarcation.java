package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * enabled and DemarcationRegionList are required, and Extention is optional. propOrder fixes the
 * element order on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"enabled", "demarcationRegionList", "extention"})
@XmlRootElement(name = "Demarcation")
public class Demarcation {

    @XmlElement(required = true)
    protected BooleanCap enabled;
    // When the element is absent this is null, not an empty list, so check it before calling
    // getDemarcationRegion on it.
    @XmlElement(name = "DemarcationRegionList", required = true)
    protected DemarcationRegionList demarcationRegionList;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Marked required, but a document without it still unmarshals with version null unless a
    // schema is validated.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the enabled property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the demarcationRegionList property.
     * 
     * @return
     *     possible object is
     *     {@link DemarcationRegionList }
     *     
     */
    public DemarcationRegionList getDemarcationRegionList() {
        return demarcationRegionList;
    }

    /**
     * Sets the value of the demarcationRegionList property.
     * 
     * @param value
     *     allowed object is
     *     {@link DemarcationRegionList }
     *     
     */
    public void setDemarcationRegionList(DemarcationRegionList value) {
        this.demarcationRegionList = value;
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
