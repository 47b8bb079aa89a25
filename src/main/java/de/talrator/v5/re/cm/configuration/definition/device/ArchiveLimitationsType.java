package de.talrator.v5.re.cm.configuration.definition.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArchiveLimitationsType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * <pre>
 * &lt;complexType name="ArchiveLimitationsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SupportsPreviewImage" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="SupportsNextFrame" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="SupportsPreviousFrame" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="SupportsNearestFrame" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="SupportsBackwardPlayback" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="SupportedRangeUpdateTimespans" type="{}SupportedRangeUpdateTimespansType"/>
 *         &lt;element name="SupportedPlaybackspeeds" type="{}SupportedPlaybackspeedsType"/>
 *         &lt;element name="NeedsSecondInstanceForArchiveAccess" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="DeviceCanOnlySaveIntegersInPresets" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArchiveLimitationsType", propOrder = {
    "supportsPreviewImage",
    "supportsNextFrame",
    "supportsPreviousFrame",
    "supportsNearestFrame",
    "supportsBackwardPlayback",
    "supportedRangeUpdateTimespans",
    "supportedPlaybackspeeds",
    "needsSecondInstanceForArchiveAccess",
    "deviceCanOnlySaveIntegersInPresets"
})
public class ArchiveLimitationsType {

    // Fields are bound directly, and propOrder fixes the output order. Every name listed there
    // must match a field here, or building the JAXB context fails. The Supports flags are
    // primitive, so a missing element reads as false.
    @XmlElement(name = "SupportsPreviewImage")
    protected boolean supportsPreviewImage;
    @XmlElement(name = "SupportsNextFrame")
    protected boolean supportsNextFrame;
    @XmlElement(name = "SupportsPreviousFrame")
    protected boolean supportsPreviousFrame;
    @XmlElement(name = "SupportsNearestFrame")
    protected boolean supportsNearestFrame;
    @XmlElement(name = "SupportsBackwardPlayback")
    protected boolean supportsBackwardPlayback;
    // Both nested types are required by the schema. Even so, these fields are null after reading a
    // document that leaves the elements out, so callers of the getters must expect null.
    @XmlElement(name = "SupportedRangeUpdateTimespans", required = true)
    protected SupportedRangeUpdateTimespansType supportedRangeUpdateTimespans;
    @XmlElement(name = "SupportedPlaybackspeeds", required = true)
    protected SupportedPlaybackspeedsType supportedPlaybackspeeds;
    // These two flags follow the nested types in propOrder. Keep that sequence when adding fields,
    // since it sets the element order written.
    @XmlElement(name = "NeedsSecondInstanceForArchiveAccess")
    protected boolean needsSecondInstanceForArchiveAccess;
    @XmlElement(name = "DeviceCanOnlySaveIntegersInPresets")
    protected boolean deviceCanOnlySaveIntegersInPresets;

    /**
     * Gets the value of the supportsPreviewImage property.
     * 
     */
    public boolean isSupportsPreviewImage() {
        return supportsPreviewImage;
    }

    /**
     * Sets the value of the supportsPreviewImage property.
     * 
     */
    public void setSupportsPreviewImage(boolean value) {
        this.supportsPreviewImage = value;
    }

    /**
     * Gets the value of the supportsNextFrame property.
     * 
     */
    public boolean isSupportsNextFrame() {
        return supportsNextFrame;
    }

    /**
     * Sets the value of the supportsNextFrame property.
     * 
     */
    public void setSupportsNextFrame(boolean value) {
        this.supportsNextFrame = value;
    }

    /**
     * Gets the value of the supportsPreviousFrame property.
     * 
     */
    public boolean isSupportsPreviousFrame() {
        return supportsPreviousFrame;
    }

    /**
     * Sets the value of the supportsPreviousFrame property.
     * 
     */
    public void setSupportsPreviousFrame(boolean value) {
        this.supportsPreviousFrame = value;
    }

    /**
     * Gets the value of the supportsNearestFrame property.
     * 
     */
    public boolean isSupportsNearestFrame() {
        return supportsNearestFrame;
    }

    /**
     * Sets the value of the supportsNearestFrame property.
     * 
     */
    public void setSupportsNearestFrame(boolean value) {
        this.supportsNearestFrame = value;
    }

    /**
     * Gets the value of the supportsBackwardPlayback property.
     * 
     */
    public boolean isSupportsBackwardPlayback() {
        return supportsBackwardPlayback;
    }

    /**
     * Sets the value of the supportsBackwardPlayback property.
     * 
     */
    public void setSupportsBackwardPlayback(boolean value) {
        this.supportsBackwardPlayback = value;
    }

    /**
     * Gets the value of the supportedRangeUpdateTimespans property.
     * 
     * @return
     *     possible object is
     *     {@link SupportedRangeUpdateTimespansType }
     *     
     */
    public SupportedRangeUpdateTimespansType getSupportedRangeUpdateTimespans() {
        // May return null. Unlike the list getters in this package, this getter creates nothing on
        // demand.
        return supportedRangeUpdateTimespans;
    }

    /**
     * Sets the value of the supportedRangeUpdateTimespans property.
     * 
     * @param value
     *     allowed object is
     *     {@link SupportedRangeUpdateTimespansType }
     *     
     */
    public void setSupportedRangeUpdateTimespans(SupportedRangeUpdateTimespansType value) {
        // Keeps the reference without copying it. Passing null drops the element from marshalled
        // output.
        this.supportedRangeUpdateTimespans = value;
    }

    /**
     * Gets the value of the supportedPlaybackspeeds property.
     * 
     * @return
     *     possible object is
     *     {@link SupportedPlaybackspeedsType }
     *     
     */
    public SupportedPlaybackspeedsType getSupportedPlaybackspeeds() {
        return supportedPlaybackspeeds;
    }

    /**
     * Sets the value of the supportedPlaybackspeeds property.
     * 
     * @param value
     *     allowed object is
     *     {@link SupportedPlaybackspeedsType }
     *     
     */
    public void setSupportedPlaybackspeeds(SupportedPlaybackspeedsType value) {
        // Same as above: the reference is kept as given, and null leaves SupportedPlaybackspeeds
        // out when written.
        this.supportedPlaybackspeeds = value;
    }

    /**
     * Gets the value of the needsSecondInstanceForArchiveAccess property.
     * 
     */
    public boolean isNeedsSecondInstanceForArchiveAccess() {
        return needsSecondInstanceForArchiveAccess;
    }

    /**
     * Sets the value of the needsSecondInstanceForArchiveAccess property.
     * 
     */
    public void setNeedsSecondInstanceForArchiveAccess(boolean value) {
        this.needsSecondInstanceForArchiveAccess = value;
    }

    /**
     * Gets the value of the deviceCanOnlySaveIntegersInPresets property.
     * 
     */
    public boolean isDeviceCanOnlySaveIntegersInPresets() {
        return deviceCanOnlySaveIntegersInPresets;
    }

    /**
     * Sets the value of the deviceCanOnlySaveIntegersInPresets property.
     * 
     */
    public void setDeviceCanOnlySaveIntegersInPresets(boolean value) {
        this.deviceCanOnlySaveIntegersInPresets = value;
    }

}
