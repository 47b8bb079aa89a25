package de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * The states of the points of a SiPass door as read from SiPass.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "deviceId",
    "doorId",
    "frame",
    "latch",
    "passback",
    "reader1",
    "reader2"
})
@XmlRootElement(name = "SiPassDoorsetState")
public class SiPassDoorsetState {

    @XmlElement(name = "DeviceId")
    protected int deviceId;
    @XmlElement(name = "DoorId")
    protected int doorId;
    @XmlElement(name = "Frame")
    protected SiPassPointState frame;
    @XmlElement(name = "Latch")
    protected SiPassPointState latch;
    @XmlElement(name = "Passback")
    protected SiPassPointState passback;
    @XmlElement(name = "Reader1")
    protected SiPassPointState reader1;
    @XmlElement(name = "Reader2")
    protected SiPassPointState reader2;

    /**
     * Gets the value of the deviceId property.
     */
    public int getDeviceId() {
        return deviceId;
    }

    /**
     * Sets the value of the deviceId property.
     * 
     */
    public void setDeviceId(int value) {
        this.deviceId = value;
    }

    /**
     * Gets the value of the doorId property.
     */
    public int getDoorId() {
        return doorId;
    }

    /**
     * Sets the value of the doorId property.
     * 
     */
    public void setDoorId(int value) {
        this.doorId = value;
    }

    /**
     * Gets the value of the frame property.
     * 
     * @return
     *     possible object is
     *     {@link SiPassPointState }
     *     
     */
    public SiPassPointState getFrame() {
        return frame;
    }

    /**
     * Sets the value of the frame property.
     * 
     */
    public void setFrame(SiPassPointState value) {
        this.frame = value;
    }

    /**
     * Gets the value of the latch property.
     * 
     * @return
     *     possible object is
     *     {@link SiPassPointState }
     *     
     */
    public SiPassPointState getLatch() {
        return latch;
    }

    /**
     * Sets the value of the latch property.
     * 
     */
    public void setLatch(SiPassPointState value) {
        this.latch = value;
    }

    /**
     * Gets the value of the passback property.
     * 
     * @return
     *     possible object is
     *     {@link SiPassPointState }
     *     
     */
    public SiPassPointState getPassback() {
        return passback;
    }

    /**
     * Sets the value of the passback property.
     * 
     */
    public void setPassback(SiPassPointState value) {
        this.passback = value;
    }

    /**
     * Gets the value of the reader1 property.
     * 
     * @return
     *     possible object is
     *     {@link SiPassPointState }
     *     
     */
    public SiPassPointState getReader1() {
        return reader1;
    }

    /**
     * Sets the value of the reader1 property.
     * 
     */
    public void setReader1(SiPassPointState value) {
        this.reader1 = value;
    }

    /**
     * Gets the value of the reader2 property.
     * 
     * @return
     *     possible object is
     *     {@link SiPassPointState }
     *     
     */
    public SiPassPointState getReader2() {
        return reader2;
    }

    /**
     * Sets the value of the reader2 property.
     * 
     */
    public void setReader2(SiPassPointState value) {
        this.reader2 = value;
    }

}
