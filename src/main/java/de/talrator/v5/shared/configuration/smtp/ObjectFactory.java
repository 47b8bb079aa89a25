package de.talrator.v5.shared.configuration.smtp;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface
 * in the de.talrator.v5.shared.configuration.smtp package.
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
    * All names use the empty namespace, so these elements are unqualified. They must match the
    * element names used in SMTPServerInfo exactly.
    */
   private static final QName _Version_QNAME = new QName("", "Version");
   private static final QName _Server_QNAME = new QName("", "Server");
   private static final QName _User_QNAME = new QName("", "User");
   private static final QName _Pass_QNAME = new QName("", "Pass");
   private static final QName _Protocol_QNAME = new QName("", "Protocol");
   private static final QName _Sender_QNAME = new QName("", "Sender");
   private static final QName _Port_QNAME = new QName("", "Port");

   /**
    * Create a new ObjectFactory that can be used to create new instances of schema derived classes
    * for package: de.talrator.v5.shared.configuration.smtp
    *
    */
   public ObjectFactory()
   {
   }

   /**
    * Create an instance of {@link SMTPServerInfo }
    *
    */
   public SMTPServerInfo createSMTPServerInfo()
   {
      return new SMTPServerInfo();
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
      return new JAXBElement<>(_Version_QNAME, String.class, null, value);
   }

   /**
    *
    * @param value
    * @return
    *    returns JAXBElement<String>
    */
   @XmlElementDecl(namespace = "", name = "Server")
   @XmlJavaTypeAdapter(Adapter1.class)
   public JAXBElement<String> createServer(String value)
   {
      // The top-level Server element also goes through Adapter1, so its text is converted the same
      // way as the Server field in SMTPServerInfo.
      return new JAXBElement<>(_Server_QNAME, String.class, null, value);
   }

   /**
    *
    * @param value
    * @return
    *    returns JAXBElement<String>
    */
   @XmlElementDecl(namespace = "", name = "User")
   public JAXBElement<String> createUser(String value)
   {
      return new JAXBElement<>(_User_QNAME, String.class, null, value);
   }

   /**
    *
    * @param value
    * @return
    *    returns JAXBElement<String>
    */
   @XmlElementDecl(namespace = "", name = "Pass")
   public JAXBElement<String> createPass(String value)
   {
      return new JAXBElement<>(_Pass_QNAME, String.class, null, value);
   }

   /**
    *
    * @param value
    * @return
    *    returns JAXBElement<String>
    */
   @XmlElementDecl(namespace = "", name = "Protocol")
   public JAXBElement<String> createProtocol(String value)
   {
      return new JAXBElement<>(_Protocol_QNAME, String.class, null, value);
   }

   /**
    *
    * @param value
    * @return
    *    returns JAXBElement<String>
    */
   @XmlElementDecl(namespace = "", name = "Sender")
   public JAXBElement<String> createSender(String value)
   {
      return new JAXBElement<>(_Sender_QNAME, String.class, null, value);
   }

   /**
    *
    * @param value
    * @return
    *    returns JAXBElement<Integer>
    */
   @XmlElementDecl(namespace = "", name = "Port")
   public JAXBElement<Integer> createPort(Integer value)
   {
      // The value is a boxed Integer, so a standalone Port element can be built with null, unlike
      // the int field in SMTPServerInfo.
      return new JAXBElement<>(_Port_QNAME, Integer.class, null, value);
   }

}
