/*
 * Wraps a repeated list of long elements as the ArrayOfLong XML type; JAXB adds each long element
 * to the list field.
 */
package de.talrator.v5.shared.configuration.sharedentity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfLong", propOrder = {
    "_long"
})
public class ArrayOfLong {
    @XmlElement(name = "long", type = Long.class)
    protected List<Long> _long;

    public ArrayOfLong() {
    }

    // Stores the caller's list reference, so later changes on either side are shared.
    public ArrayOfLong(List<Long> _long) {
        this._long = _long;
    }

    // Lazily creates an empty list so callers never see null and can add to the returned live list
    // directly, since there is no setter.
    public List<Long> getLong() {
        if (_long == null) {
            _long = new ArrayList<Long>();
        }
        return this._long;
    }
}
