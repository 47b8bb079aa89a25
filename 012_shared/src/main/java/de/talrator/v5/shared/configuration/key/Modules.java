/*
 * Holds licensed quantities as a JAXB-bound XML type, with one numeric element per item. As with
 * Features, JAXB works on the fields, and propOrder fixes the element order in written XML. Counts
 * stored as primitive long are always written and read as 0 when their element is missing. Counts
 * stored as Long stay null when missing and are left out of written XML when null. An instance
 * sits inside LicenseInfo.
 */
package de.talrator.v5.shared.configuration.key;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder must list every field by its Java name; for example, the element IODevices maps to the
 * field ioDevices. A missing or misspelled entry makes JAXB context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Modules", propOrder = { "cameras", "concurrentUsers", "servers", "ioDevices", "lanes",
		"analyticsBasic", "analyticsPremium", "analyticsEnterprise", "analyticsServer3D", "countingSuite",
		"vcaApiChannels", "bviInterfaceScanner", "bviInterfacePOS", "bviInterfaceATM", "bviInterfaceDatabase",
		"bviInterfaceCardReader", "bviInterfaceCIT", "bviModuleVisualization", "bviModuleDashboard", "bviModuleReport" })
public class Modules {

	// Primitive count. An absent Cameras element yields 0, which cannot be told apart from an
	// explicit 0.
	@XmlElement(name = "Cameras")
	protected long cameras;
	@XmlElement(name = "ConcurrentUsers")
	protected long concurrentUsers;
	@XmlElement(name = "Servers")
	protected long servers;
	@XmlElement(name = "IODevices")
	protected long ioDevices;
	@XmlElement(name = "Lanes")
	protected long lanes;
	@XmlElement(name = "AnalyticsBasic")
	protected long analyticsBasic;
	@XmlElement(name = "AnalyticsPremium")
	protected long analyticsPremium;
	@XmlElement(name = "AnalyticsEnterprise")
	protected long analyticsEnterprise;
	// First nullable count. Null means the AnalyticsServer3D element was not present, as opposed
	// to 0.
	@XmlElement(name = "AnalyticsServer3D")
	protected Long analyticsServer3D;
	@XmlElement(name = "CountingSuite")
	protected long countingSuite;
	@XmlElement(name = "VcaApiChannels")
	protected Long vcaApiChannels;
	@XmlElement(name = "BVIInterfaceScanner")
	protected Long bviInterfaceScanner;
	@XmlElement(name = "BVIInterfacePOS")
	protected Long bviInterfacePOS;
	@XmlElement(name = "BVIInterfaceATM")
	protected Long bviInterfaceATM;
	@XmlElement(name = "BVIInterfaceDatabase")
	protected Long bviInterfaceDatabase;
	@XmlElement(name = "BVIInterfaceCardReader")
	protected Long bviInterfaceCardReader;
	@XmlElement(name = "BVIInterfaceCIT")
	protected Long bviInterfaceCIT;
	@XmlElement(name = "BVIModuleVisualization")
	protected Long bviModuleVisualization;
	@XmlElement(name = "BVIModuleDashboard")
	protected Long bviModuleDashboard;
	@XmlElement(name = "BVIModuleReport")
	protected Long bviModuleReport;

	public long getCameras() {
		return cameras;
	}

	// Setters store any value given, including negative ones. No range check happens in this
	// class.
	public void setCameras(long value) {
		this.cameras = value;
	}

	public long getConcurrentUsers() {
		return concurrentUsers;
	}

	public void setConcurrentUsers(long value) {
		this.concurrentUsers = value;
	}

	public long getServers() {
		return servers;
	}

	public void setServers(long value) {
		this.servers = value;
	}

	public long getIODevices() {
		return ioDevices;
	}

	public void setIODevices(long value) {
		this.ioDevices = value;
	}

	public long getLanes() {
		return lanes;
	}

	public void setLanes(long value) {
		this.lanes = value;
	}

	public long getAnalyticsBasic() {
		return analyticsBasic;
	}

	public void setAnalyticsBasic(long value) {
		this.analyticsBasic = value;
	}

	public long getAnalyticsPremium() {
		return analyticsPremium;
	}

	public void setAnalyticsPremium(long value) {
		this.analyticsPremium = value;
	}

	public long getAnalyticsEnterprise() {
		return analyticsEnterprise;
	}

	public void setAnalyticsEnterprise(long value) {
		this.analyticsEnterprise = value;
	}

	// Returns a Long that may be null. Assigning it to a primitive, as in long n =
	// m.getAnalyticsServer3D(), throws NullPointerException when the element was absent. The same
	// applies to every getter here that returns Long.
	public Long getAnalyticsServer3D() {
		return analyticsServer3D;
	}

	public void setAnalyticsServer3D(Long value) {
		this.analyticsServer3D = value;
	}

	public long getCountingSuite() {
		return countingSuite;
	}

	public void setCountingSuite(long value) {
		this.countingSuite = value;
	}

	public Long getVcaApiChannels() {
		return vcaApiChannels;
	}

	public void setVcaApiChannels(Long vcaApiChannels) {
		this.vcaApiChannels = vcaApiChannels;
	}

	public Long getBVIInterfaceScanner() {
		return bviInterfaceScanner;
	}

	public void setBVIInterfaceScanner(Long value) {
		this.bviInterfaceScanner = value;
	}

	public Long getBVIInterfacePOS() {
		return bviInterfacePOS;
	}

	public void setBVIInterfacePOS(Long value) {
		this.bviInterfacePOS = value;
	}

	public Long getBVIInterfaceATM() {
		return bviInterfaceATM;
	}

	public void setBVIInterfaceATM(Long value) {
		this.bviInterfaceATM = value;
	}

	public Long getBVIInterfaceDatabase() {
		return bviInterfaceDatabase;
	}

	public void setBVIInterfaceDatabase(Long value) {
		this.bviInterfaceDatabase = value;
	}

	public Long getBVIInterfaceCardReader() {
		return bviInterfaceCardReader;
	}

	public void setBVIInterfaceCardReader(Long value) {
		this.bviInterfaceCardReader = value;
	}

	public Long getBVIInterfaceCIT() {
		return bviInterfaceCIT;
	}

	public void setBVIInterfaceCIT(Long value) {
		this.bviInterfaceCIT = value;
	}

	public Long getBVIModuleVisualization() {
		return bviModuleVisualization;
	}

	public void setBVIModuleVisualization(Long value) {
		this.bviModuleVisualization = value;
	}

	public Long getBVIModuleDashboard() {
		return bviModuleDashboard;
	}

	public void setBVIModuleDashboard(Long value) {
		this.bviModuleDashboard = value;
	}

	public Long getBVIModuleReport() {
		return bviModuleReport;
	}

	// Passing null removes the BVIModuleReport element from written XML instead of writing 0.
	public void setBVIModuleReport(Long value) {
		this.bviModuleReport = value;
	}
}
