package de.talrator.v5.re.cm.configuration.definition.device;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AudioCodecsType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * <pre>
 * &lt;complexType name="AudioCodecsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="AudioCodecDefinition" type="{}AudioCodecDefinitionType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AudioCodecsType", propOrder = {
    "audioCodecDefinition"
})
public class AudioCodecsType {

    // The list keeps the order of the elements in the document, and duplicates are kept.
    @XmlElement(name = "AudioCodecDefinition")
    protected List<AudioCodecDefinitionType> audioCodecDefinition;

    /**
     * Gets the value of the audioCodecDefinition property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the audioCodecDefinition property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAudioCodecDefinition().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AudioCodecDefinitionType }
     * 
     * 
     */
    public List<AudioCodecDefinitionType> getAudioCodecDefinition() {
        // Created on first access, so this getter never returns null. A document with no
        // AudioCodecDefinition elements yields an empty list. With no setter, contents are
        // replaced through this live list, for example with clear() then add().
        if (audioCodecDefinition == null) {
            audioCodecDefinition = new ArrayList<AudioCodecDefinitionType>();
        }
        return this.audioCodecDefinition;
    }

}
