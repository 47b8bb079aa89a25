// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlType(name = "TransportProtocol")
@XmlEnum
public enum TransportProtocol {
    @XmlEnumValue("UDP") UDP("UDP"),
    @XmlEnumValue("TCP") TCP("TCP"),
    @XmlEnumValue("RTSP") RTSP("RTSP"),
    @XmlEnumValue("HTTP") HTTP("HTTP");
    private final String value;
    TransportProtocol(String v) { value = v; }
    public String value() { return value; }
    public static TransportProtocol fromValue(String v) { for (TransportProtocol c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
