// Stand-in for the generated web-service API (ONVIF ver10 event service); only the members the project calls.
package org.onvif.ver10.events.wsdl;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "PullMessagesResponse")
public class PullMessagesResponse {
    @XmlElement(name = "CurrentTime")
    protected javax.xml.datatype.XMLGregorianCalendar currentTime;
    @XmlElement(name = "TerminationTime")
    protected javax.xml.datatype.XMLGregorianCalendar terminationTime;
    @XmlElement(name = "NotificationMessage", namespace = "http://docs.oasis-open.org/wsn/b-2")
    protected java.util.List<org.oasis_open.docs.wsn.b_2.NotificationMessageHolderType> notificationMessage;

    public javax.xml.datatype.XMLGregorianCalendar getCurrentTime() { return currentTime; }
    public void setCurrentTime(javax.xml.datatype.XMLGregorianCalendar value) { this.currentTime = value; }
    public javax.xml.datatype.XMLGregorianCalendar getTerminationTime() { return terminationTime; }
    public void setTerminationTime(javax.xml.datatype.XMLGregorianCalendar value) { this.terminationTime = value; }
    public java.util.List<org.oasis_open.docs.wsn.b_2.NotificationMessageHolderType> getNotificationMessage() { if (notificationMessage == null) notificationMessage = new java.util.ArrayList<>(); return notificationMessage; }
}
