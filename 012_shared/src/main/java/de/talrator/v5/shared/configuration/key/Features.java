/*
 * Holds a set of on/off flags as a JAXB-bound XML type, with one element per flag. JAXB reads and
 * writes the fields directly, so the getters and setters serve only Java callers and do not change
 * the XML. Flags stored as primitive boolean are always written, and they read as false when their
 * element is missing. Flags stored as Boolean can be null, and a null one is left out of written
 * XML. An instance sits inside LicenseInfo and can be created through ObjectFactory.
 */
package de.talrator.v5.shared.configuration.key;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds every non-static, non-transient field, so propOrder must name each field by
 * its Java name, not its XML element name. If a field is added or renamed without updating this
 * list, JAXB context creation fails. The list order is also the element order in written XML, with
 * AD first and NotForResale last.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Features", propOrder = { "ad", "map", "complexAS", "redundantRecording", "multilevelAdministration",
		"displayAgent", "sdk", "motionScrambling", "multiInstallationLogin", "multimediaApplicationGateway", "voip",
		"storageOnTheEdge", "motionDetection", "vcaapi", "burglarAlarmSystems", "accessControl", "intercom",
		"thirdPartyMonitorWall", "remoteClient", "businessApplicationInterface", "alarmControlRoom",
		"intrusionDetection", "siemensSistoreCX", "bandwidthOptimizedArchive", "opc", "dvr", "sequentialAlarms",
		"tamperingAndReferences", "dataAging", "multicast", "bviInterfaceLocating", "bviInterfaceParcelTracking",
		"bviInterfaceDynamicNavigation","lazyLicenseEvaluation","flatFileLogging","notForResale" })
public class Features {

	// Primitive flag. A document without the AD element leaves this false, so after reading, a
	// missing element and an explicit false cannot be told apart.
	@XmlElement(name = "AD")
	protected boolean ad;
	@XmlElement(name = "Map")
	protected boolean map;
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
	@XmlElement(name = "MultiInstallationLogin")
	protected boolean multiInstallationLogin;
	@XmlElement(name = "MultimediaApplicationGateway")
	protected boolean multimediaApplicationGateway;
	@XmlElement(name = "VOIP")
	protected boolean voip;
	// First of the wrapper-typed flags. Null after reading means the StorageOnTheEdge element was
	// absent, which lets callers tell "not stated" apart from false. A null value is omitted when
	// writing.
	@XmlElement(name = "StorageOnTheEdge")
	protected Boolean storageOnTheEdge;
	@XmlElement(name = "MotionDetection")
	protected boolean motionDetection;
	// The XML element name VCA_API differs from the field name vcaapi, and propOrder above uses
	// the field name.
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
	// Bound to the short element name LLE, so XML written from this class carries LLE rather than
	// the field name. Unlike its Boolean neighbours this flag is primitive, so it defaults to
	// false and is always written.
	@XmlElement(name = "LLE")
	protected boolean lazyLicenseEvaluation;
	// Written as element FFL. It is nullable like the other Boolean flags, so it is left out when
	// null.
	@XmlElement(name = "FFL")
	protected Boolean flatFileLogging;
	// Last entry in propOrder, so NotForResale is written after every other flag.
	@XmlElement(name = "NotForResale")
	protected boolean notForResale;

	// Accessor names use upper-case forms such as isAD and isSDK that do not match the field
	// names. This has no effect on XML binding, because JAXB binds the fields and not these
	// methods.
	public boolean isAD() {
		return ad;
	}

	public void setAD(boolean value) {
		this.ad = value;
	}

	public boolean isMap() {
		return map;
	}

	public void setMap(boolean value) {
		this.map = value;
	}

	public boolean isComplexAS() {
		return complexAS;
	}

	public void setComplexAS(boolean value) {
		this.complexAS = value;
	}

	public boolean isRedundantRecording() {
		return redundantRecording;
	}

	public void setRedundantRecording(boolean value) {
		this.redundantRecording = value;
	}

	public boolean isMultilevelAdministration() {
		return multilevelAdministration;
	}

	public void setMultilevelAdministration(boolean value) {
		this.multilevelAdministration = value;
	}

	public boolean isDisplayAgent() {
		return displayAgent;
	}

	public void setDisplayAgent(boolean value) {
		this.displayAgent = value;
	}

	public boolean isSDK() {
		return sdk;
	}

	public void setSDK(boolean value) {
		this.sdk = value;
	}

	public boolean isMotionScrambling() {
		return motionScrambling;
	}

	public void setMotionScrambling(boolean value) {
		this.motionScrambling = value;
	}

	public boolean isMultiInstallationLogin() {
		return multiInstallationLogin;
	}

	public void setMultiInstallationLogin(boolean value) {
		this.multiInstallationLogin = value;
	}

	public boolean isMultimediaApplicationGateway() {
		return multimediaApplicationGateway;
	}

	public void setMultimediaApplicationGateway(boolean value) {
		this.multimediaApplicationGateway = value;
	}

	public boolean isVOIP() {
		return voip;
	}

	public void setVOIP(boolean value) {
		this.voip = value;
	}

	// Returns the wrapper as stored, which may be null. Unboxing it directly, as in if
	// (f.isStorageOnTheEdge()), throws NullPointerException when the element was absent. The same
	// holds for every getter in this class that returns Boolean.
	public Boolean isStorageOnTheEdge() {
		return storageOnTheEdge;
	}

	// Passing null clears the flag so that it is omitted from written XML rather than written as
	// false.
	public void setStorageOnTheEdge(Boolean value) {
		this.storageOnTheEdge = value;
	}

	public boolean isMotionDetection() {
		return motionDetection;
	}

	public void setMotionDetection(boolean value) {
		this.motionDetection = value;
	}

	public Boolean isVCAAPI() {
		return vcaapi;
	}

	public void setVCAAPI(Boolean value) {
		this.vcaapi = value;
	}

	public Boolean isBurglarAlarmSystems() {
		return burglarAlarmSystems;
	}

	public void setBurglarAlarmSystems(Boolean value) {
		this.burglarAlarmSystems = value;
	}

	public boolean isAccessControl() {
		return accessControl;
	}

	public void setAccessControl(boolean value) {
		this.accessControl = value;
	}

	public boolean isIntercom() {
		return intercom;
	}

	public void setIntercom(boolean value) {
		this.intercom = value;
	}

	public boolean isThirdPartyMonitorWall() {
		return thirdPartyMonitorWall;
	}

	public void setThirdPartyMonitorWall(boolean value) {
		this.thirdPartyMonitorWall = value;
	}

	public boolean isRemoteClient() {
		return remoteClient;
	}

	public void setRemoteClient(boolean value) {
		this.remoteClient = value;
	}

	public boolean isBusinessApplicationInterface() {
		return businessApplicationInterface;
	}

	public void setBusinessApplicationInterface(boolean value) {
		this.businessApplicationInterface = value;
	}

	public Boolean isAlarmControlRoom() {
		return alarmControlRoom;
	}

	public void setAlarmControlRoom(Boolean value) {
		this.alarmControlRoom = value;
	}

	public Boolean isIntrusionDetection() {
		return intrusionDetection;
	}

	public void setIntrusionDetection(Boolean value) {
		this.intrusionDetection = value;
	}

	public Boolean isSiemensSistoreCX() {
		return siemensSistoreCX;
	}

	public void setSiemensSistoreCX(Boolean value) {
		this.siemensSistoreCX = value;
	}

	public Boolean isBandwidthOptimizedArchive() {
		return bandwidthOptimizedArchive;
	}

	public void setBandwidthOptimizedArchive(Boolean value) {
		this.bandwidthOptimizedArchive = value;
	}

	public Boolean isOPC() {
		return opc;
	}

	public void setOPC(Boolean value) {
		this.opc = value;
	}

	public Boolean isDVR() {
		return dvr;
	}

	public void setDVR(Boolean value) {
		this.dvr = value;
	}

	public Boolean isSequentialAlarms() {
		return sequentialAlarms;
	}

	public void setSequentialAlarms(Boolean value) {
		this.sequentialAlarms = value;
	}

	public Boolean isTamperingAndReferences() {
		return tamperingAndReferences;
	}

	public void setTamperingAndReferences(Boolean value) {
		this.tamperingAndReferences = value;
	}

	public Boolean isDataAging() {
		return dataAging;
	}

	public void setDataAging(Boolean value) {
		this.dataAging = value;
	}

	public Boolean isMulticast() {
		return multicast;
	}

	public void setMulticast(Boolean value) {
		this.multicast = value;
	}

	public Boolean isBVIInterfaceLocating() {
		return bviInterfaceLocating;
	}

	public void setBVIInterfaceLocating(Boolean value) {
		this.bviInterfaceLocating = value;
	}

	public Boolean isBVIInterfaceParcelTracking() {
		return bviInterfaceParcelTracking;
	}

	public void setBVIInterfaceParcelTracking(Boolean value) {
		this.bviInterfaceParcelTracking = value;
	}

	public Boolean isBVIInterfaceDynamicNavigation() {
		return bviInterfaceDynamicNavigation;
	}

	public void setBVIInterfaceDynamicNavigation(Boolean value) {
		this.bviInterfaceDynamicNavigation = value;
	}

	// Primitive getter, so it never returns null, unlike isFlatFileLogging just below it.
	public boolean isLazyLicenseEvaluation() {
		return lazyLicenseEvaluation;
	}

	public void setLazyLicenseEvaluation(boolean value) {
		this.lazyLicenseEvaluation = value;
	}
	
	public Boolean isFlatFileLogging() {
		return flatFileLogging;
	}
	
	public void setFlatFileLogging(Boolean value) {
		this.flatFileLogging = value;
	}

	public boolean isNotForResale() {
		return notForResale;
	}

	public void setNotForResale(boolean value) {
		this.notForResale = value;
	}
}
