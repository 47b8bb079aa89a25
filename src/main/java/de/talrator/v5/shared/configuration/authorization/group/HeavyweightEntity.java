/*
 * Empty JAXB base type for Group; it adds no XML elements of its own.
 */
package de.talrator.v5.shared.configuration.authorization.group;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HeavyweightEntity")
@XmlSeeAlso({
    // A JAXB context built from this class also binds Group through this list.
    Group.class
})
public class HeavyweightEntity {


}
