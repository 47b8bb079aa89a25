package de.talrator.v5.re.cm.configuration.definition.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for VirtualCameraDefinitionType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VirtualCameraDefinitionType", propOrder = {
    "noOfVirtualCameras",
    "canVirtualCamera",
    "canVirtualCameraCropping"
})
public class VirtualCameraDefinitionType {

    // An absent NoOfVirtualCameras element leaves 0, and the fields below default to false when
    // their elements are missing. This int is never checked against the two flags, so a count can
    // coexist with canVirtualCamera false.
    @XmlElement(name = "NoOfVirtualCameras")
    protected int noOfVirtualCameras;
    @XmlElement(name = "CanVirtualCamera")
    protected boolean canVirtualCamera;
    // Each flag is stored independently. Nothing here requires canVirtualCamera to be true when
    // cropping is true.
    @XmlElement(name = "CanVirtualCameraCropping")
    protected boolean canVirtualCameraCropping;

    /**
     * Gets the value of the noOfVirtualCameras property.
     * 
     */
    public int getNoOfVirtualCameras() {
        return noOfVirtualCameras;
    }

    /**
     * Sets the value of the noOfVirtualCameras property.
     * 
     */
    public void setNoOfVirtualCameras(int value) {
        this.noOfVirtualCameras = value;
    }

    /**
     * Gets the value of the canVirtualCamera property.
     * 
     */
    public boolean isCanVirtualCamera() {
        return canVirtualCamera;
    }

    /**
     * Sets the value of the canVirtualCamera property.
     * 
     */
    public void setCanVirtualCamera(boolean value) {
        this.canVirtualCamera = value;
    }

    /**
     * Gets the value of the canVirtualCameraCropping property.
     * 
     */
    public boolean isCanVirtualCameraCropping() {
        return canVirtualCameraCropping;
    }

    /**
     * Sets the value of the canVirtualCameraCropping property.
     * 
     */
    public void setCanVirtualCameraCropping(boolean value) {
        this.canVirtualCameraCropping = value;
    }

}
