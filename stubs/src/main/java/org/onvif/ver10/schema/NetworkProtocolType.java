// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlType(name = "NetworkProtocolType")
@XmlEnum
public enum NetworkProtocolType {
    @XmlEnumValue("HTTP") HTTP("HTTP"),
    @XmlEnumValue("HTTPS") HTTPS("HTTPS"),
    @XmlEnumValue("RTSP") RTSP("RTSP");
    private final String value;
    NetworkProtocolType(String v) { value = v; }
    public String value() { return value; }
    public static NetworkProtocolType fromValue(String v) { for (NetworkProtocolType c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
