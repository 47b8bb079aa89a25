/*
 * Maps the Protocol XML type to an enum whose constant names are the allowed string values.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Protocol")
@XmlEnum
public enum Protocol {

    HTTP,
    HTTPS;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive: "HTTPS" gives HTTPS, but "https" throws IllegalArgumentException.
     */
    public static Protocol fromValue(String v) {
        return valueOf(v);
    }

}
