// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindEventResult")
public class FindEventResult {
    @XmlElement(name = "Time")
    protected javax.xml.datatype.XMLGregorianCalendar time;
    @XmlElement(name = "Event")
    protected org.oasis_open.docs.wsn.b_2.NotificationMessageHolderType event;

    public javax.xml.datatype.XMLGregorianCalendar getTime() { return time; }
    public void setTime(javax.xml.datatype.XMLGregorianCalendar value) { this.time = value; }
    public org.oasis_open.docs.wsn.b_2.NotificationMessageHolderType getEvent() { return event; }
    public void setEvent(org.oasis_open.docs.wsn.b_2.NotificationMessageHolderType value) { this.event = value; }
}
