package de.talrator.v5.shared.configuration.camerarecordingstatistic;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Statistics for one recording track, bound to the schema type "Track". FIELD access means JAXB
 * reads and writes the fields directly, so logic added to the getters or setters never affects the
 * XML. Every mapped field must be listed in propOrder or the JAXBContext cannot be built. The list
 * also fixes the order of elements on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Track", propOrder = {
    "maxSize",
    "maxTimerange",
    "actualTimerange",
    "size",
    "amountOfFrames",
    "amountOfDroppedFrames",
    "oldestTimestamp",
    "newestTimestamp",
    "ageOfOldestTimestampInTimeRange",
    "percentageOfTimeUsedInTimeRange",
    "width",
    "expectedWidth",
    "height",
    "expectedHeight",
    "codec",
    "expectedCodec",
    "videoFramerate",
    "expectedVideoFramerate",
    "thresholdVideoFramerate",
    "videoBitrate",
    "expectedVideoBitrate",
    "thresholdVideoBitrate"
})
public class TrackStatistic {

    // The ten values from here through PercentageOfTimeUsedInTimeRange are primitive longs. They
    // are always written on marshal, and a missing element leaves 0, so an absent value and a zero
    // cannot be told apart.
    @XmlElement(name = "MaxSize")
    protected long maxSize;
    @XmlElement(name = "MaxTimerange")
    protected long maxTimerange;
    @XmlElement(name = "ActualTimerange")
    protected long actualTimerange;
    @XmlElement(name = "Size")
    protected long size;
    @XmlElement(name = "AmountOfFrames")
    protected long amountOfFrames;
    // Nothing ties the dropped count to AmountOfFrames; a value larger than it is stored as given.
    @XmlElement(name = "AmountOfDroppedFrames")
    protected long amountOfDroppedFrames;
    // No order between the oldest and newest timestamps is enforced; the class only carries what
    // it is given.
    @XmlElement(name = "OldestTimestamp")
    protected long oldestTimestamp;
    @XmlElement(name = "NewestTimestamp")
    protected long newestTimestamp;
    @XmlElement(name = "AgeOfOldestTimestampInTimeRange")
    protected long ageOfOldestTimestampInTimeRange;
    // Held as a whole long with no range check, so a value outside 0 to 100 passes through
    // unchanged.
    @XmlElement(name = "PercentageOfTimeUsedInTimeRange")
    protected long percentageOfTimeUsedInTimeRange;
    // From here on the fields are wrappers. A null field is left out of the XML, and a missing
    // element stays null. Callers must check before unboxing: assigning a null getWidth() to an
    // int throws NullPointerException.
    @XmlElement(name = "Width")
    protected Integer width;
    @XmlElement(name = "ExpectedWidth")
    protected Integer expectedWidth;
    @XmlElement(name = "Height")
    protected Integer height;
    @XmlElement(name = "ExpectedHeight")
    protected Integer expectedHeight;
    // The codec is carried as a plain integer code; this class does not map it to a name.
    @XmlElement(name = "Codec")
    protected Integer codec;
    @XmlElement(name = "ExpectedCodec")
    protected Integer expectedCodec;
    // Actual, expected and threshold values sit side by side for framerate and bitrate. This class
    // only stores them and does not compare them.
    @XmlElement(name = "VideoFramerate")
    protected Long videoFramerate;
    @XmlElement(name = "ExpectedVideoFramerate")
    protected Long expectedVideoFramerate;
    @XmlElement(name = "ThresholdVideoFramerate")
    protected Long thresholdVideoFramerate;
    @XmlElement(name = "VideoBitrate")
    protected Long videoBitrate;
    @XmlElement(name = "ExpectedVideoBitrate")
    protected Long expectedVideoBitrate;
    @XmlElement(name = "ThresholdVideoBitrate")
    protected Long thresholdVideoBitrate;

    /**
     * Gets the value of the maxSize property.
     * 
     */
    public long getMaxSize() {
        // Returns 0 when the element was missing from the parsed XML.
        return maxSize;
    }

    /**
     * Sets the value of the maxSize property.
     * 
     */
    public void setMaxSize(long value) {
        this.maxSize = value;
    }

    /**
     * Gets the value of the maxTimerange property.
     * 
     */
    public long getMaxTimerange() {
        return maxTimerange;
    }

    /**
     * Sets the value of the maxTimerange property.
     * 
     */
    public void setMaxTimerange(long value) {
        // Stores any long, including 0 and negatives.
        this.maxTimerange = value;
    }

    /**
     * Gets the value of the actualTimerange property.
     * 
     */
    public long getActualTimerange() {
        return actualTimerange;
    }

    /**
     * Sets the value of the actualTimerange property.
     * 
     */
    public void setActualTimerange(long value) {
        this.actualTimerange = value;
    }

    /**
     * Gets the value of the size property.
     * 
     */
    public long getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     */
    public void setSize(long value) {
        this.size = value;
    }

    /**
     * Gets the value of the amountOfFrames property.
     * 
     */
    public long getAmountOfFrames() {
        return amountOfFrames;
    }

    /**
     * Sets the value of the amountOfFrames property.
     * 
     */
    public void setAmountOfFrames(long value) {
        this.amountOfFrames = value;
    }

    /**
     * Gets the value of the amountOfDroppedFrames property.
     * 
     */
    public long getAmountOfDroppedFrames() {
        return amountOfDroppedFrames;
    }

    /**
     * Sets the value of the amountOfDroppedFrames property.
     * 
     */
    public void setAmountOfDroppedFrames(long value) {
        this.amountOfDroppedFrames = value;
    }

    /**
     * Gets the value of the oldestTimestamp property.
     * 
     */
    public long getOldestTimestamp() {
        return oldestTimestamp;
    }

    /**
     * Sets the value of the oldestTimestamp property.
     * 
     */
    public void setOldestTimestamp(long value) {
        this.oldestTimestamp = value;
    }

    /**
     * Gets the value of the newestTimestamp property.
     * 
     */
    public long getNewestTimestamp() {
        return newestTimestamp;
    }

    /**
     * Sets the value of the newestTimestamp property.
     * 
     */
    public void setNewestTimestamp(long value) {
        this.newestTimestamp = value;
    }

    /**
     * Gets the value of the ageOfOldestTimestampInTimeRange property.
     * 
     */
    public long getAgeOfOldestTimestampInTimeRange() {
        return ageOfOldestTimestampInTimeRange;
    }

    /**
     * Sets the value of the ageOfOldestTimestampInTimeRange property.
     * 
     */
    public void setAgeOfOldestTimestampInTimeRange(long value) {
        this.ageOfOldestTimestampInTimeRange = value;
    }

    /**
     * Gets the value of the percentageOfTimeUsedInTimeRange property.
     * 
     */
    public long getPercentageOfTimeUsedInTimeRange() {
        return percentageOfTimeUsedInTimeRange;
    }

    /**
     * Sets the value of the percentageOfTimeUsedInTimeRange property.
     * 
     */
    public void setPercentageOfTimeUsedInTimeRange(long value) {
        this.percentageOfTimeUsedInTimeRange = value;
    }

    /**
     * Gets the value of the width property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getWidth() {
        // Returns null when no Width element was read or set.
        return width;
    }

    /**
     * Sets the value of the width property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setWidth(Integer value) {
        // Passing null removes the Width element from the next marshalled output.
        this.width = value;
    }

    /**
     * Gets the value of the expectedWidth property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getExpectedWidth() {
        return expectedWidth;
    }

    /**
     * Sets the value of the expectedWidth property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setExpectedWidth(Integer value) {
        this.expectedWidth = value;
    }

    /**
     * Gets the value of the height property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getHeight() {
        return height;
    }

    /**
     * Sets the value of the height property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setHeight(Integer value) {
        this.height = value;
    }

    /**
     * Gets the value of the expectedHeight property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getExpectedHeight() {
        return expectedHeight;
    }

    /**
     * Sets the value of the expectedHeight property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setExpectedHeight(Integer value) {
        this.expectedHeight = value;
    }

    /**
     * Gets the value of the codec property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCodec() {
        return codec;
    }

    /**
     * Sets the value of the codec property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCodec(Integer value) {
        this.codec = value;
    }

    /**
     * Gets the value of the expectedCodec property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getExpectedCodec() {
        return expectedCodec;
    }

    /**
     * Sets the value of the expectedCodec property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setExpectedCodec(Integer value) {
        this.expectedCodec = value;
    }

    /**
     * Gets the value of the videoFramerate property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getVideoFramerate() {
        // Null both when the element was missing and when it was cleared with
        // setVideoFramerate(null).
        return videoFramerate;
    }

    /**
     * Sets the value of the videoFramerate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setVideoFramerate(Long value) {
        this.videoFramerate = value;
    }

    /**
     * Gets the value of the expectedVideoFramerate property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getExpectedVideoFramerate() {
        return expectedVideoFramerate;
    }

    /**
     * Sets the value of the expectedVideoFramerate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setExpectedVideoFramerate(Long value) {
        this.expectedVideoFramerate = value;
    }

    /**
     * Gets the value of the thresholdVideoFramerate property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getThresholdVideoFramerate() {
        // Returns null if no threshold was given. Code comparing against it has to handle that
        // case rather than read null as 0.
        return thresholdVideoFramerate;
    }

    /**
     * Sets the value of the thresholdVideoFramerate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setThresholdVideoFramerate(Long value) {
        this.thresholdVideoFramerate = value;
    }

    /**
     * Gets the value of the videoBitrate property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getVideoBitrate() {
        return videoBitrate;
    }

    /**
     * Sets the value of the videoBitrate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setVideoBitrate(Long value) {
        this.videoBitrate = value;
    }

    /**
     * Gets the value of the expectedVideoBitrate property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getExpectedVideoBitrate() {
        return expectedVideoBitrate;
    }

    /**
     * Sets the value of the expectedVideoBitrate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setExpectedVideoBitrate(Long value) {
        this.expectedVideoBitrate = value;
    }

    /**
     * Gets the value of the thresholdVideoBitrate property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getThresholdVideoBitrate() {
        return thresholdVideoBitrate;
    }

    /**
     * Sets the value of the thresholdVideoBitrate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setThresholdVideoBitrate(Long value) {
        this.thresholdVideoBitrate = value;
    }

}
