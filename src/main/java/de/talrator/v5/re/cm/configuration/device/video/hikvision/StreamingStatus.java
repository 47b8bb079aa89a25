package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "totalStreamingSessions",
    "streamingSessionStatusList",
    "extention"
})
@XmlRootElement(name = "StreamingStatus")
public class StreamingStatus {

    // This count is a separate element. Nothing here keeps it equal to the number of sessions held
    // in the lists below.
    @XmlElement(required = true)
    protected IntegerCap totalStreamingSessions;
    // Each repeated StreamingSessionStatusList element becomes one entry, so sessions sit two
    // levels deep: a list of lists, each holding statuses.
    @XmlElement(name = "StreamingSessionStatusList")
    protected List<StreamingSessionStatusList> streamingSessionStatusList;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required only in the annotation, so it may be null after reading.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the totalStreamingSessions property.
     * 
     * @return possible object is {@link IntegerCap }
     * 
     */
    public IntegerCap getTotalStreamingSessions() {
        return totalStreamingSessions;
    }

    /**
     * Sets the value of the totalStreamingSessions property.
     * 
     * @param value
     *            allowed object is {@link IntegerCap }
     * 
     */
    public void setTotalStreamingSessions(IntegerCap value) {
        this.totalStreamingSessions = value;
    }

    /**
     * Gets the value of the streamingSessionStatusList property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the streamingSessionStatusList property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getStreamingSessionStatusList().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StreamingSessionStatusList }
     * 
     * 
     */
    public List<StreamingSessionStatusList> getStreamingSessionStatusList() {
        // Created lazily; null and empty lists both write no StreamingSessionStatusList elements.
        if (streamingSessionStatusList == null) {
            streamingSessionStatusList = new ArrayList<StreamingSessionStatusList>();
        }
        return this.streamingSessionStatusList;
    }

    /**
     * Gets the value of the extention property.
     * 
     * @return possible object is {@link Extention }
     * 
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     * @param value
     *            allowed object is {@link Extention }
     * 
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
