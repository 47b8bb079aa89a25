/*
 * Binds the notification level strings of the XML configuration to enum constants, each constant
 * keeping its exact XML text for lookup by fromValue.
 */
package de.talrator.v5.shared.configuration.eventing;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "")
@XmlEnum
public enum NotificationLevel {

	@XmlEnumValue("info")
	INFO("info"),
	@XmlEnumValue("warning")
	WARNING("warning"),
	@XmlEnumValue("error")
	ERROR("error"),
	@XmlEnumValue("Error")
	ERROR_OLD_VALUE("Error"),
	@XmlEnumValue("Info")
	INFO_OLD_VALUE("Info");

	private final String value;

	private NotificationLevel(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Matching is case-sensitive: "Info" yields INFO_OLD_VALUE, while "INFO" or null throws
	 * IllegalArgumentException.
	 */
	public static NotificationLevel fromValue(String v) {
		for (NotificationLevel c : NotificationLevel.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
