// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlType(name = "SearchState")
@XmlEnum
public enum SearchState {
    @XmlEnumValue("Queued") QUEUED("Queued"),
    @XmlEnumValue("Searching") SEARCHING("Searching"),
    @XmlEnumValue("Completed") COMPLETED("Completed"),
    @XmlEnumValue("Unknown") UNKNOWN("Unknown");
    private final String value;
    SearchState(String v) { value = v; }
    public String value() { return value; }
    public static SearchState fromValue(String v) { for (SearchState c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
