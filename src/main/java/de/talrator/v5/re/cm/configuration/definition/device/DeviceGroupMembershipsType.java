package de.talrator.v5.re.cm.configuration.definition.device;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DeviceGroupMembershipsType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DeviceGroupMembershipsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="DeviceGroups" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceGroupMembershipsType", propOrder = {
    "deviceGroups"
})
public class DeviceGroupMembershipsType {

    // Stays null until the first getter call or until unmarshalling finds a DeviceGroups element.
    // With zero elements it remains null.
    @XmlElement(name = "DeviceGroups")
    protected List<String> deviceGroups;

    /**
     * Gets the value of the deviceGroups property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the deviceGroups property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getDeviceGroups().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getDeviceGroups() {
        // Lazy creation means getDeviceGroups never returns null. An input without groups looks
        // the same to callers as an empty list.
        if (deviceGroups == null) {
            deviceGroups = new ArrayList<String>();
        }
        // Returns the live list. Adds and removes go straight into what gets marshalled, and order
        // and duplicates are kept as given.
        return this.deviceGroups;
    }

}
