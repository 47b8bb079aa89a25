// Stand-in for the generated web-service API (Pelco CameraConfiguration service); only the members the project calls.
@javax.xml.bind.annotation.XmlSchema(namespace = "urn:schemas-pelco-com:service:CameraConfiguration:1", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.UNQUALIFIED)
package com.pelco.schemas.service.cameraconfiguration._1;
