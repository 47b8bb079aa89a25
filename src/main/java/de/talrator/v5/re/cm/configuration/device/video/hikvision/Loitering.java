/*
 * Binds one Loitering XML element through JAXB: an id, an enabled flag, a normalized screen size,
 * an optional region list, a multi-scene support flag and an optional extension, written in
 * propOrder order. Unlike Link and LockPTZ it declares no version attribute. LoiteringList holds a
 * list of these.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "enabled",
    "normalizedScreenSize",
    "loiteringRegionList",
    "isSupportMultiScene",
    "extention"
})
@XmlRootElement(name = "Loitering")
public class Loitering {

    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    @XmlElement(required = true)
    protected NormalizedScreenSize normalizedScreenSize;
    // Declared as Object rather than LoiteringRegionList, so JAXB binds it without a specific
    // class. Callers must check the runtime type of the value from getLoiteringRegionList before
    // casting it.
    @XmlElement(name = "LoiteringRegionList")
    protected Object loiteringRegionList;
    // Without @XmlElement the element name is the field name, isSupportMultiScene, and the element
    // is optional.
    protected BooleanCap isSupportMultiScene;
    @XmlElement(name = "Extention")
    protected Extention extention;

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

    public NormalizedScreenSize getNormalizedScreenSize() {
        return normalizedScreenSize;
    }

    public void setNormalizedScreenSize(NormalizedScreenSize value) {
        this.normalizedScreenSize = value;
    }

    public Object getLoiteringRegionList() {
        return loiteringRegionList;
    }

    public void setLoiteringRegionList(Object value) {
        this.loiteringRegionList = value;
    }

    public BooleanCap getIsSupportMultiScene() {
        return isSupportMultiScene;
    }

    public void setIsSupportMultiScene(BooleanCap value) {
        this.isSupportMultiScene = value;
    }

    public Extention getExtention() {
        return extention;
    }

    public void setExtention(Extention value) {
        this.extention = value;
    }

}
