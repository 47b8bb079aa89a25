/*
 * Carries one export event as an XML document whose root element is named root: the AD user, the
 * TalraTorUser user, the video source name, the export target, and the start and stop media times.
 * Java field names differ from the element names they map to, so code calls getPath where the XML
 * says ExportTarget.
 */
package de.talrator.v5.re.cm.configuration.events.nativeexport;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder uses the Java field names, not the element names, and fixes the order in which the six
 * elements are written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "activeDirectoryUser",
    "basicUser",
    "contentName",
    "path",
    "start",
    "stop"
})
@XmlRootElement(name = "root")
public class NativeExportEvent {

    @XmlElement(name = "AD")
    protected String activeDirectoryUser;
    @XmlElement(name = "TalraTorUser")
    protected String basicUser;
    @XmlElement(name = "VideoSourceName")
    protected String contentName;
    @XmlElement(name = "ExportTarget")
    protected String path;
    // Both times are boxed Long, so either can be null, and a null field is left out when
    // marshalling.
    @XmlElement(name = "MediaTimeStart")
    protected Long start;
    @XmlElement(name = "MediaTimeStop")
    protected Long stop;

    // JAXB needs this no-argument constructor to create the object before setting fields on
    // unmarshal; the ObjectFactory also calls it.
    public NativeExportEvent() {
    }

    // Sets all six fields in one call and stores the arguments as given, with no check that start
    // precedes stop or that any argument is non-null.
    public NativeExportEvent(String activeDirectoryUser, String basicUser, String contentName, String path, Long start,
            Long stop) {
        this.activeDirectoryUser = activeDirectoryUser;
        this.basicUser = basicUser;
        this.contentName = contentName;
        this.path = path;
        this.start = start;
        this.stop = stop;
    }

    public String getActiveDirectoryUser() {
        return activeDirectoryUser;
    }

    public void setActiveDirectoryUser(String value) {
        this.activeDirectoryUser = value;
    }

    public String getBasicUser() {
        return basicUser;
    }

    public void setBasicUser(String value) {
        this.basicUser = value;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String value) {
        this.contentName = value;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public Long getStart() {
        return start;
    }

    public void setStart(Long value) {
        this.start = value;
    }

    public Long getStop() {
        return stop;
    }

    public void setStop(Long value) {
        this.stop = value;
    }
}
