package de.talrator.v5.re.cm.configuration.definition.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BitrateSettingsType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * <pre>
 * &lt;complexType name="BitrateSettingsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CanVBR" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanVBRQuality" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanVBRBandwidth" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanCBR" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanCBRQuality" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="MaxBandwidth" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="MinBandwidth" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="SupportedBitrates" type="{}SupportedBitratesType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BitrateSettingsType", propOrder = {
    "canVBR",
    "canVBRQuality",
    "canVBRBandwidth",
    "canCBR",
    "canCBRQuality",
    "maxBandwidth",
    "minBandwidth",
    "supportedBitrates"
})
public class BitrateSettingsType {

    // The VBR and CBR flags are independent primitives. Nothing stops CanVBR and CanCBR both being
    // true, or a Quality flag being true while its base flag is false. Absent elements read as
    // false.
    @XmlElement(name = "CanVBR")
    protected boolean canVBR;
    @XmlElement(name = "CanVBRQuality")
    protected boolean canVBRQuality;
    @XmlElement(name = "CanVBRBandwidth")
    protected boolean canVBRBandwidth;
    @XmlElement(name = "CanCBR")
    protected boolean canCBR;
    @XmlElement(name = "CanCBRQuality")
    protected boolean canCBRQuality;
    // MaxBandwidth precedes MinBandwidth in propOrder, following the schema sequence. Reordering
    // these field declarations leaves the XML unchanged, but reordering propOrder does not.
    @XmlElement(name = "MaxBandwidth")
    protected int maxBandwidth;
    // Nothing keeps MinBandwidth at or below MaxBandwidth. A missing element reads as 0.
    @XmlElement(name = "MinBandwidth")
    protected int minBandwidth;
    // Required by the schema, yet null after reading a document without SupportedBitrates.
    // getSupportedBitrates does not create one on demand.
    @XmlElement(name = "SupportedBitrates", required = true)
    protected SupportedBitratesType supportedBitrates;

    /**
     * Gets the value of the canVBR property.
     * 
     */
    public boolean isCanVBR() {
        return canVBR;
    }

    /**
     * Sets the value of the canVBR property.
     * 
     */
    public void setCanVBR(boolean value) {
        this.canVBR = value;
    }

    /**
     * Gets the value of the canVBRQuality property.
     * 
     */
    public boolean isCanVBRQuality() {
        return canVBRQuality;
    }

    /**
     * Sets the value of the canVBRQuality property.
     * 
     */
    public void setCanVBRQuality(boolean value) {
        this.canVBRQuality = value;
    }

    /**
     * Gets the value of the canVBRBandwidth property.
     * 
     */
    public boolean isCanVBRBandwidth() {
        return canVBRBandwidth;
    }

    /**
     * Sets the value of the canVBRBandwidth property.
     * 
     */
    public void setCanVBRBandwidth(boolean value) {
        this.canVBRBandwidth = value;
    }

    /**
     * Gets the value of the canCBR property.
     * 
     */
    public boolean isCanCBR() {
        return canCBR;
    }

    /**
     * Sets the value of the canCBR property.
     * 
     */
    public void setCanCBR(boolean value) {
        this.canCBR = value;
    }

    /**
     * Gets the value of the canCBRQuality property.
     * 
     */
    public boolean isCanCBRQuality() {
        return canCBRQuality;
    }

    /**
     * Sets the value of the canCBRQuality property.
     * 
     */
    public void setCanCBRQuality(boolean value) {
        this.canCBRQuality = value;
    }

    /**
     * Gets the value of the maxBandwidth property.
     * 
     */
    public int getMaxBandwidth() {
        return maxBandwidth;
    }

    /**
     * Sets the value of the maxBandwidth property.
     * 
     */
    public void setMaxBandwidth(int value) {
        this.maxBandwidth = value;
    }

    /**
     * Gets the value of the minBandwidth property.
     * 
     */
    public int getMinBandwidth() {
        return minBandwidth;
    }

    /**
     * Sets the value of the minBandwidth property.
     * 
     */
    public void setMinBandwidth(int value) {
        this.minBandwidth = value;
    }

    /**
     * Gets the value of the supportedBitrates property.
     * 
     * @return
     *     possible object is
     *     {@link SupportedBitratesType }
     *     
     */
    public SupportedBitratesType getSupportedBitrates() {
        return supportedBitrates;
    }

    /**
     * Sets the value of the supportedBitrates property.
     * 
     * @param value
     *     allowed object is
     *     {@link SupportedBitratesType }
     *     
     */
    public void setSupportedBitrates(SupportedBitratesType value) {
        // Stores the reference as passed, so later changes to that object show up when this one is
        // written.
        this.supportedBitrates = value;
    }

}
