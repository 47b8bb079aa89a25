package de.talrator.v5.shared.configuration.key;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound by field access, so JAXB reads and writes the fields directly and never calls the getters
 * and setters below. The propOrder entries are Java field names, not XML element names, and they
 * fix the element order on output. Renaming, adding or removing a field without updating this list
 * makes JAXB reject the class when the context is created.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Modules", propOrder = {
    "cameras",
    "concurrentUsers",
    "servers",
    "mirroredRecordingServers",
    "ioDevices",
    "lanes",
    "analyticsBasic",
    "analyticsPremium",
    "analyticsEnterprise",
    "analyticsServer3D",
    "countingSuite",
    "vcaApiChannels",
    "lanesOverSAI",
    "eventInterface",
    "eventInterfaceAccessControl",
    "advancedMapItems",
    "videoFileReaderChannels",
    "bodyWornChannels",
    "qogniFinderChannels",
    "mobileCameraChannels",
    "bviInterfaceScanner",
    "bviInterfacePOS",
    "bviInterfaceATM",
    "bviInterfaceDatabase",
    "bviInterfaceCardReader",
    "bviInterfaceCIT",
    "bviModuleVisualization",
    "bviModuleDashboard",
    "bviModuleReport"
})
public class Modules {

   // Fields typed as primitive long are always written on marshalling. When their element is
   // absent on unmarshalling they keep the default 0, so for them a missing element and an
   // explicit zero cannot be told apart.
   @XmlElement(name = "Cameras")
   protected long cameras;
   @XmlElement(name = "ConcurrentUsers")
   protected long concurrentUsers;
   @XmlElement(name = "Servers")
   protected long servers;
   // Unlike the primitive fields, a Long field such as this one is optional. A null value is left
   // out of the marshalled XML, and an absent element unmarshals to null.
   @XmlElement(name = "MirroredRecordingServers")
   protected Long mirroredRecordingServers;
   // The XML element and the accessors use the spelling IODevices, but the field name and its
   // propOrder entry use ioDevices. Keep all of them in step when renaming.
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
   // Nullable like MirroredRecordingServers, while the analytics fields before it are primitive
   // and default to 0.
   @XmlElement(name = "AnalyticsServer3D")
   protected Long analyticsServer3D;
   // Primitive, unlike the fields around it, so an absent element reads as 0 rather than null.
   @XmlElement(name = "CountingSuite")
   protected long countingSuite;
   // Every field from here to the end of the class is a nullable Long and is omitted from the XML
   // when null.
   @XmlElement(name = "VcaApiChannels")
   protected Long vcaApiChannels;
   @XmlElement(name = "LanesOverSAI")
   protected Long lanesOverSAI;
   @XmlElement(name = "EventInterface")
   protected Long eventInterface;
   @XmlElement(name = "EventInterfaceAccessControl")
   protected Long eventInterfaceAccessControl;
   @XmlElement(name = "AdvancedMapItems")
   protected Long advancedMapItems;
   @XmlElement(name = "VideoFileReaderChannels")
   protected Long videoFileReaderChannels;
   @XmlElement(name = "BodyWornChannels")
   protected Long bodyWornChannels;
   @XmlElement(name = "QogniFinderChannels")
   protected Long qogniFinderChannels;
   @XmlElement(name = "MobileCameraChannels")
   protected Long mobileCameraChannels;
   // The BVI elements use an upper-case prefix in XML and in the accessor names. The field names
   // and propOrder entries use the lower-case bvi prefix, and propOrder must match those field
   // names.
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

   /**
    * Gets the value of the cameras property.
    *
    */
   public long getCameras() {
      return cameras;
   }

   /**
    * Sets the value of the cameras property.
    *
    */
   public void setCameras(long value) {
      this.cameras = value;
   }

   /**
    * Gets the value of the concurrentUsers property.
    *
    */
   public long getConcurrentUsers() {
      return concurrentUsers;
   }

   /**
    * Sets the value of the concurrentUsers property.
    *
    */
   public void setConcurrentUsers(long value) {
      this.concurrentUsers = value;
   }

   /**
    * Gets the value of the servers property.
    *
    */
   public long getServers() {
      return servers;
   }

   /**
    * Sets the value of the servers property.
    *
    */
   public void setServers(long value) {
      this.servers = value;
   }

   /**
    * Gets the value of the mirroredRecordingServers property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getMirroredRecordingServers() {
      // Returns null when the element was absent. Assigning the result to a long without a null
      // check throws NullPointerException on unboxing.
      return mirroredRecordingServers;
   }

   /**
    * Sets the value of the mirroredRecordingServers property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setMirroredRecordingServers(Long value) {
      // Passing null removes the element from the next marshalled XML, rather than writing a zero.
      this.mirroredRecordingServers = value;
   }

   /**
    * Gets the value of the ioDevices property.
    *
    */
   public long getIODevices() {
      return ioDevices;
   }

   /**
    * Sets the value of the ioDevices property.
    *
    */
   public void setIODevices(long value) {
      this.ioDevices = value;
   }

   /**
    * Gets the value of the lanes property.
    *
    */
   public long getLanes() {
      return lanes;
   }

   /**
    * Sets the value of the lanes property.
    *
    */
   public void setLanes(long value) {
      this.lanes = value;
   }

   /**
    * Gets the value of the analyticsBasic property.
    *
    */
   public long getAnalyticsBasic() {
      return analyticsBasic;
   }

   /**
    * Sets the value of the analyticsBasic property.
    *
    */
   public void setAnalyticsBasic(long value) {
      this.analyticsBasic = value;
   }

   /**
    * Gets the value of the analyticsPremium property.
    *
    */
   public long getAnalyticsPremium() {
      return analyticsPremium;
   }

   /**
    * Sets the value of the analyticsPremium property.
    *
    */
   public void setAnalyticsPremium(long value) {
      this.analyticsPremium = value;
   }

   /**
    * Gets the value of the analyticsEnterprise property.
    *
    */
   public long getAnalyticsEnterprise() {
      return analyticsEnterprise;
   }

   /**
    * Sets the value of the analyticsEnterprise property.
    *
    */
   public void setAnalyticsEnterprise(long value) {
      this.analyticsEnterprise = value;
   }

   /**
    * Gets the value of the analyticsServer3D property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getAnalyticsServer3D() {
      return analyticsServer3D;
   }

   /**
    * Sets the value of the analyticsServer3D property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setAnalyticsServer3D(Long value) {
      this.analyticsServer3D = value;
   }

   /**
    * Gets the value of the countingSuite property.
    *
    */
   public long getCountingSuite() {
      return countingSuite;
   }

   /**
    * Sets the value of the countingSuite property.
    *
    */
   public void setCountingSuite(long value) {
      this.countingSuite = value;
   }

   /**
    * Gets the value of the vcaApiChannels property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getVcaApiChannels() {
      return vcaApiChannels;
   }

   /**
    * Sets the value of the vcaApiChannels property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setVcaApiChannels(Long value) {
      this.vcaApiChannels = value;
   }

   /**
    * Gets the value of the lanesOverSAI property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getLanesOverSAI() {
      return lanesOverSAI;
   }

   /**
    * Sets the value of the lanesOverSAI property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setLanesOverSAI(Long value) {
      this.lanesOverSAI = value;
   }

   /**
    * Gets the value of the eventInterface property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getEventInterface() {
      return eventInterface;
   }

   /**
    * Sets the value of the eventInterface property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setEventInterface(Long value) {
      this.eventInterface = value;
   }

   /**
    * Gets the value of the eventInterfaceAccessControl property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getEventInterfaceAccessControl() {
      return eventInterfaceAccessControl;
   }

   /**
    * Sets the value of the eventInterfaceAccessControl property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setEventInterfaceAccessControl(Long value) {
      this.eventInterfaceAccessControl = value;
   }

   /**
    * Gets the value of the advancedMapItems property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getAdvancedMapItems() {
      return advancedMapItems;
   }

   /**
    * Sets the value of the advancedMapItems property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setAdvancedMapItems(Long value) {
      this.advancedMapItems = value;
   }

   /**
    * Gets the value of the videoFileReaderChannels property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getVideoFileReaderChannels() {
      return videoFileReaderChannels;
   }

   /**
    * Sets the value of the videoFileReaderChannels property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setVideoFileReaderChannels(Long value) {
      this.videoFileReaderChannels = value;
   }

   /**
    * Gets the value of the bodyWornChannels property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getBodyWornChannels() {
      return bodyWornChannels;
   }

   /**
    * Sets the value of the bodyWornChannels property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setBodyWornChannels(Long value) {
      this.bodyWornChannels = value;
   }

   /**
    * Gets the value of the qogniFinderChannels property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getQogniFinderChannels() {
      return qogniFinderChannels;
   }

   /**
    * Sets the value of the qogniFinderChannels property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setQogniFinderChannels(Long value) {
      this.qogniFinderChannels = value;
   }

   /**
    * Gets the value of the mobileCameraChannels property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getMobileCameraChannels() {
      return mobileCameraChannels;
   }

   /**
    * Sets the value of the mobileCameraChannels property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setMobileCameraChannels(Long value) {
      this.mobileCameraChannels = value;
   }

   /**
    * Gets the value of the bviInterfaceScanner property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getBVIInterfaceScanner() {
      return bviInterfaceScanner;
   }

   /**
    * Sets the value of the bviInterfaceScanner property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setBVIInterfaceScanner(Long value) {
      this.bviInterfaceScanner = value;
   }

   /**
    * Gets the value of the bviInterfacePOS property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getBVIInterfacePOS() {
      return bviInterfacePOS;
   }

   /**
    * Sets the value of the bviInterfacePOS property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setBVIInterfacePOS(Long value) {
      this.bviInterfacePOS = value;
   }

   /**
    * Gets the value of the bviInterfaceATM property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getBVIInterfaceATM() {
      return bviInterfaceATM;
   }

   /**
    * Sets the value of the bviInterfaceATM property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setBVIInterfaceATM(Long value) {
      this.bviInterfaceATM = value;
   }

   /**
    * Gets the value of the bviInterfaceDatabase property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getBVIInterfaceDatabase() {
      return bviInterfaceDatabase;
   }

   /**
    * Sets the value of the bviInterfaceDatabase property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setBVIInterfaceDatabase(Long value) {
      this.bviInterfaceDatabase = value;
   }

   /**
    * Gets the value of the bviInterfaceCardReader property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getBVIInterfaceCardReader() {
      return bviInterfaceCardReader;
   }

   /**
    * Sets the value of the bviInterfaceCardReader property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setBVIInterfaceCardReader(Long value) {
      this.bviInterfaceCardReader = value;
   }

   /**
    * Gets the value of the bviInterfaceCIT property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getBVIInterfaceCIT() {
      return bviInterfaceCIT;
   }

   /**
    * Sets the value of the bviInterfaceCIT property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setBVIInterfaceCIT(Long value) {
      this.bviInterfaceCIT = value;
   }

   /**
    * Gets the value of the bviModuleVisualization property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getBVIModuleVisualization() {
      return bviModuleVisualization;
   }

   /**
    * Sets the value of the bviModuleVisualization property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setBVIModuleVisualization(Long value) {
      this.bviModuleVisualization = value;
   }

   /**
    * Gets the value of the bviModuleDashboard property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getBVIModuleDashboard() {
      return bviModuleDashboard;
   }

   /**
    * Sets the value of the bviModuleDashboard property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setBVIModuleDashboard(Long value) {
      this.bviModuleDashboard = value;
   }

   /**
    * Gets the value of the bviModuleReport property.
    *
    * @return
    *     possible object is
    *     {@link Long }
    *
    */
   public Long getBVIModuleReport() {
      return bviModuleReport;
   }

   /**
    * Sets the value of the bviModuleReport property.
    *
    * @param value
    *     allowed object is
    *     {@link Long }
    *
    */
   public void setBVIModuleReport(Long value) {
      this.bviModuleReport = value;
   }

}
