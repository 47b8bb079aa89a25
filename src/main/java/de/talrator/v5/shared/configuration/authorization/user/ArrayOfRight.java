package de.talrator.v5.shared.configuration.authorization.user;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds the field itself, so JAXB never calls getRight while reading or writing, and
 * the list may stay null until code asks for it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfRight", propOrder = {
    "right"
})
public class ArrayOfRight {

    // nillable lets a null list entry be written as an element marked xsi:nil and read back as
    // null, so code walking the list must allow null entries.
    @XmlElement(name = "Right", nillable = true)
    protected List<Right> right;

    /**
     * Gets the value of the right property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the right property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRight().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Right }
     * 
     * 
     */
    public List<Right> getRight() {
        // Created on first access, so this getter never returns null. An unset list and an empty
        // one both marshal with no Right children.
        if (right == null) {
            right = new ArrayList<Right>();
        }
        return this.right;
    }

}
