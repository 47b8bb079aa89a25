package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AddressingFormat.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="AddressingFormat">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ipaddress"/>
 *     &lt;enumeration value="hostname"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "AddressingFormat")
@XmlEnum
public enum AddressingFormat {

    /**
     * The XML text is lowercase while the constant is uppercase. Reading and writing use the
     * annotated literal, not the constant name.
     */
    @XmlEnumValue("ipaddress")
    IPADDRESS("ipaddress"),
    @XmlEnumValue("hostname")
    HOSTNAME("hostname");
    private final String value;

    AddressingFormat(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static AddressingFormat fromValue(String v) {
        for (AddressingFormat c: AddressingFormat.values()) {
            // Exact, case-sensitive match. "IPADDRESS", an unknown word or null all end in
            // IllegalArgumentException.
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
