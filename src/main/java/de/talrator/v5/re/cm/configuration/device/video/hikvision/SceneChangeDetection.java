package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Scene change detection area configurations  capability
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}id"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}enabled"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}sensitivityLevel"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "enabled",
    "sensitivityLevel",
    "extention"
})
@XmlRootElement(name = "SceneChangeDetection")
public class SceneChangeDetection {

    // Elements are read and written in propOrder order: id, enabled, sensitivityLevel, then
    // Extention. Field access binds these fields directly, so setters are bypassed on unmarshal.
    // Element names default to the field names, so renaming a field changes the XML.
    @XmlElement(required = true)
    protected IdCap id;
    // Required here and on the neighbouring fields applies only under schema validation. A
    // document missing the element still unmarshals, with this field left null.
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // No range check on the level happens in this class. Whatever limits apply are carried by the
    // PercentageCap object itself.
    @XmlElement(required = true)
    protected PercentageCap sensitivityLevel;
    // Optional, and null when absent. The name is matched literally against the XML.
    @XmlElement(name = "Extention")
    protected Extention extention;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link IdCap }
     *     
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link IdCap }
     *     
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Gets the value of the enabled property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the sensitivityLevel property.
     * 
     * @return
     *     possible object is
     *     {@link PercentageCap }
     *     
     */
    public PercentageCap getSensitivityLevel() {
        return sensitivityLevel;
    }

    /**
     * Sets the value of the sensitivityLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link PercentageCap }
     *     
     */
    public void setSensitivityLevel(PercentageCap value) {
        this.sensitivityLevel = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     * @return
     *     possible object is
     *     {@link Extention }
     *     
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     * @param value
     *     allowed object is
     *     {@link Extention }
     *     
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

}
