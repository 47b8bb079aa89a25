package de.talrator.v5.re.cm.configuration.definition.device;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SupportedCameraResolutionsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupportedCameraResolutionsType", propOrder = {
    "cameraResolution"
})
public class SupportedCameraResolutionsType {

    // This stays null until unmarshalling finds a CameraResolution element or the getter is first
    // called. Other code should read it only through the getter.
    @XmlElement(name = "CameraResolution")
    protected List<CameraResolutionType> cameraResolution;

    /**
     * Gets the value of the cameraResolution property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the cameraResolution property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCameraResolution().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CameraResolutionType }
     * 
     * 
     */
    public List<CameraResolutionType> getCameraResolution() {
        if (cameraResolution == null) {
            // The list is created on first call, so callers never see null. An empty list marshals
            // as no CameraResolution elements, the same as a null one.
            cameraResolution = new ArrayList<CameraResolutionType>();
        }
        return this.cameraResolution;
    }

}
