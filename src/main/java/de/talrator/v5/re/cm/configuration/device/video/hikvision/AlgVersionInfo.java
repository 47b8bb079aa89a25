/*
 * Binds an AgVersionInfo-style AlgVersionInfo XML element holding up to four IntegerCap children,
 * written in propOrder sequence, with no attributes and no list; JAXB sets the fields directly and
 * the accessors just read or replace them.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "thermometryAlgName",
        "shipsAlgName",
        "fireAlgName",
        "smokeAlgName"
})
@XmlRootElement(name = "AlgVersionInfo")
public class AlgVersionInfo {

    // None of these fields is annotated, so each maps to an optional element named exactly like
    // the field, and an element missing from the input leaves its field null.
    protected IntegerCap thermometryAlgName;
    protected IntegerCap shipsAlgName;
    protected IntegerCap fireAlgName;
    protected IntegerCap smokeAlgName;

    public IntegerCap getThermometryAlgName() {
        return thermometryAlgName;
    }

    public void setThermometryAlgName(IntegerCap value) {
        this.thermometryAlgName = value;
    }

    public IntegerCap getShipsAlgName() {
        return shipsAlgName;
    }

    public void setShipsAlgName(IntegerCap value) {
        this.shipsAlgName = value;
    }

    public IntegerCap getFireAlgName() {
        return fireAlgName;
    }

    public void setFireAlgName(IntegerCap value) {
        this.fireAlgName = value;
    }

    public IntegerCap getSmokeAlgName() {
        return smokeAlgName;
    }

    public void setSmokeAlgName(IntegerCap value) {
        this.smokeAlgName = value;
    }

}
