package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für ImageType.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="ImageType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="JPEG"/>
 *     &lt;enumeration value="GIF"/>
 *     &lt;enumeration value="PNG"/>
 *     &lt;enumeration value="BMP"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ImageType")
@XmlEnum
public enum ImageType {

    /**
     * The constant names are the XML text. Renaming one changes what is written and what is
     * accepted.
     */
    JPEG,
    GIF,
    PNG,
    BMP;

    public String value() {
        return name();
    }

    /**
     * valueOf is exact and case-sensitive: "jpeg" throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static ImageType fromValue(String v) {
        return valueOf(v);
    }

}
