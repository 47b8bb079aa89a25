package de.talrator.v5.shared.configuration.preset;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Fields are bound directly, so the accessors, including the isIsUserDefined name, have no effect
 * on the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "version",
    "ptzData",
    "isUserDefined",
    "userID"
})
@XmlRootElement(name = "PresetPositionEntity")
public class PresetPositionEntity {

    @XmlElement(name = "Version")
    protected String version;
    // Adapter1 decodes on unmarshal and encodes on marshal, so this field and setPTZData work with
    // decoded text, not base64. The schema type and required flag only shape the schema; without
    // validation a missing element leaves this null.
    @XmlElement(name = "PTZData", required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter1 .class)
    @XmlSchemaType(name = "base64Binary")
    protected String ptzData;
    // A missing IsUserDefined reads as false and a missing UserID as 0. Both are always written on
    // marshal, so defaults cannot be told apart from absent.
    @XmlElement(name = "IsUserDefined")
    protected boolean isUserDefined;
    @XmlElement(name = "UserID")
    protected long userID;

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
     * Gets the value of the ptzData property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPTZData() {
        return ptzData;
    }

    /**
     * Sets the value of the ptzData property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPTZData(String value) {
        this.ptzData = value;
    }

    /**
     * Gets the value of the isUserDefined property.
     * 
     */
    public boolean isIsUserDefined() {
        return isUserDefined;
    }

    /**
     * Sets the value of the isUserDefined property.
     * 
     */
    public void setIsUserDefined(boolean value) {
        this.isUserDefined = value;
    }

    /**
     * Gets the value of the userID property.
     * 
     */
    public long getUserID() {
        return userID;
    }

    /**
     * Sets the value of the userID property.
     * 
     */
    public void setUserID(long value) {
        this.userID = value;
    }

}
