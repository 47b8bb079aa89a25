// Stand-in for the generated web-service API (ONVIF ver10 event service); only the members the project calls.
@javax.xml.bind.annotation.XmlSchema(namespace = "http://www.onvif.org/ver10/events/wsdl", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package org.onvif.ver10.events.wsdl;
