/*
 * Describes one log entry as the named schema type logDescriptor: a metadata URI, a start time,
 * and an optional local id, parameter type, user name, IP address and extension. JAXB reads and
 * writes the fields directly, in the propOrder sequence. Because there is no @XmlRootElement, JAXB
 * cannot marshal an instance alone as a document root unless it is wrapped in a JAXBElement.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "logDescriptor", propOrder = {
    "metaId",
    "startDateTime",
    "localId",
    "paraType",
    "userName",
    "ipAddress",
    "extension"
})
public class LogDescriptor {

    // anyURI only affects the generated schema; the value is held as a plain String and is not
    // checked as a URI.
    @XmlElement(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String metaId;
    // Holds the dateTime text as an XMLGregorianCalendar, which keeps the time zone offset, or its
    // absence, as given in the XML.
    @XmlElement(name = "StartDateTime", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar startDateTime;
    protected String localId;
    protected String paraType;
    protected String userName;
    protected String ipAddress;
    // The element name is Extension here, unlike the Extention spelling used by sibling classes.
    // The name must match exactly to bind.
    @XmlElement(name = "Extension")
    protected LogDescriptorExtension extension;

    public String getMetaId() {
        return metaId;
    }

    public void setMetaId(String value) {
        this.metaId = value;
    }

    public XMLGregorianCalendar getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(XMLGregorianCalendar value) {
        this.startDateTime = value;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String value) {
        this.localId = value;
    }

    public String getParaType() {
        return paraType;
    }

    public void setParaType(String value) {
        this.paraType = value;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String value) {
        this.ipAddress = value;
    }

    public LogDescriptorExtension getExtension() {
        return extension;
    }

    public void setExtension(LogDescriptorExtension value) {
        this.extension = value;
    }
}
