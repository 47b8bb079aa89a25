// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlType(name = "Mpeg4Profile")
@XmlEnum
public enum Mpeg4Profile {
    @XmlEnumValue("SP") SP("SP"),
    @XmlEnumValue("ASP") ASP("ASP");
    private final String value;
    Mpeg4Profile(String v) { value = v; }
    public String value() { return value; }
    public static Mpeg4Profile fromValue(String v) { for (Mpeg4Profile c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
