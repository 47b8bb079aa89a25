package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "id", "notificationMethod", "videoInputID",
		"notificationRecurrence", "notificationInterval", "outputIOPortID", "dynOutputIOPortID", "dynVideoInputID",
		"ptzAction", "extention" })
@XmlRootElement(name = "EventTriggerNotification")
public class EventTriggerNotification {

	// Only id and notificationMethod are marked required; the other elements stay null when
	// absent. Element names default to the field names, e.g. "notificationMethod", "videoInputID",
	// "ptzAction".
	@XmlElement(required = true)
	protected IdCap id;
	// NotificationMethod, NotificationRecurrence and ActionName each extend StringCap without
	// adding fields, so their XML is exactly that of StringCap. Only the Java type differs, so one
	// kind of value cannot be passed where another is expected.
	@XmlElement(required = true)
	protected EventTriggerNotification.NotificationMethod notificationMethod;
	protected StringCap videoInputID;
	protected EventTriggerNotification.NotificationRecurrence notificationRecurrence;
	protected IntegerCap notificationInterval;
	// outputIOPortID and dynOutputIOPortID are separate elements of different types, as are
	// videoInputID and dynVideoInputID. Setting one leaves the other untouched.
	protected IntegerCap outputIOPortID;
	protected StringCap dynOutputIOPortID;
	protected StringCap dynVideoInputID;
	// ptzAction itself is optional. When it is present, the nested type marks its ptzChannelID and
	// actionName as required.
	protected EventTriggerNotification.PtzAction ptzAction;
	@XmlElement(name = "Extention")
	protected Extention extention;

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
	 * Ruft den Wert der notificationMethod-Eigenschaft ab.
	 *
	 * @return possible object is
	 *         {@link EventTriggerNotification.NotificationMethod }
	 *
	 */
	public EventTriggerNotification.NotificationMethod getNotificationMethod() {
		// May be null after unmarshalling without a schema, even though the element is marked
		// required.
		return notificationMethod;
	}

	/**
	 * Legt den Wert der notificationMethod-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is
	 *          {@link EventTriggerNotification.NotificationMethod }
	 *
	 */
	public void setNotificationMethod(EventTriggerNotification.NotificationMethod value) {
		this.notificationMethod = value;
	}

	/**
	 * Ruft den Wert der videoInputID-Eigenschaft ab.
	 *
	 * @return possible object is {@link StringCap }
	 *
	 */
	public StringCap getVideoInputID() {
		return videoInputID;
	}

	/**
	 * Legt den Wert der videoInputID-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link StringCap }
	 *
	 */
	public void setVideoInputID(StringCap value) {
		this.videoInputID = value;
	}

	/**
	 * Ruft den Wert der notificationRecurrence-Eigenschaft ab.
	 *
	 * @return possible object is
	 *         {@link EventTriggerNotification.NotificationRecurrence }
	 *
	 */
	public EventTriggerNotification.NotificationRecurrence getNotificationRecurrence() {
		return notificationRecurrence;
	}

	/**
	 * Legt den Wert der notificationRecurrence-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is
	 *          {@link EventTriggerNotification.NotificationRecurrence }
	 *
	 */
	public void setNotificationRecurrence(EventTriggerNotification.NotificationRecurrence value) {
		this.notificationRecurrence = value;
	}

	/**
	 * Ruft den Wert der notificationInterval-Eigenschaft ab.
	 *
	 * @return possible object is {@link IntegerCap }
	 *
	 */
	public IntegerCap getNotificationInterval() {
		return notificationInterval;
	}

	/**
	 * Legt den Wert der notificationInterval-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link IntegerCap }
	 *
	 */
	public void setNotificationInterval(IntegerCap value) {
		this.notificationInterval = value;
	}

	/**
	 * Ruft den Wert der outputIOPortID-Eigenschaft ab.
	 *
	 * @return possible object is {@link IntegerCap }
	 *
	 */
	public IntegerCap getOutputIOPortID() {
		return outputIOPortID;
	}

	/**
	 * Legt den Wert der outputIOPortID-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link IntegerCap }
	 *
	 */
	public void setOutputIOPortID(IntegerCap value) {
		this.outputIOPortID = value;
	}

	/**
	 * Ruft den Wert der dynOutputIOPortID-Eigenschaft ab.
	 *
	 * @return possible object is {@link StringCap }
	 *
	 */
	public StringCap getDynOutputIOPortID() {
		return dynOutputIOPortID;
	}

	/**
	 * Legt den Wert der dynOutputIOPortID-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link StringCap }
	 *
	 */
	public void setDynOutputIOPortID(StringCap value) {
		this.dynOutputIOPortID = value;
	}

	/**
	 * Ruft den Wert der dynVideoInputID-Eigenschaft ab.
	 *
	 * @return possible object is {@link StringCap }
	 *
	 */
	public StringCap getDynVideoInputID() {
		return dynVideoInputID;
	}

	/**
	 * Legt den Wert der dynVideoInputID-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link StringCap }
	 *
	 */
	public void setDynVideoInputID(StringCap value) {
		this.dynVideoInputID = value;
	}

	/**
	 * Ruft den Wert der ptzAction-Eigenschaft ab.
	 *
	 * @return possible object is {@link EventTriggerNotification.PtzAction }
	 *
	 */
	public EventTriggerNotification.PtzAction getPtzAction() {
		return ptzAction;
	}

	/**
	 * Legt den Wert der ptzAction-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link EventTriggerNotification.PtzAction }
	 *
	 */
	public void setPtzAction(EventTriggerNotification.PtzAction value) {
		this.ptzAction = value;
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
	 * <p>
	 * Java-Klasse für anonymous complex type.
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class NotificationMethod extends StringCap {
	}

	/**
	 * <p>
	 * Java-Klasse für anonymous complex type.
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class NotificationRecurrence extends StringCap {
	}

	/**
	 * <p>
	 * Java-Klasse für anonymous complex type.
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "ptzChannelID", "actionName", "actionNum", "extention" })
	public static class PtzAction {

		// Within PtzAction, ptzChannelID and actionName are marked required and actionNum is
		// optional. The names again come from the fields.
		@XmlElement(required = true)
		protected IntegerCap ptzChannelID;
		@XmlElement(required = true)
		protected EventTriggerNotification.PtzAction.ActionName actionName;
		// An unset actionNum is left out when marshalling; no default number is assumed here.
		protected IntegerCap actionNum;
		// The spelling "Extention" must match the element exactly, as in the other classes.
		@XmlElement(name = "Extention")
		protected Extention extention;

		/**
		 * Ruft den Wert der ptzChannelID-Eigenschaft ab.
		 *
		 * @return possible object is {@link IntegerCap }
		 *
		 */
		public IntegerCap getPtzChannelID() {
			return ptzChannelID;
		}

		/**
		 * Legt den Wert der ptzChannelID-Eigenschaft fest.
		 *
		 * @param value
		 *          allowed object is {@link IntegerCap }
		 *
		 */
		public void setPtzChannelID(IntegerCap value) {
			this.ptzChannelID = value;
		}

		/**
		 * Ruft den Wert der actionName-Eigenschaft ab.
		 *
		 * @return possible object is
		 *         {@link EventTriggerNotification.PtzAction.ActionName }
		 *
		 */
		public EventTriggerNotification.PtzAction.ActionName getActionName() {
			return actionName;
		}

		/**
		 * Legt den Wert der actionName-Eigenschaft fest.
		 *
		 * @param value
		 *          allowed object is
		 *          {@link EventTriggerNotification.PtzAction.ActionName }
		 *
		 */
		public void setActionName(EventTriggerNotification.PtzAction.ActionName value) {
			this.actionName = value;
		}

		/**
		 * Ruft den Wert der actionNum-Eigenschaft ab.
		 *
		 * @return possible object is {@link IntegerCap }
		 *
		 */
		public IntegerCap getActionNum() {
			return actionNum;
		}

		/**
		 * Legt den Wert der actionNum-Eigenschaft fest.
		 *
		 * @param value
		 *          allowed object is {@link IntegerCap }
		 *
		 */
		public void setActionNum(IntegerCap value) {
			this.actionNum = value;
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
		 * <p>
		 * Java-Klasse für anonymous complex type.
		 *
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class ActionName extends StringCap {
		}

	}

}
