/*
 * Binds the "MotionDetectionGridLayout" element: a required sensitivity level, an optional grid
 * map held as a HexBinaryCap, an optional Extention and a version attribute. The bean only stores
 * these values; it does not interpret how the grid map corresponds to grid cells.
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
    "sensitivityLevel",
    "gridMap",
    "extention"
})
@XmlRootElement(name = "MotionDetectionGridLayout")
public class MotionDetectionGridLayout {

    @XmlElement(required = true)
    protected IntegerCap sensitivityLevel;
    // Optional, so the field is null when the document has no gridMap element.
    protected HexBinaryCap gridMap;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // An attribute on the root tag, required in a generated schema but left null if a document
    // omits it.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public IntegerCap getSensitivityLevel() {
        return sensitivityLevel;
    }

    public void setSensitivityLevel(IntegerCap value) {
        this.sensitivityLevel = value;
    }

    public HexBinaryCap getGridMap() {
        return gridMap;
    }

    public void setGridMap(HexBinaryCap value) {
        this.gridMap = value;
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

}
