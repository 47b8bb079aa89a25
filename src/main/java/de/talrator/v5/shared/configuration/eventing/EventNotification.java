package de.talrator.v5.shared.configuration.eventing;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "emailTime", "timeOfLastReport", "eventNotifications" })
@XmlRootElement(name = "EventNotification")
public class EventNotification {

	@XmlElement(name = "EmailTime")
	protected long emailTime;
	// This is a Long rather than a long, so an absent TimeOfLastReport stays null instead of
	// becoming 0 like emailTime. Callers must check it before unboxing.
	@XmlElement(name = "TimeOfLastReport")
	protected Long timeOfLastReport;
	// required only marks the element as mandatory in the schema. Without a schema set on the
	// unmarshaller, a missing element leaves this field null.
	@XmlElement(name = "EventNotifications", required = true)
	protected EventNotifications eventNotifications;

	public EventNotification() {}

	public EventNotification(long emailTime, Long timeOfLastReport,
			EventNotifications eventNotifications) {
		// References are stored as given, so the notifications object is shared with the caller
		// rather than copied.
		super();
		this.emailTime = emailTime;
		this.timeOfLastReport = timeOfLastReport;
		this.eventNotifications = eventNotifications;
	}

	/**
	 * Ruft den Wert der emailTime-Eigenschaft ab.
	 * 
	 */
	public long getEmailTime() {
		return emailTime;
	}

	/**
	 * Legt den Wert der emailTime-Eigenschaft fest.
	 * 
	 */
	public void setEmailTime(long value) {
		this.emailTime = value;
	}

	/**
	 * Ruft den Wert der timeOfLastReport-Eigenschaft ab.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getTimeOfLastReport() {
		return timeOfLastReport;
	}

	/**
	 * Legt den Wert der timeOfLastReport-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setTimeOfLastReport(Long value) {
		this.timeOfLastReport = value;
	}

	/**
	 * Ruft den Wert der eventNotifications-Eigenschaft ab.
	 * 
	 * @return possible object is {@link EventNotifications }
	 * 
	 */
	public EventNotifications getEventNotifications() {
		return eventNotifications;
	}

	/**
	 * Legt den Wert der eventNotifications-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link EventNotifications }
	 * 
	 */
	public void setEventNotifications(EventNotifications value) {
		this.eventNotifications = value;
	}

}
