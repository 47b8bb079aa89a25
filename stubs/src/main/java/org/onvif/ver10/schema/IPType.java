// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlType(name = "IPType")
@XmlEnum
public enum IPType {
    @XmlEnumValue("IPv4") I_PV_4("IPv4");
    private final String value;
    IPType(String v) { value = v; }
    public String value() { return value; }
    public static IPType fromValue(String v) { for (IPType c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
