package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}manualThermRuleNum" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "manualThermRuleNum" })
@XmlRootElement(name = "ManualThermCap")
public class ManualThermCap {

    // No XmlElement annotation, so the element name is the field name "manualThermRuleNum". It is
    // optional, and a null value marshals as an empty ManualThermCap element.
    protected IntegerCap manualThermRuleNum;

    /**
     * Gets the value of the manualThermRuleNum property.
     * 
     * possible object is {@link IntegerCap }
     * 
     */
    public IntegerCap getManualThermRuleNum() {
        // Returns null when the element was absent.
        return manualThermRuleNum;
    }

    /**
     * Sets the value of the manualThermRuleNum property.
     * 
     * allowed objects are {@link IntegerCap }
     * 
     */
    public void setManualThermRuleNum(IntegerCap value) {
        this.manualThermRuleNum = value;
    }

}
