package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "id", "eventType",
		"eventDescription", "inputIOPortID", "dynInputIOPortID", "videoInputChannelID", "dynVideoInputChannelID",
		"intervalBetweenEvents", "wlSensorID", "eventTriggerNotificationList", "extention" })
@XmlRootElement(name = "EventTrigger")
public class EventTrigger {

	// Only id and eventType are marked required; every other element may be absent and then stays
	// null. Without @XmlElement the names are the field names, so "id", "eventType",
	// "inputIOPortID" and the like appear in lower camel case in the XML.
	@XmlElement(required = true)
	protected IdCap id;
	@XmlElement(required = true)
	protected EventTypeCap eventType;
	protected StringCap eventDescription;
	// The input port exists twice: inputIOPortID as an IntegerCap and dynInputIOPortID as a
	// StringCap. They are separate elements and neither is derived from the other here. The two
	// video input channel fields below work the same way.
	protected IntegerCap inputIOPortID;
	protected StringCap dynInputIOPortID;
	protected StringCap videoInputChannelID;
	protected StringCap dynVideoInputChannelID;
	protected IntegerCap intervalBetweenEvents;
	// The explicit name is needed because the field name alone would write the element as
	// "wlSensorID" rather than "WLSensorID".
	@XmlElement(name = "WLSensorID")
	protected StringCap wlSensorID;
	@XmlElement(name = "EventTriggerNotificationList")
	protected EventTriggerNotificationList eventTriggerNotificationList;
	@XmlElement(name = "Extention")
	protected Extention extention;
	// This is the only attribute on the EventTrigger root element. As elsewhere, required is
	// enforced only by a schema check.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Ruft den Wert der id-Eigenschaft ab.
	 *
	 * @return possible object is {@link IdCap }
	 *
	 */
	public IdCap getId() {
		return id;
	}

	/**
	 * Legt den Wert der id-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link IdCap }
	 *
	 */
	public void setId(IdCap value) {
		this.id = value;
	}

	/**
	 * Ruft den Wert der eventType-Eigenschaft ab.
	 *
	 * @return possible object is {@link EventTypeCap }
	 *
	 */
	public EventTypeCap getEventType() {
		return eventType;
	}

	/**
	 * Legt den Wert der eventType-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link EventTypeCap }
	 *
	 */
	public void setEventType(EventTypeCap value) {
		this.eventType = value;
	}

	/**
	 * Ruft den Wert der eventDescription-Eigenschaft ab.
	 *
	 * @return possible object is {@link StringCap }
	 *
	 */
	public StringCap getEventDescription() {
		return eventDescription;
	}

	/**
	 * Legt den Wert der eventDescription-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link StringCap }
	 *
	 */
	public void setEventDescription(StringCap value) {
		this.eventDescription = value;
	}

	/**
	 * Ruft den Wert der inputIOPortID-Eigenschaft ab.
	 *
	 * @return possible object is {@link IntegerCap }
	 *
	 */
	public IntegerCap getInputIOPortID() {
		return inputIOPortID;
	}

	/**
	 * Legt den Wert der inputIOPortID-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link IntegerCap }
	 *
	 */
	public void setInputIOPortID(IntegerCap value) {
		this.inputIOPortID = value;
	}

	/**
	 * Ruft den Wert der dynInputIOPortID-Eigenschaft ab.
	 *
	 * @return possible object is {@link StringCap }
	 *
	 */
	public StringCap getDynInputIOPortID() {
		return dynInputIOPortID;
	}

	/**
	 * Legt den Wert der dynInputIOPortID-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link StringCap }
	 *
	 */
	public void setDynInputIOPortID(StringCap value) {
		this.dynInputIOPortID = value;
	}

	/**
	 * Ruft den Wert der videoInputChannelID-Eigenschaft ab.
	 *
	 * @return possible object is {@link StringCap }
	 *
	 */
	public StringCap getVideoInputChannelID() {
		return videoInputChannelID;
	}

	/**
	 * Legt den Wert der videoInputChannelID-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link StringCap }
	 *
	 */
	public void setVideoInputChannelID(StringCap value) {
		this.videoInputChannelID = value;
	}

	/**
	 * Ruft den Wert der dynVideoInputChannelID-Eigenschaft ab.
	 *
	 * @return possible object is {@link StringCap }
	 *
	 */
	public StringCap getDynVideoInputChannelID() {
		return dynVideoInputChannelID;
	}

	/**
	 * Legt den Wert der dynVideoInputChannelID-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link StringCap }
	 *
	 */
	public void setDynVideoInputChannelID(StringCap value) {
		this.dynVideoInputChannelID = value;
	}

	/**
	 * Ruft den Wert der intervalBetweenEvents-Eigenschaft ab.
	 *
	 * @return possible object is {@link IntegerCap }
	 *
	 */
	public IntegerCap getIntervalBetweenEvents() {
		return intervalBetweenEvents;
	}

	/**
	 * Legt den Wert der intervalBetweenEvents-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link IntegerCap }
	 *
	 */
	public void setIntervalBetweenEvents(IntegerCap value) {
		this.intervalBetweenEvents = value;
	}

	/**
	 * Ruft den Wert der wlSensorID-Eigenschaft ab.
	 *
	 * @return possible object is {@link StringCap }
	 *
	 */
	public StringCap getWLSensorID() {
		return wlSensorID;
	}

	/**
	 * Legt den Wert der wlSensorID-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link StringCap }
	 *
	 */
	public void setWLSensorID(StringCap value) {
		this.wlSensorID = value;
	}

	/**
	 * Ruft den Wert der eventTriggerNotificationList-Eigenschaft ab.
	 *
	 * @return possible object is {@link EventTriggerNotificationList }
	 *
	 */
	public EventTriggerNotificationList getEventTriggerNotificationList() {
		return eventTriggerNotificationList;
	}

	/**
	 * Legt den Wert der eventTriggerNotificationList-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link EventTriggerNotificationList }
	 *
	 */
	public void setEventTriggerNotificationList(EventTriggerNotificationList value) {
		this.eventTriggerNotificationList = value;
	}

	/**
	 * Ruft den Wert der extention-Eigenschaft ab.
	 *
	 * @return possible object is {@link Extention }
	 *
	 */
	public Extention getExtention() {
		return extention;
	}

	/**
	 * Legt den Wert der extention-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link Extention }
	 *
	 */
	public void setExtention(Extention value) {
		this.extention = value;
	}

	/**
	 * Ruft den Wert der version-Eigenschaft ab.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Legt den Wert der version-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link String }
	 *
	 */
	public void setVersion(String value) {
		this.version = value;
	}

}
