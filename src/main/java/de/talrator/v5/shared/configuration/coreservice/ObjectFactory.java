/*
 * JAXB registry for the core service configuration: it creates empty FFLSummary, FFLAlarm and
 * CoreService objects and wraps single values in JAXBElement objects named Version, MID, TPS,
 * License, UUID, Salt or ENC. Each create method reuses its matching QName constant, and the
 * byte-array elements carry HexBinaryAdapter so they map to hexBinary text.
 */
package de.talrator.v5.shared.configuration.coreservice;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * The empty namespace URI here has to match namespace = "" in the matching XmlElementDecl
     * below.
     */
    private final static QName _Version_QNAME = new QName("", "Version");
    private final static QName _MID_QNAME = new QName("", "MID");
    private final static QName _TPS_QNAME = new QName("", "TPS");
    private final static QName _License_QNAME = new QName("", "License");
    private final static QName _UUID_QNAME = new QName("", "UUID");
    private final static QName _Salt_QNAME = new QName("", "Salt");
    private final static QName _ENC_QNAME = new QName("", "ENC");

    public ObjectFactory() {
    }

    public FFLSummary createFFLSummary() {
        return new FFLSummary();
    }

    public FFLAlarm createFFLAlarm() {
        return new FFLAlarm();
    }

    public CoreService createCoreService() {
        return new CoreService();
    }

    @XmlElementDecl(namespace = "", name = "Version")
    public JAXBElement<String> createVersion(String value) {
        // A null scope makes this a global element that is not tied to any containing class.
        return new JAXBElement<String>(_Version_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "MID")
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    public JAXBElement<byte[]> createMID(byte[] value) {
        // The array reference is wrapped as it is, so changes made to the caller's array later
        // still show in the element.
        return new JAXBElement<byte[]>(_MID_QNAME, byte[].class, null, ((byte[]) value));
    }

    @XmlElementDecl(namespace = "", name = "TPS")
    public JAXBElement<Long> createTPS(Long value) {
        // Passing a null Long gives an element whose isNil() returns true.
        return new JAXBElement<Long>(_TPS_QNAME, Long.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "License")
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    public JAXBElement<byte[]> createLicense(byte[] value) {
        return new JAXBElement<byte[]>(_License_QNAME, byte[].class, null, ((byte[]) value));
    }

    @XmlElementDecl(namespace = "", name = "UUID")
    public JAXBElement<String> createUUID(String value) {
        return new JAXBElement<String>(_UUID_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "Salt")
    public JAXBElement<String> createSalt(String value) {
        return new JAXBElement<String>(_Salt_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ENC")
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    public JAXBElement<byte[]> createENC(byte[] value) {
        return new JAXBElement<byte[]>(_ENC_QNAME, byte[].class, null, ((byte[]) value));
    }

}
