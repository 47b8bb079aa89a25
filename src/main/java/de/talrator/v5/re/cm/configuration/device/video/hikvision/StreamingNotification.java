package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "streamingId",
    "video",
    "audio",
    "extention"
})
@XmlRootElement(name = "StreamingNotification")
public class StreamingNotification {

    // Field access binds these fields directly. The propOrder entries are Java field names, not
    // XML names, so renaming a field means changing propOrder too, or creating the JAXBContext
    // fails. With no name given, the element name is the field name, so this maps a lowercase "id"
    // element while Video, Audio and Extention are capitalised. Required is not enforced on
    // unmarshal without a schema, so id may be null.
    @XmlElement(required = true)
    protected IdCap id;
    // The element name "streamingId" comes from the field name, so renaming this field changes the
    // XML this class reads and writes.
    @XmlElement(required = true)
    protected IntegerCap streamingId;
    // Optional. An absent element leaves null, and null is not written on output. Element names
    // match case-sensitively, so a lowercase "video" element would not bind here.
    @XmlElement(name = "Video")
    protected Video video;
    // Optional in the same way as Video. Audio and video are independent; neither field requires
    // the other.
    @XmlElement(name = "Audio")
    protected Audio audio;
    // The element name is spelled "Extention" and must stay exactly so to bind. An element with
    // any other spelling is not mapped to this field.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // An attribute, so it is outside propOrder. Required is not enforced on read, so it may be
    // null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link IdCap }
     * 
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *            allowed object is {@link IdCap }
     * 
     */
    public void setId(IdCap value) {
        // Setters store the reference as given. The caller's object is shared with this instance,
        // and passing null removes the element from the output.
        this.id = value;
    }

    /**
     * Gets the value of the streamingId property.
     * 
     * @return possible object is {@link IntegerCap }
     * 
     */
    public IntegerCap getStreamingId() {
        return streamingId;
    }

    /**
     * Sets the value of the streamingId property.
     * 
     * @param value
     *            allowed object is {@link IntegerCap }
     * 
     */
    public void setStreamingId(IntegerCap value) {
        this.streamingId = value;
    }

    /**
     * Gets the value of the video property.
     * 
     * @return possible object is {@link Video }
     * 
     */
    public Video getVideo() {
        return video;
    }

    /**
     * Sets the value of the video property.
     * 
     * @param value
     *            allowed object is {@link Video }
     * 
     */
    public void setVideo(Video value) {
        this.video = value;
    }

    /**
     * Gets the value of the audio property.
     * 
     * @return possible object is {@link Audio }
     * 
     */
    public Audio getAudio() {
        return audio;
    }

    /**
     * Sets the value of the audio property.
     * 
     * @param value
     *            allowed object is {@link Audio }
     * 
     */
    public void setAudio(Audio value) {
        this.audio = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     * @return possible object is {@link Extention }
     * 
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     * @param value
     *            allowed object is {@link Extention }
     * 
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "enabled",
        "audioInputChannelID",
        "audioCompressionType",
        "audioInboundCompressionType",
        "audioBitRate",
        "audioSamplingRate",
        "audioResolution",
        "extention"
    })
    public static class Audio {

        // Nested static type without @XmlRootElement, so it is only read and written as the Audio
        // child of StreamingNotification. Only enabled and audioInputChannelID are marked
        // required. Every other field stays null when its element is absent.
        @XmlElement(required = true)
        protected BooleanCap enabled;
        @XmlElement(required = true)
        protected IdCap audioInputChannelID;
        // Unannotated fields still bind under field access, with the field name as the element
        // name, here "audioCompressionType". A rename changes the wire format and must be mirrored
        // in propOrder.
        protected AudioCodeCap audioCompressionType;
        // Same type as the field above; the two are told apart only by element name and position
        // in propOrder.
        protected AudioCodeCap audioInboundCompressionType;
        protected IntegerCap audioBitRate;
        // The sampling rate uses FloatCap, while bit rate and resolution use IntegerCap, so it can
        // carry non-integer values.
        protected FloatCap audioSamplingRate;
        protected IntegerCap audioResolution;
        // This Extention nests inside Audio and is independent of the top-level one on
        // StreamingNotification.
        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Gets the value of the enabled property.
         * 
         * @return possible object is {@link BooleanCap }
         * 
         */
        public BooleanCap getEnabled() {
            // Returns the stored reference, not a copy; changes to the returned cap are visible in
            // this object.
            return enabled;
        }

        /**
         * Sets the value of the enabled property.
         * 
         * @param value
         *            allowed object is {@link BooleanCap }
         * 
         */
        public void setEnabled(BooleanCap value) {
            this.enabled = value;
        }

        /**
         * Gets the value of the audioInputChannelID property.
         * 
         * @return possible object is {@link IdCap }
         * 
         */
        public IdCap getAudioInputChannelID() {
            return audioInputChannelID;
        }

        /**
         * Sets the value of the audioInputChannelID property.
         * 
         * @param value
         *            allowed object is {@link IdCap }
         * 
         */
        public void setAudioInputChannelID(IdCap value) {
            this.audioInputChannelID = value;
        }

        /**
         * Gets the value of the audioCompressionType property.
         * 
         * @return possible object is {@link AudioCodeCap }
         * 
         */
        public AudioCodeCap getAudioCompressionType() {
            return audioCompressionType;
        }

        /**
         * Sets the value of the audioCompressionType property.
         * 
         * @param value
         *            allowed object is {@link AudioCodeCap }
         * 
         */
        public void setAudioCompressionType(AudioCodeCap value) {
            this.audioCompressionType = value;
        }

        /**
         * Gets the value of the audioInboundCompressionType property.
         * 
         * @return possible object is {@link AudioCodeCap }
         * 
         */
        public AudioCodeCap getAudioInboundCompressionType() {
            return audioInboundCompressionType;
        }

        /**
         * Sets the value of the audioInboundCompressionType property.
         * 
         * @param value
         *            allowed object is {@link AudioCodeCap }
         * 
         */
        public void setAudioInboundCompressionType(AudioCodeCap value) {
            this.audioInboundCompressionType = value;
        }

        /**
         * Gets the value of the audioBitRate property.
         * 
         * @return possible object is {@link IntegerCap }
         * 
         */
        public IntegerCap getAudioBitRate() {
            return audioBitRate;
        }

        /**
         * Sets the value of the audioBitRate property.
         * 
         * @param value
         *            allowed object is {@link IntegerCap }
         * 
         */
        public void setAudioBitRate(IntegerCap value) {
            this.audioBitRate = value;
        }

        /**
         * Gets the value of the audioSamplingRate property.
         * 
         * @return possible object is {@link FloatCap }
         * 
         */
        public FloatCap getAudioSamplingRate() {
            return audioSamplingRate;
        }

        /**
         * Sets the value of the audioSamplingRate property.
         * 
         * @param value
         *            allowed object is {@link FloatCap }
         * 
         */
        public void setAudioSamplingRate(FloatCap value) {
            this.audioSamplingRate = value;
        }

        /**
         * Gets the value of the audioResolution property.
         * 
         * @return possible object is {@link IntegerCap }
         * 
         */
        public IntegerCap getAudioResolution() {
            return audioResolution;
        }

        /**
         * Sets the value of the audioResolution property.
         * 
         * @param value
         *            allowed object is {@link IntegerCap }
         * 
         */
        public void setAudioResolution(IntegerCap value) {
            this.audioResolution = value;
        }

        /**
         * Gets the value of the extention property.
         * 
         * @return possible object is {@link Extention }
         * 
         */
        public Extention getExtention() {
            return extention;
        }

        /**
         * Sets the value of the extention property.
         * 
         * @param value
         *            allowed object is {@link Extention }
         * 
         */
        public void setExtention(Extention value) {
            this.extention = value;
        }

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "enabled",
        "videoInputChannelID",
        "videoCodecType",
        "videoScanType",
        "videoResolutionWidth",
        "videoResolutionHeight",
        "videoPositionX",
        "videoPositionY",
        "videoQualityControlType",
        "constantBitRate",
        "fixedQuality",
        "vbrUpperCap",
        "vbrLowerCap",
        "maxFrameRate",
        "keyFrameInterval",
        "rotationDegree",
        "mirrorEnabled",
        "snapShotImageType",
        "mpeg4Profile",
        "h264Profile",
        "govLength",
        "extention"
    })
    public static class Video {

        // Only enabled, videoInputChannelID, videoCodecType, both resolution fields and
        // maxFrameRate are marked required, and JAXB still leaves them null when missing unless a
        // schema is used. Output order follows propOrder, not field order. The nested types at the
        // end add no fields: they marshal exactly like their parent caps and give each anonymous
        // element type its own Java class.
        @XmlElement(required = true)
        protected BooleanCap enabled;
        @XmlElement(required = true)
        protected IdCap videoInputChannelID;
        // Declared as the nested VideoCodecType subclass rather than StringCap. A plain StringCap
        // instance cannot be assigned here, although a VideoCodecType can be used wherever a
        // StringCap is expected.
        @XmlElement(required = true)
        protected VideoCodecType videoCodecType;
        protected VideoScanType videoScanType;
        // Width and height are separate required elements. Nothing in this class checks them
        // against each other or against any range.
        @XmlElement(required = true)
        protected IntegerCap videoResolutionWidth;
        @XmlElement(required = true)
        protected IntegerCap videoResolutionHeight;
        // Optional position elements; they stay null when omitted.
        protected IntegerCap videoPositionX;
        protected IntegerCap videoPositionY;
        // Quality control type, constantBitRate, fixedQuality and the two VBR caps are independent
        // optional elements. Nothing here enforces which of them go together.
        protected VideoQualityControlType videoQualityControlType;
        protected IntegerCap constantBitRate;
        // Uses PercentageCap rather than IntegerCap, unlike the neighbouring rate fields.
        protected PercentageCap fixedQuality;
        // Upper and lower VBR caps are stored independently, with no ordering check between them.
        protected IntegerCap vbrUpperCap;
        protected IntegerCap vbrLowerCap;
        // Required like the resolution fields, yet still null after reading if the element is
        // missing.
        @XmlElement(required = true)
        protected IntegerCap maxFrameRate;
        protected IntegerCap keyFrameInterval;
        // Uses the RotationDegree subclass of IntegerCap, so only that subclass can be assigned.
        protected RotationDegree rotationDegree;
        protected BooleanCap mirrorEnabled;
        protected ImageTypeCap snapShotImageType;
        // Explicit capitalised element names here and for H264Profile and GovLength, unlike the
        // field-named siblings above. propOrder still refers to the Java names mpeg4Profile,
        // h264Profile and govLength.
        @XmlElement(name = "Mpeg4Profile")
        protected Mpeg4Profile mpeg4Profile;
        @XmlElement(name = "H264Profile")
        protected H264Profile h264Profile;
        // Unlike the two profiles, govLength has no dedicated subclass and uses IntegerCap
        // directly.
        @XmlElement(name = "GovLength")
        protected IntegerCap govLength;
        // The Extention inside Video is separate from the ones on Audio and on
        // StreamingNotification.
        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Gets the value of the enabled property.
         * 
         * @return possible object is {@link BooleanCap }
         * 
         */
        public BooleanCap getEnabled() {
            return enabled;
        }

        /**
         * Sets the value of the enabled property.
         * 
         * @param value
         *            allowed object is {@link BooleanCap }
         * 
         */
        public void setEnabled(BooleanCap value) {
            this.enabled = value;
        }

        /**
         * Gets the value of the videoInputChannelID property.
         * 
         * @return possible object is {@link IdCap }
         * 
         */
        public IdCap getVideoInputChannelID() {
            return videoInputChannelID;
        }

        /**
         * Sets the value of the videoInputChannelID property.
         * 
         * @param value
         *            allowed object is {@link IdCap }
         * 
         */
        public void setVideoInputChannelID(IdCap value) {
            this.videoInputChannelID = value;
        }

        /**
         * Gets the value of the videoCodecType property.
         * 
         * @return possible object is
         *         {@link de.talrator.v5.re.cm.configuration.device.video.hikvision.StreamingNotification.Video.VideoCodecType }
         * 
         */
        public VideoCodecType getVideoCodecType() {
            return videoCodecType;
        }

        /**
         * Sets the value of the videoCodecType property.
         * 
         * @param value
         *            allowed object is
         *            {@link de.talrator.v5.re.cm.configuration.device.video.hikvision.StreamingNotification.Video.VideoCodecType }
         * 
         */
        public void setVideoCodecType(VideoCodecType value) {
            // Only a VideoCodecType can be passed, which keeps the field tied to the nested type.
            this.videoCodecType = value;
        }

        /**
         * Gets the value of the videoScanType property.
         * 
         * @return possible object is
         *         {@link de.talrator.v5.re.cm.configuration.device.video.hikvision.StreamingNotification.Video.VideoScanType }
         * 
         */
        public VideoScanType getVideoScanType() {
            return videoScanType;
        }

        /**
         * Sets the value of the videoScanType property.
         * 
         * @param value
         *            allowed object is
         *            {@link de.talrator.v5.re.cm.configuration.device.video.hikvision.StreamingNotification.Video.VideoScanType }
         * 
         */
        public void setVideoScanType(VideoScanType value) {
            this.videoScanType = value;
        }

        /**
         * Gets the value of the videoResolutionWidth property.
         * 
         * @return possible object is {@link IntegerCap }
         * 
         */
        public IntegerCap getVideoResolutionWidth() {
            return videoResolutionWidth;
        }

        /**
         * Sets the value of the videoResolutionWidth property.
         * 
         * @param value
         *            allowed object is {@link IntegerCap }
         * 
         */
        public void setVideoResolutionWidth(IntegerCap value) {
            this.videoResolutionWidth = value;
        }

        /**
         * Gets the value of the videoResolutionHeight property.
         * 
         * @return possible object is {@link IntegerCap }
         * 
         */
        public IntegerCap getVideoResolutionHeight() {
            return videoResolutionHeight;
        }

        /**
         * Sets the value of the videoResolutionHeight property.
         * 
         * @param value
         *            allowed object is {@link IntegerCap }
         * 
         */
        public void setVideoResolutionHeight(IntegerCap value) {
            this.videoResolutionHeight = value;
        }

        /**
         * Gets the value of the videoPositionX property.
         * 
         * @return possible object is {@link IntegerCap }
         * 
         */
        public IntegerCap getVideoPositionX() {
            return videoPositionX;
        }

        /**
         * Sets the value of the videoPositionX property.
         * 
         * @param value
         *            allowed object is {@link IntegerCap }
         * 
         */
        public void setVideoPositionX(IntegerCap value) {
            this.videoPositionX = value;
        }

        /**
         * Gets the value of the videoPositionY property.
         * 
         * @return possible object is {@link IntegerCap }
         * 
         */
        public IntegerCap getVideoPositionY() {
            return videoPositionY;
        }

        /**
         * Sets the value of the videoPositionY property.
         * 
         * @param value
         *            allowed object is {@link IntegerCap }
         * 
         */
        public void setVideoPositionY(IntegerCap value) {
            this.videoPositionY = value;
        }

        /**
         * Gets the value of the videoQualityControlType property.
         * 
         * @return possible object is
         *         {@link de.talrator.v5.re.cm.configuration.device.video.hikvision.StreamingNotification.Video.VideoQualityControlType }
         * 
         */
        public VideoQualityControlType getVideoQualityControlType() {
            return videoQualityControlType;
        }

        /**
         * Sets the value of the videoQualityControlType property.
         * 
         * @param value
         *            allowed object is
         *            {@link de.talrator.v5.re.cm.configuration.device.video.hikvision.StreamingNotification.Video.VideoQualityControlType }
         * 
         */
        public void setVideoQualityControlType(VideoQualityControlType value) {
            this.videoQualityControlType = value;
        }

        /**
         * Gets the value of the constantBitRate property.
         * 
         * @return possible object is {@link IntegerCap }
         * 
         */
        public IntegerCap getConstantBitRate() {
            return constantBitRate;
        }

        /**
         * Sets the value of the constantBitRate property.
         * 
         * @param value
         *            allowed object is {@link IntegerCap }
         * 
         */
        public void setConstantBitRate(IntegerCap value) {
            this.constantBitRate = value;
        }

        /**
         * Gets the value of the fixedQuality property.
         * 
         * @return possible object is {@link PercentageCap }
         * 
         */
        public PercentageCap getFixedQuality() {
            return fixedQuality;
        }

        /**
         * Sets the value of the fixedQuality property.
         * 
         * @param value
         *            allowed object is {@link PercentageCap }
         * 
         */
        public void setFixedQuality(PercentageCap value) {
            this.fixedQuality = value;
        }

        /**
         * Gets the value of the vbrUpperCap property.
         * 
         * @return possible object is {@link IntegerCap }
         * 
         */
        public IntegerCap getVbrUpperCap() {
            return vbrUpperCap;
        }

        /**
         * Sets the value of the vbrUpperCap property.
         * 
         * @param value
         *            allowed object is {@link IntegerCap }
         * 
         */
        public void setVbrUpperCap(IntegerCap value) {
            this.vbrUpperCap = value;
        }

        /**
         * Gets the value of the vbrLowerCap property.
         * 
         * @return possible object is {@link IntegerCap }
         * 
         */
        public IntegerCap getVbrLowerCap() {
            return vbrLowerCap;
        }

        /**
         * Sets the value of the vbrLowerCap property.
         * 
         * @param value
         *            allowed object is {@link IntegerCap }
         * 
         */
        public void setVbrLowerCap(IntegerCap value) {
            this.vbrLowerCap = value;
        }

        /**
         * Gets the value of the maxFrameRate property.
         * 
         * @return possible object is {@link IntegerCap }
         * 
         */
        public IntegerCap getMaxFrameRate() {
            return maxFrameRate;
        }

        /**
         * Sets the value of the maxFrameRate property.
         * 
         * @param value
         *            allowed object is {@link IntegerCap }
         * 
         */
        public void setMaxFrameRate(IntegerCap value) {
            this.maxFrameRate = value;
        }

        /**
         * Gets the value of the keyFrameInterval property.
         * 
         * @return possible object is {@link IntegerCap }
         * 
         */
        public IntegerCap getKeyFrameInterval() {
            return keyFrameInterval;
        }

        /**
         * Sets the value of the keyFrameInterval property.
         * 
         * @param value
         *            allowed object is {@link IntegerCap }
         * 
         */
        public void setKeyFrameInterval(IntegerCap value) {
            this.keyFrameInterval = value;
        }

        /**
         * Gets the value of the rotationDegree property.
         * 
         * @return possible object is
         *         {@link de.talrator.v5.re.cm.configuration.device.video.hikvision.StreamingNotification.Video.RotationDegree }
         * 
         */
        public RotationDegree getRotationDegree() {
            return rotationDegree;
        }

        /**
         * Sets the value of the rotationDegree property.
         * 
         * @param value
         *            allowed object is
         *            {@link de.talrator.v5.re.cm.configuration.device.video.hikvision.StreamingNotification.Video.RotationDegree }
         * 
         */
        public void setRotationDegree(RotationDegree value) {
            this.rotationDegree = value;
        }

        /**
         * Gets the value of the mirrorEnabled property.
         * 
         * @return possible object is {@link BooleanCap }
         * 
         */
        public BooleanCap getMirrorEnabled() {
            return mirrorEnabled;
        }

        /**
         * Sets the value of the mirrorEnabled property.
         * 
         * @param value
         *            allowed object is {@link BooleanCap }
         * 
         */
        public void setMirrorEnabled(BooleanCap value) {
            this.mirrorEnabled = value;
        }

        /**
         * Gets the value of the snapShotImageType property.
         * 
         * @return possible object is {@link ImageTypeCap }
         * 
         */
        public ImageTypeCap getSnapShotImageType() {
            return snapShotImageType;
        }

        /**
         * Sets the value of the snapShotImageType property.
         * 
         * @param value
         *            allowed object is {@link ImageTypeCap }
         * 
         */
        public void setSnapShotImageType(ImageTypeCap value) {
            this.snapShotImageType = value;
        }

        /**
         * Gets the value of the mpeg4Profile property.
         * 
         * @return possible object is {@link Mpeg4Profile }
         * 
         */
        public Mpeg4Profile getMpeg4Profile() {
            return mpeg4Profile;
        }

        /**
         * Sets the value of the mpeg4Profile property.
         * 
         * @param value
         *            allowed object is {@link Mpeg4Profile }
         * 
         */
        public void setMpeg4Profile(Mpeg4Profile value) {
            this.mpeg4Profile = value;
        }

        /**
         * Gets the value of the h264Profile property.
         * 
         * @return possible object is {@link H264Profile }
         * 
         */
        public H264Profile getH264Profile() {
            return h264Profile;
        }

        /**
         * Sets the value of the h264Profile property.
         * 
         * @param value
         *            allowed object is {@link H264Profile }
         * 
         */
        public void setH264Profile(H264Profile value) {
            this.h264Profile = value;
        }

        /**
         * Gets the value of the govLength property.
         * 
         * @return possible object is {@link IntegerCap }
         * 
         */
        public IntegerCap getGovLength() {
            return govLength;
        }

        /**
         * Sets the value of the govLength property.
         * 
         * @param value
         *            allowed object is {@link IntegerCap }
         * 
         */
        public void setGovLength(IntegerCap value) {
            this.govLength = value;
        }

        /**
         * Gets the value of the extention property.
         * 
         * @return possible object is {@link Extention }
         * 
         */
        public Extention getExtention() {
            return extention;
        }

        /**
         * Sets the value of the extention property.
         * 
         * @param value
         *            allowed object is {@link Extention }
         * 
         */
        public void setExtention(Extention value) {
            this.extention = value;
        }

        /**
         * <p>
         * Java class for anonymous complex type.
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class H264Profile
            extends StringCap
        {


        }

        /**
         * <p>
         * Java class for anonymous complex type.
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Mpeg4Profile
            extends StringCap
        {


        }

        /**
         * <p>
         * Java class for anonymous complex type.
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class RotationDegree
            extends IntegerCap
        {


        }

        /**
         * <p>
         * Java class for anonymous complex type.
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class VideoCodecType
            extends StringCap
        {


        }

        /**
         * <p>
         * Java class for anonymous complex type.
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class VideoQualityControlType
            extends StringCap
        {


        }

        /**
         * <p>
         * Java class for anonymous complex type.
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class VideoScanType
            extends StringCap
        {


        }

    }

}
