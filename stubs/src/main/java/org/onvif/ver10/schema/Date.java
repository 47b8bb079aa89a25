// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Date")
public class Date {
    @XmlElement(name = "Year")
    protected int year;
    @XmlElement(name = "Month")
    protected int month;
    @XmlElement(name = "Day")
    protected int day;

    public int getYear() { return year; }
    public void setYear(int value) { this.year = value; }
    public int getMonth() { return month; }
    public void setMonth(int value) { this.month = value; }
    public int getDay() { return day; }
    public void setDay(int value) { this.day = value; }
}
