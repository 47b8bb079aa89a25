package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element StrobeLamp. propOrder fixes the order in which child elements are written and must
 * name every mapped field by its Java name. A field added without being listed here makes
 * JAXBContext creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ioWorkMode", "syncOutputNo", "defaultState", "workingState", "frequencyMultiplication",
	"dutyRatio", "flashlightTime", "extention" })
@XmlRootElement(name = "StrobeLamp")
public class StrobeLamp {

    // The XML name comes from the annotation, so the Java field can be renamed without changing
    // the document.
    @XmlElement(name = "IOWorkMode", required = true)
    protected StrobeLamp.IOWorkMode ioWorkMode;
    // Without an explicit name the element is named after the field, so renaming this field
    // changes the XML it reads and writes. JAXB does not enforce required=true during unmarshal on
    // its own, so the field can still be null.
    @XmlElement(required = true)
    protected StrobeLamp.SyncOutputNo syncOutputNo;
    // These optional elements are also named after their fields. They are null when the document
    // omits them.
    protected StrobeLamp.DefaultState defaultState;
    protected StrobeLamp.WorkingState workingState;
    // Like the other unnamed fields, these map to elements called frequencyMultiplication and
    // dutyRatio, and renaming them breaks the mapping.
    protected IntegerCap frequencyMultiplication;
    protected IntegerCap dutyRatio;
    @XmlElement(name = "FlashlightTime")
    protected StrobeLamp.FlashlightTime flashlightTime;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Written as an attribute of the root element. required=true affects only a generated schema;
    // marshalling with a null version simply omits the attribute.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the ioWorkMode property.
     * 
     * @return possible object is {@link StrobeLamp.IOWorkMode }
     * 
     */
    public StrobeLamp.IOWorkMode getIOWorkMode() {
	return this.ioWorkMode;
    }

    /**
     * Sets the value of the ioWorkMode property.
     * 
     * @param value
     *            allowed object is {@link StrobeLamp.IOWorkMode }
     * 
     */
    public void setIOWorkMode(final StrobeLamp.IOWorkMode value) {
	this.ioWorkMode = value;
    }

    /**
     * Gets the value of the syncOutputNo property.
     * 
     * @return possible object is {@link StrobeLamp.SyncOutputNo }
     * 
     */
    public StrobeLamp.SyncOutputNo getSyncOutputNo() {
	return this.syncOutputNo;
    }

    /**
     * Sets the value of the syncOutputNo property.
     * 
     * @param value
     *            allowed object is {@link StrobeLamp.SyncOutputNo }
     * 
     */
    public void setSyncOutputNo(final StrobeLamp.SyncOutputNo value) {
	this.syncOutputNo = value;
    }

    /**
     * Gets the value of the defaultState property.
     * 
     * @return possible object is {@link StrobeLamp.DefaultState }
     * 
     */
    public StrobeLamp.DefaultState getDefaultState() {
	return this.defaultState;
    }

    /**
     * Sets the value of the defaultState property.
     * 
     * @param value
     *            allowed object is {@link StrobeLamp.DefaultState }
     * 
     */
    public void setDefaultState(final StrobeLamp.DefaultState value) {
	this.defaultState = value;
    }

    /**
     * Gets the value of the workingState property.
     * 
     * @return possible object is {@link StrobeLamp.WorkingState }
     * 
     */
    public StrobeLamp.WorkingState getWorkingState() {
	return this.workingState;
    }

    /**
     * Sets the value of the workingState property.
     * 
     * @param value
     *            allowed object is {@link StrobeLamp.WorkingState }
     * 
     */
    public void setWorkingState(final StrobeLamp.WorkingState value) {
	this.workingState = value;
    }

    /**
     * Gets the value of the frequencyMultiplication property.
     * 
     * @return possible object is {@link IntegerCap }
     * 
     */
    public IntegerCap getFrequencyMultiplication() {
	return this.frequencyMultiplication;
    }

    /**
     * Sets the value of the frequencyMultiplication property.
     * 
     * @param value
     *            allowed object is {@link IntegerCap }
     * 
     */
    public void setFrequencyMultiplication(final IntegerCap value) {
	this.frequencyMultiplication = value;
    }

    /**
     * Gets the value of the dutyRatio property.
     * 
     * @return possible object is {@link IntegerCap }
     * 
     */
    public IntegerCap getDutyRatio() {
	return this.dutyRatio;
    }

    /**
     * Sets the value of the dutyRatio property.
     * 
     * @param value
     *            allowed object is {@link IntegerCap }
     * 
     */
    public void setDutyRatio(final IntegerCap value) {
	this.dutyRatio = value;
    }

    /**
     * Gets the value of the flashlightTime property.
     * 
     * @return possible object is {@link StrobeLamp.FlashlightTime }
     * 
     */
    public StrobeLamp.FlashlightTime getFlashlightTime() {
	return this.flashlightTime;
    }

    /**
     * Sets the value of the flashlightTime property.
     * 
     * @param value
     *            allowed object is {@link StrobeLamp.FlashlightTime }
     * 
     */
    public void setFlashlightTime(final StrobeLamp.FlashlightTime value) {
	this.flashlightTime = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     * @return possible object is {@link Extention }
     * 
     */
    public Extention getExtention() {
	return this.extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     * @param value
     *            allowed object is {@link Extention }
     * 
     */
    public void setExtention(final Extention value) {
	this.extention = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVersion() {
	return this.version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setVersion(final String value) {
	this.version = value;
    }

    // Empty subclass that gives the element its own anonymous type, with text and attributes
    // inherited from StringCap. It cannot add child elements because StringCap has an @XmlValue
    // property.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DefaultState extends StringCap {
    }

    // Has no root annotation, so it is only read and written nested inside StrobeLamp.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "enabled", "schedule", "extention" })
    public static class FlashlightTime {

	// The element name is enabled, taken from the field name. It is required by annotation only
	// and may be null after unmarshal.
	@XmlElement(required = true)
	protected BooleanCap enabled;
	@XmlElement(name = "Schedule")
	protected StrobeLamp.FlashlightTime.Schedule schedule;
	@XmlElement(name = "Extention")
	protected Extention extention;

	/**
	 * Gets the value of the enabled property.
	 * 
	 * @return possible object is {@link BooleanCap }
	 * 
	 */
	public BooleanCap getEnabled() {
	    return this.enabled;
	}

	/**
	 * Sets the value of the enabled property.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanCap }
	 * 
	 */
	public void setEnabled(final BooleanCap value) {
	    this.enabled = value;
	}

	/**
	 * Gets the value of the schedule property.
	 * 
	 * @return possible object is {@link StrobeLamp.FlashlightTime.Schedule }
	 * 
	 */
	public StrobeLamp.FlashlightTime.Schedule getSchedule() {
	    return this.schedule;
	}

	/**
	 * Sets the value of the schedule property.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link StrobeLamp.FlashlightTime.Schedule }
	 * 
	 */
	public void setSchedule(final StrobeLamp.FlashlightTime.Schedule value) {
	    this.schedule = value;
	}

	/**
	 * Gets the value of the extention property.
	 * 
	 * @return possible object is {@link Extention }
	 * 
	 */
	public Extention getExtention() {
	    return this.extention;
	}

	/**
	 * Sets the value of the extention property.
	 * 
	 * @param value
	 *            allowed object is {@link Extention }
	 * 
	 */
	public void setExtention(final Extention value) {
	    this.extention = value;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "scheduleType", "timeRange" })
	public static class Schedule {

	    // Both children are required by annotation only. A document missing either one still
	    // unmarshals, leaving the field null.
	    @XmlElement(required = true)
	    protected StrobeLamp.FlashlightTime.Schedule.ScheduleType scheduleType;
	    @XmlElement(name = "TimeRange", required = true)
	    protected TimeRange timeRange;

	    /**
	     * Gets the value of the scheduleType property.
	     * 
	     * @return possible object is
	     *         {@link StrobeLamp.FlashlightTime.Schedule.ScheduleType }
	     * 
	     */
	    public StrobeLamp.FlashlightTime.Schedule.ScheduleType getScheduleType() {
		return this.scheduleType;
	    }

	    /**
	     * Sets the value of the scheduleType property.
	     * 
	     * @param value
	     *            allowed object is
	     *            {@link StrobeLamp.FlashlightTime.Schedule.ScheduleType }
	     * 
	     */
	    public void setScheduleType(final StrobeLamp.FlashlightTime.Schedule.ScheduleType value) {
		this.scheduleType = value;
	    }

	    /**
	     * Gets the value of the timeRange property.
	     * 
	     * @return possible object is {@link TimeRange }
	     * 
	     */
	    public TimeRange getTimeRange() {
		return this.timeRange;
	    }

	    /**
	     * Sets the value of the timeRange property.
	     * 
	     * @param value
	     *            allowed object is {@link TimeRange }
	     * 
	     */
	    public void setTimeRange(final TimeRange value) {
		this.timeRange = value;
	    }

	    // Empty subclass; value and attributes come from StringCap.
	    @XmlAccessorType(XmlAccessType.FIELD)
	    @XmlType(name = "")
	    public static class ScheduleType extends StringCap {
	    }

	}

    }

    // Same pattern as DefaultState: these empty subclasses give each element its own type and are
    // also listed in StringCap's @XmlSeeAlso.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class IOWorkMode extends StringCap {
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SyncOutputNo extends StringCap {
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class WorkingState extends StringCap {
    }

}
