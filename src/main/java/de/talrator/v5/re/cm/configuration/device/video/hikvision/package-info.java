/**
 * Puts every JAXB-mapped element of this package in one XML namespace, written
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://www.isapi.org/ver20/XMLSchema", elementFormDefault = XmlNsForm.QUALIFIED)
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
