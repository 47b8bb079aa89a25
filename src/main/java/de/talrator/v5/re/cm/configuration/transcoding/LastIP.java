/*
 * Empty JAXB root element LastIP with no fields or attributes; it marshals as a bare element
 * without content.
 */
package de.talrator.v5.re.cm.configuration.transcoding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "LastIP")
public class LastIP {

}
