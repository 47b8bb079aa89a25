// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlType(name = "ExposureMode")
@XmlEnum
public enum ExposureMode {
    @XmlEnumValue("AUTO") AUTO("AUTO"), @XmlEnumValue("MANUAL") MANUAL("MANUAL");
    private final String value;
    ExposureMode(String v) { value = v; }
    public String value() { return value; }
    public static ExposureMode fromValue(String v) { for (ExposureMode c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
