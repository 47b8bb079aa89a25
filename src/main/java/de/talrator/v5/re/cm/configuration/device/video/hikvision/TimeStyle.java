/*
 * Declares the root element timeStyle as an anonymous type that adds no members to StringCap, so
 * its content and attributes are exactly those StringCap binds.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "timeStyle")
public class TimeStyle
    extends StringCap
{


}
