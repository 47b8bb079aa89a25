package de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CameraPreset" type="{http://tempuri.org/Presets}CameraPreset" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "cameraPreset"
})
@XmlRootElement(name = "ArrayOfCameraPreset")
public class ArrayOfCameraPreset {

    // The schema asks for at least one CameraPreset, but nothing here enforces it. An empty or
    // null list simply produces no CameraPreset elements.
    @XmlElement(name = "CameraPreset", required = true)
    protected List<CameraPreset> cameraPreset;

    /**
     * Gets the value of the cameraPreset property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the cameraPreset property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCameraPreset().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CameraPreset }
     * 
     * 
     */
    public List<CameraPreset> getCameraPreset() {
        // The list is created on first access, so callers never see null. The returned list is the
        // field itself, so additions go straight into this object, which is why there is no
        // setter.
        if (cameraPreset == null) {
            cameraPreset = new ArrayList<CameraPreset>();
        }
        return this.cameraPreset;
    }

}
