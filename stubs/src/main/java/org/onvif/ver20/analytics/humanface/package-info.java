// Stand-in for the generated web-service API (ONVIF ver20 human face analytics types); only the members the project calls.
@javax.xml.bind.annotation.XmlSchema(namespace = "http://www.onvif.org/ver20/analytics/humanface", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package org.onvif.ver20.analytics.humanface;
