// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlType(name = "RelayLogicalState")
@XmlEnum
public enum RelayLogicalState {
    @XmlEnumValue("active") ACTIVE("active"),
    @XmlEnumValue("inactive") INACTIVE("inactive");
    private final String value;
    RelayLogicalState(String v) { value = v; }
    public String value() { return value; }
    public static RelayLogicalState fromValue(String v) { for (RelayLogicalState c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
