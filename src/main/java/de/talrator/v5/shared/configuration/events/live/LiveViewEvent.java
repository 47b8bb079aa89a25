package de.talrator.v5.shared.configuration.events.live;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A single string is the one-element array form of propOrder; it must still name the field
 * exactly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = "activeDirectoryUser")
@XmlRootElement(name = "root")
public class LiveViewEvent {

	/**
	 * The stored name is AD, the same name the alarm event classes use for this value.
	 */
	@XmlElement(name = "AD")
	protected String activeDirectoryUser;

	/**
	 * Gets the value of the activeDirectoryUser property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getActiveDirectoryUser() {
		return activeDirectoryUser;
	}

	/**
	 * Sets the value of the activeDirectoryUser property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setActiveDirectoryUser(final String value) {
		activeDirectoryUser = value;
	}

}
