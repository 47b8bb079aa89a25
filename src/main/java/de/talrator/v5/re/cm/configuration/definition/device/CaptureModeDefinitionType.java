package de.talrator.v5.re.cm.configuration.definition.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Type for describing capture modes.
 * 
 * <p>Java class for CaptureModeDefinitionType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CaptureModeDefinitionType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Resolution" type="CameraResolutionType"/>
 *         &lt;element name="ModeSuffix" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="MultiStreamingDefinitions" type="MultiStreamingDefinitionsType"/>
 *         &lt;element name="DefaultStreamDefinitionIndex" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="MaxTotalNumberOfStreams" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="RebootRequired" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CaptureModeDefinitionType", propOrder = {
    "resolution",
    "modeSuffix",
    "multiStreamingDefinitions",
    "defaultStreamDefinitionIndex",
    "maxTotalNumberOfStreams",
    "rebootRequired"
})
public class CaptureModeDefinitionType {

    // The nested resolution is held by reference, and the getter returns that same instance.
    // Changes made through it alter this capture mode too.
    @XmlElement(name = "Resolution", required = true)
    protected CameraResolutionType resolution;
    @XmlElement(name = "ModeSuffix", required = true)
    protected String modeSuffix;
    @XmlElement(name = "MultiStreamingDefinitions", required = true)
    protected MultiStreamingDefinitionsType multiStreamingDefinitions;
    // A plain int with no range check in this class. A missing element gives 0, which cannot be
    // told apart from an explicit 0.
    @XmlElement(name = "DefaultStreamDefinitionIndex")
    protected int defaultStreamDefinitionIndex;
    // Also a primitive, so it reads as 0 when the element is absent. Nothing here compares it with
    // the number of stream definitions.
    @XmlElement(name = "MaxTotalNumberOfStreams")
    protected int maxTotalNumberOfStreams;
    // A missing RebootRequired element unmarshals as false.
    @XmlElement(name = "RebootRequired")
    protected boolean rebootRequired;

    /**
     * Gets the value of the resolution property.
     * 
     */
    public CameraResolutionType getResolution() {
        return resolution;
    }

    /**
     * Sets the value of the resolution property.
     * 
     */
    public void setResolution(CameraResolutionType value) {
        this.resolution = value;
    }

    /**
     * Gets the value of the modeSuffix property.
     * 
     */
    public String getModeSuffix() {
        return modeSuffix;
    }

    /**
     * Sets the value of the modeSuffix property.
     * 
     */
    public void setModeSuffix(String value) {
        this.modeSuffix = value;
    }

    /**
     * Gets the value of the multiStreamingDefinitions property.
     * 
     */
    public MultiStreamingDefinitionsType getMultiStreamingDefinitions() {
        return multiStreamingDefinitions;
    }

    /**
     * Sets the value of the multiStreamingDefinitions property.
     * 
     */
    public void setMultiStreamingDefinitions(MultiStreamingDefinitionsType value) {
        this.multiStreamingDefinitions = value;
    }

    /**
     * Gets the value of the defaultStreamDefinitionIndex property.
     * 
     */
    public int getDefaultStreamDefinitionIndex() {
        return defaultStreamDefinitionIndex;
    }

    /**
     * Sets the value of the defaultStreamDefinitionIndex property.
     * 
     */
    public void setDefaultStreamDefinitionIndex(int value) {
        this.defaultStreamDefinitionIndex = value;
    }

    /**
     * Gets the value of the maxTotalNumberOfStreams property.
     * 
     */
    public int getMaxTotalNumberOfStreams() {
        return maxTotalNumberOfStreams;
    }

    /**
     * Sets the value of the maxTotalNumberOfStreams property.
     * 
     */
    public void setMaxTotalNumberOfStreams(int value) {
        this.maxTotalNumberOfStreams = value;
    }

    /**
     * Gets the value of the rebootRequired property.
     * 
     */
    public boolean isRebootRequired() {
        // Returns the primitive flag. False covers both an explicit false and a document without
        // the element.
        return rebootRequired;
    }

    /**
     * Sets the value of the rebootRequired property.
     * 
     */
    public void setRebootRequired(boolean value) {
        this.rebootRequired = value;
    }

}
