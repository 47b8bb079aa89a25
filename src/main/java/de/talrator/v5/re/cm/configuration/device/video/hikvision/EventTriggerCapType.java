package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für EventTriggerCapType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventTriggerCapType", propOrder = { "isSupportCenter", "isSupportRecord",
		"isSupportMonitorAlarm", "isSupportBeep", "isSupportIO", "isSupportFTP", "isSupportEmail",
		"isSupportLightAudioAlarm",
		"isSupportFocus", "isSupportPTZ", "maxPresetActionNum", "maxPatrolActionNum", "maxPatternActionNum",
		"isSupportTrack", "extention" })
public class EventTriggerCapType {

	// Every field here is optional and named after itself, so a missing capability reads as null.
	// A caller must treat null as different from a present element. This is a named type without
	// @XmlRootElement, so it is marshalled only as a field value of another class or inside a
	// JAXBElement.
	protected BooleanCap isSupportCenter;
	protected BooleanCap isSupportRecord;
	protected BooleanCap isSupportMonitorAlarm;
	protected BooleanCap isSupportBeep;
	protected BooleanCap isSupportIO;
	protected BooleanCap isSupportFTP;
	protected BooleanCap isSupportEmail;
	protected BooleanCap isSupportLightAudioAlarm;
	protected BooleanCap isSupportFocus;
	protected BooleanCap isSupportPTZ;
	// The three max...ActionNum counts are plain IntegerCap values. Nothing here checks them
	// against isSupportPTZ or against each other.
	protected IntegerCap maxPresetActionNum;
	protected IntegerCap maxPatrolActionNum;
	protected IntegerCap maxPatternActionNum;
	// Output order comes from propOrder, so isSupportTrack is written after the three counts. A
	// new capability needs both a field and a propOrder entry at the position the document
	// expects.
	protected BooleanCap isSupportTrack;
	// As in the other classes, "Extention" must keep this exact spelling to be matched.
	@XmlElement(name = "Extention")
	protected Extention extention;

	/**
	 * Ruft den Wert der isSupportCenter-Eigenschaft ab.
	 *
	 * @return possible object is {@link BooleanCap }
	 *
	 */
	public BooleanCap getIsSupportCenter() {
		// Returns null when the device document lacks this element.
		return isSupportCenter;
	}

	/**
	 * Legt den Wert der isSupportCenter-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link BooleanCap }
	 *
	 */
	public void setIsSupportCenter(BooleanCap value) {
		this.isSupportCenter = value;
	}

	/**
	 * Ruft den Wert der isSupportRecord-Eigenschaft ab.
	 *
	 * @return possible object is {@link BooleanCap }
	 *
	 */
	public BooleanCap getIsSupportRecord() {
		return isSupportRecord;
	}

	/**
	 * Legt den Wert der isSupportRecord-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link BooleanCap }
	 *
	 */
	public void setIsSupportRecord(BooleanCap value) {
		this.isSupportRecord = value;
	}

	/**
	 * Ruft den Wert der isSupportMonitorAlarm-Eigenschaft ab.
	 *
	 * @return possible object is {@link BooleanCap }
	 *
	 */
	public BooleanCap getIsSupportMonitorAlarm() {
		return isSupportMonitorAlarm;
	}

	/**
	 * Legt den Wert der isSupportMonitorAlarm-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link BooleanCap }
	 *
	 */
	public void setIsSupportMonitorAlarm(BooleanCap value) {
		this.isSupportMonitorAlarm = value;
	}

	/**
	 * Ruft den Wert der isSupportBeep-Eigenschaft ab.
	 *
	 * @return possible object is {@link BooleanCap }
	 *
	 */
	public BooleanCap getIsSupportBeep() {
		return isSupportBeep;
	}

	/**
	 * Legt den Wert der isSupportBeep-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link BooleanCap }
	 *
	 */
	public void setIsSupportBeep(BooleanCap value) {
		this.isSupportBeep = value;
	}

	/**
	 * Ruft den Wert der isSupportIO-Eigenschaft ab.
	 *
	 * @return possible object is {@link BooleanCap }
	 *
	 */
	public BooleanCap getIsSupportIO() {
		return isSupportIO;
	}

	/**
	 * Legt den Wert der isSupportIO-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link BooleanCap }
	 *
	 */
	public void setIsSupportIO(BooleanCap value) {
		this.isSupportIO = value;
	}

	/**
	 * Ruft den Wert der isSupportFTP-Eigenschaft ab.
	 *
	 * @return possible object is {@link BooleanCap }
	 *
	 */
	public BooleanCap getIsSupportFTP() {
		return isSupportFTP;
	}

	/**
	 * Legt den Wert der isSupportFTP-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link BooleanCap }
	 *
	 */
	public void setIsSupportFTP(BooleanCap value) {
		this.isSupportFTP = value;
	}

	/**
	 * Ruft den Wert der isSupportEmail-Eigenschaft ab.
	 *
	 * @return possible object is {@link BooleanCap }
	 *
	 */
	public BooleanCap getIsSupportEmail() {
		return isSupportEmail;
	}

	/**
	 * Legt den Wert der isSupportEmail-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link BooleanCap }
	 *
	 */
	public void setIsSupportEmail(BooleanCap value) {
		this.isSupportEmail = value;
	}

	/**
	 * Ruft den Wert der isSupportLightAudioAlarm-Eigenschaft ab.
	 *
	 * @return possible object is {@link BooleanCap }
	 *
	 */
	public BooleanCap getIsSupportLightAudioAlarm() {
		return isSupportLightAudioAlarm;
	}

	/**
	 * Legt den Wert der isSupportLightAudioAlarm-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link BooleanCap }
	 *
	 */
	public void setIsSupportLightAudioAlarm(BooleanCap value) {
		this.isSupportLightAudioAlarm = value;
	}

	/**
	 * Ruft den Wert der isSupportFocus-Eigenschaft ab.
	 *
	 * @return possible object is {@link BooleanCap }
	 *
	 */
	public BooleanCap getIsSupportFocus() {
		return isSupportFocus;
	}

	/**
	 * Legt den Wert der isSupportFocus-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link BooleanCap }
	 *
	 */
	public void setIsSupportFocus(BooleanCap value) {
		this.isSupportFocus = value;
	}

	/**
	 * Ruft den Wert der isSupportPTZ-Eigenschaft ab.
	 *
	 * @return possible object is {@link BooleanCap }
	 *
	 */
	public BooleanCap getIsSupportPTZ() {
		return isSupportPTZ;
	}

	/**
	 * Legt den Wert der isSupportPTZ-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link BooleanCap }
	 *
	 */
	public void setIsSupportPTZ(BooleanCap value) {
		this.isSupportPTZ = value;
	}

	/**
	 * Ruft den Wert der maxPresetActionNum-Eigenschaft ab.
	 *
	 * @return possible object is {@link IntegerCap }
	 *
	 */
	public IntegerCap getMaxPresetActionNum() {
		return maxPresetActionNum;
	}

	/**
	 * Legt den Wert der maxPresetActionNum-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link IntegerCap }
	 *
	 */
	public void setMaxPresetActionNum(IntegerCap value) {
		this.maxPresetActionNum = value;
	}

	/**
	 * Ruft den Wert der maxPatrolActionNum-Eigenschaft ab.
	 *
	 * @return possible object is {@link IntegerCap }
	 *
	 */
	public IntegerCap getMaxPatrolActionNum() {
		return maxPatrolActionNum;
	}

	/**
	 * Legt den Wert der maxPatrolActionNum-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link IntegerCap }
	 *
	 */
	public void setMaxPatrolActionNum(IntegerCap value) {
		this.maxPatrolActionNum = value;
	}

	/**
	 * Ruft den Wert der maxPatternActionNum-Eigenschaft ab.
	 *
	 * @return possible object is {@link IntegerCap }
	 *
	 */
	public IntegerCap getMaxPatternActionNum() {
		return maxPatternActionNum;
	}

	/**
	 * Legt den Wert der maxPatternActionNum-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link IntegerCap }
	 *
	 */
	public void setMaxPatternActionNum(IntegerCap value) {
		this.maxPatternActionNum = value;
	}

	/**
	 * Ruft den Wert der isSupportTrack-Eigenschaft ab.
	 *
	 * @return possible object is {@link BooleanCap }
	 *
	 */
	public BooleanCap getIsSupportTrack() {
		return isSupportTrack;
	}

	/**
	 * Legt den Wert der isSupportTrack-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link BooleanCap }
	 *
	 */
	public void setIsSupportTrack(BooleanCap value) {
		this.isSupportTrack = value;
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

}
