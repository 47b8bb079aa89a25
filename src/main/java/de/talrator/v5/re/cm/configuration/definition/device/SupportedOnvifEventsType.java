package de.talrator.v5.re.cm.configuration.definition.device;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SupportedOnvifEventsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupportedOnvifEventsType", propOrder = {
    "onvifEventDefinition"
})
public class SupportedOnvifEventsType {

    // This stays null unless an OnvifEventDefinition element was read or the getter has been
    // called. Use the getter rather than the field.
    @XmlElement(name = "OnvifEventDefinition")
    protected List<OnvifEventDefinitionType> onvifEventDefinition;

    /**
     * Gets the value of the onvifEventDefinition property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the onvifEventDefinition property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOnvifEventDefinition().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OnvifEventDefinitionType }
     * 
     * 
     */
    public List<OnvifEventDefinitionType> getOnvifEventDefinition() {
        if (onvifEventDefinition == null) {
            // The list is created on demand, so callers never get null. The returned list is the
            // live one, and an empty list marshals as no OnvifEventDefinition elements.
            onvifEventDefinition = new ArrayList<OnvifEventDefinitionType>();
        }
        return this.onvifEventDefinition;
    }

}
