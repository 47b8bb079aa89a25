// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlType(name = "RotateMode")
@XmlEnum
public enum RotateMode {
    @XmlEnumValue("OFF") OFF("OFF"),
    @XmlEnumValue("ON") ON("ON");
    private final String value;
    RotateMode(String v) { value = v; }
    public String value() { return value; }
    public static RotateMode fromValue(String v) { for (RotateMode c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
