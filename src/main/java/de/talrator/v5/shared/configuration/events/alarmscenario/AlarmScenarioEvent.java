package de.talrator.v5.shared.configuration.events.alarmscenario;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes the fields directly, so the XML names come from the
 * field annotations, not from getter names such as getLPRPlate.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "version",
    "profileIDs",
    "alarmCameras",
    "alarmContext",
    "lprPlate"
})
@XmlRootElement(name = "root")
public class AlarmScenarioEvent {

    // These short element names are the stored form. Renaming one, or a field named in propOrder
    // above, breaks documents already written. propOrder must list every mapped field exactly, and
    // V, P, C, AC, L are always written in that order.
    @XmlElement(name = "V")
    protected Integer version;
    // Each ID is written as its own repeated P element. An empty or null list writes no P at all,
    // so both read back as an empty list through the getter.
    @XmlElement(name = "P", type = Long.class)
    protected List<Long> profileIDs;
    @XmlElement(name = "C", type = Long.class)
    protected List<Long> alarmCameras;
    // version is an Integer, so a missing V element leaves it null rather than zero; the two
    // strings likewise stay null when absent.
    @XmlElement(name = "AC")
    protected String alarmContext;
    @XmlElement(name = "L")
    protected String lprPlate;

    /**
     * Gets the value of the version property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setVersion(Integer value) {
        this.version = value;
    }

    /**
     * Gets the value of the profileIDs property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the profileIDs property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProfileIDs().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Long }
     *
     *
     * @return
     *     The value of the profileIDs property.
     */
    public List<Long> getProfileIDs() {
        // Created on first access, so callers never get null, even for an event read without any P
        // element.
        if (profileIDs == null) {
            profileIDs = new ArrayList<Long>();
        }
        return this.profileIDs;
    }

    /**
     * Gets the value of the alarmCameras property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the alarmCameras property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAlarmCameras().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Long }
     *
     *
     * @return
     *     The value of the alarmCameras property.
     */
    public List<Long> getAlarmCameras() {
        if (alarmCameras == null) {
            alarmCameras = new ArrayList<Long>();
        }
        return this.alarmCameras;
    }

    /**
     * Gets the value of the alarmContext property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAlarmContext() {
        return alarmContext;
    }

    /**
     * Sets the value of the alarmContext property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAlarmContext(String value) {
        this.alarmContext = value;
    }

    /**
     * Gets the value of the lprPlate property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLPRPlate() {
        return lprPlate;
    }

    /**
     * Sets the value of the lprPlate property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLPRPlate(String value) {
        this.lprPlate = value;
    }

}
