// Stand-in for the generated web-service API (Pelco ScriptControl service); only the members the project calls.
@javax.xml.bind.annotation.XmlSchema(namespace = "urn:schemas-pelco-com:service:ScriptControl:1", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.UNQUALIFIED)
package com.pelco.schemas.service.scriptcontrol._1;
