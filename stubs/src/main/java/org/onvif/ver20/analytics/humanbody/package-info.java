// Stand-in for the generated web-service API (ONVIF ver20 human body analytics types); only the members the project calls.
@javax.xml.bind.annotation.XmlSchema(namespace = "http://www.onvif.org/ver20/analytics/humanbody", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package org.onvif.ver20.analytics.humanbody;
