package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for BaseSizeUnit.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="BaseSizeUnit">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="MBs"/>
 *     &lt;enumeration value="GBs"/>
 *     &lt;enumeration value="TBs"/>
 *     &lt;enumeration value="PBs"/>
 *     &lt;enumeration value="XBs"/>
 *     &lt;enumeration value="MiBs"/>
 *     &lt;enumeration value="GiBs"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "BaseSizeUnit")
@XmlEnum
public enum BaseSizeUnit {

	@XmlEnumValue("MBs")
	M_BS("MBs"), @XmlEnumValue("GBs")
	G_BS("GBs"), @XmlEnumValue("TBs")
	T_BS("TBs"), @XmlEnumValue("PBs")
	P_BS("PBs"), @XmlEnumValue("XBs")
	X_BS("XBs"), @XmlEnumValue("MiBs")
	MI_BS("MiBs"), @XmlEnumValue("GiBs")
	GI_BS("GiBs");
	private final String value;

	BaseSizeUnit(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Exact match only; null or an unknown string such as "mbs" throws IllegalArgumentException.
	 */
	public static BaseSizeUnit fromValue(String v) {
		for (BaseSizeUnit c : BaseSizeUnit.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
