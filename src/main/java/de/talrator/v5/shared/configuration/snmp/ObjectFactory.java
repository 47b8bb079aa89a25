package de.talrator.v5.shared.configuration.snmp;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the de.talrator.v5.shared.configuration.snmp package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Version_QNAME = new QName("", "Version");
    private final static QName _ManagementHost_QNAME = new QName("", "ManagementHost");
    private final static QName _ManagementHostTrapListenPort_QNAME = new QName("", "ManagementHostTrapListenPort");
    private final static QName _AdditionalManagementHost_QNAME = new QName("", "AdditionalManagementHost");
    private final static QName _AdditionalManagementHostTrapListenPort_QNAME = new QName("",
            "AdditionalManagementHostTrapListenPort");
    private final static QName _EnterpriseOID_QNAME = new QName("", "EnterpriseOID");
    private final static QName _LocalTrapSendPort_QNAME = new QName("", "LocalTrapSendPort");
    private final static QName _GenericTrapType_QNAME = new QName("", "GenericTrapType");
    private final static QName _SpecificTrapType_QNAME = new QName("", "SpecificTrapType");
    private final static QName _CommunityString_QNAME = new QName("", "CommunityString");
    private final static QName _ApplicationTrapOID_QNAME = new QName("", "ApplicationTrapOID");
    private final static QName _SendSNMPv1_QNAME = new QName("", "SendSNMPv1");
    private final static QName _SendSNMPv2_QNAME = new QName("", "SendSNMPv2");
    private final static QName _SendSNMPv3_QNAME = new QName("", "SendSNMPv3");
    private final static QName _Username_QNAME = new QName("", "Username");
    private final static QName _AuthenticationType_QNAME = new QName("", "AuthenticationType");
    private final static QName _AuthenticationPassword_QNAME = new QName("", "AuthenticationPassword");
    private final static QName _EncryptionType_QNAME = new QName("", "EncryptionType");
    private final static QName _EncryptionPassword_QNAME = new QName("", "EncryptionPassword");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: de.talrator.v5.shared.configuration.snmp
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SNMPServerInfo }
     *
     */
    public SNMPServerInfo createSNMPServerInfo() {
        // Returns an empty object. Its int fields are 0 and every other field is null, so
        // communityString is not preset to its declared default.
        return new SNMPServerInfo();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Version")
    public JAXBElement<String> createVersion(String value) {
        // The null scope makes this a global element declaration rather than one local to a class.
        // A null value gives an element that JAXBElement reports as nil.
        return new JAXBElement<String>(_Version_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "ManagementHost")
    public JAXBElement<String> createManagementHost(String value) {
        return new JAXBElement<String>(_ManagementHost_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "ManagementHostTrapListenPort")
    public JAXBElement<Integer> createManagementHostTrapListenPort(Integer value) {
        // This is a boxed Integer even though the matching SNMPServerInfo field is a primitive
        // int. The wrapper can therefore carry null where the bean field cannot.
        return new JAXBElement<Integer>(_ManagementHostTrapListenPort_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "AdditionalManagementHost")
    public JAXBElement<String> createAdditionalManagementHost(String value) {
        return new JAXBElement<String>(_AdditionalManagementHost_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "AdditionalManagementHostTrapListenPort")
    public JAXBElement<Integer> createAdditionalManagementHostTrapListenPort(Integer value) {
        // The boxed Integer matches the nullable bean field, so an absent optional port stays null
        // instead of becoming 0.
        return new JAXBElement<Integer>(_AdditionalManagementHostTrapListenPort_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "EnterpriseOID")
    public JAXBElement<String> createEnterpriseOID(String value) {
        return new JAXBElement<String>(_EnterpriseOID_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "LocalTrapSendPort")
    public JAXBElement<Integer> createLocalTrapSendPort(Integer value) {
        return new JAXBElement<Integer>(_LocalTrapSendPort_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "GenericTrapType")
    public JAXBElement<Integer> createGenericTrapType(Integer value) {
        // GenericTrapType and SpecificTrapType take any Integer, and no range is checked here.
        return new JAXBElement<Integer>(_GenericTrapType_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "SpecificTrapType")
    public JAXBElement<Integer> createSpecificTrapType(Integer value) {
        return new JAXBElement<Integer>(_SpecificTrapType_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "CommunityString", defaultValue = "public")
    public JAXBElement<String> createCommunityString(String value) {
        // The default is an XML Schema element default. It fills in an element that is present but
        // empty, not one that is missing. The value passed in is wrapped as is, so null stays
        // null.
        return new JAXBElement<String>(_CommunityString_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "ApplicationTrapOID")
    public JAXBElement<String> createApplicationTrapOID(String value) {
        return new JAXBElement<String>(_ApplicationTrapOID_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "SendSNMPv1")
    public JAXBElement<Boolean> createSendSNMPv1(Boolean value) {
        // This takes a Boolean, so null is accepted and marks the flag as unset rather than false.
        return new JAXBElement<Boolean>(_SendSNMPv1_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "SendSNMPv2")
    public JAXBElement<Boolean> createSendSNMPv2(Boolean value) {
        return new JAXBElement<Boolean>(_SendSNMPv2_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "SendSNMPv3")
    public JAXBElement<Boolean> createSendSNMPv3(Boolean value) {
        return new JAXBElement<Boolean>(_SendSNMPv3_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Username")
    public JAXBElement<String> createUsername(String value) {
        return new JAXBElement<String>(_Username_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link AuthenticationType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "AuthenticationType")
    public JAXBElement<AuthenticationType> createAuthenticationType(AuthenticationType value) {
        // The enum is written as its integer code from AuthenticationType, so the element text is
        // 0 or 1, not MD5 or SHA.
        return new JAXBElement<AuthenticationType>(_AuthenticationType_QNAME, AuthenticationType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "AuthenticationPassword")
    public JAXBElement<String> createAuthenticationPassword(String value) {
        // The string is wrapped unchanged; nothing in this factory hashes or encodes it.
        return new JAXBElement<String>(_AuthenticationPassword_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link EncryptionType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "EncryptionType")
    public JAXBElement<EncryptionType> createEncryptionType(EncryptionType value) {
        // The enum is written as its integer code, from 0 for DES up to 3 for AES256.
        return new JAXBElement<EncryptionType>(_EncryptionType_QNAME, EncryptionType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "EncryptionPassword")
    public JAXBElement<String> createEncryptionPassword(String value) {
        return new JAXBElement<String>(_EncryptionPassword_QNAME, String.class, null, value);
    }

}
