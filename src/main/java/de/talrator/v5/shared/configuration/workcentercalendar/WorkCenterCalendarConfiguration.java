package de.talrator.v5.shared.configuration.workcentercalendar;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Configuration of a work center calendar entity: its holidays, each given as the number of days
 * since 1 January 1970.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "version",
    "holidays"
})
@XmlRootElement(name = "WorkCenterCalendar")
public class WorkCenterCalendarConfiguration {

    @XmlElement(name = "Version")
    protected String version;

    @XmlElementWrapper(name = "Holidays")
    @XmlElement(name = "int", type = Integer.class)
    protected List<Integer> holidays;

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the holidays: the live list, never null.
     */
    public List<Integer> getHolidays() {
        if (holidays == null) {
            holidays = new ArrayList<Integer>();
        }
        return this.holidays;
    }

}
