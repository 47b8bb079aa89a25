// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlType(name = "PropertyOperation")
@XmlEnum
public enum PropertyOperation {
    @XmlEnumValue("Initialized") INITIALIZED("Initialized"),
    @XmlEnumValue("Deleted") DELETED("Deleted"),
    @XmlEnumValue("Changed") CHANGED("Changed");
    private final String value;
    PropertyOperation(String v) { value = v; }
    public String value() { return value; }
    public static PropertyOperation fromValue(String v) { for (PropertyOperation c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
