// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlType(name = "TrackType")
@XmlEnum
public enum TrackType {
    @XmlEnumValue("Video") VIDEO("Video");
    private final String value;
    TrackType(String v) { value = v; }
    public String value() { return value; }
    public static TrackType fromValue(String v) { for (TrackType c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
