package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="savePtzPoweroffType">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;simpleContent>
 *                   &lt;extension base="&lt;http://www.hikvision.com/ver20/XMLSchema>StringCap">
 *                   &lt;/extension>
 *                 &lt;/simpleContent>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://www.hikvision.com/ver20/XMLSchema}referenceDataVersion" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "savePtzPoweroffType",
    "extention"
})
@XmlRootElement(name = "savePtzPoweroff")
public class SavePtzPoweroff {

    // JAXB sets this field directly and bypasses the setter, so any check added to the setter
    // would not run on unmarshal. The element name comes from the field name, savePtzPoweroffType,
    // so renaming the field renames the XML element and must be matched in propOrder. Everything
    // the nested type carries comes from StringCap, since it adds nothing of its own. Required is
    // enforced only under schema validation, so this may be null.
    @XmlElement(required = true)
    protected SavePtzPoweroffType savePtzPoweroffType;
    // Optional, and null when absent. The name is matched literally and case-sensitively against
    // the XML.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required attribute, but only a schema check enforces it. A null value is dropped when
    // writing.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the savePtzPoweroffType property.
     * 
     * @return
     *     possible object is
     *     {@link SavePtzPoweroffType }
     *     
     */
    public SavePtzPoweroffType getSavePtzPoweroffType() {
        return savePtzPoweroffType;
    }

    /**
     * Sets the value of the savePtzPoweroffType property.
     * 
     * @param value
     *     allowed object is
     *     {@link SavePtzPoweroffType }
     *     
     */
    public void setSavePtzPoweroffType(SavePtzPoweroffType value) {
        this.savePtzPoweroffType = value;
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
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;simpleContent>
     *         &lt;extension base="&lt;http://www.hikvision.com/ver20/XMLSchema>StringCap">
     *         &lt;/extension>
     *       &lt;/simpleContent>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SavePtzPoweroffType
        extends StringCap
    {


    }

}
