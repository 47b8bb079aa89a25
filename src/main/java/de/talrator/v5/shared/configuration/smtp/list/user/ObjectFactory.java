package de.talrator.v5.shared.configuration.smtp.list.user;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface
 * in the de.talrator.v5.shared.configuration.smtp.list.user package.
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
    * Unqualified names that match the element names in UserEMailList.
    */
   private static final QName _Version_QNAME = new QName("", "Version");
   private static final QName _Addresses_QNAME = new QName("", "Addresses");

   /**
    * Create a new ObjectFactory that can be used to create new instances of schema derived classes
    * for package: de.talrator.v5.shared.configuration.smtp.list.user
    *
    */
   public ObjectFactory()
   {
   }

   /**
    * Create an instance of {@link UserEMailList }
    *
    */
   public UserEMailList createUserEMailList()
   {
      return new UserEMailList();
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
      // A null scope declares Version as a global element.
      return new JAXBElement<>(_Version_QNAME, String.class, null, value);
   }

   /**
    *
    * @param value
    * @return
    *    returns JAXBElement<String>
    */
   @XmlElementDecl(namespace = "", name = "Addresses")
   public JAXBElement<String> createAddresses(String value)
   {
      // Wraps one address. Each entry of the addresses list in UserEMailList is written as its own
      // Addresses element.
      return new JAXBElement<>(_Addresses_QNAME, String.class, null, value);
   }

}
