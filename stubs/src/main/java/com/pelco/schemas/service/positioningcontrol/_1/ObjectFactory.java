// Stand-in for the generated web-service API (Pelco PositioningControl service); only the members the project calls.
package com.pelco.schemas.service.positioningcontrol._1;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    @XmlElementDecl(namespace = "", name = "translation", scope = Velocity.class)
    public JAXBElement<Xyz> createVelocityTranslation(Xyz value) { return new JAXBElement<>(new QName("", "translation"), Xyz.class, Velocity.class, value); }
    @XmlElementDecl(namespace = "", name = "rotation", scope = Velocity.class)
    public JAXBElement<Xyz> createVelocityRotation(Xyz value) { return new JAXBElement<>(new QName("", "rotation"), Xyz.class, Velocity.class, value); }
    @XmlElementDecl(namespace = "", name = "translation", scope = VelocityLimits.class)
    public JAXBElement<XyzLimits> createVelocityLimitsTranslation(XyzLimits value) { return new JAXBElement<>(new QName("", "translation"), XyzLimits.class, VelocityLimits.class, value); }
    @XmlElementDecl(namespace = "", name = "rotation", scope = VelocityLimits.class)
    public JAXBElement<XyzLimits> createVelocityLimitsRotation(XyzLimits value) { return new JAXBElement<>(new QName("", "rotation"), XyzLimits.class, VelocityLimits.class, value); }
}
