// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SystemDateTime")
public class SystemDateTime {
    @XmlElement(name = "UTCDateTime")
    protected DateTime utcDateTime;
    @XmlElement(name = "LocalDateTime")
    protected DateTime localDateTime;

    public DateTime getUTCDateTime() { return utcDateTime; }
    public void setUTCDateTime(DateTime value) { this.utcDateTime = value; }
    public DateTime getLocalDateTime() { return localDateTime; }
    public void setLocalDateTime(DateTime value) { this.localDateTime = value; }
}
