// Stand-in for the generated web-service API (ONVIF ver10 device IO service); only the members the project calls.
@javax.xml.bind.annotation.XmlSchema(namespace = "http://www.onvif.org/ver10/deviceIO/wsdl", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package org.onvif.ver10.deviceio.wsdl;
