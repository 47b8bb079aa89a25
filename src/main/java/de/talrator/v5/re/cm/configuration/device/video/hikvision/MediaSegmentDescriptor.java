/*
 * Describes one playable media segment of a search match: a content type, a codec, an optional
 * rate type, a playback URI and an optional extension, written in that order. It has no root
 * element and is used as a list entry of MatchElement. Each accessor only reads or writes its
 * field.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mediaSegmentDescriptor", propOrder = {
    "contentType",
    "codecType",
    "rateType",
    "playbackURI",
    "extension"
})
public class MediaSegmentDescriptor {

    // Declared as xsd:string in a generated schema, so the ContentType value appears as text
    // content in the XML.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ContentType contentType;
    @XmlElement(required = true)
    protected String codecType;
    protected String rateType;
    // Held as a String; nothing here parses or checks it as a URI before it is marshalled.
    @XmlElement(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String playbackURI;
    @XmlElement(name = "Extension")
    protected MediaSegmentDescriptorExtension extension;

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType value) {
        this.contentType = value;
    }

    public String getCodecType() {
        return codecType;
    }

    public void setCodecType(String value) {
        this.codecType = value;
    }

    public String getRateType() {
        return rateType;
    }

    public void setRateType(String value) {
        this.rateType = value;
    }

    public String getPlaybackURI() {
        return playbackURI;
    }

    public void setPlaybackURI(String value) {
        this.playbackURI = value;
    }

    public MediaSegmentDescriptorExtension getExtension() {
        return extension;
    }

    public void setExtension(MediaSegmentDescriptorExtension value) {
        this.extension = value;
    }

}
