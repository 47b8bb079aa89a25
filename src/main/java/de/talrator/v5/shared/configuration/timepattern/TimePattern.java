/*
 * JAXB binding that maps a weekly time range XML element to a version string, a CalendarIds child
 * and a Ranges child, marshalled in that order through the fields.
 */
package de.talrator.v5.shared.configuration.timepattern;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "version", "calendarIds", "ranges" })
@XmlRootElement(name = "WeeklyTimeRange")
public class TimePattern {

    // Unlike the two children below, Version is not marked required and may be absent.
    @XmlElement(name = "Version")
    protected String version;
    @XmlElement(name = "CalendarIds", required = true)
    protected CalendarIds calendarIds;
    @XmlElement(name = "Ranges", required = true)
    protected Ranges ranges;

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public CalendarIds getCalendarIds() {
        return calendarIds;
    }

    public void setCalendarIds(CalendarIds value) {
        this.calendarIds = value;
    }

    public Ranges getRanges() {
        return ranges;
    }

    public void setRanges(Ranges value) {
        this.ranges = value;
    }
}
