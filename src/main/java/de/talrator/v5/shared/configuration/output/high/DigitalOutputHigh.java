package de.talrator.v5.shared.configuration.output.high;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Same element layout as DigitalOutputLow; only the root element name tells the two apart in XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "version",
    "outputNumber",
    "holdTime"
})
@XmlRootElement(name = "DigitalOutputHigh")
public class DigitalOutputHigh {

    // Not required; a null version is left out of the marshalled XML.
    @XmlElement(name = "Version")
    protected String version;
    // Missing OutputNumber or HoldTime elements unmarshal as 0, and both are always written on
    // marshal.
    @XmlElement(name = "OutputNumber")
    protected int outputNumber;
    @XmlElement(name = "HoldTime")
    protected long holdTime;

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the outputNumber property.
     * 
     */
    public int getOutputNumber() {
        return outputNumber;
    }

    /**
     * Sets the value of the outputNumber property.
     * 
     */
    public void setOutputNumber(int value) {
        this.outputNumber = value;
    }

    /**
     * Gets the value of the holdTime property.
     * 
     */
    public long getHoldTime() {
        return holdTime;
    }

    /**
     * Sets the value of the holdTime property.
     * 
     */
    public void setHoldTime(long value) {
        this.holdTime = value;
    }

}
