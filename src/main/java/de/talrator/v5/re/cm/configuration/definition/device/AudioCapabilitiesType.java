package de.talrator.v5.re.cm.configuration.definition.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AudioCapabilitiesType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * <pre>
 * &lt;complexType name="AudioCapabilitiesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CanAudio" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanAudioOut" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="AudioCodecs" type="{}AudioCodecsType"/>
 *         &lt;element name="DefaultAudioCodecIndex" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="NumberOfPossibleAudioStreams" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AudioCapabilitiesType", propOrder = {
    "canAudio",
    "canAudioOut",
    "audioCodecs",
    "defaultAudioCodecIndex",
    "numberOfPossibleAudioStreams"
})
public class AudioCapabilitiesType {

    // CanAudio and CanAudioOut are independent flags, and setting one never changes the other.
    // Both read false when their element is missing.
    @XmlElement(name = "CanAudio")
    protected boolean canAudio;
    @XmlElement(name = "CanAudioOut")
    protected boolean canAudioOut;
    // Null when the element is absent, even though the schema requires it. A present but empty
    // AudioCodecs gives an object whose list getter returns an empty list.
    @XmlElement(name = "AudioCodecs", required = true)
    protected AudioCodecsType audioCodecs;
    // Stored as a plain int and never checked against the size of the AudioCodecs list. For
    // example, 5 is kept even when only two codecs are listed.
    @XmlElement(name = "DefaultAudioCodecIndex")
    protected int defaultAudioCodecIndex;
    // Primitive int, so an absent element reads as 0, the same as an explicit 0.
    @XmlElement(name = "NumberOfPossibleAudioStreams")
    protected int numberOfPossibleAudioStreams;

    /**
     * Gets the value of the canAudio property.
     * 
     */
    public boolean isCanAudio() {
        return canAudio;
    }

    /**
     * Sets the value of the canAudio property.
     * 
     */
    public void setCanAudio(boolean value) {
        this.canAudio = value;
    }

    /**
     * Gets the value of the canAudioOut property.
     * 
     */
    public boolean isCanAudioOut() {
        return canAudioOut;
    }

    /**
     * Sets the value of the canAudioOut property.
     * 
     */
    public void setCanAudioOut(boolean value) {
        this.canAudioOut = value;
    }

    /**
     * Gets the value of the audioCodecs property.
     * 
     * @return
     *     possible object is
     *     {@link AudioCodecsType }
     *     
     */
    public AudioCodecsType getAudioCodecs() {
        return audioCodecs;
    }

    /**
     * Sets the value of the audioCodecs property.
     * 
     * @param value
     *     allowed object is
     *     {@link AudioCodecsType }
     *     
     */
    public void setAudioCodecs(AudioCodecsType value) {
        this.audioCodecs = value;
    }

    /**
     * Gets the value of the defaultAudioCodecIndex property.
     * 
     */
    public int getDefaultAudioCodecIndex() {
        return defaultAudioCodecIndex;
    }

    /**
     * Sets the value of the defaultAudioCodecIndex property.
     * 
     */
    public void setDefaultAudioCodecIndex(int value) {
        this.defaultAudioCodecIndex = value;
    }

    /**
     * Gets the value of the numberOfPossibleAudioStreams property.
     * 
     */
    public int getNumberOfPossibleAudioStreams() {
        return numberOfPossibleAudioStreams;
    }

    /**
     * Sets the value of the numberOfPossibleAudioStreams property.
     * 
     */
    public void setNumberOfPossibleAudioStreams(int value) {
        this.numberOfPossibleAudioStreams = value;
    }

}
