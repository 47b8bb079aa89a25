package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for audioInputType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="audioInputType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="LineIn"/>
 *     &lt;enumeration value="MicIn"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "audioInputType")
@XmlEnum
public enum AudioInputType {

	@XmlEnumValue("LineIn")
	LINE_IN("LineIn"), @XmlEnumValue("MicIn")
	MIC_IN("MicIn");
	private final String value;

	AudioInputType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Matching is exact and case-sensitive, so "linein" or null throws IllegalArgumentException
	 * rather than returning a default.
	 */
	public static AudioInputType fromValue(String v) {
		for (AudioInputType c : AudioInputType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
