package de.talrator.v5.shared.configuration.genericeventtriggerinput;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root element is named after the class. Children are written in propOrder sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "version", "deadTime", "recordOnMotion", "genericEventType", "sourceNumber" })
@XmlRootElement(name = "GenericEventTriggerInput")
public class GenericEventTriggerInput {

    // Version and GenericEventType are marked required in the schema, but no check here rejects
    // null.
    @XmlElement(name = "Version", required = true)
    protected String version;
    // Wrapper types keep "absent" apart from 0 or false. A null field omits DeadTime,
    // RecordOnMotion or SourceNumber on output and stays null after reading.
    @XmlElement(name = "DeadTime")
    protected Long deadTime;
    @XmlElement(name = "RecordOnMotion")
    protected Boolean recordOnMotion;
    @XmlElement(name = "GenericEventType", required = true)
    protected String genericEventType;
    @XmlElement(name = "SourceNumber")
    protected Integer sourceNumber;

    /**
     * Gets the value of the version property.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the deadTime property.
     */
    public Long getDeadTime() {
        return deadTime;
    }

    /**
     * Sets the value of the deadTime property.
     */
    public void setDeadTime(Long value) {
        this.deadTime = value;
    }

    /**
     * Gets the value of the recordOnMotion property.
     */
    public Boolean isRecordOnMotion() {
        return recordOnMotion;
    }

    /**
     * Sets the value of the recordOnMotion property.
     */
    public void setRecordOnMotion(Boolean value) {
        this.recordOnMotion = value;
    }

    /**
     * Gets the value of the genericEventType property.
     */
    public String getGenericEventType() {
        return genericEventType;
    }

    /**
     * Sets the value of the genericEventType property.
     */
    public void setGenericEventType(String value) {
        this.genericEventType = value;
    }

    /**
     * Gets the value of the sourceNumber property.
     */
    public Integer getSourceNumber() {
        return sourceNumber;
    }

    /**
     * Sets the value of the sourceNumber property.
     */
    public void setSourceNumber(Integer value) {
        this.sourceNumber = value;
    }

}
