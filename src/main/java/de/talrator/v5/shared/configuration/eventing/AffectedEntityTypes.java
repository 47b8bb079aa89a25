package de.talrator.v5.shared.configuration.eventing;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The type of entities affected by a system event.
 *
 * <p>Java class for AffectedEntityTypes complex type.</p>
 *
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * <pre>
 * &lt;complexType name="AffectedEntityTypes"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="long" type="{http://www.w3.org/2001/XMLSchema}long" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "_long"
})
@XmlRootElement(name = "AffectedEntityTypes")
public class AffectedEntityTypes {

    // Each repeated "long" child element becomes one entry, in document order. Field access means
    // JAXB fills this field directly rather than going through getLong.
    @XmlElement(name = "long", type = Long.class)
    protected List<Long> _long;

    // JAXB needs this no-argument constructor to create instances while unmarshalling.
    public AffectedEntityTypes() {
    }
    
    // Stores the given list itself rather than a copy, so later changes by the caller show up here
    // and in what gets marshalled. A null argument is allowed, because getLong then creates an
    // empty list.
    public AffectedEntityTypes(List<Long> _long) {
        this._long = _long;
    }

    /**
     * Gets the value of the long property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the long property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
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
        // Lazy creation means getLong never returns null, even when no "long" elements were read.
        if (_long == null) {
            _long = new ArrayList<Long>();
        }
        return this._long;
    }

}
