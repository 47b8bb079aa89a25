package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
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
 * Binds the remotePermissionCap capability element and can be unmarshalled as a document root.
 * With FIELD access JAXB reads and writes the fields directly, so the getters and setters below
 * serve callers only, and any logic added to them is bypassed during marshalling. The propOrder
 * must name every element field exactly once and fixes the written order. A new element field left
 * out of it makes JAXB context creation fail. Attribute fields are not listed there.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "playBack", "preview", "logOrStateCheck", "record", "ptzControl", "upgrade",
        "parameterConfig", "restartOrShutdown", "voiceTalk", "transParentChannel", "contorlLocalOut",
        "alarmOutOrUpload", "videoChannelPermissionList", "ptzChannelPermissionList", "manageChannel", "extention" })
@XmlRootElement(name = "remotePermissionCap")
public class RemotePermissionCap {

	// Fields without @XmlElement take the field name as the element name. Renaming playBack or any
	// sibling below, including contorlLocalOut and transParentChannel, therefore changes the XML
	// this class reads and writes. Each field is null when its element is absent, and null fields
	// are left out when marshalling.
	protected BooleanCap playBack;
	protected BooleanCap preview;
	protected BooleanCap logOrStateCheck;
	protected BooleanCap record;
	protected BooleanCap ptzControl;
	protected BooleanCap upgrade;
	protected BooleanCap parameterConfig;
	protected BooleanCap restartOrShutdown;
	protected BooleanCap voiceTalk;
	protected BooleanCap transParentChannel;
	protected BooleanCap contorlLocalOut;
	protected BooleanCap alarmOutOrUpload;
	// The two channel permission lists have their own types and stay null when absent; no empty
	// list is created here.
	protected VideoChannelPermissionList videoChannelPermissionList;
	protected PtzChannelPermissionList ptzChannelPermissionList;
	protected BooleanCap manageChannel;
	// The element name is capitalized while the field is not. The explicit name, not the field
	// name, is what must match the XML.
	@XmlElement(name = "Extention")
	protected Extention extention;
	// min and max are BigDecimal, so large or fractional bounds parse without rounding or
	// overflow. Both are null when the attribute is missing.
	@XmlAttribute(name = "min")
	protected BigDecimal min;
	@XmlAttribute(name = "max")
	protected BigDecimal max;
	// range, opt and def are kept as raw attribute text. Nothing here parses them or checks them
	// against min and max.
	@XmlAttribute(name = "range")
	protected String range;
	@XmlAttribute(name = "opt")
	protected String opt;
	@XmlAttribute(name = "def")
	protected String def;
	// reqReboot and dynamic are Boolean wrappers that stay null when the attribute is missing.
	// Unboxing isReqReboot() or isDynamic() into a boolean then throws NullPointerException.
	@XmlAttribute(name = "reqReboot")
	protected Boolean reqReboot;
	@XmlAttribute(name = "dynamic")
	protected Boolean dynamic;
	// size is a BigInteger, so any length parses without overflow; it is null when absent.
	@XmlAttribute(name = "size")
	protected BigInteger size;
	// Collects every attribute not bound to a field above, so unknown attributes survive a
	// read-modify-write round trip. The map is created eagerly, so getOtherAttributes never
	// returns null.
	@XmlAnyAttribute
	private Map<QName, String> otherAttributes = new HashMap<QName, String>();

	/**
	 * Gets the value of the playBack property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *     
	 */
	public BooleanCap getPlayBack() {
		return playBack;
	}

	/**
	 * Sets the value of the playBack property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *     
	 */
	public void setPlayBack(BooleanCap value) {
		this.playBack = value;
	}

	/**
	 * Gets the value of the preview property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *     
	 */
	public BooleanCap getPreview() {
		return preview;
	}

	/**
	 * Sets the value of the preview property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *     
	 */
	public void setPreview(BooleanCap value) {
		this.preview = value;
	}

	/**
	 * Gets the value of the logOrStateCheck property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *     
	 */
	public BooleanCap getLogOrStateCheck() {
		return logOrStateCheck;
	}

	/**
	 * Sets the value of the logOrStateCheck property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *     
	 */
	public void setLogOrStateCheck(BooleanCap value) {
		this.logOrStateCheck = value;
	}

	/**
	 * Gets the value of the record property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *     
	 */
	public BooleanCap getRecord() {
		return record;
	}

	/**
	 * Sets the value of the record property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *     
	 */
	public void setRecord(BooleanCap value) {
		this.record = value;
	}

	/**
	 * Gets the value of the ptzControl property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *     
	 */
	public BooleanCap getPtzControl() {
		return ptzControl;
	}

	/**
	 * Sets the value of the ptzControl property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *     
	 */
	public void setPtzControl(BooleanCap value) {
		this.ptzControl = value;
	}

	/**
	 * Gets the value of the upgrade property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *     
	 */
	public BooleanCap getUpgrade() {
		return upgrade;
	}

	/**
	 * Sets the value of the upgrade property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *     
	 */
	public void setUpgrade(BooleanCap value) {
		this.upgrade = value;
	}

	/**
	 * Gets the value of the parameterConfig property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *     
	 */
	public BooleanCap getParameterConfig() {
		return parameterConfig;
	}

	/**
	 * Sets the value of the parameterConfig property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *     
	 */
	public void setParameterConfig(BooleanCap value) {
		this.parameterConfig = value;
	}

	/**
	 * Gets the value of the restartOrShutdown property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *     
	 */
	public BooleanCap getRestartOrShutdown() {
		return restartOrShutdown;
	}

	/**
	 * Sets the value of the restartOrShutdown property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *     
	 */
	public void setRestartOrShutdown(BooleanCap value) {
		this.restartOrShutdown = value;
	}

	/**
	 * Gets the value of the voiceTalk property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *     
	 */
	public BooleanCap getVoiceTalk() {
		return voiceTalk;
	}

	/**
	 * Sets the value of the voiceTalk property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *     
	 */
	public void setVoiceTalk(BooleanCap value) {
		this.voiceTalk = value;
	}

	/**
	 * Gets the value of the transParentChannel property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *     
	 */
	public BooleanCap getTransParentChannel() {
		return transParentChannel;
	}

	/**
	 * Sets the value of the transParentChannel property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *     
	 */
	public void setTransParentChannel(BooleanCap value) {
		this.transParentChannel = value;
	}

	/**
	 * Gets the value of the contorlLocalOut property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *     
	 */
	public BooleanCap getContorlLocalOut() {
		return contorlLocalOut;
	}

	/**
	 * Sets the value of the contorlLocalOut property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *     
	 */
	public void setContorlLocalOut(BooleanCap value) {
		this.contorlLocalOut = value;
	}

	/**
	 * Gets the value of the alarmOutOrUpload property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *     
	 */
	public BooleanCap getAlarmOutOrUpload() {
		return alarmOutOrUpload;
	}

	/**
	 * Sets the value of the alarmOutOrUpload property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *     
	 */
	public void setAlarmOutOrUpload(BooleanCap value) {
		this.alarmOutOrUpload = value;
	}

	/**
	 * Gets the value of the videoChannelPermissionList property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link VideoChannelPermissionList }
	 *     
	 */
	public VideoChannelPermissionList getVideoChannelPermissionList() {
		return videoChannelPermissionList;
	}

	/**
	 * Sets the value of the videoChannelPermissionList property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link VideoChannelPermissionList }
	 *     
	 */
	public void setVideoChannelPermissionList(VideoChannelPermissionList value) {
		this.videoChannelPermissionList = value;
	}

	/**
	 * Gets the value of the ptzChannelPermissionList property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PtzChannelPermissionList }
	 *     
	 */
	public PtzChannelPermissionList getPtzChannelPermissionList() {
		return ptzChannelPermissionList;
	}

	/**
	 * Sets the value of the ptzChannelPermissionList property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PtzChannelPermissionList }
	 *     
	 */
	public void setPtzChannelPermissionList(PtzChannelPermissionList value) {
		this.ptzChannelPermissionList = value;
	}

	/**
	 * Gets the value of the manageChannel property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanCap }
	 *     
	 */
	public BooleanCap getManageChannel() {
		return manageChannel;
	}

	/**
	 * Sets the value of the manageChannel property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanCap }
	 *     
	 */
	public void setManageChannel(BooleanCap value) {
		this.manageChannel = value;
	}

	/**
	 * Gets the value of the extention property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Extention }
	 *     
	 */
	public Extention getExtention() {
		return extention;
	}

	/**
	 * Sets the value of the extention property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Extention }
	 *     
	 */
	public void setExtention(Extention value) {
		this.extention = value;
	}

	/**
	 * Gets the value of the min property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BigDecimal }
	 *     
	 */
	public BigDecimal getMin() {
		return min;
	}

	/**
	 * Sets the value of the min property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BigDecimal }
	 *     
	 */
	public void setMin(BigDecimal value) {
		this.min = value;
	}

	/**
	 * Gets the value of the max property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BigDecimal }
	 *     
	 */
	public BigDecimal getMax() {
		return max;
	}

	/**
	 * Sets the value of the max property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BigDecimal }
	 *     
	 */
	public void setMax(BigDecimal value) {
		this.max = value;
	}

	/**
	 * Gets the value of the range property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getRange() {
		return range;
	}

	/**
	 * Sets the value of the range property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setRange(String value) {
		this.range = value;
	}

	/**
	 * Gets the value of the opt property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getOpt() {
		return opt;
	}

	/**
	 * Sets the value of the opt property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setOpt(String value) {
		this.opt = value;
	}

	/**
	 * Gets the value of the def property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDef() {
		return def;
	}

	/**
	 * Sets the value of the def property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDef(String value) {
		this.def = value;
	}

	/**
	 * Gets the value of the reqReboot property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 *     
	 */
	public Boolean isReqReboot() {
		// Returns the wrapper as stored: null means the attribute was absent, not false.
		return reqReboot;
	}

	/**
	 * Sets the value of the reqReboot property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setReqReboot(Boolean value) {
		this.reqReboot = value;
	}

	/**
	 * Gets the value of the dynamic property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 *     
	 */
	public Boolean isDynamic() {
		// Same rule as isReqReboot: null when the attribute is absent.
		return dynamic;
	}

	/**
	 * Sets the value of the dynamic property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setDynamic(Boolean value) {
		this.dynamic = value;
	}

	/**
	 * Gets the value of the size property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *     
	 */
	public BigInteger getSize() {
		return size;
	}

	/**
	 * Sets the value of the size property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *     
	 */
	public void setSize(BigInteger value) {
		this.size = value;
	}

	/**
	 * Gets a map that contains attributes that aren't bound to any typed property on this class.
	 * 
	 * <p>
	 * the map is keyed by the name of the attribute and 
	 * the value is the string value of the attribute.
	 * 
	 * the map returned by this method is live, and you can add new attribute
	 * by updating the map directly. Because of this design, there's no setter.
	 * 
	 * 
	 * @return
	 *     always non-null
	 */
	public Map<QName, String> getOtherAttributes() {
		// Returns the field itself, not a copy. Entries put into it are written as attributes on
		// the next marshal.
		return otherAttributes;
	}

}
