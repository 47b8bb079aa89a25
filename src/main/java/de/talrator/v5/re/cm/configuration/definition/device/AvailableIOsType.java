package de.talrator.v5.re.cm.configuration.definition.device;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AvailableIOsType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * <pre>
 * &lt;complexType name="AvailableIOsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="InputOutputCapabilities" type="{http://www.w3.org/2001/XMLSchema}int" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AvailableIOsType", propOrder = {
    "inputOutputCapabilities"
})
public class AvailableIOsType {

    // type = Integer.class gives the boxed element type of the list. Each InputOutputCapabilities
    // element becomes one Integer, in document order, with duplicates kept.
    @XmlElement(name = "InputOutputCapabilities", type = Integer.class)
    protected List<Integer> inputOutputCapabilities;

    /**
     * Gets the value of the inputOutputCapabilities property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the inputOutputCapabilities property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInputOutputCapabilities().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Integer }
     * 
     * 
     */
    public List<Integer> getInputOutputCapabilities() {
        // Created lazily, so the result is never null. With zero elements it is an empty list, and
        // adding to it changes what is written.
        if (inputOutputCapabilities == null) {
            inputOutputCapabilities = new ArrayList<Integer>();
        }
        return this.inputOutputCapabilities;
    }

}
