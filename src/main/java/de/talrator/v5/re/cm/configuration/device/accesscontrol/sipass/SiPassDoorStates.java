/*
 * Enumerates the door states that can each be mapped to an image, pairing every constant with the
 * exact XML text it reads and writes; value() returns that text and fromValue() turns text back
 * into a constant.
 */
package de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SiPassDoorStates.
 * 
 * The door states that a SiPass door entity shows with an image of its own.
 */
@XmlType(name = "SiPassDoorStates")
@XmlEnum
public enum SiPassDoorStates {

    @XmlEnumValue("Locked")
    LOCKED("Locked"),
    @XmlEnumValue("Unlocked")
    UNLOCKED("Unlocked"),
    @XmlEnumValue("ForcedOpen")
    FORCED_OPEN("ForcedOpen"),
    @XmlEnumValue("OpenTooLong")
    OPEN_TOO_LONG("OpenTooLong"),
    @XmlEnumValue("Alarmed")
    ALARMED("Alarmed"),
    @XmlEnumValue("Tampered")
    TAMPERED("Tampered");
    private final String value;

    SiPassDoorStates(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Loops over the constants and compares case-sensitively, so "Locked" returns LOCKED while
     * "locked" or null throws IllegalArgumentException.
     */
    public static SiPassDoorStates fromValue(String v) {
        for (SiPassDoorStates c: SiPassDoorStates.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
