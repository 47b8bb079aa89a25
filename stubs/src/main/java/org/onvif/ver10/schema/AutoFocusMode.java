// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlType(name = "AutoFocusMode")
@XmlEnum
public enum AutoFocusMode {
    @XmlEnumValue("AUTO") AUTO("AUTO"),
    @XmlEnumValue("MANUAL") MANUAL("MANUAL");
    private final String value;
    AutoFocusMode(String v) { value = v; }
    public String value() { return value; }
    public static AutoFocusMode fromValue(String v) { for (AutoFocusMode c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
