// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlType(name = "StreamType")
@XmlEnum
public enum StreamType {
    @XmlEnumValue("RTP-Unicast") RTP_UNICAST("RTP-Unicast"),
    @XmlEnumValue("RTP-Multicast") RTP_MULTICAST("RTP-Multicast");
    private final String value;
    StreamType(String v) { value = v; }
    public String value() { return value; }
    public static StreamType fromValue(String v) { for (StreamType c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
