/*
 * Maps the TwoWayAudioChannel root element. It has a required id, enabled value and
 * audioCompressionType, then optional inbound codec, microphone volume, bit rate, input type,
 * speaker volume, noise reduction, associated video inputs, sampling rate and Extention, plus a
 * required version attribute. AssociateVideoInputs nests a required enabled value and a required
 * VideoInputChannelList, which holds one optional videoInputChannelID. Each accessor is a direct
 * field read or write. With field access, JAXB fills the fields itself during unmarshalling, so no
 * setter runs then.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element order on output, and it must name exactly the bound fields. Adding a
 * field without listing it here, or listing a name with no field, makes JAXB reject the class when
 * building its context.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "enabled",
    "audioCompressionType",
    "audioInboundCompressionType",
    "microphoneVolume",
    "audioBitRate",
    "audioInputType",
    "speakerVolume",
    "noisereduce",
    "associateVideoInputs",
    "audioSamplingRate",
    "extention"
})
@XmlRootElement(name = "TwoWayAudioChannel")
public class TwoWayAudioChannel {

    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // Both codec fields share the AudioCodeCap type, but only this outbound one is marked
    // required.
    @XmlElement(required = true)
    protected AudioCodeCap audioCompressionType;
    // Fields from here through audioSamplingRate carry no annotation, so each binds to an optional
    // element named exactly as the field, including the lowercase noisereduce.
    protected AudioCodeCap audioInboundCompressionType;
    protected IntegerCap microphoneVolume;
    protected IntegerCap audioBitRate;
    protected AudioInputTypeCap audioInputType;
    protected IntegerCap speakerVolume;
    protected BooleanCap noisereduce;
    protected TwoWayAudioChannel.AssociateVideoInputs associateVideoInputs;
    // The sampling rate uses FloatCap, while the other numeric settings use IntegerCap.
    protected FloatCap audioSamplingRate;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Written as an attribute on the TwoWayAudioChannel start tag. A null value writes no
    // attribute, despite required.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public IdCap getId() {
        return id;
    }

    public void setId(IdCap value) {
        this.id = value;
    }

    public BooleanCap getEnabled() {
        return enabled;
    }

    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    public AudioCodeCap getAudioCompressionType() {
        return audioCompressionType;
    }

    public void setAudioCompressionType(AudioCodeCap value) {
        this.audioCompressionType = value;
    }

    public AudioCodeCap getAudioInboundCompressionType() {
        return audioInboundCompressionType;
    }

    public void setAudioInboundCompressionType(AudioCodeCap value) {
        this.audioInboundCompressionType = value;
    }

    public IntegerCap getMicrophoneVolume() {
        return microphoneVolume;
    }

    public void setMicrophoneVolume(IntegerCap value) {
        this.microphoneVolume = value;
    }

    public IntegerCap getAudioBitRate() {
        return audioBitRate;
    }

    public void setAudioBitRate(IntegerCap value) {
        this.audioBitRate = value;
    }

    public AudioInputTypeCap getAudioInputType() {
        return audioInputType;
    }

    public void setAudioInputType(AudioInputTypeCap value) {
        this.audioInputType = value;
    }

    public IntegerCap getSpeakerVolume() {
        return speakerVolume;
    }

    public void setSpeakerVolume(IntegerCap value) {
        this.speakerVolume = value;
    }

    public BooleanCap getNoisereduce() {
        return noisereduce;
    }

    public void setNoisereduce(BooleanCap value) {
        this.noisereduce = value;
    }

    public TwoWayAudioChannel.AssociateVideoInputs getAssociateVideoInputs() {
        return associateVideoInputs;
    }

    public void setAssociateVideoInputs(TwoWayAudioChannel.AssociateVideoInputs value) {
        this.associateVideoInputs = value;
    }

    public FloatCap getAudioSamplingRate() {
        return audioSamplingRate;
    }

    public void setAudioSamplingRate(FloatCap value) {
        this.audioSamplingRate = value;
    }

    public Extention getExtention() {
        return extention;
    }

    public void setExtention(Extention value) {
        this.extention = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }


    // An anonymous type nested here. Both of its elements are marked required, but an absent one
    // still yields null after unmarshalling.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "enabled",
        "videoInputChannelList"
    })
    public static class AssociateVideoInputs {

        @XmlElement(required = true)
        protected BooleanCap enabled;
        @XmlElement(required = true)
        protected TwoWayAudioChannel.AssociateVideoInputs.VideoInputChannelList videoInputChannelList;

        public BooleanCap getEnabled() {
            return enabled;
        }

        public void setEnabled(BooleanCap value) {
            this.enabled = value;
        }

        public TwoWayAudioChannel.AssociateVideoInputs.VideoInputChannelList getVideoInputChannelList() {
            return videoInputChannelList;
        }

        public void setVideoInputChannelList(TwoWayAudioChannel.AssociateVideoInputs.VideoInputChannelList value) {
            this.videoInputChannelList = value;
        }


        // Holds a single optional videoInputChannelID element in an IdCap field. It has no list
        // field, so there is no collection to add channels to.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "videoInputChannelID"
        })
        public static class VideoInputChannelList {

            protected IdCap videoInputChannelID;

            public IdCap getVideoInputChannelID() {
                return videoInputChannelID;
            }

            public void setVideoInputChannelID(IdCap value) {
                this.videoInputChannelID = value;
            }

        }

    }

}
