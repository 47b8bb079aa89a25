package de.talrator.v5.shared.configuration.eventing;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Each entry of the list is written as one EventNotificationDetail child element, in list order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "eventNotificationDetail" })
@XmlRootElement(name = "EventNotifications")
public class EventNotifications {

	@XmlElement(name = "EventNotificationDetail", required = true)
	protected List<EventNotificationDetail> eventNotificationDetail;

	public EventNotifications() {}

	public EventNotifications(List<EventNotificationDetail> eventNotificationDetail) {
		// The caller's list is kept, not copied, so both sides see later changes. Null is allowed.
		super();
		this.eventNotificationDetail = eventNotificationDetail;
	}

	/**
	 * Gets the value of the eventNotificationDetail property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the eventNotificationDetail property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getEventNotificationDetail().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link EventNotificationDetail }
	 * 
	 * 
	 */
	public List<EventNotificationDetail> getEventNotificationDetail() {
		// Lazy creation keeps the getter from returning null, including after unmarshalling a
		// document with no detail elements.
		if (eventNotificationDetail == null) {
			eventNotificationDetail = new ArrayList<EventNotificationDetail>();
		}
		return this.eventNotificationDetail;
	}

}
