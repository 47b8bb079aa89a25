package de.talrator.v5.shared.configuration.eventing;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	/**
	 * Every QName uses the empty namespace, matching the unqualified element names in the bean
	 * classes. Local names are case-sensitive, so Version and url must stay exactly as written.
	 */
	private static final QName _Version_QNAME = new QName("", "Version");
	private static final QName _NotificationPrefix_QNAME = new QName("", "NotificationPrefix");
	private static final QName _Url_QNAME = new QName("", "url");
	private static final QName _Driver_QNAME = new QName("", "driver");
	private static final QName _Databaseretry_QNAME = new QName("", "databaseretry");
	private static final QName _Databaseretrydelay_QNAME = new QName("", "databaseretrydelay");
	private static final QName _Multithreadlevel_QNAME = new QName("", "multithreadlevel");
	private static final QName _Serverport_QNAME = new QName("", "serverport");
	private static final QName _Cachestatus_QNAME = new QName("", "cachestatus");
	private static final QName _Active_QNAME = new QName("", "Active");
	private static final QName _Cycle_QNAME = new QName("", "Cycle");
	private static final QName _EventTypeIDs_QNAME = new QName("", "EventTypeIDs");
	private static final QName _Sslserverport_QNAME = new QName("", "sslserverport");
	private static final QName _Sslclientport_QNAME = new QName("", "sslclientport");
	private static final QName _Serveraddress_QNAME = new QName("", "serveraddress");
	private static final QName _EmailTime_QNAME = new QName("", "EmailTime");
	private static final QName _TimeOfLastReport_QNAME = new QName("", "TimeOfLastReport");
	private static final QName _EventType_QNAME = new QName("", "EventType");
	private static final QName _DeadTime_QNAME = new QName("", "DeadTime");
	private static final QName _Long_QNAME = new QName("", "long");
	private static final QName _EmailAccumulation_QNAME = new QName("", "EmailAccumulation");
	private static final QName _SNMP_QNAME = new QName("", "SNMP");
	private static final QName _NotificationLevel_QNAME = new QName("", "NotificationLevel");
	private static final QName _ServiceID_QNAME = new QName("", "ServiceID");
	private static final QName _ActionID_QNAME = new QName("", "ActionID");

	public ObjectFactory() {}

	/**
	 * Create an instance of {@link Eventing }
	 * 
	 */
	public Eventing createEventing() {
		// Returns a fresh instance with all fields at their defaults. List properties stay null
		// until their getter first runs.
		return new Eventing();
	}

	/**
	 * Create an instance of {@link EventDeletion }
	 * 
	 */
	public EventDeletion createEventDeletion() {
		return new EventDeletion();
	}

	/**
	 * Create an instance of {@link EventNotification }
	 * 
	 */
	public EventNotification createEventNotification() {
		return new EventNotification();
	}

	/**
	 * Create an instance of {@link EventNotifications }
	 * 
	 */
	public EventNotifications createEventNotifications() {
		return new EventNotifications();
	}

	/**
	 * Create an instance of {@link EventNotificationDetail }
	 * 
	 */
	public EventNotificationDetail createEventNotificationDetail() {
		return new EventNotificationDetail();
	}

	/**
	 * Create an instance of {@link EmailListIDs }
	 * 
	 */
	public EmailListIDs createEmailListIDs() {
		return new EmailListIDs();
	}

	/**
	 * Create an instance of {@link UserIDsForClientNotificationPanel }
	 * 
	 */
	public UserIDsForClientNotificationPanel createUserIDsForClientNotificationPanel() {
		return new UserIDsForClientNotificationPanel();
	}

	/**
	 * Create an instance of {@link Action }
	 * 
	 */
	public Action createAction() {
		return new Action();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Version")
	public JAXBElement<String> createVersion(String value) {
		// Wraps a bare value as a standalone global element with null scope. For example,
		// createVersion("x") marshals as <Version>x</Version>. A null value makes isNil() report
		// true.
		return new JAXBElement<String>(_Version_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "NotificationPrefix")
	public JAXBElement<String> createNotificationPrefix(String value) {
		// Each QName constant must carry the same local name as its @XmlElementDecl. Otherwise the
		// wrapped element is written under a different name than the one declared.
		return new JAXBElement<String>(_NotificationPrefix_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "url")
	public JAXBElement<String> createUrl(String value) {
		return new JAXBElement<String>(_Url_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "driver")
	public JAXBElement<String> createDriver(String value) {
		return new JAXBElement<String>(_Driver_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "databaseretry")
	public JAXBElement<Integer> createDatabaseretry(Integer value) {
		// The Integer, Boolean and Long declarations use wrapper types, so a null value gives a
		// nil element rather than 0 or false.
		return new JAXBElement<Integer>(_Databaseretry_QNAME, Integer.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "databaseretrydelay")
	public JAXBElement<Integer> createDatabaseretrydelay(Integer value) {
		return new JAXBElement<Integer>(_Databaseretrydelay_QNAME, Integer.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "multithreadlevel")
	public JAXBElement<Integer> createMultithreadlevel(Integer value) {
		return new JAXBElement<Integer>(_Multithreadlevel_QNAME, Integer.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "serverport")
	public JAXBElement<Integer> createServerport(Integer value) {
		return new JAXBElement<Integer>(_Serverport_QNAME, Integer.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "cachestatus")
	public JAXBElement<Boolean> createCachestatus(Boolean value) {
		return new JAXBElement<Boolean>(_Cachestatus_QNAME, Boolean.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Active")
	public JAXBElement<Boolean> createActive(Boolean value) {
		// Active and Cycle are declared here as wrapper types, while EventDeletion stores them as
		// primitives. A null passed here therefore has no matching value in that class.
		return new JAXBElement<Boolean>(_Active_QNAME, Boolean.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Cycle")
	public JAXBElement<Long> createCycle(Long value) {
		return new JAXBElement<Long>(_Cycle_QNAME, Long.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "EventTypeIDs")
	public JAXBElement<Long> createEventTypeIDs(Long value) {
		// One call wraps a single ID, so a list of event types needs one element per entry.
		return new JAXBElement<Long>(_EventTypeIDs_QNAME, Long.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "sslserverport")
	public JAXBElement<Integer> createSslserverport(Integer value) {
		return new JAXBElement<Integer>(_Sslserverport_QNAME, Integer.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "sslclientport")
	public JAXBElement<Integer> createSslclientport(Integer value) {
		return new JAXBElement<Integer>(_Sslclientport_QNAME, Integer.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "serveraddress")
	public JAXBElement<String> createServeraddress(String value) {
		return new JAXBElement<String>(_Serveraddress_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "EmailTime")
	public JAXBElement<Long> createEmailTime(Long value) {
		return new JAXBElement<Long>(_EmailTime_QNAME, Long.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "TimeOfLastReport")
	public JAXBElement<Long> createTimeOfLastReport(Long value) {
		return new JAXBElement<Long>(_TimeOfLastReport_QNAME, Long.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "EventType")
	public JAXBElement<Long> createEventType(Long value) {
		return new JAXBElement<Long>(_EventType_QNAME, Long.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "DeadTime")
	public JAXBElement<Long> createDeadTime(Long value) {
		return new JAXBElement<Long>(_DeadTime_QNAME, Long.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "long")
	public JAXBElement<Long> createLong(Long value) {
		return new JAXBElement<Long>(_Long_QNAME, Long.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "EmailAccumulation")
	public JAXBElement<Boolean> createEmailAccumulation(Boolean value) {
		return new JAXBElement<Boolean>(_EmailAccumulation_QNAME, Boolean.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "SNMP")
	public JAXBElement<Boolean> createSNMP(Boolean value) {
		return new JAXBElement<Boolean>(_SNMP_QNAME, Boolean.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link NotificationLevel }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "NotificationLevel")
	public JAXBElement<NotificationLevel> createNotificationLevel(NotificationLevel value) {
		// The value is marshalled as its @XmlEnumValue text: for example, ERROR as error and
		// ERROR_OLD_VALUE as Error.
		return new JAXBElement<NotificationLevel>(_NotificationLevel_QNAME, NotificationLevel.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ServiceID")
	public JAXBElement<Long> createServiceID(Long value) {
		// ServiceID and ActionID match the element names in Action. Changing either name there
		// needs the same change here.
		return new JAXBElement<Long>(_ServiceID_QNAME, Long.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ActionID")
	public JAXBElement<Long> createActionID(Long value) {
		return new JAXBElement<Long>(_ActionID_QNAME, Long.class, null, value);
	}

}
