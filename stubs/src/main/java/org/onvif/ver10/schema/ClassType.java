// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlType(name = "ClassType")
@XmlEnum
public enum ClassType {
    @XmlEnumValue("Animal") ANIMAL("Animal"),
    @XmlEnumValue("Face") FACE("Face"),
    @XmlEnumValue("Human") HUMAN("Human"),
    @XmlEnumValue("Vehical") VEHICAL("Vehical"),
    @XmlEnumValue("Other") OTHER("Other");
    private final String value;
    ClassType(String v) { value = v; }
    public String value() { return value; }
    public static ClassType fromValue(String v) { for (ClassType c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
