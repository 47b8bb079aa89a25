package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "snmpNotificationReceiver"
})
@XmlRootElement(name = "SNMPNotificationReceiverList")
public class SNMPNotificationReceiverList {

    @XmlElement(name = "SNMPNotificationReceiver")
    protected List<SNMPNotificationReceiver> snmpNotificationReceiver;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the snmpNotificationReceiver property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the snmpNotificationReceiver property.
     * 
     */
    public List<SNMPNotificationReceiver> getSNMPNotificationReceiver() {
        if (snmpNotificationReceiver == null) {
            snmpNotificationReceiver = new ArrayList<SNMPNotificationReceiver>();
        }
        return this.snmpNotificationReceiver;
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
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
