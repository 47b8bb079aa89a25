package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"thermometryRegion"})
@XmlRootElement(name = "FaceThermometryRegionList")
public class FaceThermometryRegionList {

    // The root binds no attributes at all, so any attribute on FaceThermometryRegionList is
    // dropped on unmarshal. ThermometryRegion children are kept in document order.
    @XmlElement(name = "ThermometryRegion")
    protected List<ThermometryRegion> thermometryRegion;

    /**
     * Gets the value of the thermometryRegion property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the thermometryRegion property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getThermometryRegion().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ThermometryRegion }
     *
     * @return List
     */
    public List<ThermometryRegion> getThermometryRegion() {
        // Created on first access, so callers can add regions without a null check. An empty list
        // writes no children.
        if (thermometryRegion == null) {
            thermometryRegion = new ArrayList<>();
        }
        return this.thermometryRegion;
    }

}
