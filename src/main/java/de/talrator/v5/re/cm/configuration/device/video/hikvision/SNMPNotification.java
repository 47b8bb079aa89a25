/*
 * Maps the two XML notification kinds to enum constants, each keeping its exact XML text so
 * value() and fromValue() convert between text and constant.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SNMPNotification")
@XmlEnum
public enum SNMPNotification {

    @XmlEnumValue("trap")
    TRAP("trap"),
    @XmlEnumValue("inform")
    INFORM("inform");
    private final String value;

    SNMPNotification(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive, so "TRAP" or a null argument matches no constant and
     * ends in IllegalArgumentException.
     */
    public static SNMPNotification fromValue(String v) {
        for (SNMPNotification c: SNMPNotification.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
