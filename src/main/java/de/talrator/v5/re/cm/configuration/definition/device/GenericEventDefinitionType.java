package de.talrator.v5.re.cm.configuration.definition.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Type for describing a generic event.
 * 
 * <p>Java class for GenericEventDefinitionType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GenericEventDefinitionType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="EventType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="SourceNumber" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GenericEventDefinitionType", propOrder = {
    "eventType",
    "sourceNumber"
})
public class GenericEventDefinitionType {

    // A free-form string with no check against any list of event kinds. It is null if the element
    // is missing.
    @XmlElement(name = "EventType", required = true)
    protected String eventType;
    // A primitive int, so a missing element reads as 0, the same as an explicit source 0.
    @XmlElement(name = "SourceNumber")
    protected int sourceNumber;

    /**
     * Gets the value of the eventType property.
     * 
     */
    public String getEventType() {
        return eventType;
    }

    /**
     * Sets the value of the eventType property.
     * 
     */
    public void setEventType(String value) {
        this.eventType = value;
    }

    /**
     * Gets the value of the sourceNumber property.
     * 
     */
    public int getSourceNumber() {
        return sourceNumber;
    }

    /**
     * Sets the value of the sourceNumber property.
     * 
     */
    public void setSourceNumber(int value) {
        this.sourceNumber = value;
    }

}
