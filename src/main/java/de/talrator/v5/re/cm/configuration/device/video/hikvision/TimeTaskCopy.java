/*
 * Maps the TimeTaskCopy root element to a required curDayOfWeek and copyDayOfWeek followed by an
 * optional Extention, plus a required version attribute. Both day fields use member-less
 * IntegerCap subclasses declared here, so they differ only in the element name they bind to.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "curDayOfWeek",
    "copyDayOfWeek",
    "extention"
})
@XmlRootElement(name = "TimeTaskCopy")
public class TimeTaskCopy {

    // Element names come from the field names curDayOfWeek and copyDayOfWeek, since no name is
    // given. propOrder writes the current day before the copy day.
    @XmlElement(required = true)
    protected CurDayOfWeek curDayOfWeek;
    @XmlElement(required = true)
    protected CopyDayOfWeek copyDayOfWeek;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public CurDayOfWeek getCurDayOfWeek() {
        return curDayOfWeek;
    }

    public void setCurDayOfWeek(CurDayOfWeek value) {
        this.curDayOfWeek = value;
    }

    public CopyDayOfWeek getCopyDayOfWeek() {
        return copyDayOfWeek;
    }

    public void setCopyDayOfWeek(CopyDayOfWeek value) {
        this.copyDayOfWeek = value;
    }

    public Extention getExtention() {
        return extention;
    }

    public void setExtention(Extention value) {
        this.extention = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }


    // Declared as its own anonymous type, like CurDayOfWeek, although neither adds members to
    // IntegerCap.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class CopyDayOfWeek
        extends IntegerCap
    {


    }


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class CurDayOfWeek
        extends IntegerCap
    {


    }

}
