package de.talrator.v5.shared.configuration.eventing;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An empty propOrder lets the child elements appear in any order, so documents need not follow the
 * field order below.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "EventManager")
public class Eventing {

	@XmlElement(name = "Version")
	protected String version;
	@XmlElement(name = "NotificationPrefix")
	protected String notificationPrefix;
	// Fields without @XmlElement take the field name as their element name. That is why these are
	// lowercase in XML (url, driver, and so on), and renaming such a field renames its element.
	protected String url;
	protected String driver;
	// The wrapper types keep absent elements as null. Unboxing them directly, for example into an
	// int, then throws NullPointerException.
	protected Integer databaseretry;
	protected Integer databaseretrydelay;
	protected Integer multithreadlevel;
	protected Integer serverport;
	// isCachestatus returns this Boolean unchanged, so using it directly as a condition throws
	// NullPointerException when the element was absent.
	protected Boolean cachestatus;
	// eventDeletion and eventNotification are required for the schema only. Without schema
	// validation they can still be null after unmarshalling.
	@XmlElement(name = "EventDeletion", required = true)
	protected EventDeletion eventDeletion;
	protected Integer sslserverport;
	protected Integer sslclientport;
	protected String serveraddress;
	@XmlElement(name = "EventNotification", required = true)
	protected EventNotification eventNotification;

	public Eventing() {}

	public Eventing(String version, String notificationPrefix, String url,
			String driver, Integer databaseretry, Integer databaseretrydelay,
			Integer multithreadlevel, Integer serverport, Boolean cachestatus,
			EventDeletion eventDeletion, Integer sslserverport,
			Integer sslclientport, String serveraddress,
			EventNotification eventNotification) {
		// Every argument is stored as given, with no copies or null checks. The nested
		// eventDeletion and eventNotification objects are shared with the caller.
		super();
		this.version = version;
		this.notificationPrefix = notificationPrefix;
		this.url = url;
		this.driver = driver;
		this.databaseretry = databaseretry;
		this.databaseretrydelay = databaseretrydelay;
		this.multithreadlevel = multithreadlevel;
		this.serverport = serverport;
		this.cachestatus = cachestatus;
		this.eventDeletion = eventDeletion;
		this.sslserverport = sslserverport;
		this.sslclientport = sslclientport;
		this.serveraddress = serveraddress;
		this.eventNotification = eventNotification;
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
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersion(String value) {
		this.version = value;
	}

	/**
	 * Ruft den Wert der notificationPrefix-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNotificationPrefix() {
		return notificationPrefix;
	}

	/**
	 * Legt den Wert der notificationPrefix-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNotificationPrefix(String value) {
		this.notificationPrefix = value;
	}

	/**
	 * Ruft den Wert der url-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Legt den Wert der url-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUrl(String value) {
		this.url = value;
	}

	/**
	 * Ruft den Wert der driver-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDriver() {
		return driver;
	}

	/**
	 * Legt den Wert der driver-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDriver(String value) {
		this.driver = value;
	}

	/**
	 * Ruft den Wert der databaseretry-Eigenschaft ab.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getDatabaseretry() {
		return databaseretry;
	}

	/**
	 * Legt den Wert der databaseretry-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setDatabaseretry(Integer value) {
		this.databaseretry = value;
	}

	/**
	 * Ruft den Wert der databaseretrydelay-Eigenschaft ab.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getDatabaseretrydelay() {
		return databaseretrydelay;
	}

	/**
	 * Legt den Wert der databaseretrydelay-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setDatabaseretrydelay(Integer value) {
		this.databaseretrydelay = value;
	}

	/**
	 * Ruft den Wert der multithreadlevel-Eigenschaft ab.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getMultithreadlevel() {
		return multithreadlevel;
	}

	/**
	 * Legt den Wert der multithreadlevel-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setMultithreadlevel(Integer value) {
		this.multithreadlevel = value;
	}

	/**
	 * Ruft den Wert der serverport-Eigenschaft ab.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getServerport() {
		return serverport;
	}

	/**
	 * Legt den Wert der serverport-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setServerport(Integer value) {
		this.serverport = value;
	}

	/**
	 * Ruft den Wert der cachestatus-Eigenschaft ab.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isCachestatus() {
		// May return null, because the field is a Boolean, not a boolean.
		return cachestatus;
	}

	/**
	 * Legt den Wert der cachestatus-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setCachestatus(Boolean value) {
		this.cachestatus = value;
	}

	/**
	 * Ruft den Wert der eventDeletion-Eigenschaft ab.
	 * 
	 * @return possible object is {@link EventDeletion }
	 * 
	 */
	public EventDeletion getEventDeletion() {
		return eventDeletion;
	}

	/**
	 * Legt den Wert der eventDeletion-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link EventDeletion }
	 * 
	 */
	public void setEventDeletion(EventDeletion value) {
		this.eventDeletion = value;
	}

	/**
	 * Ruft den Wert der sslserverport-Eigenschaft ab.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getSslserverport() {
		return sslserverport;
	}

	/**
	 * Legt den Wert der sslserverport-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setSslserverport(Integer value) {
		this.sslserverport = value;
	}

	/**
	 * Ruft den Wert der sslclientport-Eigenschaft ab.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getSslclientport() {
		return sslclientport;
	}

	/**
	 * Legt den Wert der sslclientport-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setSslclientport(Integer value) {
		this.sslclientport = value;
	}

	/**
	 * Ruft den Wert der serveraddress-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServeraddress() {
		return serveraddress;
	}

	/**
	 * Legt den Wert der serveraddress-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setServeraddress(String value) {
		this.serveraddress = value;
	}

	/**
	 * Ruft den Wert der eventNotification-Eigenschaft ab.
	 * 
	 * @return possible object is {@link EventNotification }
	 * 
	 */
	public EventNotification getEventNotification() {
		return eventNotification;
	}

	/**
	 * Legt den Wert der eventNotification-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link EventNotification }
	 * 
	 */
	public void setEventNotification(EventNotification value) {
		this.eventNotification = value;
	}

}
