// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrackInformation")
public class TrackInformation {
    /**
     * This stub's TrackType holds only VIDEO, while the ONVIF schema also defines Audio, Metadata
     * and Extended.
     */
    @XmlElement(name = "TrackType")
    protected TrackType trackType;
    @XmlElement(name = "DataFrom")
    protected javax.xml.datatype.XMLGregorianCalendar dataFrom;
    @XmlElement(name = "DataTo")
    protected javax.xml.datatype.XMLGregorianCalendar dataTo;

    public TrackType getTrackType() { return trackType; }
    public void setTrackType(TrackType value) { this.trackType = value; }
    public javax.xml.datatype.XMLGregorianCalendar getDataFrom() { return dataFrom; }
    public void setDataFrom(javax.xml.datatype.XMLGregorianCalendar value) { this.dataFrom = value; }
    public javax.xml.datatype.XMLGregorianCalendar getDataTo() { return dataTo; }
    public void setDataTo(javax.xml.datatype.XMLGregorianCalendar value) { this.dataTo = value; }
}
