package de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * Configuration of a SiPass door entity: the SiPass device and door number, the door's name in
 * SiPass, its points and which image stands for which door status. A point that the door does not
 * have is left out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "deviceId",
    "doorId",
    "siPassInternalName",
    "frame",
    "latch",
    "passback",
    "reader1",
    "reader2",
    "genericStatusBlobIdMappings"
})
@XmlRootElement(name = "SiPassDoorset")
public class SiPassDoorset {

    @XmlElement(name = "DeviceId")
    protected int deviceId;
    @XmlElement(name = "DoorId")
    protected int doorId;
    @XmlElement(name = "SiPassInternalName", required = true)
    protected String siPassInternalName;
    @XmlElement(name = "Frame")
    protected SiPassPoint frame;
    @XmlElement(name = "Latch")
    protected SiPassPoint latch;
    @XmlElement(name = "Passback")
    protected SiPassPoint passback;
    @XmlElement(name = "Reader1")
    protected SiPassPoint reader1;
    @XmlElement(name = "Reader2")
    protected SiPassPoint reader2;
    @XmlElement(name = "GenericStatusBlobIdMappings")
    protected GenericStatusBlobIdMappings genericStatusBlobIdMappings;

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
     * Gets the value of the siPassInternalName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSiPassInternalName() {
        return siPassInternalName;
    }

    /**
     * Sets the value of the siPassInternalName property.
     * 
     */
    public void setSiPassInternalName(String value) {
        this.siPassInternalName = value;
    }

    /**
     * Gets the value of the frame property.
     * 
     * @return
     *     possible object is
     *     {@link SiPassPoint }
     *     
     */
    public SiPassPoint getFrame() {
        return frame;
    }

    /**
     * Sets the value of the frame property.
     * 
     */
    public void setFrame(SiPassPoint value) {
        this.frame = value;
    }

    /**
     * Gets the value of the latch property.
     * 
     * @return
     *     possible object is
     *     {@link SiPassPoint }
     *     
     */
    public SiPassPoint getLatch() {
        return latch;
    }

    /**
     * Sets the value of the latch property.
     * 
     */
    public void setLatch(SiPassPoint value) {
        this.latch = value;
    }

    /**
     * Gets the value of the passback property.
     * 
     * @return
     *     possible object is
     *     {@link SiPassPoint }
     *     
     */
    public SiPassPoint getPassback() {
        return passback;
    }

    /**
     * Sets the value of the passback property.
     * 
     */
    public void setPassback(SiPassPoint value) {
        this.passback = value;
    }

    /**
     * Gets the value of the reader1 property.
     * 
     * @return
     *     possible object is
     *     {@link SiPassPoint }
     *     
     */
    public SiPassPoint getReader1() {
        return reader1;
    }

    /**
     * Sets the value of the reader1 property.
     * 
     */
    public void setReader1(SiPassPoint value) {
        this.reader1 = value;
    }

    /**
     * Gets the value of the reader2 property.
     * 
     * @return
     *     possible object is
     *     {@link SiPassPoint }
     *     
     */
    public SiPassPoint getReader2() {
        return reader2;
    }

    /**
     * Sets the value of the reader2 property.
     * 
     */
    public void setReader2(SiPassPoint value) {
        this.reader2 = value;
    }

    /**
     * Gets the value of the genericStatusBlobIdMappings property.
     * 
     * @return
     *     possible object is
     *     {@link GenericStatusBlobIdMappings }
     *     
     */
    public GenericStatusBlobIdMappings getGenericStatusBlobIdMappings() {
        return genericStatusBlobIdMappings;
    }

    /**
     * Sets the value of the genericStatusBlobIdMappings property.
     * 
     */
    public void setGenericStatusBlobIdMappings(GenericStatusBlobIdMappings value) {
        this.genericStatusBlobIdMappings = value;
    }

}
