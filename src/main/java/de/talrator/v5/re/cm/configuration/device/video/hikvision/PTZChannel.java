package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This object represents parameters of PTZChannel
 *
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "",
        propOrder = {
            "id",
            "enabled",
            "videoInputID",
            "panMaxSpeed",
            "tiltMaxSpeed",
            "presetSpeed",
            "autoPatrolSpeed",
            "keyBoardControlSpeed",
            "controlProtocol",
            "controlAddress",
            "defaultPresetID",
            "panSuppor",
            "tiltSuppor",
            "zoomSupport",
            "manualControlSpeed",
            "ptzRs485Para",
            "extention"
        })
@XmlRootElement(name = "PTZChannel")
public class PTZChannel {

    // Binding is by field, and propOrder lists field names, so renaming a field without updating
    // propOrder makes JAXBContext creation fail. id, enabled and videoInputID are marked required,
    // but without a schema on the unmarshaller a missing element only leaves the field null.
    @XmlElement(required = true)
    protected IdCap id;

    @XmlElement(required = true)
    protected BooleanCap enabled;

    @XmlElement(required = true)
    protected IntegerCap videoInputID;

    // panMaxSpeed and tiltMaxSpeed are optional and use IntegerCap directly. The three speed
    // fields below use their own empty subclasses of it.
    protected IntegerCap panMaxSpeed;

    protected IntegerCap tiltMaxSpeed;

    // PresetSpeed, AutoPatrolSpeed and KeyBoardControlSpeed add nothing to IntegerCap, so they
    // carry the same content under separate types. Their tags are the field names, for example
    // "presetSpeed".
    protected PresetSpeed presetSpeed;

    protected AutoPatrolSpeed autoPatrolSpeed;

    protected KeyBoardControlSpeed keyBoardControlSpeed;

    protected StringCap controlProtocol;

    // This resolves to PTZChannel.ControlAddress, which is unrelated to
    // PTZChanelCap.ControlAddress. An object of one cannot be assigned to the other.
    protected ControlAddress controlAddress;

    // defaultPresetID is typed StringCap, not IntegerCap, so the preset id is carried as text.
    protected StringCap defaultPresetID;

    // The tags are the field names exactly as written, "panSuppor" and "tiltSuppor". Renaming
    // either field changes the tag that is read and written.
    protected BooleanCap panSuppor;

    protected BooleanCap tiltSuppor;

    protected BooleanCap zoomSupport;

    protected StringCap manualControlSpeed;

    // Only the field name and this annotation bind the element. The getPTZRs485Para spelling of
    // the accessors has no effect on binding.
    @XmlElement(name = "PTZRs485Para")
    protected PTZRs485Para ptzRs485Para;

    @XmlElement(name = "Extention")
    protected Extention extention;

    // version is the only attribute bound here. This class has no any-attribute map, so any other
    // attribute on the element is dropped when it is unmarshalled and is not written back.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the id property.
     *
     * @return possible object is {@link IdCap }
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is {@link IdCap }
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Gets the value of the enabled property.
     *
     * @return possible object is {@link BooleanCap }
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     *
     * @param value allowed object is {@link BooleanCap }
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the videoInputID property.
     *
     * @return possible object is {@link IntegerCap }
     */
    public IntegerCap getVideoInputID() {
        return videoInputID;
    }

    /**
     * Sets the value of the videoInputID property.
     *
     * @param value allowed object is {@link IntegerCap }
     */
    public void setVideoInputID(IntegerCap value) {
        this.videoInputID = value;
    }

    /**
     * Gets the value of the panMaxSpeed property.
     *
     * @return possible object is {@link IntegerCap }
     */
    public IntegerCap getPanMaxSpeed() {
        return panMaxSpeed;
    }

    /**
     * Sets the value of the panMaxSpeed property.
     *
     * @param value allowed object is {@link IntegerCap }
     */
    public void setPanMaxSpeed(IntegerCap value) {
        this.panMaxSpeed = value;
    }

    /**
     * Gets the value of the tiltMaxSpeed property.
     *
     * @return possible object is {@link IntegerCap }
     */
    public IntegerCap getTiltMaxSpeed() {
        return tiltMaxSpeed;
    }

    /**
     * Sets the value of the tiltMaxSpeed property.
     *
     * @param value allowed object is {@link IntegerCap }
     */
    public void setTiltMaxSpeed(IntegerCap value) {
        this.tiltMaxSpeed = value;
    }

    /**
     * Gets the value of the presetSpeed property.
     *
     * @return possible object is {@link PresetSpeed }
     */
    public PresetSpeed getPresetSpeed() {
        return presetSpeed;
    }

    /**
     * Sets the value of the presetSpeed property.
     *
     * @param value allowed object is {@link PresetSpeed }
     */
    public void setPresetSpeed(PresetSpeed value) {
        this.presetSpeed = value;
    }

    /**
     * Gets the value of the autoPatrolSpeed property.
     *
     * @return possible object is {@link AutoPatrolSpeed }
     */
    public AutoPatrolSpeed getAutoPatrolSpeed() {
        return autoPatrolSpeed;
    }

    /**
     * Sets the value of the autoPatrolSpeed property.
     *
     * @param value allowed object is {@link AutoPatrolSpeed }
     */
    public void setAutoPatrolSpeed(AutoPatrolSpeed value) {
        this.autoPatrolSpeed = value;
    }

    /**
     * Gets the value of the keyBoardControlSpeed property.
     *
     * @return possible object is {@link KeyBoardControlSpeed }
     */
    public KeyBoardControlSpeed getKeyBoardControlSpeed() {
        return keyBoardControlSpeed;
    }

    /**
     * Sets the value of the keyBoardControlSpeed property.
     *
     * @param value allowed object is {@link KeyBoardControlSpeed }
     */
    public void setKeyBoardControlSpeed(KeyBoardControlSpeed value) {
        this.keyBoardControlSpeed = value;
    }

    /**
     * Gets the value of the controlProtocol property.
     *
     * @return possible object is {@link StringCap }
     */
    public StringCap getControlProtocol() {
        return controlProtocol;
    }

    /**
     * Sets the value of the controlProtocol property.
     *
     * @param value allowed object is {@link StringCap }
     */
    public void setControlProtocol(StringCap value) {
        this.controlProtocol = value;
    }

    /**
     * Gets the value of the controlAddress property.
     *
     * @return possible object is {@link ControlAddress }
     */
    public ControlAddress getControlAddress() {
        return controlAddress;
    }

    /**
     * Sets the value of the controlAddress property.
     *
     * @param value allowed object is {@link ControlAddress }
     */
    public void setControlAddress(ControlAddress value) {
        this.controlAddress = value;
    }

    /**
     * Gets the value of the defaultPresetID property.
     *
     * @return possible object is {@link StringCap }
     */
    public StringCap getDefaultPresetID() {
        return defaultPresetID;
    }

    /**
     * Sets the value of the defaultPresetID property.
     *
     * @param value allowed object is {@link StringCap }
     */
    public void setDefaultPresetID(StringCap value) {
        this.defaultPresetID = value;
    }

    /**
     * Gets the value of the panSuppor property.
     *
     * @return possible object is {@link BooleanCap }
     */
    public BooleanCap getPanSuppor() {
        return panSuppor;
    }

    /**
     * Sets the value of the panSuppor property.
     *
     * @param value allowed object is {@link BooleanCap }
     */
    public void setPanSuppor(BooleanCap value) {
        this.panSuppor = value;
    }

    /**
     * Gets the value of the tiltSuppor property.
     *
     * @return possible object is {@link BooleanCap }
     */
    public BooleanCap getTiltSuppor() {
        return tiltSuppor;
    }

    /**
     * Sets the value of the tiltSuppor property.
     *
     * @param value allowed object is {@link BooleanCap }
     */
    public void setTiltSuppor(BooleanCap value) {
        this.tiltSuppor = value;
    }

    /**
     * Gets the value of the zoomSupport property.
     *
     * @return possible object is {@link BooleanCap }
     */
    public BooleanCap getZoomSupport() {
        return zoomSupport;
    }

    /**
     * Sets the value of the zoomSupport property.
     *
     * @param value allowed object is {@link BooleanCap }
     */
    public void setZoomSupport(BooleanCap value) {
        this.zoomSupport = value;
    }

    /**
     * Gets the value of the manualControlSpeed property.
     *
     * @return possible object is {@link StringCap }
     */
    public StringCap getManualControlSpeed() {
        return manualControlSpeed;
    }

    /**
     * Sets the value of the manualControlSpeed property.
     *
     * @param value allowed object is {@link StringCap }
     */
    public void setManualControlSpeed(StringCap value) {
        this.manualControlSpeed = value;
    }

    /**
     * Gets the value of the ptzRs485Para property.
     *
     * @return possible object is {@link PTZRs485Para }
     */
    public PTZRs485Para getPTZRs485Para() {
        return ptzRs485Para;
    }

    /**
     * Sets the value of the ptzRs485Para property.
     *
     * @param value allowed object is {@link PTZRs485Para }
     */
    public void setPTZRs485Para(PTZRs485Para value) {
        this.ptzRs485Para = value;
    }

    /**
     * Gets the value of the extention property.
     *
     * @return possible object is {@link Extention }
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     *
     * @param value allowed object is {@link Extention }
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is {@link String }
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value allowed object is {@link String }
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class AutoPatrolSpeed extends IntegerCap {}

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
            name = "",
            propOrder = {"enabled", "address"})
    public static class ControlAddress {

        // enabled is required here, unlike in PTZChanelCap.ControlAddress. Without a schema it can
        // still be null after unmarshalling.
        @XmlElement(required = true)
        protected BooleanCap enabled;

        // Address is an empty subclass of IntegerCap, so all of its bound content comes from
        // IntegerCap.
        @XmlElement(name = "Address")
        protected Address address;

        /**
         * Gets the value of the enabled property.
         *
         * @return possible object is {@link BooleanCap }
         */
        public BooleanCap getEnabled() {
            return enabled;
        }

        /**
         * Sets the value of the enabled property.
         *
         * @param value allowed object is {@link BooleanCap }
         */
        public void setEnabled(BooleanCap value) {
            this.enabled = value;
        }

        /**
         * Gets the value of the address property.
         *
         * @return possible object is {@link Address }
         */
        public Address getAddress() {
            return address;
        }

        /**
         * Sets the value of the address property.
         *
         * @param value allowed object is {@link Address }
         */
        public void setAddress(Address value) {
            this.address = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Address extends IntegerCap {}
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class KeyBoardControlSpeed extends IntegerCap {}

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class PresetSpeed extends IntegerCap {}
}
