package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element holding one ThermometryRegionList child. The regions are reached through
 * getThermometryRegionList().getThermometryRegion().
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "thermometryRegionList"
})
@XmlRootElement(name = "ThermometryScene")
public class ThermometryScene {

    @XmlElement(name = "ThermometryRegionList", required = true)
    protected ThermometryRegionList thermometryRegionList;

    /**
     * Ruft den Wert der thermometryRegionList-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link ThermometryRegionList }
     *
     */
    public ThermometryRegionList getThermometryRegionList() {
        // Returns null when the child element is missing, because required is not enforced on
        // plain unmarshalling. Check this before chaining to the region list.
        return thermometryRegionList;
    }

    /**
     * Legt den Wert der thermometryRegionList-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link ThermometryRegionList }
     *
     */
    public void setThermometryRegionList(ThermometryRegionList value) {
        this.thermometryRegionList = value;
    }

}
