/*
 * JAXB registry for the OPC configuration file: it creates an empty OPCConfiguration and declares
 * its eleven child elements in the empty namespace. Each declaration carries the same default as
 * the matching field in OPCConfiguration. Each create method wraps one value in a JAXBElement
 * under a static QName, so a single setting can be marshalled or read as its own element. JAXB
 * uses these defaults when an element is present with empty content; a missing element leaves the
 * field at its Java default.
 */
package de.talrator.v5.shared.configuration.opc.file;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Built once and reused by every call; each local part must equal the XmlElement name on the
     * matching OPCConfiguration field, or the declaration and the field name different elements.
     */
    private final static QName _EntityID_QNAME = new QName("", "EntityID");
    private final static QName _DaemonPort_QNAME = new QName("", "DaemonPort");
    private final static QName _CoreServiceId_QNAME = new QName("", "CoreServiceId");
    private final static QName _CoreServiceHost_QNAME = new QName("", "CoreServiceHost");
    private final static QName _CoreServicePort_QNAME = new QName("", "CoreServicePort");
    private final static QName _CoreServiceMasterHost_QNAME = new QName("", "CoreServiceMasterHost");
    private final static QName _CoreServiceMasterPort_QNAME = new QName("", "CoreServiceMasterPort");
    private final static QName _ServerAddress_QNAME = new QName("", "ServerAddress");
    private final static QName _StartupDelay_QNAME = new QName("", "StartupDelay");
    private final static QName _OPCPort_QNAME = new QName("", "OPCPort");
    private final static QName _Extension_QNAME = new QName("", "Extension");

    public ObjectFactory() {
    }

    /**
     * The new object holds Java defaults, not the declared ones: for example, getDaemonPort
     * returns 0 and getCoreServiceHost returns null until the value is set or unmarshalled.
     */
    public OPCConfiguration createOPCConfiguration() {
        return new OPCConfiguration();
    }

    @XmlElementDecl(namespace = "", name = "EntityID", defaultValue = "-1")
    public JAXBElement<Long> createEntityID(Long value) {
        // Takes boxed types for every setting, even where OPCConfiguration uses primitives,
        // because JAXBElement needs an object type.
        return new JAXBElement<Long>(_EntityID_QNAME, Long.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "DaemonPort", defaultValue = "60666")
    public JAXBElement<Integer> createDaemonPort(Integer value) {
        return new JAXBElement<Integer>(_DaemonPort_QNAME, Integer.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "CoreServiceId", defaultValue = "2")
    public JAXBElement<Long> createCoreServiceId(Long value) {
        return new JAXBElement<Long>(_CoreServiceId_QNAME, Long.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "CoreServiceHost", defaultValue = "localhost")
    public JAXBElement<String> createCoreServiceHost(String value) {
        return new JAXBElement<String>(_CoreServiceHost_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "CoreServicePort", defaultValue = "60000")
    public JAXBElement<Integer> createCoreServicePort(Integer value) {
        return new JAXBElement<Integer>(_CoreServicePort_QNAME, Integer.class, null, value);
    }

    /**
     * Declared as text, so its default -1 is the string -1, unlike the int default of
     * CoreServiceMasterPort.
     */
    @XmlElementDecl(namespace = "", name = "CoreServiceMasterHost", defaultValue = "-1")
    public JAXBElement<String> createCoreServiceMasterHost(String value) {
        return new JAXBElement<String>(_CoreServiceMasterHost_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "CoreServiceMasterPort", defaultValue = "-1")
    public JAXBElement<Integer> createCoreServiceMasterPort(Integer value) {
        return new JAXBElement<Integer>(_CoreServiceMasterPort_QNAME, Integer.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ServerAddress", defaultValue = "")
    public JAXBElement<String> createServerAddress(String value) {
        return new JAXBElement<String>(_ServerAddress_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "StartupDelay", defaultValue = "0")
    public JAXBElement<Long> createStartupDelay(Long value) {
        return new JAXBElement<Long>(_StartupDelay_QNAME, Long.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "OPCPort", defaultValue = "50000")
    public JAXBElement<Integer> createOPCPort(Integer value) {
        // OPCPort is the only numeric field in OPCConfiguration held as an Integer, so this
        // wrapper type matches the field directly.
        return new JAXBElement<Integer>(_OPCPort_QNAME, Integer.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "Extension", defaultValue = "")
    public JAXBElement<String> createExtension(String value) {
        return new JAXBElement<String>(_Extension_QNAME, String.class, null, value);
    }

}
