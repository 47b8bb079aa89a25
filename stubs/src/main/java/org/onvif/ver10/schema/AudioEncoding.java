// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlType(name = "AudioEncoding")
@XmlEnum
public enum AudioEncoding {
    @XmlEnumValue("G711") G_711("G711"),
    @XmlEnumValue("G726") G_726("G726"),
    @XmlEnumValue("AAC") AAC("AAC");
    private final String value;
    AudioEncoding(String v) { value = v; }
    public String value() { return value; }
    public static AudioEncoding fromValue(String v) { for (AudioEncoding c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
