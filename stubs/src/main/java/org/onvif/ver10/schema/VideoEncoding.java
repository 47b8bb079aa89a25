// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlType(name = "VideoEncoding")
@XmlEnum
public enum VideoEncoding {
    @XmlEnumValue("JPEG") JPEG("JPEG"),
    @XmlEnumValue("MPEG4") MPEG_4("MPEG4"),
    @XmlEnumValue("H264") H_264("H264");
    private final String value;
    VideoEncoding(String v) { value = v; }
    public String value() { return value; }
    public static VideoEncoding fromValue(String v) { for (VideoEncoding c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
