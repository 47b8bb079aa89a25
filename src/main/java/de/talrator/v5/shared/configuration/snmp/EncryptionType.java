/*
 * Maps the four encryption choices to the integers 0 to 3, which XML binding reads and writes for
 * this Integer-bound enum; fromValue scans the constants to turn a stored number back into one.
 */
package de.talrator.v5.shared.configuration.snmp;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for EncryptionType.
 *
 */
@XmlType(name = "")
@XmlEnum(Integer.class)
public enum EncryptionType {

    @XmlEnumValue("0")
    DES(0), @XmlEnumValue("1")
    AES128(1), @XmlEnumValue("2")
    AES192(2), @XmlEnumValue("3")
    AES256(3);

    private final int value;

    EncryptionType(int v) {
        value = v;
    }

    public int value() {
        return value;
    }

    public static EncryptionType fromValue(int v) {
        for (EncryptionType c : EncryptionType.values()) {
            if (c.value == v) {
                return c;
            }
        }
        // A number outside 0 to 3, such as 4, fails here with the number as the message.
        throw new IllegalArgumentException(String.valueOf(v));
    }

}
