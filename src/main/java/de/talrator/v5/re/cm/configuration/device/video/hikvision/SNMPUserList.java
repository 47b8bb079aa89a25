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
    "snmpUser"
})
@XmlRootElement(name = "SNMPUserList")
public class SNMPUserList {

    @XmlElement(name = "SNMPUser")
    protected List<SNMPUser> snmpUser;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the snmpUser property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the snmpUser property.
     * 
     */
    public List<SNMPUser> getSNMPUser() {
        if (snmpUser == null) {
            snmpUser = new ArrayList<SNMPUser>();
        }
        return this.snmpUser;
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
