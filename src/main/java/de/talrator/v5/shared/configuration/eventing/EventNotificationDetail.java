package de.talrator.v5.shared.configuration.eventing;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the marshalled element order and must name every mapped field. A new field left
 * out of it makes JAXBContext creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "eventType", "deadTime", "emailListIDs", "emailAccumulation", "snmp", "userIDsForClientNotificationPanel", "notificationLevel", "action", "affectedEntityTypes" })
@XmlRootElement(name = "EventNotificationDetail")
public class EventNotificationDetail {

	// eventType and deadTime are primitives, so an absent element unmarshals as 0 and cannot be
	// told apart from an explicit 0.
	@XmlElement(name = "EventType")
	protected long eventType;
	@XmlElement(name = "DeadTime")
	protected long deadTime;
	// Marked required for the schema only, so without validation this can still be null after
	// unmarshalling.
	@XmlElement(name = "EmailListIDs", required = true)
	protected EmailListIDs emailListIDs;
	@XmlElement(name = "EmailAccumulation")
	protected boolean emailAccumulation;
	// The element is written as SNMP. The accessor names isSNMP and setSNMP do not affect the
	// mapping, because JAXB uses the field.
	@XmlElement(name = "SNMP")
	protected boolean snmp;
	// Optional: a null value omits the element when marshalling, and the same holds for action
	// below.
	@XmlElement(name = "UserIDsForClientNotificationPanel")
	protected UserIDsForClientNotificationPanel userIDsForClientNotificationPanel;
	// Accepted texts are the @XmlEnumValue spellings in NotificationLevel, matched
	// case-sensitively.
	@XmlElement(name = "NotificationLevel", required = true)
	protected NotificationLevel notificationLevel;
	@XmlElement(name = "Action")
	protected Action action;
	// The entity types whose start and stop raise this event.
	@XmlElement(name = "AffectedEntityTypes")
	protected AffectedEntityTypes affectedEntityTypes;

	public EventNotificationDetail() { }

	public EventNotificationDetail(long eventType, long deadTime,
			EmailListIDs emailListIDs, boolean emailAccumulation, boolean snmp,
			UserIDsForClientNotificationPanel userIDsForClientNotificationPanel,
			NotificationLevel notificationLevel, Action action) {
		// All arguments are stored as given, with no copies or null checks, so required elements
		// may be null here.
		super();
		this.eventType = eventType;
		this.deadTime = deadTime;
		this.emailListIDs = emailListIDs;
		this.emailAccumulation = emailAccumulation;
		this.snmp = snmp;
		this.userIDsForClientNotificationPanel = userIDsForClientNotificationPanel;
		this.notificationLevel = notificationLevel;
		this.action = action;
	}

	/**
	 * Ruft den Wert der eventType-Eigenschaft ab.
	 * 
	 */
	public long getEventType() {
		return eventType;
	}

	/**
	 * Legt den Wert der eventType-Eigenschaft fest.
	 * 
	 */
	public void setEventType(long value) {
		this.eventType = value;
	}

	/**
	 * Ruft den Wert der deadTime-Eigenschaft ab.
	 * 
	 */
	public long getDeadTime() {
		return deadTime;
	}

	/**
	 * Legt den Wert der deadTime-Eigenschaft fest.
	 * 
	 */
	public void setDeadTime(long value) {
		this.deadTime = value;
	}

	/**
	 * Ruft den Wert der emailListIDs-Eigenschaft ab.
	 * 
	 * @return possible object is {@link EmailListIDs }
	 * 
	 */
	public EmailListIDs getEmailListIDs() {
		return emailListIDs;
	}

	/**
	 * Legt den Wert der emailListIDs-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link EmailListIDs }
	 * 
	 */
	public void setEmailListIDs(EmailListIDs value) {
		this.emailListIDs = value;
	}

	/**
	 * Ruft den Wert der emailAccumulation-Eigenschaft ab.
	 * 
	 */
	public boolean isEmailAccumulation() {
		return emailAccumulation;
	}

	/**
	 * Legt den Wert der emailAccumulation-Eigenschaft fest.
	 * 
	 */
	public void setEmailAccumulation(boolean value) {
		this.emailAccumulation = value;
	}

	/**
	 * Ruft den Wert der snmp-Eigenschaft ab.
	 * 
	 */
	public boolean isSNMP() {
		return snmp;
	}

	/**
	 * Legt den Wert der snmp-Eigenschaft fest.
	 * 
	 */
	public void setSNMP(boolean value) {
		this.snmp = value;
	}

	/**
	 * Ruft den Wert der userIDsForClientNotificationPanel-Eigenschaft ab.
	 * 
	 * @return possible object is {@link UserIDsForClientNotificationPanel }
	 * 
	 */
	public UserIDsForClientNotificationPanel getUserIDsForClientNotificationPanel() {
		return userIDsForClientNotificationPanel;
	}

	/**
	 * Legt den Wert der userIDsForClientNotificationPanel-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link UserIDsForClientNotificationPanel }
	 * 
	 */
	public void setUserIDsForClientNotificationPanel(
			UserIDsForClientNotificationPanel value) {
		this.userIDsForClientNotificationPanel = value;
	}

	/**
	 * Ruft den Wert der notificationLevel-Eigenschaft ab.
	 * 
	 * @return possible object is {@link NotificationLevel }
	 * 
	 */
	public NotificationLevel getNotificationLevel() {
		return notificationLevel;
	}

	/**
	 * Legt den Wert der notificationLevel-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link NotificationLevel }
	 * 
	 */
	public void setNotificationLevel(NotificationLevel value) {
		this.notificationLevel = value;
	}

	/**
	 * Ruft den Wert der action-Eigenschaft ab.
	 * 
	 * @return possible object is {@link Action }
	 * 
	 */
	public Action getAction() {
		return action;
	}

	/**
	 * Legt den Wert der action-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link Action }
	 * 
	 */
	public void setAction(Action value) {
		this.action = value;
	}

	/**
	 * Gets the entity types whose start and stop raise this event.
	 * 
	 * @return possible object is {@link AffectedEntityTypes }
	 * 
	 */
	public AffectedEntityTypes getAffectedEntityTypes() {
		return affectedEntityTypes;
	}

	/**
	 * Sets the entity types whose start and stop raise this event.
	 * 
	 * @param value
	 *            allowed object is {@link AffectedEntityTypes }
	 * 
	 */
	public void setAffectedEntityTypes(AffectedEntityTypes value) {
		this.affectedEntityTypes = value;
	}

}
