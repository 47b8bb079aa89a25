package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für audioCompressionType.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten sein soll.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="audioCompressionType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="G.711ulaw"/>
 *     &lt;enumeration value="G.711alaw"/>
 *     &lt;enumeration value="G.726"/>
 *     &lt;enumeration value="G.729"/>
 *     &lt;enumeration value="G.729a"/>
 *     &lt;enumeration value="G.729b"/>
 *     &lt;enumeration value="G.722.1"/>
 *     &lt;enumeration value="PCM"/>
 *     &lt;enumeration value="MP3"/>
 *     &lt;enumeration value="AC3"/>
 *     &lt;enumeration value="ADPCM"/>
 *     &lt;enumeration value="MP2L2"/>
 *     &lt;enumeration value="AAC"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "audioCompressionType")
@XmlEnum
public enum AudioCompressionType {

    @XmlEnumValue("G.711ulaw")
    G_711_ULAW("G.711ulaw"),
    @XmlEnumValue("G.711alaw")
    G_711_ALAW("G.711alaw"),
    @XmlEnumValue("G.726")
    G_726("G.726"),
    @XmlEnumValue("G.729")
    G_729("G.729"),
    @XmlEnumValue("G.729a")
    G_729_A("G.729a"),
    @XmlEnumValue("G.729b")
    G_729_B("G.729b"),
    @XmlEnumValue("G.722.1")
    G_722_1("G.722.1"),
    /**
     * PCM, ADPCM and AAC have no XmlEnumValue, so JAXB uses the constant name itself as the XML
     * text. Renaming one of them changes the XML form even if value() still returns the old
     * string.
     */
    PCM("PCM"),
    @XmlEnumValue("MP3")
    MP_3("MP3"),
    @XmlEnumValue("AC3")
    AC_3("AC3"),
    ADPCM("ADPCM"),
    @XmlEnumValue("MP2L2")
    MP_2_L_2("MP2L2"),
    AAC("AAC");
    /**
     * This string must equal the XmlEnumValue text. JAXB uses the annotation, while fromValue and
     * value() use this field.
     */
    private final String value;

    AudioCompressionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear, exact, case-sensitive match. "mp3" or null matches no constant and throws
     * IllegalArgumentException, with the given string as the message.
     */
    public static AudioCompressionType fromValue(String v) {
        for (AudioCompressionType c : AudioCompressionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
