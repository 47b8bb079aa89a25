package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Fields are bound directly because of FIELD access. Unmarshalling fills them without calling any
 * getter or setter, so logic added to an accessor is skipped while reading XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "videoOutputChannel" })
@XmlRootElement(name = "VideoOutputChannelList")
public class VideoOutputChannelList {

	// Each VideoOutputChannel child becomes one list entry, in document order. A null or empty
	// list writes no child elements at all.
	@XmlElement(name = "VideoOutputChannel")
	protected List<VideoOutputChannel> videoOutputChannel;
	// All attributes below are optional. Any left null is omitted on marshalling and reads back as
	// null.
	@XmlAttribute(name = "min")
	protected BigDecimal min;
	@XmlAttribute(name = "max")
	protected BigDecimal max;
	@XmlAttribute(name = "range")
	protected String range;
	@XmlAttribute(name = "opt")
	protected String opt;
	@XmlAttribute(name = "def")
	protected String def;
	@XmlAttribute(name = "reqReboot")
	protected Boolean reqReboot;
	@XmlAttribute(name = "dynamic")
	protected Boolean dynamic;
	@XmlAttribute(name = "size")
	protected BigInteger size;
	// Attributes not matched by a field above are collected here, so they survive a read and write
	// round trip.
	@XmlAnyAttribute
	private Map<QName, String> otherAttributes = new HashMap<>();

	/**
	 * Gets the value of the videoOutputChannel property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the videoOutputChannel property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 *   getVideoOutputChannel().add(newItem);
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link VideoOutputChannel }
	 */
	public List<VideoOutputChannel> getVideoOutputChannel() {
		// The list is created on first access, so this getter never returns null. Until then the
		// field stays null, which marshals the same as an empty list.
		if (videoOutputChannel == null) {
			videoOutputChannel = new ArrayList<>();
		}
		return videoOutputChannel;
	}

	/**
	 * Gets the value of the min property.
	 * @xsd.optional
	 */
	public BigDecimal getMin() {
		return min;
	}

	/**
	 * Sets the value of the min property.
	 * @see #getMin
	 */
	public void setMin(final BigDecimal value) {
		min = value;
	}

	/**
	 * Gets the value of the max property.
	 * @xsd.optional
	 */
	public BigDecimal getMax() {
		return max;
	}

	/**
	 * Sets the value of the max property.
	 * @see #getMax
	 */
	public void setMax(final BigDecimal value) {
		max = value;
	}

	/**
	 * Gets the value of the range property.
	 * @xsd.optional
	 */
	public String getRange() {
		return range;
	}

	/**
	 * Sets the value of the range property.
	 * @see #getRange
	 */
	public void setRange(final String value) {
		range = value;
	}

	/**
	 * Gets the value of the opt property.
	 * @xsd.optional
	 */
	public String getOpt() {
		return opt;
	}

	/**
	 * Sets the value of the opt property.
	 * @see #getOpt
	 */
	public void setOpt(final String value) {
		opt = value;
	}

	/**
	 * Gets the value of the def property.
	 * @xsd.optional
	 */
	public String getDef() {
		return def;
	}

	/**
	 * Sets the value of the def property.
	 * @see #getDef
	 */
	public void setDef(final String value) {
		def = value;
	}

	/**
	 * Gets the value of the reqReboot property.
	 * @xsd.optional
	 */
	public Boolean isReqReboot() {
		// This returns the wrapper type, so an absent attribute gives null. Unboxing it into a
		// boolean without a check throws NullPointerException.
		return reqReboot;
	}

	/**
	 * Sets the value of the reqReboot property.
	 * @see #isReqReboot
	 */
	public void setReqReboot(final Boolean value) {
		reqReboot = value;
	}

	/**
	 * Gets the value of the dynamic property.
	 * @xsd.optional
	 */
	public Boolean isDynamic() {
		return dynamic;
	}

	/**
	 * Sets the value of the dynamic property.
	 * @see #isDynamic
	 */
	public void setDynamic(final Boolean value) {
		dynamic = value;
	}

	/**
	 * Gets the value of the size property.
	 * @xsd.optional
	 */
	public BigInteger getSize() {
		return size;
	}

	/**
	 * Sets the value of the size property.
	 * @see #getSize
	 */
	public void setSize(final BigInteger value) {
		size = value;
	}

	/**
	 * Gets a map that contains attributes that aren't bound to any typed property of this class.
	 * <p>
	 * This map is keyed by the QName of the attributes.
	 * The map's value is a simple <code>String</code> object.
	 * <p>
	 * To install attributes into your object, simply add new entries to this map.
	 */
	public Map<QName, String> getOtherAttributes() {
		return otherAttributes;
	}
}
