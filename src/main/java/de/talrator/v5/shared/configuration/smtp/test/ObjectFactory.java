package de.talrator.v5.shared.configuration.smtp.test;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface
 * in the de.talrator.v5.shared.configuration.smtp.test package.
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
    * Unqualified element names matching those in TestMail. EM has no global declaration here and
    * exists only as a local element of TestMail.
    */
   private static final QName _SMTP_QNAME = new QName("", "SMTP");
   private static final QName _SMTPPort_QNAME = new QName("", "SMTPPort");
   private static final QName _Sender_QNAME = new QName("", "Sender");
   private static final QName _User_QNAME = new QName("", "User");
   private static final QName _Pass_QNAME = new QName("", "Pass");

   /**
    * Create a new ObjectFactory that can be used to create new instances of schema derived classes
    * for package: de.talrator.v5.shared.configuration.smtp.test
    *
    */
   public ObjectFactory()
   {
   }

   /**
    * Create an instance of {@link TestMail }
    *
    */
   public TestMail createTestMail()
   {
      // Returns a TestMail with every field unset: strings are null and the port is 0.
      return new TestMail();
   }

   /**
    *
    * @param value
    * @return
    *    returns JAXBElement<String>
    */
   @XmlElementDecl(namespace = "", name = "SMTP")
   public JAXBElement<String> createSMTP(String value)
   {
      return new JAXBElement<String>(_SMTP_QNAME, String.class, null, value);
   }

   /**
    *
    * @param value
    * @return
    *    returns JAXBElement<Integer>
    */
   @XmlElementDecl(namespace = "", name = "SMTPPort")
   public JAXBElement<Integer> createSMTPPort(Integer value)
   {
      // The boxed Integer allows a null value here, while TestMail stores the port as an int.
      return new JAXBElement<Integer>(_SMTPPort_QNAME, Integer.class, null, value);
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
      return new JAXBElement<String>(_Sender_QNAME, String.class, null, value);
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
      return new JAXBElement<String>(_User_QNAME, String.class, null, value);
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
      return new JAXBElement<String>(_Pass_QNAME, String.class, null, value);
   }

}
