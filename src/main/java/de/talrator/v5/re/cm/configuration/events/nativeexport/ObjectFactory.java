/*
 * JAXB registry for the export event package. It builds NativeExportEvent and declares each of
 * that class's six element names as a global element, so a single value can also be wrapped as a
 * standalone JAXBElement in the empty namespace.
 */
package de.talrator.v5.re.cm.configuration.events.nativeexport;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Each element has one constant QName, shared by the matching factory method; the empty
     * namespace URI matches the unqualified element names used in NativeExportEvent.
     */
    private static final QName _AD_QNAME = new QName("", "AD");
    private static final QName _TalraTorUser_QNAME = new QName("", "TalraTorUser");
    private static final QName _VideoSourceName_QNAME = new QName("", "VideoSourceName");
    private static final QName _ExportTarget_QNAME = new QName("", "ExportTarget");
    private static final QName _MediaTimeStart_QNAME = new QName("", "MediaTimeStart");
    private static final QName _MediaTimeStop_QNAME = new QName("", "MediaTimeStop");

    public NativeExportEvent createNativeExportEvent() {
        return new NativeExportEvent();
    }

    /**
     * XmlElementDecl registers AD as a global String element, which lets a context built from this
     * registry unmarshal a document whose root is AD.
     */
    @XmlElementDecl(namespace = "", name = "AD")
    public JAXBElement<String> createAD(String value) {
        // The null scope makes the declaration global rather than local to one class; the value
        // may be null and is wrapped as given.
        return new JAXBElement<String>(_AD_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "TalraTorUser")
    public JAXBElement<String> createTalraTorUser(String value) {
        return new JAXBElement<String>(_TalraTorUser_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "VideoSourceName")
    public JAXBElement<String> createVideoSourceName(String value) {
        return new JAXBElement<String>(_VideoSourceName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ExportTarget")
    public JAXBElement<String> createExportTarget(String value) {
        return new JAXBElement<String>(_ExportTarget_QNAME, String.class, null, value);
    }

    /**
     * The two time elements are declared as Long, matching the boxed fields in NativeExportEvent.
     */
    @XmlElementDecl(namespace = "", name = "MediaTimeStart")
    public JAXBElement<Long> createMediaTimeStart(Long value) {
        return new JAXBElement<Long>(_MediaTimeStart_QNAME, Long.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "MediaTimeStop")
    public JAXBElement<Long> createMediaTimeStop(Long value) {
        return new JAXBElement<Long>(_MediaTimeStop_QNAME, Long.class, null, value);
    }
}
