/*
 * Lists the six content kinds a search result can report, each constant bound to the lowercase
 * text that stands for it in XML; value() gives that text and fromValue() maps it back.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for contentType.
 * 
 * The kind of content of a media segment found by a content search.
 */
@XmlType(name = "contentType")
@XmlEnum
public enum ContentType {

    @XmlEnumValue("video")
    VIDEO("video"),
    @XmlEnumValue("audio")
    AUDIO("audio"),
    @XmlEnumValue("metadata")
    METADATA("metadata"),
    @XmlEnumValue("text")
    TEXT("text"),
    @XmlEnumValue("mixed")
    MIXED("mixed"),
    @XmlEnumValue("other")
    OTHER("other");
    private final String value;

    ContentType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches exactly, case included: "mixed" returns MIXED, while "Video" or null finds no
     * constant and throws IllegalArgumentException.
     */
    public static ContentType fromValue(String v) {
        for (ContentType c: ContentType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
