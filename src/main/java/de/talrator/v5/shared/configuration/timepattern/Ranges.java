/*
 * JAXB binding for a Ranges XML element whose content is a list of ArrayOfLong children, read and
 * written directly through the field.
 */
package de.talrator.v5.shared.configuration.timepattern;

import de.talrator.v5.shared.configuration.sharedentity.ArrayOfLong;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "arrayOfLong" })
@XmlRootElement(name = "Ranges")
public class Ranges {

    @XmlElement(name = "ArrayOfLong", required = true)
    protected List<ArrayOfLong> arrayOfLong;

    public List<ArrayOfLong> getArrayOfLong() {
        // The list is created on first access, so this getter never returns null; with no setter,
        // callers add entries to the returned live list.
        if (arrayOfLong == null) {
            arrayOfLong = new ArrayList<ArrayOfLong>();
        }
        return this.arrayOfLong;
    }

}
