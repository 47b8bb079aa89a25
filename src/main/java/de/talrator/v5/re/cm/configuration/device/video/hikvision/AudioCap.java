package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für anonymous complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten sein soll.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}audioInputNums"/>
 *         &lt;element ref="{}audioOutputNums"/>
 *         &lt;element ref="{}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "audioInputNums",
    "audioOutputNums",
    "extention"
})
@XmlRootElement(name = "AudioCap")
public class AudioCap {

    // No element name is given, so audioInputNums and audioOutputNums are taken from the field
    // names. propOrder lists the same names, and renaming a field without updating propOrder makes
    // JAXB fail when the context is built. Required only in the schema sense: without a schema set
    // on the unmarshaller, a missing element leaves the field null.
    @XmlElement(required = true)
    protected IntegerCap audioInputNums;
    @XmlElement(required = true)
    protected IntegerCap audioOutputNums;
    // Optional, and null when absent. The name must match "Extention" exactly to bind.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required by the schema, yet nothing here supplies a default; a newly built instance has a
    // null version until it is set.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Ruft den Wert der audioInputNums-Eigenschaft ab.
     * 
     * @return possible object is {@link IntegerCap }
     * 
     */
    public IntegerCap getAudioInputNums() {
        return audioInputNums;
    }

    /**
     * Legt den Wert der audioInputNums-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link IntegerCap }
     * 
     */
    public void setAudioInputNums(IntegerCap value) {
        this.audioInputNums = value;
    }

    /**
     * Ruft den Wert der audioOutputNums-Eigenschaft ab.
     * 
     * @return possible object is {@link IntegerCap }
     * 
     */
    public IntegerCap getAudioOutputNums() {
        return audioOutputNums;
    }

    /**
     * Legt den Wert der audioOutputNums-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link IntegerCap }
     * 
     */
    public void setAudioOutputNums(IntegerCap value) {
        this.audioOutputNums = value;
    }

    /**
     * Ruft den Wert der extention-Eigenschaft ab.
     * 
     * @return possible object is {@link Extention }
     * 
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Legt den Wert der extention-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link Extention }
     * 
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Ruft den Wert der version-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVersion() {
        return version;
    }

    /**
     * Legt den Wert der version-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
