/*
 * JAXB binding of a status event payload: a root element literally named "root" that holds one
 * optional Status element.
 */
package de.talrator.v5.shared.configuration.events.status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Payload of a status event: the new status.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "status"
})
@XmlRootElement(name = "root")
public class StatusEvent {

    // This is an Integer, so a missing Status element leaves it null instead of 0.
    @XmlElement(name = "Status")
    protected Integer status;

    // May return null, so check before unboxing.
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer value) {
        this.status = value;
    }

}
