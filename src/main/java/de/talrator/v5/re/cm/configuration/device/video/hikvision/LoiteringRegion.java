/*
 * Binds one LoiteringRegion XML element through JAXB: a required id, a sensitivity level, an
 * optional time threshold, an optional region coordinate list and an optional extension, written
 * in propOrder order. LoiteringRegionList collects these as its entries.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "sensitivityLevel",
    "timeThreshold",
    "regionCoordinatesList",
    "extention"
})
@XmlRootElement(name = "LoiteringRegion")
public class LoiteringRegion {

    @XmlElement(required = true)
    protected IdCap id;
    // Primitive int, so a missing sensitivityLevel element leaves 0, which cannot be told apart
    // from an explicit 0. The element is always written on marshal.
    @XmlSchemaType(name = "integer")
    protected int sensitivityLevel;
    protected IntegerCap timeThreshold;
    // The element name is RegionCoordinatesList; an absent element leaves this field null.
    @XmlElement(name = "RegionCoordinatesList")
    protected RegionCoordinatesListAdapted regionCoordinatesList;
    @XmlElement(name = "Extention")
    protected Extention extention;

    public IdCap getId() {
        return id;
    }

    public void setId(IdCap value) {
        this.id = value;
    }

    public int getSensitivityLevel() {
        return sensitivityLevel;
    }

    public void setSensitivityLevel(int value) {
        this.sensitivityLevel = value;
    }

    public IntegerCap getTimeThreshold() {
        return timeThreshold;
    }

    public void setTimeThreshold(IntegerCap value) {
        this.timeThreshold = value;
    }

    public RegionCoordinatesListAdapted getRegionCoordinatesList() {
        return regionCoordinatesList;
    }

    public void setRegionCoordinatesList(RegionCoordinatesListAdapted value) {
        this.regionCoordinatesList = value;
    }

    public Extention getExtention() {
        return extention;
    }

    public void setExtention(Extention value) {
        this.extention = value;
    }

}
