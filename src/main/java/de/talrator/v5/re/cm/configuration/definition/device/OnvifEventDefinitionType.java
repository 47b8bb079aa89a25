package de.talrator.v5.re.cm.configuration.definition.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			Contains details about an Onvif event
 * 		
 * 
 * <p>Java class for OnvifEventDefinitionType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <complexType name="OnvifEventDefinitionType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="EventType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="MaxNumber" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OnvifEventDefinitionType", propOrder = {
    "eventType",
    "maxNumber"
})
public class OnvifEventDefinitionType {

    // The required flag shapes the element's schema, but unmarshalling without schema validation
    // does not enforce it. A document without EventType leaves this field null.
    @XmlElement(name = "EventType", required = true)
    protected String eventType;
    // An absent MaxNumber reads as 0, and no range is checked.
    @XmlElement(name = "MaxNumber")
    protected int maxNumber;

    /**
     * Gets the value of the eventType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEventType() {
        return eventType;
    }

    /**
     * Sets the value of the eventType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEventType(String value) {
        // Null is accepted here, and the element is then omitted when marshalling.
        this.eventType = value;
    }

    /**
     * Gets the value of the maxNumber property.
     * 
     */
    public int getMaxNumber() {
        return maxNumber;
    }

    /**
     * Sets the value of the maxNumber property.
     * 
     */
    public void setMaxNumber(int value) {
        this.maxNumber = value;
    }

}
