package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for holidayType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="holidayType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="date"/>
 *     &lt;enumeration value="weeek"/>
 *     &lt;enumeration value="month"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "holidayType")
@XmlEnum
public enum HolidayType {

	@XmlEnumValue("date")
	DATE("date"), @XmlEnumValue("weeek")
	WEEEK("weeek"), @XmlEnumValue("month")
	MONTH("month");
	private final String value;

	HolidayType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Matching is exact and case-sensitive against the XML strings, so "Date" or a null argument
	 * throws IllegalArgumentException. The strings, "weeek" included, must stay exactly as written
	 * for documents using them to map.
	 */
	public static HolidayType fromValue(String v) {
		for (HolidayType c : HolidayType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
