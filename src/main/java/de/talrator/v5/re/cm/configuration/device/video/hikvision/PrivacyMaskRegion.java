/*
 * Binds one PrivacyMaskRegion element with JAXB: an id, an enabled flag, a required list of region
 * coordinates, and an optional name, mask type and Zoomdoorlimit value. Instances sit inside
 * PrivacyMaskRegionList, and each carries its own required version attribute.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the written order as id, enabled, RegionCoordinatesList, privacymaskName,
 * maskType, zoomdoorlimit, Extention, and it must list every bound element field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "id",
        "enabled",
        "regionCoordinatesList",
        "privacymaskName",
        "maskType",
        "zoomdoorlimit",
        "extention"
})
@XmlRootElement(name = "PrivacyMaskRegion")
public class PrivacyMaskRegion {

    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // Only this element and Extention use capitalized names; the rest take their field names.
    @XmlElement(name = "RegionCoordinatesList", required = true)
    protected RegionCoordinatesList regionCoordinatesList;
    // Optional, so null when the element is missing; the field name, with its lowercase m, is the
    // element name.
    protected StringCap privacymaskName;
    protected MaskType maskType;
    // Optional element whose type is the nested IntegerCap subclass, not IntegerCap itself.
    protected PrivacyMaskRegion.Zoomdoorlimit zoomdoorlimit;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public IdCap getId() {
        return id;
    }

    public void setId(IdCap value) {
        this.id = value;
    }

    public BooleanCap getEnabled() {
        return enabled;
    }

    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    public RegionCoordinatesList getRegionCoordinatesList() {
        return regionCoordinatesList;
    }

    public void setRegionCoordinatesList(RegionCoordinatesList value) {
        this.regionCoordinatesList = value;
    }

    public StringCap getPrivacymaskName() {
        return privacymaskName;
    }

    public void setPrivacymaskName(StringCap value) {
        this.privacymaskName = value;
    }

    public MaskType getMaskType() {
        return maskType;
    }

    public void setMaskType(MaskType value) {
        this.maskType = value;
    }

    public PrivacyMaskRegion.Zoomdoorlimit getZoomdoorlimit() {
        return zoomdoorlimit;
    }

    public void setZoomdoorlimit(PrivacyMaskRegion.Zoomdoorlimit value) {
        this.zoomdoorlimit = value;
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

    // Empty subclass of IntegerCap, giving zoomdoorlimit a distinct element type.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Zoomdoorlimit
            extends IntegerCap {

    }

}
