package de.talrator.v5.re.cm.configuration.definition.device;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			Contains details about all supported streams
 * 		
 * 
 * <p>Java class for MultiStreamingDefinitionsType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <complexType name="MultiStreamingDefinitionsType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="StreamDefinition" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MultiStreamingDefinitionsType", propOrder = {
    "streamDefinition"
})
public class MultiStreamingDefinitionsType {

    // This stays null until the getter first runs or at least one StreamDefinition element is
    // unmarshalled. Since minOccurs is 0, a null field and an empty list both marshal to no
    // StreamDefinition elements.
    @XmlElement(name = "StreamDefinition")
    protected List<StreamDefinitionType> streamDefinition;

    /**
     * Gets the value of the streamDefinition property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a {@code set} method for the streamDefinition property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStreamDefinition().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StreamDefinitionType }
     * 
     * 
     */
    public List<StreamDefinitionType> getStreamDefinition() {
        // Lazy creation means callers never get null and can add to the list directly. The
        // returned list is the field itself, so additions are marshalled.
        if (streamDefinition == null) {
            streamDefinition = new ArrayList<>();
        }
        return this.streamDefinition;
    }

}
