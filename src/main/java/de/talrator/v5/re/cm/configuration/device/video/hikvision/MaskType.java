/*
 * Gives a StringCap value its own root element name, "maskType", so it can be marshalled as a
 * document by itself; the subclass adds no fields.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "maskType")
public class MaskType
    extends StringCap {


}
