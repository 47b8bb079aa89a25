package de.talrator.v5.re.cm.configuration.definition.device;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SupportedCaptureModesType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupportedCaptureModesType", propOrder = {
    "captureModeDefinition"
})
public class SupportedCaptureModesType {

    // This is null until unmarshalling meets a CaptureModeDefinition element or the getter runs.
    // Access it through the getter.
    @XmlElement(name = "CaptureModeDefinition")
    protected List<CaptureModeDefinitionType> captureModeDefinition;

    /**
     * Gets the value of the captureModeDefinition property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the captureModeDefinition property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCaptureModeDefinition().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CaptureModeDefinitionType }
     * 
     * 
     */
    public List<CaptureModeDefinitionType> getCaptureModeDefinition() {
        if (captureModeDefinition == null) {
            // Creating the list lazily means the getter never returns null. Edits to the returned
            // list change what this object marshals, since no copy is made.
            captureModeDefinition = new ArrayList<CaptureModeDefinitionType>();
        }
        return this.captureModeDefinition;
    }

}
