/*
 * Binds an AttendedBaggageRegion XML element: a required id, a sensitivity level, an optional time
 * threshold, an optional RegionCoordinatesList and an optional Extention, written in propOrder
 * sequence with no attributes.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"id", "sensitivityLevel", "timeThreshold", "regionCoordinatesList", "extention"})
@XmlRootElement(name = "AttendedBaggageRegion")
public class AttendedBaggageRegion {

    @XmlElement(required = true)
    protected IdCap id;
    // A primitive int mapped as xs:integer: it defaults to 0 when the element is absent and is
    // always written on output, so getSensitivityLevel cannot tell a missing value from an
    // explicit 0.
    @XmlSchemaType(name = "integer")
    protected int sensitivityLevel;
    protected IntegerCap timeThreshold;
    // Held as a RegionCoordinatesListAdapted object and read and written under the element name
    // RegionCoordinatesList; a missing element leaves it null.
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
