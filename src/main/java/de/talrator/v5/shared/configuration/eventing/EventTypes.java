package de.talrator.v5.shared.configuration.eventing;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"_long"})
@XmlRootElement(name = "EventTypes")
public class EventTypes {

    // The field is named _long because long is a Java keyword. The XML element is "long", and
    // propOrder must use "_long". Each Long in the list becomes one long element.
    @XmlElement(name = "long", type = Long.class)
    protected List<Long> _long;

    /**
     * Default no-arg constructor
     * 
     */
    public EventTypes() {
        super();
    }

    /**
     * Fully-initialising value constructor
     * 
     */
    public EventTypes(final List<Long> _long) {
        // The given list is stored as is, so it is shared with the caller; null is allowed.
        this._long = _long;
    }

    /**
     * Gets the value of the long property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the long property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getLong().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Long }
     * 
     * 
     */
    public List<Long> getLong() {
        // Creating the list on first call means getLong never returns null, and additions go
        // straight into this object.
        if (_long == null) {
            _long = new ArrayList<Long>();
        }
        return this._long;
    }

}
