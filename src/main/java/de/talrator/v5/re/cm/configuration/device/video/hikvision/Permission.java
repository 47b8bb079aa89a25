/*
 * Names the two outcomes as constants bound to their lowercase XML text, with value() and
 * fromValue() converting between them.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Permission.
 * 
 * Whether the addresses of an IP filter are denied or allowed.
 */
@XmlType(name = "Permission")
@XmlEnum
public enum Permission {

    @XmlEnumValue("deny")
    DENY("deny"),
    @XmlEnumValue("allow")
    ALLOW("allow");
    private final String value;

    Permission(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match: "allow" gives ALLOW, while "Allow" or null throws
     * IllegalArgumentException.
     */
    public static Permission fromValue(String v) {
        for (Permission c: Permission.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
