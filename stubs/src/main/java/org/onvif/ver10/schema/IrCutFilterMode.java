// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlType(name = "IrCutFilterMode")
@XmlEnum
public enum IrCutFilterMode {
    @XmlEnumValue("ON") ON("ON"),
    @XmlEnumValue("OFF") OFF("OFF"),
    @XmlEnumValue("AUTO") AUTO("AUTO");
    private final String value;
    IrCutFilterMode(String v) { value = v; }
    public String value() { return value; }
    public static IrCutFilterMode fromValue(String v) { for (IrCutFilterMode c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
