/*
 * Binds the PrivacyMask XML element with JAXB: an enabled flag, an optional normalized screen
 * size, an optional list of mask regions, an optional region type and an Extention element. Each
 * region is a PrivacyMaskRegion held inside PrivacyMaskRegionList, so reading a full mask goes
 * from PrivacyMask to its list and then to each region.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "enabled",
        "normalizedScreenSize",
        "privacyMaskRegionList",
        "regionType",
        "extention"
})
@XmlRootElement(name = "PrivacyMask")
public class PrivacyMask {

    @XmlElement(required = true)
    protected BooleanCap enabled;
    // Takes its field name, normalizedScreenSize, as the element name, and is optional.
    protected NormalizedScreenSize normalizedScreenSize;
    // Capitalized to match the root name of PrivacyMaskRegionList; when the element is absent this
    // field and its getter return null, unlike the list's own lazily created region list.
    @XmlElement(name = "PrivacyMaskRegionList")
    protected PrivacyMaskRegionList privacyMaskRegionList;
    protected PrivacyMask.RegionType regionType;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public BooleanCap getEnabled() {
        return enabled;
    }

    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    public NormalizedScreenSize getNormalizedScreenSize() {
        return normalizedScreenSize;
    }

    public void setNormalizedScreenSize(NormalizedScreenSize value) {
        this.normalizedScreenSize = value;
    }

    public PrivacyMaskRegionList getPrivacyMaskRegionList() {
        return privacyMaskRegionList;
    }

    public void setPrivacyMaskRegionList(PrivacyMaskRegionList value) {
        this.privacyMaskRegionList = value;
    }

    public PrivacyMask.RegionType getRegionType() {
        return regionType;
    }

    public void setRegionType(PrivacyMask.RegionType value) {
        this.regionType = value;
    }

    public Extention getExtention() {
        return extention;
    }

    public void setExtention(Extention value) {
        this.extention = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    // Empty StringCap subclass so regionType has its own element type.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class RegionType
            extends StringCap {

    }

}
