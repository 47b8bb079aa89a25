/*
 * JAXB registry for the security settings schema: it gives a JAXB context a way to create
 * SecuritySettings and to wrap single element values as JAXBElement instances. Every element name
 * is built in the empty namespace, matching the namespace = "" in each @XmlElementDecl, so the
 * elements are unqualified. Each factory method passes a null scope, which marks the element as a
 * global declaration. The only state is the set of immutable QName constants.
 */
package de.talrator.v5.shared.configuration.securitysettings;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    private static final QName _Version_QNAME = new QName("", "Version");
    private static final QName _AllowSavingOfCredentials_QNAME = new QName("", "AllowSavingOfCredentials");
    private static final QName _DisableUsersOnFailedLogins_QNAME = new QName("", "DisableUsersOnFailedLogins");
    private static final QName _AllowedFailedTries_QNAME = new QName("", "AllowedFailedTries");
    private static final QName _UseGlobalServerSideExportPath_QNAME = new QName("", "UseGlobalServerSideExportPath");
    private static final QName _GlobalServerSideExportPath_QNAME = new QName("", "GlobalServerSideExportPath");

    public SecuritySettings createSecuritySettings() {
        return new SecuritySettings();
    }

    @XmlElementDecl(namespace = "", name = "Version")
    public JAXBElement<String> createVersion(String value) {
        // A null value is allowed here; JAXBElement then reports isNil as true instead of failing.
        return new JAXBElement<>(_Version_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "AllowSavingOfCredentials")
    public JAXBElement<Boolean> createAllowSavingOfCredentials(Boolean value) {
        return new JAXBElement<>(_AllowSavingOfCredentials_QNAME, Boolean.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "DisableUsersOnFailedLogins")
    public JAXBElement<Boolean> createDisableUsersOnFailedLogins(Boolean value) {
        return new JAXBElement<>(_DisableUsersOnFailedLogins_QNAME, Boolean.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "AllowedFailedTries")
    public JAXBElement<Integer> createAllowedFailedTries(Integer value) {
        // The value is wrapped as given, so a negative or zero count passes through unchecked.
        return new JAXBElement<>(_AllowedFailedTries_QNAME, Integer.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "UseGlobalServerSideExportPath")
    public JAXBElement<Boolean> createUseGlobalServerSideExportPath(Boolean value) {
        return new JAXBElement<>(_UseGlobalServerSideExportPath_QNAME, Boolean.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "GlobalServerSideExportPath")
    public JAXBElement<String> createGlobalServerSideExportPath(String value) {
        return new JAXBElement<>(_GlobalServerSideExportPath_QNAME, String.class, null, value);
    }

}
