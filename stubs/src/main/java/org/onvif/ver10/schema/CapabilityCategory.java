// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlType(name = "CapabilityCategory")
@XmlEnum
public enum CapabilityCategory {
    @XmlEnumValue("All") ALL("All");
    private final String value;
    CapabilityCategory(String v) { value = v; }
    public String value() { return value; }
    public static CapabilityCategory fromValue(String v) { for (CapabilityCategory c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
