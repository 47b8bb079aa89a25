// Stand-in for the generated web-service API (Pelco PositioningControl service); only the members the project calls.
package com.pelco.schemas.service.positioningcontrol._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VelocityLimits")
public class VelocityLimits {
    @XmlElementRef(name = "translation", namespace = "", type = javax.xml.bind.JAXBElement.class, required = false)
    protected javax.xml.bind.JAXBElement<XyzLimits> translation;
    @XmlElementRef(name = "rotation", namespace = "", type = javax.xml.bind.JAXBElement.class, required = false)
    protected javax.xml.bind.JAXBElement<XyzLimits> rotation;

    public javax.xml.bind.JAXBElement<XyzLimits> getTranslation() { return translation; }
    public void setTranslation(javax.xml.bind.JAXBElement<XyzLimits> value) { this.translation = value; }
    public javax.xml.bind.JAXBElement<XyzLimits> getRotation() { return rotation; }
    public void setRotation(javax.xml.bind.JAXBElement<XyzLimits> value) { this.rotation = value; }
}
