package de.talrator.v5.re.cm.configuration.definition.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			Contains details about the RTSP settings
 * 		
 * 
 * <p>Java class for RtspSettingsType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <complexType name="RtspSettingsType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="DefaultRtspPort" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="CanChangeRtspPort" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="CanMultipleRtspPorts" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RtspSettingsType", propOrder = {
    "defaultRtspPort",
    "canChangeRtspPort",
    "canMultipleRtspPorts"
})
public class RtspSettingsType {

    // Access is by field, so these values bypass the setters on unmarshal. A missing
    // DefaultRtspPort reads as 0, which is not a usable TCP port. Valid ports run from 1 to 65535,
    // but nothing here enforces that.
    @XmlElement(name = "DefaultRtspPort")
    protected int defaultRtspPort;
    // The two flags are independent. CanMultipleRtspPorts true with CanChangeRtspPort false is
    // stored as given.
    @XmlElement(name = "CanChangeRtspPort")
    protected boolean canChangeRtspPort;
    @XmlElement(name = "CanMultipleRtspPorts")
    protected boolean canMultipleRtspPorts;

    /**
     * Gets the value of the defaultRtspPort property.
     * 
     */
    public int getDefaultRtspPort() {
        return defaultRtspPort;
    }

    /**
     * Sets the value of the defaultRtspPort property.
     * 
     */
    public void setDefaultRtspPort(int value) {
        // No range check is made here. For example, 70000 or -1 is accepted and marshalled
        // unchanged.
        this.defaultRtspPort = value;
    }

    /**
     * Gets the value of the canChangeRtspPort property.
     * 
     */
    public boolean isCanChangeRtspPort() {
        return canChangeRtspPort;
    }

    /**
     * Sets the value of the canChangeRtspPort property.
     * 
     */
    public void setCanChangeRtspPort(boolean value) {
        this.canChangeRtspPort = value;
    }

    /**
     * Gets the value of the canMultipleRtspPorts property.
     * 
     */
    public boolean isCanMultipleRtspPorts() {
        return canMultipleRtspPorts;
    }

    /**
     * Sets the value of the canMultipleRtspPorts property.
     * 
     */
    public void setCanMultipleRtspPorts(boolean value) {
        this.canMultipleRtspPorts = value;
    }

}
