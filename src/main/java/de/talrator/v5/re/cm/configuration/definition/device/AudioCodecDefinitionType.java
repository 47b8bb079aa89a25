package de.talrator.v5.re.cm.configuration.definition.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AudioCodecDefinitionType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * <pre>
 * &lt;complexType name="AudioCodecDefinitionType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="AudioCodec" type="{}CodecType"/>
 *         &lt;element name="Bitrate" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AudioCodecDefinitionType", propOrder = {
    "audioCodec",
    "bitrate"
})
public class AudioCodecDefinitionType {

    // May be null when the AudioCodec element is missing, although the schema requires it.
    @XmlElement(name = "AudioCodec", required = true)
    protected CodecType audioCodec;
    // Primitive int, so a missing Bitrate reads as 0. This class sets no unit or range for it.
    @XmlElement(name = "Bitrate")
    protected int bitrate;

    /**
     * Gets the value of the audioCodec property.
     * 
     * @return
     *     possible object is
     *     {@link CodecType }
     *     
     */
    public CodecType getAudioCodec() {
        return audioCodec;
    }

    /**
     * Sets the value of the audioCodec property.
     * 
     * @param value
     *     allowed object is
     *     {@link CodecType }
     *     
     */
    public void setAudioCodec(CodecType value) {
        // Keeps the reference passed in. Null leaves AudioCodec out when written.
        this.audioCodec = value;
    }

    /**
     * Gets the value of the bitrate property.
     * 
     */
    public int getBitrate() {
        return bitrate;
    }

    /**
     * Sets the value of the bitrate property.
     * 
     */
    public void setBitrate(int value) {
        this.bitrate = value;
    }

}
