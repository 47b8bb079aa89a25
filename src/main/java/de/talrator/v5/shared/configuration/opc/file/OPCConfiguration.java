package de.talrator.v5.shared.configuration.opc.file;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is the root of the OPC configuration document. Children follow propOrder, and changing it
 * changes the written file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "entityID", "daemonPort", "coreServiceId", "coreServiceHost", "coreServicePort", "coreServiceMasterHost", "coreServiceMasterPort", "serverAddress", "startupDelay", "opcPort", "extension" })
@XmlRootElement(name = "OPCConfiguration")
public class OPCConfiguration {

    // A defaultValue only fills an element that is present but empty while reading. A missing
    // element keeps the Java default, so an absent EntityID reads as 0, not -1.
    @XmlElement(name = "EntityID", defaultValue = "-1")
    protected long entityID;
    // Primitive ports and ids are always written. A freshly created object therefore writes 0 for
    // each of them, not the listed defaults.
    @XmlElement(name = "DaemonPort", defaultValue = "60666")
    protected int daemonPort;
    @XmlElement(name = "CoreServiceId", defaultValue = "2")
    protected long coreServiceId;
    // Strings start as null in a new instance. The localhost default applies only to an empty
    // CoreServiceHost element.
    @XmlElement(name = "CoreServiceHost", required = true, defaultValue = "localhost")
    protected String coreServiceHost;
    @XmlElement(name = "CoreServicePort", defaultValue = "60000")
    protected int coreServicePort;
    @XmlElement(name = "CoreServiceMasterHost", required = true, defaultValue = "-1")
    protected String coreServiceMasterHost;
    @XmlElement(name = "CoreServiceMasterPort", defaultValue = "-1")
    protected int coreServiceMasterPort;
    // Marked required with an empty default, but a null address is still omitted on output rather
    // than written as an empty element.
    @XmlElement(name = "ServerAddress", required = true, defaultValue = "")
    protected String serverAddress;
    @XmlElement(name = "StartupDelay", defaultValue = "0")
    protected long startupDelay;
    // Only the OPC port is a boxed Integer, so unlike the other ports it can be null and left out.
    @XmlElement(name = "OPCPort", defaultValue = "50000")
    protected Integer opcPort;
    @XmlElement(name = "Extension", defaultValue = "")
    protected String extension;

    /**
     * Gets the value of the entityID property.
     */
    public long getEntityID() {
        return entityID;
    }

    /**
     * Sets the value of the entityID property.
     */
    public void setEntityID(long value) {
        this.entityID = value;
    }

    /**
     * Gets the value of the daemonPort property.
     */
    public int getDaemonPort() {
        return daemonPort;
    }

    /**
     * Sets the value of the daemonPort property.
     */
    public void setDaemonPort(int value) {
        this.daemonPort = value;
    }

    /**
     * Gets the value of the coreServiceId property.
     */
    public long getCoreServiceId() {
        return coreServiceId;
    }

    /**
     * Sets the value of the coreServiceId property.
     */
    public void setCoreServiceId(long value) {
        this.coreServiceId = value;
    }

    /**
     * Gets the value of the coreServiceHost property.
     */
    public String getCoreServiceHost() {
        return coreServiceHost;
    }

    /**
     * Sets the value of the coreServiceHost property.
     */
    public void setCoreServiceHost(String value) {
        this.coreServiceHost = value;
    }

    /**
     * Gets the value of the coreServicePort property.
     */
    public int getCoreServicePort() {
        return coreServicePort;
    }

    /**
     * Sets the value of the coreServicePort property.
     */
    public void setCoreServicePort(int value) {
        this.coreServicePort = value;
    }

    /**
     * Gets the value of the coreServiceMasterHost property.
     */
    public String getCoreServiceMasterHost() {
        return coreServiceMasterHost;
    }

    /**
     * Sets the value of the coreServiceMasterHost property.
     */
    public void setCoreServiceMasterHost(String value) {
        this.coreServiceMasterHost = value;
    }

    /**
     * Gets the value of the coreServiceMasterPort property.
     */
    public int getCoreServiceMasterPort() {
        return coreServiceMasterPort;
    }

    /**
     * Sets the value of the coreServiceMasterPort property.
     */
    public void setCoreServiceMasterPort(int value) {
        this.coreServiceMasterPort = value;
    }

    /**
     * Gets the value of the serverAddress property.
     */
    public String getServerAddress() {
        return serverAddress;
    }

    /**
     * Sets the value of the serverAddress property.
     */
    public void setServerAddress(String value) {
        this.serverAddress = value;
    }

    /**
     * Gets the value of the startupDelay property.
     */
    public long getStartupDelay() {
        return startupDelay;
    }

    /**
     * Sets the value of the startupDelay property.
     */
    public void setStartupDelay(long value) {
        this.startupDelay = value;
    }

    /**
     * Gets the value of the opcPort property.
     */
    public Integer getOPCPort() {
        return opcPort;
    }

    /**
     * Sets the value of the opcPort property.
     */
    public void setOPCPort(Integer value) {
        this.opcPort = value;
    }

    /**
     * Gets the value of the extension property.
     */
    public String getExtension() {
        return extension;
    }

    /**
     * Sets the value of the extension property.
     */
    public void setExtension(String value) {
        this.extension = value;
    }

}
