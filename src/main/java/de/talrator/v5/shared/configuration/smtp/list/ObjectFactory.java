package de.talrator.v5.shared.configuration.smtp.list;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface
 * in the de.talrator.v5.shared.configuration.smtp.list package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation
 * for XML content. The Java representation of XML content can consist of schema derived interfaces
 * and classes representing the binding of schema type definitions, element declarations and model
 * groups.  Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory
{

    /**
     * The empty namespace keeps these elements unqualified, matching the element names in
     * EMailList.
     */
    private static final QName _Version_QNAME = new QName("", "Version");
    private static final QName _SystemAddresses_QNAME = new QName("", "SystemAddresses");
    private static final QName _AlertAddresses_QNAME = new QName("", "AlertAddresses");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes
     * for package: de.talrator.v5.shared.configuration.smtp.list
     *
     */
    public ObjectFactory()
    {
    }

    /**
     * Create an instance of {@link EMailList }
     *
     */
    public EMailList createEMailList()
    {
        return new EMailList();
    }

    /**
     *
     * @param value
     * @return
     *    returns JAXBElement<String>
     */
    @XmlElementDecl(namespace = "", name = "Version")
    public JAXBElement<String> createVersion(String value)
    {
        // A null scope declares Version as a global element that can also appear on its own.
        return new JAXBElement<String>(_Version_QNAME, String.class, null, value);
    }

    /**
     *
     * @param value
     * @return
     *    returns JAXBElement<String>
     */
    @XmlElementDecl(namespace = "", name = "SystemAddresses")
    public JAXBElement<String> createSystemAddresses(String value)
    {
        // Builds one SystemAddresses element holding a single address. Several addresses need one
        // element per entry.
        return new JAXBElement<String>(_SystemAddresses_QNAME, String.class, null, value);
    }

    /**
     *
     * @param value
     * @return
     *    returns JAXBElement<String>
     */
    @XmlElementDecl(namespace = "", name = "AlertAddresses")
    public JAXBElement<String> createAlertAddresses(String value)
    {
        // Builds a single AlertAddresses element in the same way, one address per element.
        return new JAXBElement<String>(_AlertAddresses_QNAME, String.class, null, value);
    }

}
