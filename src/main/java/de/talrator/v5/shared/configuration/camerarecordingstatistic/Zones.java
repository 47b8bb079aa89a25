package de.talrator.v5.shared.configuration.camerarecordingstatistic;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "zone"
})
@XmlRootElement(name = "Zones")
public class Zones {

    // Each entry is written as its own Zone element. There is no setter, so callers fill the list
    // through getZone().
    @XmlElement(name = "Zone", required = true)
    protected List<ZoneStatistic> zone;

    /**
     * Gets the value of the zone property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the zone property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getZone().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ZoneStatistic }
     * 
     * 
     */
    public List<ZoneStatistic> getZone() {
        // Created on first call so callers never get null, even when unmarshalling found no Zone
        // element.
        if (zone == null) {
            zone = new ArrayList<ZoneStatistic>();
        }
        return this.zone;
    }

}
