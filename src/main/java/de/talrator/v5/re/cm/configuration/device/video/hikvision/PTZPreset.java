package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "enabled", "id", "presetName", "extention" })
@XmlRootElement(name = "PTZPreset")
public class PTZPreset {

    // This type declares no version attribute and no any-attribute map. A version or other
    // attribute on a PTZPreset element is therefore dropped on unmarshal and not written back.
    @XmlElement(required = true)
    protected BooleanCap enabled;
    @XmlElement(required = true)
    protected IdCap id;
    // The element name defaults to presetName. Required only marks the schema, so a missing
    // element leaves the field null unless schema validation is enabled.
    @XmlElement(required = true)
    protected StringCap presetName;
    // The element is optional and named "Extention" exactly as written. Keep the field name in
    // step with propOrder.
    @XmlElement(name = "Extention")
    protected Extention extention;

    /**
     * Gets the value of the enabled property.
     * 
     * @return
     *             possible object is
     *             {@link BooleanCap }
     * 
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     * 
     * @param value
     *            allowed object is
     *            {@link BooleanCap }
     * 
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *             possible object is
     *             {@link IdCap }
     * 
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *            allowed object is
     *            {@link IdCap }
     * 
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Gets the value of the presetName property.
     * 
     * @return
     *             possible object is
     *             {@link StringCap }
     * 
     */
    public StringCap getPresetName() {
        return presetName;
    }

    /**
     * Sets the value of the presetName property.
     * 
     * @param value
     *            allowed object is
     *            {@link StringCap }
     * 
     */
    public void setPresetName(StringCap value) {
        this.presetName = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     * @return
     *             possible object is
     *             {@link Extention }
     * 
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     * @param value
     *            allowed object is
     *            {@link Extention }
     * 
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

}
