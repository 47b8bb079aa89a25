/*
 * Describes one search hit as a JAXB bean: a source and a track identifier, any number of time
 * spans and media segments, a channel, optional metadata matches, a log descriptor and an
 * extension. It has no root element, so it is read and written only as a child, for example as an
 * item of a MatchList. The two list fields and the list in MetadataMatches have no setters;
 * callers fill them through the lazily created lists that their getters return.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "matchElement", propOrder = {
    "sourceID",
    "trackID",
    "timeSpan",
    "mediaSegmentDescriptor",
    "channelID",
    "metadataMatches",
    "logDescriptor",
    "extension"
})
public class MatchElement {

    protected String sourceID;
    // unsignedInt in the schema allows 0 to 4294967295, which fits in a Long but not in an int; a
    // negative value set from Java is stored as given.
    @XmlSchemaType(name = "unsignedInt")
    protected Long trackID;
    protected List<TimeSpan> timeSpan;
    protected List<MediaSegmentDescriptor> mediaSegmentDescriptor;
    @XmlSchemaType(name = "unsignedInt")
    protected Long channelID;
    protected MetadataMatches metadataMatches;
    protected LogDescriptor logDescriptor;
    @XmlElement(name = "Extension")
    protected MatchElementExtension extension;

    public String getSourceID() {
        return sourceID;
    }

    public void setSourceID(String value) {
        this.sourceID = value;
    }

    public Long getTrackID() {
        return trackID;
    }

    public void setTrackID(Long value) {
        this.trackID = value;
    }

    // Creates the list on the first call, so an absent element reads as an empty list rather than
    // null; anything added to the returned list is marshalled directly.
    public List<TimeSpan> getTimeSpan() {
        if (timeSpan == null) {
            timeSpan = new ArrayList<TimeSpan>();
        }
        return this.timeSpan;
    }

    public List<MediaSegmentDescriptor> getMediaSegmentDescriptor() {
        if (mediaSegmentDescriptor == null) {
            mediaSegmentDescriptor = new ArrayList<MediaSegmentDescriptor>();
        }
        return this.mediaSegmentDescriptor;
    }

    public Long getChannelID() {
        return channelID;
    }

    public void setChannelID(Long value) {
        this.channelID = value;
    }

    public MetadataMatches getMetadataMatches() {
        return metadataMatches;
    }

    public void setMetadataMatches(MetadataMatches value) {
        this.metadataMatches = value;
    }

    public LogDescriptor getLogDescriptor() {
        return logDescriptor;
    }

    public void setLogDescriptor(LogDescriptor value) {
        this.logDescriptor = value;
    }

    public MatchElementExtension getExtension() {
        return extension;
    }

    public void setExtension(MatchElementExtension value) {
        this.extension = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "metadataDescriptor"
    })
    public static class MetadataMatches {

        // Each string becomes one repeated metadataDescriptor element typed anyURI in the schema;
        // the String itself is not parsed or checked as a URI.
        @XmlElement(required = true)
        @XmlSchemaType(name = "anyURI")
        protected List<String> metadataDescriptor;

        public List<String> getMetadataDescriptor() {
            if (metadataDescriptor == null) {
                metadataDescriptor = new ArrayList<String>();
            }
            return this.metadataDescriptor;
        }

    }

}
