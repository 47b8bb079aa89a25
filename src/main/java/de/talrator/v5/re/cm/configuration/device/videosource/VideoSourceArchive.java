/*
 * Binds the archive block of a video source to XML: two flags, a numeric ID and two required text
 * elements, written in the propOrder sequence.
 */
package de.talrator.v5.re.cm.configuration.device.videosource;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes the fields directly, so the accessors below play no
 * part in binding; propOrder lists field names, not element names, and sets the element order on
 * output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VideoSourceArchive", propOrder = {
    "isArchive",
    "originalID",
    "originalType",
    "originalVideoServerType",
    "isConvertedCamera"
})
public class VideoSourceArchive {

    // The primitive booleans default to false, so an element missing on unmarshal reads as false
    // and cannot be told apart from an explicit false.
    @XmlElement(name = "IsArchive")
    protected boolean isArchive;
    @XmlElement(name = "OriginalID")
    protected long originalID;
    // required = true marks the element as mandatory in a schema generated from this class; the
    // setter below still does not reject null.
    @XmlElement(name = "OriginalType", required = true)
    protected String originalType;
    @XmlElement(name = "OriginalVideoServerType", required = true)
    protected String originalVideoServerType;
    @XmlElement(name = "IsConvertedCamera")
    protected boolean isConvertedCamera;

    public boolean isIsArchive() {
        return isArchive;
    }

    public void setIsArchive(boolean value) {
        this.isArchive = value;
    }

    public long getOriginalID() {
        return originalID;
    }

    public void setOriginalID(long value) {
        this.originalID = value;
    }

    public String getOriginalType() {
        return originalType;
    }

    public void setOriginalType(String value) {
        this.originalType = value;
    }

    public String getOriginalVideoServerType() {
        return originalVideoServerType;
    }

    public void setOriginalVideoServerType(String value) {
        this.originalVideoServerType = value;
    }

    public boolean isIsConvertedCamera() {
        return isConvertedCamera;
    }

    public void setIsConvertedCamera(boolean value) {
        this.isConvertedCamera = value;
    }
}
