package de.talrator.v5.re.cm.configuration.definition.device;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SupportedEdgeStoragePlaybackSpeedsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupportedEdgeStoragePlaybackSpeedsType", propOrder = {
    "edgeStoragePlaybackSpeed"
})
public class SupportedEdgeStoragePlaybackSpeedsType {

    // This field is null until an EdgeStoragePlaybackSpeed element is unmarshalled or the getter
    // is called, so reading the field directly can hit null.
    @XmlElement(name = "EdgeStoragePlaybackSpeed")
    protected List<EdgeStoragePlaybackSpeedType> edgeStoragePlaybackSpeed;

    /**
     * Gets the value of the edgeStoragePlaybackSpeed property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the edgeStoragePlaybackSpeed property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEdgeStoragePlaybackSpeed().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EdgeStoragePlaybackSpeedType }
     * 
     * 
     */
    public List<EdgeStoragePlaybackSpeedType> getEdgeStoragePlaybackSpeed() {
        if (edgeStoragePlaybackSpeed == null) {
            // The list is built on first call, so the getter never returns null. The caller gets
            // this object's own list, and an empty one writes no elements.
            edgeStoragePlaybackSpeed = new ArrayList<EdgeStoragePlaybackSpeedType>();
        }
        return this.edgeStoragePlaybackSpeed;
    }

}
