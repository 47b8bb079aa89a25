/*
 * Binds the SecuritySettings XML root element to six optional fields that JAXB fills and reads
 * directly. Elements are written in propOrder order, whatever order the fields are set in. Every
 * field is a boxed type, so an element missing from the input leaves its field null.
 */
package de.talrator.v5.shared.configuration.securitysettings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access means JAXB skips the getters and setters below and reads the fields directly, so
 * logic added to an accessor is bypassed during marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "version",
    "allowSavingOfCredentials",
    "disableUsersOnFailedLogins",
    "allowedFailedTries",
    "useGlobalServerSideExportPath",
    "globalServerSideExportPath"
})
@XmlRootElement(name = "SecuritySettings")
public class SecuritySettings {
    // Stays null when the Version element is absent; no format is checked.
    @XmlElement(name = "Version")
    protected String version;
    @XmlElement(name = "AllowSavingOfCredentials")
    protected Boolean allowSavingOfCredentials;
    @XmlElement(name = "DisableUsersOnFailedLogins")
    protected Boolean disableUsersOnFailedLogins;
    @XmlElement(name = "AllowedFailedTries")
    protected Integer allowedFailedTries;
    @XmlElement(name = "UseGlobalServerSideExportPath")
    protected Boolean useGlobalServerSideExportPath;
    @XmlElement(name = "GlobalServerSideExportPath")
    protected String globalServerSideExportPath;

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    // Returns a Boolean, not a boolean, so code like if (s.isAllowSavingOfCredentials()) throws
    // NullPointerException when the element was missing.
    public Boolean isAllowSavingOfCredentials() {
        return allowSavingOfCredentials;
    }

    public void setAllowSavingOfCredentials(Boolean value) {
        this.allowSavingOfCredentials = value;
    }

    public Boolean isDisableUsersOnFailedLogins() {
        return disableUsersOnFailedLogins;
    }

    public void setDisableUsersOnFailedLogins(Boolean value) {
        this.disableUsersOnFailedLogins = value;
    }

    // Null when absent; the setter accepts any Integer, including negatives, without a range
    // check.
    public Integer getAllowedFailedTries() {
        return allowedFailedTries;
    }

    public void setAllowedFailedTries(Integer value) {
        this.allowedFailedTries = value;
    }

    // Null when the element is missing, so unboxing it needs a null check first.
    public Boolean isUseGlobalServerSideExportPath() {
        return useGlobalServerSideExportPath;
    }

    public void setUseGlobalServerSideExportPath(Boolean value) {
        this.useGlobalServerSideExportPath = value;
    }

    public String getGlobalServerSideExportPath() {
        return globalServerSideExportPath;
    }

    public void setGlobalServerSideExportPath(String value) {
        this.globalServerSideExportPath = value;
    }
}
