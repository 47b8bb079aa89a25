package de.talrator.v5.re.cm.configuration.definition.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StreamDefinitionType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StreamDefinitionType", propOrder = {
    "noOfHWMDInputs",
    "maxNumberOfStreams",
    "defaultMilliFPS",
    "hideFPSField",
    "hideIFrameField",
    "hideKompressionField",
    "hideBandwithField",
    "encodingIntervalMin",
    "encodingIntervalMax",
    "minIFrameDistance",
    "maxIFrameDistance",
    "name",
    "supportedTransmissionTypeIDs",
    "streamingMode",
    "rtspSettings",
    "bitrateSettings",
    "supportedCameraResolutions",
    "defaultCameraResolutionIndex",
    "defaultTransmissionTypeIndex",
    "supportedMPEGProfileIDs"
})
public class StreamDefinitionType {

    // JAXB reads and writes these fields directly, so the setters below are not called while
    // unmarshalling, and any check added to them would be bypassed. Each field must stay listed in
    // the propOrder above, which fixes the element order on output, so renaming a field means
    // renaming it there too.
    @XmlElement(name = "NoOfHWMDInputs")
    protected int noOfHWMDInputs;
    // No setter bounds this count. Zero or a negative value is stored as given.
    @XmlElement(name = "MaxNumberOfStreams")
    protected int maxNumberOfStreams;
    @XmlElement(name = "DefaultMilliFPS")
    protected int defaultMilliFPS;
    // An absent Hide element leaves its flag false, the same as an explicit false.
    @XmlElement(name = "HideFPSField")
    protected boolean hideFPSField;
    @XmlElement(name = "HideIFrameField")
    protected boolean hideIFrameField;
    @XmlElement(name = "HideKompressionField")
    protected boolean hideKompressionField;
    @XmlElement(name = "HideBandwithField")
    protected boolean hideBandwithField;
    // Min and max are stored independently. Nothing here keeps min at or below max, so anyone
    // reading the pair must check the order.
    @XmlElement(name = "EncodingIntervalMin")
    protected int encodingIntervalMin;
    @XmlElement(name = "EncodingIntervalMax")
    protected int encodingIntervalMax;
    // The same holds for the I-frame distances: no setter enforces min at or below max.
    @XmlElement(name = "MinIFrameDistance")
    protected int minIFrameDistance;
    @XmlElement(name = "MaxIFrameDistance")
    protected int maxIFrameDistance;
    // required = true only shapes the schema. Without schema validation, an absent element leaves
    // this field and the object fields below it null after unmarshalling, so callers should check
    // for null.
    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "SupportedTransmissionTypeIDs", required = true)
    protected SupportedTransmissionTypeIDsType supportedTransmissionTypeIDs;
    @XmlElement(name = "StreamingMode", required = true)
    protected CodecType streamingMode;
    @XmlElement(name = "RtspSettings", required = true)
    protected RtspSettingsType rtspSettings;
    @XmlElement(name = "BitrateSettings", required = true)
    protected BitrateSettingsType bitrateSettings;
    @XmlElement(name = "SupportedCameraResolutions", required = true)
    protected SupportedCameraResolutionsType supportedCameraResolutions;
    // This index is stored as given and is never checked against the size of the CameraResolution
    // list, which may be empty. An absent element yields 0.
    @XmlElement(name = "DefaultCameraResolutionIndex")
    protected int defaultCameraResolutionIndex;
    // This index is also stored as given, with no bound. An absent element yields 0.
    @XmlElement(name = "DefaultTransmissionTypeIndex")
    protected int defaultTransmissionTypeIndex;
    @XmlElement(name = "SupportedMPEGProfileIDs", required = true)
    protected SupportedMPEGProfileIDs supportedMPEGProfileIDs;

    /**
     * Gets the value of the noOfHWMDInputs property.
     * 
     */
    public int getNoOfHWMDInputs() {
        return noOfHWMDInputs;
    }

    /**
     * Sets the value of the noOfHWMDInputs property.
     * 
     */
    public void setNoOfHWMDInputs(int value) {
        this.noOfHWMDInputs = value;
    }

    /**
     * Gets the value of the maxNumberOfStreams property.
     * 
     */
    public int getMaxNumberOfStreams() {
        return maxNumberOfStreams;
    }

    /**
     * Sets the value of the maxNumberOfStreams property.
     * 
     */
    public void setMaxNumberOfStreams(int value) {
        this.maxNumberOfStreams = value;
    }

    /**
     * Gets the value of the defaultMilliFPS property.
     * 
     */
    public int getDefaultMilliFPS() {
        return defaultMilliFPS;
    }

    /**
     * Sets the value of the defaultMilliFPS property.
     * 
     */
    public void setDefaultMilliFPS(int value) {
        this.defaultMilliFPS = value;
    }

    /**
     * Gets the value of the hideFPSField property.
     * 
     */
    public boolean isHideFPSField() {
        return hideFPSField;
    }

    /**
     * Sets the value of the hideFPSField property.
     * 
     */
    public void setHideFPSField(boolean value) {
        this.hideFPSField = value;
    }

    /**
     * Gets the value of the hideIFrameField property.
     * 
     */
    public boolean isHideIFrameField() {
        return hideIFrameField;
    }

    /**
     * Sets the value of the hideIFrameField property.
     * 
     */
    public void setHideIFrameField(boolean value) {
        this.hideIFrameField = value;
    }

    /**
     * Gets the value of the hideKompressionField property.
     * 
     */
    public boolean isHideKompressionField() {
        return hideKompressionField;
    }

    /**
     * Sets the value of the hideKompressionField property.
     * 
     */
    public void setHideKompressionField(boolean value) {
        this.hideKompressionField = value;
    }

    /**
     * Gets the value of the hideBandwithField property.
     * 
     */
    public boolean isHideBandwithField() {
        return hideBandwithField;
    }

    /**
     * Sets the value of the hideBandwithField property.
     * 
     */
    public void setHideBandwithField(boolean value) {
        this.hideBandwithField = value;
    }

    /**
     * Gets the value of the encodingIntervalMin property.
     * 
     */
    public int getEncodingIntervalMin() {
        return encodingIntervalMin;
    }

    /**
     * Sets the value of the encodingIntervalMin property.
     * 
     */
    public void setEncodingIntervalMin(int value) {
        this.encodingIntervalMin = value;
    }

    /**
     * Gets the value of the encodingIntervalMax property.
     * 
     */
    public int getEncodingIntervalMax() {
        return encodingIntervalMax;
    }

    /**
     * Sets the value of the encodingIntervalMax property.
     * 
     */
    public void setEncodingIntervalMax(int value) {
        this.encodingIntervalMax = value;
    }

    /**
     * Gets the value of the minIFrameDistance property.
     * 
     */
    public int getMinIFrameDistance() {
        return minIFrameDistance;
    }

    /**
     * Sets the value of the minIFrameDistance property.
     * 
     */
    public void setMinIFrameDistance(int value) {
        this.minIFrameDistance = value;
    }

    /**
     * Gets the value of the maxIFrameDistance property.
     * 
     */
    public int getMaxIFrameDistance() {
        return maxIFrameDistance;
    }

    /**
     * Sets the value of the maxIFrameDistance property.
     * 
     */
    public void setMaxIFrameDistance(int value) {
        this.maxIFrameDistance = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the supportedTransmissionTypeIDs property.
     * 
     * @return
     *     possible object is
     *     {@link SupportedTransmissionTypeIDsType }
     *     
     */
    public SupportedTransmissionTypeIDsType getSupportedTransmissionTypeIDs() {
        // This returns the held object itself, so changes made through it alter this definition.
        return supportedTransmissionTypeIDs;
    }

    /**
     * Sets the value of the supportedTransmissionTypeIDs property.
     * 
     * @param value
     *     allowed object is
     *     {@link SupportedTransmissionTypeIDsType }
     *     
     */
    public void setSupportedTransmissionTypeIDs(SupportedTransmissionTypeIDsType value) {
        // The reference is stored without a copy, and null is accepted.
        this.supportedTransmissionTypeIDs = value;
    }

    /**
     * Gets the value of the streamingMode property.
     * 
     */
    public CodecType getStreamingMode() {
        return streamingMode;
    }

    /**
     * Sets the value of the streamingMode property.
     * 
     */
    public void setStreamingMode(CodecType value) {
        this.streamingMode = value;
    }

    /**
     * Gets the value of the rtspSettings property.
     * 
     * @return
     *     possible object is
     *     {@link RtspSettingsType }
     *     
     */
    public RtspSettingsType getRtspSettings() {
        return rtspSettings;
    }

    /**
     * Sets the value of the rtspSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link RtspSettingsType }
     *     
     */
    public void setRtspSettings(RtspSettingsType value) {
        this.rtspSettings = value;
    }

    /**
     * Gets the value of the bitrateSettings property.
     * 
     * @return
     *     possible object is
     *     {@link BitrateSettingsType }
     *     
     */
    public BitrateSettingsType getBitrateSettings() {
        return bitrateSettings;
    }

    /**
     * Sets the value of the bitrateSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link BitrateSettingsType }
     *     
     */
    public void setBitrateSettings(BitrateSettingsType value) {
        this.bitrateSettings = value;
    }

    /**
     * Gets the value of the supportedCameraResolutions property.
     * 
     * @return
     *     possible object is
     *     {@link SupportedCameraResolutionsType }
     *     
     */
    public SupportedCameraResolutionsType getSupportedCameraResolutions() {
        return supportedCameraResolutions;
    }

    /**
     * Sets the value of the supportedCameraResolutions property.
     * 
     * @param value
     *     allowed object is
     *     {@link SupportedCameraResolutionsType }
     *     
     */
    public void setSupportedCameraResolutions(SupportedCameraResolutionsType value) {
        this.supportedCameraResolutions = value;
    }

    /**
     * Gets the value of the defaultCameraResolutionIndex property.
     * 
     */
    public int getDefaultCameraResolutionIndex() {
        return defaultCameraResolutionIndex;
    }

    /**
     * Sets the value of the defaultCameraResolutionIndex property.
     * 
     */
    public void setDefaultCameraResolutionIndex(int value) {
        this.defaultCameraResolutionIndex = value;
    }

    /**
     * Gets the value of the defaultTransmissionTypeIndex property.
     * 
     */
    public int getDefaultTransmissionTypeIndex() {
        return defaultTransmissionTypeIndex;
    }

    /**
     * Sets the value of the defaultTransmissionTypeIndex property.
     * 
     */
    public void setDefaultTransmissionTypeIndex(int value) {
        this.defaultTransmissionTypeIndex = value;
    }

    /**
     * Gets the value of the supportedMPEGProfileIDs property.
     * 
     * @return
     *     possible object is
     *     {@link SupportedMPEGProfileIDs }
     *     
     */
    public SupportedMPEGProfileIDs getSupportedMPEGProfileIDs() {
        return supportedMPEGProfileIDs;
    }

    /**
     * Sets the value of the supportedMPEGProfileIDs property.
     * 
     * @param value
     *     allowed object is
     *     {@link SupportedMPEGProfileIDs }
     *     
     */
    public void setSupportedMPEGProfileIDs(SupportedMPEGProfileIDs value) {
        this.supportedMPEGProfileIDs = value;
    }

}
