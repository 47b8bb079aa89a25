package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element StrobeLampConf. propOrder names Java fields, not XML names, and fixes the order in
 * which the children are written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "lineLock", "strobeLampList", "extention" })
@XmlRootElement(name = "StrobeLampConf")
public class StrobeLampConf {

    @XmlElement(name = "LineLock")
    protected StrobeLampConf.LineLock lineLock;
    // A single wrapper element. The individual StrobeLamp entries live in the list held by
    // StrobeLampList. The field is null when the element is absent.
    @XmlElement(name = "StrobeLampList")
    protected StrobeLampList strobeLampList;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required only in the annotation. A null version is omitted on marshal rather than rejected.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the lineLock property.
     * 
     * @return possible object is {@link StrobeLampConf.LineLock }
     * 
     */
    public StrobeLampConf.LineLock getLineLock() {
	return this.lineLock;
    }

    /**
     * Sets the value of the lineLock property.
     * 
     * @param value
     *            allowed object is {@link StrobeLampConf.LineLock }
     * 
     */
    public void setLineLock(final StrobeLampConf.LineLock value) {
	this.lineLock = value;
    }

    /**
     * Gets the value of the strobeLampList property.
     * 
     * @return possible object is {@link StrobeLampList }
     * 
     */
    public StrobeLampList getStrobeLampList() {
	return this.strobeLampList;
    }

    /**
     * Sets the value of the strobeLampList property.
     * 
     * @param value
     *            allowed object is {@link StrobeLampList }
     * 
     */
    public void setStrobeLampList(final StrobeLampList value) {
	this.strobeLampList = value;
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

    // Has no root annotation, so it is read and written only inside StrobeLampConf.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "signalFrequency", "phase", "enabled", "extention" })
    public static class LineLock {

	// These three fields have no @XmlElement name, so their elements are named signalFrequency,
	// phase and enabled after the fields. Renaming any of them changes the XML.
	protected StrobeLampConf.LineLock.SignalFrequency signalFrequency;
	protected IntegerCap phase;
	protected BooleanCap enabled;
	@XmlElement(name = "Extention")
	protected Extention extention;

	/**
	 * Gets the value of the signalFrequency property.
	 * 
	 * @return possible object is
	 *         {@link StrobeLampConf.LineLock.SignalFrequency }
	 * 
	 */
	public StrobeLampConf.LineLock.SignalFrequency getSignalFrequency() {
	    return this.signalFrequency;
	}

	/**
	 * Sets the value of the signalFrequency property.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link StrobeLampConf.LineLock.SignalFrequency }
	 * 
	 */
	public void setSignalFrequency(final StrobeLampConf.LineLock.SignalFrequency value) {
	    this.signalFrequency = value;
	}

	/**
	 * Gets the value of the phase property.
	 * 
	 * @return possible object is {@link IntegerCap }
	 * 
	 */
	public IntegerCap getPhase() {
	    return this.phase;
	}

	/**
	 * Sets the value of the phase property.
	 * 
	 * @param value
	 *            allowed object is {@link IntegerCap }
	 * 
	 */
	public void setPhase(final IntegerCap value) {
	    this.phase = value;
	}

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

	// Empty subclass that gives the element its own anonymous type; value and attributes come from
	// StringCap.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class SignalFrequency extends StringCap {
	}

    }

}
