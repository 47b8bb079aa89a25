package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element SysCap, grouping the capability sections. Any section the document omits stays
 * null, so each getter result needs a null check before use.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "isSupportDst", "networkCap", "ioCap", "serialCap", "videoCap", "audioCap",
	"extention" })
@XmlRootElement(name = "SysCap")
public class SysCap {

    // This field has no @XmlElement name, so the element is called isSupportDst after the field.
    // Renaming the field changes the XML, and the getter name getIsSupportDst follows the field
    // name.
    protected BooleanCap isSupportDst;
    @XmlElement(name = "NetworkCap")
    protected NetworkCap networkCap;
    // The XML name IOCap comes from the annotation, so the field and getter names can change
    // without affecting the document.
    @XmlElement(name = "IOCap")
    protected IOCap ioCap;
    @XmlElement(name = "SerialCap")
    protected SerialCap serialCap;
    @XmlElement(name = "VideoCap")
    protected VideoCap videoCap;
    @XmlElement(name = "AudioCap")
    protected AudioCap audioCap;
    // propOrder lists this field last, so it is written after all the other sections.
    @XmlElement(name = "Extention")
    protected Extention extention;

    /**
     * Gets the value of the isSupportDst property.
     * 
     * @return possible object is {@link BooleanCap }
     * 
     */
    public BooleanCap getIsSupportDst() {
	return this.isSupportDst;
    }

    /**
     * Sets the value of the isSupportDst property.
     * 
     * @param value
     *            allowed object is {@link BooleanCap }
     * 
     */
    public void setIsSupportDst(final BooleanCap value) {
	this.isSupportDst = value;
    }

    /**
     * Gets the value of the networkCap property.
     * 
     * @return possible object is {@link NetworkCap }
     * 
     */
    public NetworkCap getNetworkCap() {
	return this.networkCap;
    }

    /**
     * Sets the value of the networkCap property.
     * 
     * @param value
     *            allowed object is {@link NetworkCap }
     * 
     */
    public void setNetworkCap(final NetworkCap value) {
	this.networkCap = value;
    }

    /**
     * Gets the value of the ioCap property.
     * 
     * @return possible object is {@link IOCap }
     * 
     */
    public IOCap getIOCap() {
	return this.ioCap;
    }

    /**
     * Sets the value of the ioCap property.
     * 
     * @param value
     *            allowed object is {@link IOCap }
     * 
     */
    public void setIOCap(final IOCap value) {
	this.ioCap = value;
    }

    /**
     * Gets the value of the serialCap property.
     * 
     * @return possible object is {@link SerialCap }
     * 
     */
    public SerialCap getSerialCap() {
	return this.serialCap;
    }

    /**
     * Sets the value of the serialCap property.
     * 
     * @param value
     *            allowed object is {@link SerialCap }
     * 
     */
    public void setSerialCap(final SerialCap value) {
	this.serialCap = value;
    }

    /**
     * Gets the value of the videoCap property.
     * 
     * @return possible object is {@link VideoCap }
     * 
     */
    public VideoCap getVideoCap() {
	return this.videoCap;
    }

    /**
     * Sets the value of the videoCap property.
     * 
     * @param value
     *            allowed object is {@link VideoCap }
     * 
     */
    public void setVideoCap(final VideoCap value) {
	this.videoCap = value;
    }

    /**
     * Gets the value of the audioCap property.
     * 
     * @return possible object is {@link AudioCap }
     * 
     */
    public AudioCap getAudioCap() {
	return this.audioCap;
    }

    /**
     * Sets the value of the audioCap property.
     * 
     * @param value
     *            allowed object is {@link AudioCap }
     * 
     */
    public void setAudioCap(final AudioCap value) {
	this.audioCap = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     * @return possible object is {@link Extention }
     * 
     */
    public Extention getExtention() {
	return this.extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     * @param value
     *            allowed object is {@link Extention }
     * 
     */
    public void setExtention(final Extention value) {
	this.extention = value;
    }

}
