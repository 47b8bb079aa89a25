// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlType(name = "RelayMode")
@XmlEnum
public enum RelayMode {
    @XmlEnumValue("Bistable") BISTABLE("Bistable");
    private final String value;
    RelayMode(String v) { value = v; }
    public String value() { return value; }
    public static RelayMode fromValue(String v) { for (RelayMode c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
