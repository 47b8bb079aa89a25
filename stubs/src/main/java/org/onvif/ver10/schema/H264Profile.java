// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlType(name = "H264Profile")
@XmlEnum
public enum H264Profile {
    @XmlEnumValue("Baseline") BASELINE("Baseline"),
    @XmlEnumValue("Main") MAIN("Main"),
    @XmlEnumValue("Extended") EXTENDED("Extended"),
    @XmlEnumValue("High") HIGH("High");
    private final String value;
    H264Profile(String v) { value = v; }
    public String value() { return value; }
    public static H264Profile fromValue(String v) { for (H264Profile c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
