/*
 * Maps the integer codes carried in XML to constants: JAXB reads and writes the number given in
 * each XmlEnumValue, and fromValue gives the same lookup in code.
 */
package de.talrator.v5.shared.configuration.events.bookmark;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "")
@XmlEnum(Integer.class)
public enum ActionType {

    @XmlEnumValue("0")
    UNKNWON(0),
    @XmlEnumValue("1")
    MANUALRECORDINGSTART(1),
    @XmlEnumValue("2")
    MANUALRECORDINGSTOP(2),
    @XmlEnumValue("3")
    FILEREADERTRIGGERTIME(3);
    private final int value;

    private ActionType(int v) {
        value = v;
    }

    public int value() {
        return value;
    }

    public static ActionType fromValue(int v) {
        for (ActionType c: ActionType.values()) {
            if (c.value == v) {
                return c;
            }
        }
        // Reached when no constant matches, for example 7, with the number as the message.
        throw new IllegalArgumentException(String.valueOf(v));
    }

}
