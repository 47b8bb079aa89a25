package de.talrator.v5.re.cm.configuration.definition.device;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for VideoSourcesDefinitionType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VideoSourcesDefinitionType", propOrder = {
    "videoSource"
})
public class VideoSourcesDefinitionType {

    // This is null until a VideoSource element is unmarshalled or the getter is called. Read it
    // only through the getter.
    @XmlElement(name = "VideoSource")
    protected List<VideoSourceType> videoSource;

    /**
     * Gets the value of the videoSource property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the videoSource property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getVideoSource().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link VideoSourceType }
     * 
     * 
     */
    public List<VideoSourceType> getVideoSource() {
        if (videoSource == null) {
            // The list is created on first use, so callers never receive null. The caller gets
            // this object's own list, so edits are marshalled, and an empty list writes nothing.
            videoSource = new ArrayList<VideoSourceType>();
        }
        return this.videoSource;
    }

}
