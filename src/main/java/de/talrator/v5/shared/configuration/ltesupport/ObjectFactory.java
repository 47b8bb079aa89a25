/*
 * Lets JAXB create the LTESupport configuration object and wrap each of its five child elements as
 * a global XML element in no namespace. createLTESupportConfiguration returns the root object,
 * whose fields carry the same element names. Each other method wraps one value in a JAXBElement
 * tagged with a constant QName, so a single element such as ResolveIPPort can be marshalled on its
 * own.
 */
package de.talrator.v5.shared.configuration.ltesupport;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Each QName has an empty namespace to match the unqualified names on the
     * LTESupportConfiguration fields. If a local part is renamed here, the matching field
     * annotation must be renamed with it.
     */
    private final static QName _ResolveIPHost_QNAME = new QName("", "ResolveIPHost");
    private final static QName _ResolveIPPort_QNAME = new QName("", "ResolveIPPort");
    private final static QName _ResolveIPTimeout_QNAME = new QName("", "ResolveIPTimeout");
    private final static QName _ResolveIPRetryInterval_QNAME = new QName("", "ResolveIPRetryInterval");
    private final static QName _ResolveIPRetryCount_QNAME = new QName("", "ResolveIPRetryCount");

    public LTESupportConfiguration createLTESupportConfiguration() {
        return new LTESupportConfiguration();
    }

    @XmlElementDecl(namespace = "", name = "ResolveIPHost")
    public JAXBElement<String> createResolveIPHost(String value) {
        return new JAXBElement<String>(_ResolveIPHost_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ResolveIPPort")
    public JAXBElement<Integer> createResolveIPPort(Integer value) {
        // A null scope makes each element global rather than local to an enclosing type. The value
        // is boxed as Integer for the int fields.
        return new JAXBElement<Integer>(_ResolveIPPort_QNAME, Integer.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ResolveIPTimeout")
    public JAXBElement<Integer> createResolveIPTimeout(Integer value) {
        return new JAXBElement<Integer>(_ResolveIPTimeout_QNAME, Integer.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ResolveIPRetryInterval")
    public JAXBElement<Integer> createResolveIPRetryInterval(Integer value) {
        return new JAXBElement<Integer>(_ResolveIPRetryInterval_QNAME, Integer.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ResolveIPRetryCount")
    public JAXBElement<Integer> createResolveIPRetryCount(Integer value) {
        return new JAXBElement<Integer>(_ResolveIPRetryCount_QNAME, Integer.class, null, value);
    }

}
