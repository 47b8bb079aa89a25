// Stand-in for the generated web-service API (Pelco PositioningControl service); only the members the project calls.
@javax.xml.bind.annotation.XmlSchema(namespace = "urn:schemas-pelco-com:service:PositioningControl:1", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.UNQUALIFIED)
package com.pelco.schemas.service.positioningcontrol._1;
