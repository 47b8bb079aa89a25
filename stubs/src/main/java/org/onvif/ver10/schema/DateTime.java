// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DateTime")
public class DateTime {
    @XmlElement(name = "Date")
    protected Date date;
    @XmlElement(name = "Time")
    protected Time time;

    public Date getDate() { return date; }
    public void setDate(Date value) { this.date = value; }
    public Time getTime() { return time; }
    public void setTime(Time value) { this.time = value; }
}
