/*
 * Maps the authentication choice to the integers 0 and 1, which XML binding reads and writes
 * because the enum is bound as Integer; fromValue turns a stored number back into a constant.
 */
package de.talrator.v5.shared.configuration.snmp;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for AuthenticationType.
 *
 */
@XmlType(name = "")
@XmlEnum(Integer.class)
public enum AuthenticationType {

    @XmlEnumValue("0")
    MD5(0), @XmlEnumValue("1")
    SHA(1);

    private final int value;

    AuthenticationType(int v) {
        value = v;
    }

    public int value() {
        return value;
    }

    public static AuthenticationType fromValue(int v) {
        for (AuthenticationType c : AuthenticationType.values()) {
            if (c.value == v) {
                return c;
            }
        }
        // Any number other than 0 or 1 fails here, with the number as the message.
        throw new IllegalArgumentException(String.valueOf(v));
    }

}
