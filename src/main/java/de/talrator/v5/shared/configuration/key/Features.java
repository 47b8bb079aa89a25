package de.talrator.v5.shared.configuration.key;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access JAXB reads and writes the protected fields directly, so the getters and
 * setters below are never called during marshalling or unmarshalling, and their names need not
 * match the element names. propOrder holds Java field names, not XML element names (for example
 * "lazyLicenseEvaluation", not "LLE"), and fixes the order in which elements are written. Every
 * mapped field must be listed exactly once. Adding a field without listing it, or listing a name
 * that has no field, makes JAXB reject the class when the context is created.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Features", propOrder = {
    "ad",
    "map",
    "click2Track",
    "complexAS",
    "redundantRecording",
    "multilevelAdministration",
    "displayAgent",
    "sdk",
    "motionScrambling",
    "click2Mask",
    "multiInstallationLogin",
    "multimediaApplicationGateway",
    "voip",
    "storageOnTheEdge",
    "motionDetection",
    "vcaapi",
    "burglarAlarmSystems",
    "accessControl",
    "intercom",
    "thirdPartyMonitorWall",
    "remoteClient",
    "cameraSharing",
    "operatingDays",
    "businessApplicationInterface",
    "alarmControlRoom",
    "intrusionDetection",
    "siemensSistoreCX",
    "bandwidthOptimizedArchive",
    "opc",
    "dvr",
    "sequentialAlarms",
    "tamperingAndReferences",
    "dataAging",
    "multicast",
    "bviInterfaceLocating",
    "bviInterfaceParcelTracking",
    "bviInterfaceDynamicNavigation",
    "umbrellaConnection",
    "gdprExport",
    "authorizedWorkstation",
    "logicalGrouping",
    "openID",
    "lazyLicenseEvaluation",
    "flatFileLogging",
    "notForResale"
})

public class Features {

    // Element names are case-sensitive and are what the XML carries. Renaming the field keeps the
    // XML compatible only if the propOrder entry is renamed with it. A primitive boolean field
    // always produces an element, written as false when unset, and it reads as false when the
    // element is missing.
    @XmlElement(name = "AD")
    protected boolean ad;
    @XmlElement(name = "Map")
    protected boolean map;
    // This field and every other field typed Boolean stays null when its element is absent from
    // the input. A null field is left out of the output entirely, so absent, false and true are
    // three distinct states here, unlike the primitive fields.
    @XmlElement(name = "Click2Track")
    protected Boolean click2Track;
    @XmlElement(name = "ComplexAS")
    protected boolean complexAS;
    @XmlElement(name = "RedundantRecording")
    protected boolean redundantRecording;
    @XmlElement(name = "MultilevelAdministration")
    protected boolean multilevelAdministration;
    @XmlElement(name = "DisplayAgent")
    protected boolean displayAgent;
    @XmlElement(name = "SDK")
    protected boolean sdk;
    @XmlElement(name = "MotionScrambling")
    protected boolean motionScrambling;
    @XmlElement(name = "Click2Mask")
    protected Boolean click2Mask;
    @XmlElement(name = "MultiInstallationLogin")
    protected boolean multiInstallationLogin;
    @XmlElement(name = "MultimediaApplicationGateway")
    protected boolean multimediaApplicationGateway;
    @XmlElement(name = "VOIP")
    protected boolean voip;
    @XmlElement(name = "StorageOnTheEdge")
    protected Boolean storageOnTheEdge;
    @XmlElement(name = "MotionDetection")
    protected boolean motionDetection;
    // The XML name VCA_API differs from the field name, and propOrder must keep "vcaapi".
    @XmlElement(name = "VCA_API")
    protected Boolean vcaapi;
    @XmlElement(name = "BurglarAlarmSystems")
    protected Boolean burglarAlarmSystems;
    @XmlElement(name = "AccessControl")
    protected boolean accessControl;
    @XmlElement(name = "Intercom")
    protected boolean intercom;
    @XmlElement(name = "ThirdPartyMonitorWall")
    protected boolean thirdPartyMonitorWall;
    @XmlElement(name = "RemoteClient")
    protected boolean remoteClient;
    @XmlElement(name = "CameraSharing")
    protected Boolean cameraSharing;
    @XmlElement(name = "OperatingDays")
    protected Boolean operatingDays;
    @XmlElement(name = "BusinessApplicationInterface")
    protected boolean businessApplicationInterface;
    @XmlElement(name = "AlarmControlRoom")
    protected Boolean alarmControlRoom;
    @XmlElement(name = "IntrusionDetection")
    protected Boolean intrusionDetection;
    @XmlElement(name = "SiemensSistoreCX")
    protected Boolean siemensSistoreCX;
    @XmlElement(name = "BandwidthOptimizedArchive")
    protected Boolean bandwidthOptimizedArchive;
    @XmlElement(name = "OPC")
    protected Boolean opc;
    @XmlElement(name = "DVR")
    protected Boolean dvr;
    @XmlElement(name = "SequentialAlarms")
    protected Boolean sequentialAlarms;
    @XmlElement(name = "TamperingAndReferences")
    protected Boolean tamperingAndReferences;
    @XmlElement(name = "DataAging")
    protected Boolean dataAging;
    @XmlElement(name = "Multicast")
    protected Boolean multicast;
    @XmlElement(name = "BVIInterfaceLocating")
    protected Boolean bviInterfaceLocating;
    @XmlElement(name = "BVIInterfaceParcelTracking")
    protected Boolean bviInterfaceParcelTracking;
    @XmlElement(name = "BVIInterfaceDynamicNavigation")
    protected Boolean bviInterfaceDynamicNavigation;
    @XmlElement(name = "UmbrellaConnection")
    protected Boolean umbrellaConnection;
    @XmlElement(name = "GDPRExport")
    protected Boolean gdprExport;
    @XmlElement(name = "AuthorizedWorkstation")
    protected Boolean authorizedWorkstation;
    @XmlElement(name = "LogicalGrouping")
    protected Boolean logicalGrouping;
    @XmlElement(name = "OpenID")
    protected Boolean openID;
    // Written as LLE, but propOrder and the accessors use lazyLicenseEvaluation.
    @XmlElement(name = "LLE")
    protected boolean lazyLicenseEvaluation;
    // Written as FFL and read back into flatFileLogging. propOrder uses the field name.
    @XmlElement(name = "FFL")
    protected Boolean flatFileLogging;
    // This is last in propOrder, so on output this element follows all the others.
    @XmlElement(name = "NotForResale")
    protected boolean notForResale;

    /**
     * Gets the value of the ad property.
     */
    public boolean isAD() {
        // Bean introspection derives the property name AD, not ad, from isAD, because its first
        // two letters are upper case. JAXB is unaffected since it binds the field.
        return ad;
    }

    /**
     * Sets the value of the ad property.
     */
    public void setAD(boolean value) {
        this.ad = value;
    }

    /**
     * Gets the value of the map property.
     */
    public boolean isMap() {
        return map;
    }

    /**
     * Sets the value of the map property.
     */
    public void setMap(boolean value) {
        this.map = value;
    }

    /**
     * Gets the value of the click2Track property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isClick2Track() {
        // This can return null when Click2Track was absent from the input. Unboxing the result
        // directly in a condition then throws NullPointerException, so use Boolean.TRUE.equals
        // when the absent case should count as off.
        return click2Track;
    }

    /**
     * Sets the value of the click2Track property.
     *
     */
    public void setClick2Track(Boolean value) {
        // Passing null clears the flag, and the element is omitted on the next marshal.
        this.click2Track = value;
    }

    /**
     * Gets the value of the complexAS property.
     */
    public boolean isComplexAS() {
        return complexAS;
    }

    /**
     * Sets the value of the complexAS property.
     */
    public void setComplexAS(boolean value) {
        this.complexAS = value;
    }

    /**
     * Gets the value of the redundantRecording property.
     */
    public boolean isRedundantRecording() {
        return redundantRecording;
    }

    /**
     * Sets the value of the redundantRecording property.
     */
    public void setRedundantRecording(boolean value) {
        this.redundantRecording = value;
    }

    /**
     * Gets the value of the multilevelAdministration property.
     */
    public boolean isMultilevelAdministration() {
        return multilevelAdministration;
    }

    /**
     * Sets the value of the multilevelAdministration property.
     */
    public void setMultilevelAdministration(boolean value) {
        this.multilevelAdministration = value;
    }

    /**
     * Gets the value of the displayAgent property.
     */
    public boolean isDisplayAgent() {
        return displayAgent;
    }

    /**
     * Sets the value of the displayAgent property.
     */
    public void setDisplayAgent(boolean value) {
        this.displayAgent = value;
    }

    /**
     * Gets the value of the sdk property.
     */
    public boolean isSDK() {
        return sdk;
    }

    /**
     * Sets the value of the sdk property.
     */
    public void setSDK(boolean value) {
        this.sdk = value;
    }

    /**
     * Gets the value of the motionScrambling property.
     */
    public boolean isMotionScrambling() {
        return motionScrambling;
    }

    /**
     * Sets the value of the motionScrambling property.
     */
    public void setMotionScrambling(boolean value) {
        this.motionScrambling = value;
    }

    /**
     * Gets the value of the click2Mask property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isClick2Mask() {
        return click2Mask;
    }

    /**
     * Sets the value of the click2Mask property.
     *
     */
    public void setClick2Mask(Boolean value) {
        this.click2Mask = value;
    }

    /**
     * Gets the value of the multiInstallationLogin property.
     */
    public boolean isMultiInstallationLogin() {
        return multiInstallationLogin;
    }

    /**
     * Sets the value of the multiInstallationLogin property.
     */
    public void setMultiInstallationLogin(boolean value) {
        this.multiInstallationLogin = value;
    }

    /**
     * Gets the value of the multimediaApplicationGateway property.
     */
    public boolean isMultimediaApplicationGateway() {
        return multimediaApplicationGateway;
    }

    /**
     * Sets the value of the multimediaApplicationGateway property.
     */
    public void setMultimediaApplicationGateway(boolean value) {
        this.multimediaApplicationGateway = value;
    }

    /**
     * Gets the value of the voip property.
     */
    public boolean isVOIP() {
        return voip;
    }

    /**
     * Sets the value of the voip property.
     */
    public void setVOIP(boolean value) {
        this.voip = value;
    }

    /**
     * Gets the value of the storageOnTheEdge property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isStorageOnTheEdge() {
        return storageOnTheEdge;
    }

    /**
     * Sets the value of the storageOnTheEdge property.
     *
     */
    public void setStorageOnTheEdge(Boolean value) {
        this.storageOnTheEdge = value;
    }

    /**
     * Gets the value of the motionDetection property.
     */
    public boolean isMotionDetection() {
        return motionDetection;
    }

    /**
     * Sets the value of the motionDetection property.
     */
    public void setMotionDetection(boolean value) {
        this.motionDetection = value;
    }

    /**
     * Gets the value of the vcaapi property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isVCAAPI() {
        // Bean introspection recognizes an is-prefixed getter only for primitive boolean, so tools
        // relying on it see no getter for this Boolean property or the other Boolean ones. JAXB
        // still binds the field.
        return vcaapi;
    }

    /**
     * Sets the value of the vcaapi property.
     *
     */
    public void setVCAAPI(Boolean value) {
        this.vcaapi = value;
    }

    /**
     * Gets the value of the burglarAlarmSystems property.
     * 
     */
    public Boolean isBurglarAlarmSystems() {
        // As with the other Boolean getters, null here means the element was absent or never set,
        // not false.
        return burglarAlarmSystems;
    }

    /**
     * Sets the value of the burglarAlarmSystems property.
     *
     */
    public void setBurglarAlarmSystems(Boolean value) {
        this.burglarAlarmSystems = value;
    }

    /**
     * Gets the value of the accessControl property.
     * 
     */
    public boolean isAccessControl() {
        return accessControl;
    }

    /**
     * Sets the value of the accessControl property.
     * 
     */
    public void setAccessControl(boolean value) {
        this.accessControl = value;
    }

    /**
     * Gets the value of the intercom property.
     * 
     */
    public boolean isIntercom() {
        return intercom;
    }

    /**
     * Sets the value of the intercom property.
     * 
     */
    public void setIntercom(boolean value) {
        this.intercom = value;
    }

    /**
     * Gets the value of the thirdPartyMonitorWall property.
     * 
     */
    public boolean isThirdPartyMonitorWall() {
        return thirdPartyMonitorWall;
    }

    /**
     * Sets the value of the thirdPartyMonitorWall property.
     * 
     */
    public void setThirdPartyMonitorWall(boolean value) {
        this.thirdPartyMonitorWall = value;
    }

    /**
     * Gets the value of the remoteClient property.
     * 
     */
    public boolean isRemoteClient() {
        return remoteClient;
    }

    /**
     * Sets the value of the remoteClient property.
     * 
     */
    public void setRemoteClient(boolean value) {
        this.remoteClient = value;
    }

    /**
     * Gets the value of the cameraSharing property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isCameraSharing() {
        return cameraSharing;
    }

    /**
     * Sets the value of the cameraSharing property.
     *
     */
    public void setCameraSharing(Boolean value) {
        this.cameraSharing = value;
    }

    /**
     * Gets the value of the operatingDays property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isOperatingDays() {
        return operatingDays;
    }

    /**
     * Sets the value of the operatingDays property.
     *
     */
    public void setOperatingDays(Boolean value) {
        this.operatingDays = value;
    }

    /**
     * Gets the value of the businessApplicationInterface property.
     * 
     */
    public boolean isBusinessApplicationInterface() {
        return businessApplicationInterface;
    }

    /**
     * Sets the value of the businessApplicationInterface property.
     * 
     */
    public void setBusinessApplicationInterface(boolean value) {
        this.businessApplicationInterface = value;
    }

    /**
     * Gets the value of the alarmControlRoom property.
     * 
     */
    public Boolean isAlarmControlRoom() {
        return alarmControlRoom;
    }

    /**
     * Sets the value of the alarmControlRoom property.
     *
     */
    public void setAlarmControlRoom(Boolean value) {
        this.alarmControlRoom = value;
    }

    /**
     * Gets the value of the intrusionDetection property.
     * 
     */
    public Boolean isIntrusionDetection() {
        return intrusionDetection;
    }

    /**
     * Sets the value of the intrusionDetection property.
     *
     */
    public void setIntrusionDetection(Boolean value) {
        this.intrusionDetection = value;
    }

    /**
     * Gets the value of the siemensSistoreCX property.
     * 
     */
    public Boolean isSiemensSistoreCX() {
        return siemensSistoreCX;
    }

    /**
     * Sets the value of the siemensSistoreCX property.
     *
     */
    public void setSiemensSistoreCX(Boolean value) {
        this.siemensSistoreCX = value;
    }

    /**
     * Gets the value of the bandwidthOptimizedArchive property.
     * 
     */
    public Boolean isBandwidthOptimizedArchive() {
        return bandwidthOptimizedArchive;
    }

    /**
     * Sets the value of the bandwidthOptimizedArchive property.
     *
     */
    public void setBandwidthOptimizedArchive(Boolean value) {
        this.bandwidthOptimizedArchive = value;
    }

    /**
     * Gets the value of the opc property.
     * 
     */
    public Boolean isOPC() {
        return opc;
    }

    /**
     * Sets the value of the opc property.
     *
     */
    public void setOPC(Boolean value) {
        this.opc = value;
    }

    /**
     * Gets the value of the dvr property.
     * 
     */
    public Boolean isDVR() {
        return dvr;
    }

    /**
     * Sets the value of the dvr property.
     *
     */
    public void setDVR(Boolean value) {
        this.dvr = value;
    }

    /**
     * Gets the value of the sequentialAlarms property.
     * 
     */
    public Boolean isSequentialAlarms() {
        return sequentialAlarms;
    }

    /**
     * Sets the value of the sequentialAlarms property.
     *
     */
    public void setSequentialAlarms(Boolean value) {
        this.sequentialAlarms = value;
    }

    /**
     * Gets the value of the tamperingAndReferences property.
     * 
     */
    public Boolean isTamperingAndReferences() {
        return tamperingAndReferences;
    }

    /**
     * Sets the value of the tamperingAndReferences property.
     *
     */
    public void setTamperingAndReferences(Boolean value) {
        this.tamperingAndReferences = value;
    }

    /**
     * Gets the value of the dataAging property.
     * 
     */
    public Boolean isDataAging() {
        return dataAging;
    }

    /**
     * Sets the value of the dataAging property.
     *
     */
    public void setDataAging(Boolean value) {
        this.dataAging = value;
    }

    /**
     * Gets the value of the multicast property.
     * 
     */
    public Boolean isMulticast() {
        return multicast;
    }

    /**
     * Sets the value of the multicast property.
     *
     */
    public void setMulticast(Boolean value) {
        this.multicast = value;
    }

    /**
     * Gets the value of the bviInterfaceLocating property.
     * 
     */
    public Boolean isBVIInterfaceLocating() {
        return bviInterfaceLocating;
    }

    /**
     * Sets the value of the bviInterfaceLocating property.
     *
     */
    public void setBVIInterfaceLocating(Boolean value) {
        this.bviInterfaceLocating = value;
    }

    /**
     * Gets the value of the bviInterfaceParcelTracking property.
     * 
     */
    public Boolean isBVIInterfaceParcelTracking() {
        return bviInterfaceParcelTracking;
    }

    /**
     * Sets the value of the bviInterfaceParcelTracking property.
     *
     */
    public void setBVIInterfaceParcelTracking(Boolean value) {
        this.bviInterfaceParcelTracking = value;
    }

    /**
     * Gets the value of the bviInterfaceDynamicNavigation property.
     * 
     */
    public Boolean isBVIInterfaceDynamicNavigation() {
        return bviInterfaceDynamicNavigation;
    }

    /**
     * Sets the value of the bviInterfaceDynamicNavigation property.
     *
     */
    public void setBVIInterfaceDynamicNavigation(Boolean value) {
        this.bviInterfaceDynamicNavigation = value;
    }

    /**
     * Gets the value of the umbrellaConnection property.
     * 
     */
    public Boolean isUmbrellaConnection() {
        return umbrellaConnection;
    }

    /**
     * Sets the value of the umbrellaConnection property.
     *
     */
    public void setUmbrellaConnection(Boolean value) {
        this.umbrellaConnection = value;
    }

    /**
     * Gets the value of the gdprExport property.
     * 
     */
    public Boolean isGDPRExport() {
        return gdprExport;
    }

    /**
     * Sets the value of the gdprExport property.
     *
     */
    public void setGDPRExport(Boolean value) {
        this.gdprExport = value;
    }

    /**
     * Gets the value of the authorizedWorkstation property.
     * 
     */
    public Boolean isAuthorizedWorkstation() {
        return authorizedWorkstation;
    }

    /**
     * Sets the value of the authorizedWorkstation property.
     *
     */
    public void setAuthorizedWorkstation(Boolean value) {
        this.authorizedWorkstation = value;
    }

    /**
     * Gets the value of the logicalGrouping property.
     * 
     */
    public Boolean isLogicalGrouping() {
        return logicalGrouping;
    }

    /**
     * Sets the value of the logicalGrouping property.
     *
     */
    public void setLogicalGrouping(Boolean value) {
        this.logicalGrouping = value;
    }

    /**
     * Gets the value of the openID property.
     * 
     */
    public Boolean isOpenID() {
        return openID;
    }

    /**
     * Sets the value of the openID property.
     *
     */
    public void setOpenID(Boolean value) {
        this.openID = value;
    }

    /**
     * Gets the value of the lazyLicenseEvaluation property.
     * 
     */
    public boolean isLazyLicenseEvaluation() {
        // A fresh Features object reports false here and null from every Boolean getter until
        // values are set or unmarshalled.
        return lazyLicenseEvaluation;
    }

    /**
     * Sets the value of the lazyLicenseEvaluation property.
     * 
     */
    public void setLazyLicenseEvaluation(boolean value) {
        this.lazyLicenseEvaluation = value;
    }

    /**
     * Gets the value of the flatFileLogging property.
     * 
     */
    public Boolean isFlatFileLogging() {
        return flatFileLogging;
    }

    /**
     * Sets the value of the flatFileLogging property.
     *
     */
    public void setFlatFileLogging(Boolean value) {
        this.flatFileLogging = value;
    }

    /**
     * Gets the value of the notForResale property.
     * 
     */
    public boolean isNotForResale() {
        return notForResale;
    }

    /**
     * Sets the value of the notForResale property.
     * 
     */
    public void setNotForResale(boolean value) {
        this.notForResale = value;
    }
}
