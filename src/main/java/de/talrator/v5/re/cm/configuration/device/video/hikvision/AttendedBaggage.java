/*
 * Binds an AttendedBaggage XML element: a required id, enabled flag and normalized screen size,
 * optional repeated region-list entries, an optional multi-scene flag and an optional Extention.
 * JAXB sets the fields directly and writes children in propOrder sequence. The region list is
 * created lazily and returned live, while the other children use plain accessors.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"id", "enabled", "normalizedScreenSize", "attendedBaggageRegionList", "isSupportMultiScene", "extention"})
@XmlRootElement(name = "AttendedBaggage")
public class AttendedBaggage {

    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    @XmlElement(required = true)
    protected NormalizedScreenSize normalizedScreenSize;
    // Items are declared Object and, unlike the list in AttendedBaggageList, no bound type is
    // named, so callers must check each item's runtime type before casting; each
    // AttendedBaggageRegionList element yields one item.
    @XmlElement(name = "AttendedBaggageRegionList")
    protected List<Object> attendedBaggageRegionList;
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

    // Returns the same live list on each call, creating it empty on first use; there is no setter,
    // so changes go through the returned list.
    public List<Object> getAttendedBaggageRegionList() {
        if (attendedBaggageRegionList == null) {
            attendedBaggageRegionList = new ArrayList<Object>();
        }
        return this.attendedBaggageRegionList;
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
