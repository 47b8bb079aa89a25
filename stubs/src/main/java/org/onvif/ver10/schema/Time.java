// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Time")
public class Time {
    @XmlElement(name = "Hour")
    protected int hour;
    @XmlElement(name = "Minute")
    protected int minute;
    @XmlElement(name = "Second")
    protected int second;

    public int getHour() { return hour; }
    public void setHour(int value) { this.hour = value; }
    public int getMinute() { return minute; }
    public void setMinute(int value) { this.minute = value; }
    public int getSecond() { return second; }
    public void setSecond(int value) { this.second = value; }
}
