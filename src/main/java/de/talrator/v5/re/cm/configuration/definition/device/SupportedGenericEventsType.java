package de.talrator.v5.re.cm.configuration.definition.device;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SupportedGenericEventsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupportedGenericEventsType", propOrder = {
    "genericEventDefinition"
})
public class SupportedGenericEventsType {

    // Unmarshalling fills this list only when GenericEventDefinition elements occur. Otherwise it
    // stays null until the getter runs.
    @XmlElement(name = "GenericEventDefinition")
    protected List<GenericEventDefinitionType> genericEventDefinition;

    /**
     * Gets the value of the genericEventDefinition property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the genericEventDefinition property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getGenericEventDefinition().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link GenericEventDefinitionType }
     * 
     * 
     */
    public List<GenericEventDefinitionType> getGenericEventDefinition() {
        if (genericEventDefinition == null) {
            // The getter creates the list lazily so it never returns null. Adding to or removing
            // from the result changes this object directly, because no copy is returned.
            genericEventDefinition = new ArrayList<GenericEventDefinitionType>();
        }
        return this.genericEventDefinition;
    }

}
