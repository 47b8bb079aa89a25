package de.talrator.v5.shared.configuration.smtp.test;

import de.talrator.v5.shared.net.mail.EncryptionMethod;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The root element is named "root". On marshal the children are written in propOrder: SMTP,
 * SMTPPort, EM, Sender, User, Pass.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
      "smtp",
      "smtpPort",
      "em",
      "sender",
      "user",
      "pass"
})
@XmlRootElement(name = "root")
/**
 * Data for a mail test.
 *
 * <p>Java class for TestMail complex type.</p>
 *
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * <pre>
 * &lt;complexType name="TestMail"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}SMTP"/&gt;
 *         &lt;element ref="{}SMTPPort"/&gt;
 *         &lt;element name="EM" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element ref="{}Sender"/&gt;
 *         &lt;element ref="{}User"/&gt;
 *         &lt;element ref="{}Pass"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
public class TestMail
{

   /**
    * The SMTP server address.
    */
   @XmlElement(name = "SMTP", required = true)
   protected String smtp;
   /**
    * The SMTP server port.
    */
   @XmlElement(name = "SMTPPort")
   protected int smtpPort;
   /**
    * The encryption method used in establishing the connection.
    */
   @XmlElement(name = "EM", required = true, type = String.class)
   @XmlJavaTypeAdapter(Adapter1.class)
   protected EncryptionMethod em;
   /**
    * The system mail address used as the sender of system mails.
    */
   @XmlElement(name = "Sender", required = true)
   protected String sender;
   /**
    * The mail user name transmitted to the SMTP server.
    */
   @XmlElement(name = "User")
   protected String user;
   /**
    * The mail password transmitted to the SMTP server.
    */
   @XmlElement(name = "Pass")
   protected String pass;

   // JAXB needs this no-argument constructor to create instances while unmarshalling.
   public TestMail()
   {
   }

   // Sets every field at once. No value is checked, so null strings and any port number are stored
   // as given.
   public TestMail(String smtp, int smtpPort, EncryptionMethod em, String sender, String user, String pass)
   {
      this.smtp = smtp;
      this.smtpPort = smtpPort;
      this.em = em;
      this.sender = sender;
      this.user = user;
      this.pass = pass;
   }

   /**
    * Gets the value of the sMTP property.
    *
    * @return
    *    possible object is
    *    {@link String }
    *
    */
   public String getSMTP()
   {
      return smtp;
   }

   /**
    * Sets the value of the sMTP property.
    *
    * @param value
    *    allowed object is
    *    {@link String }
    *
    */
   public void setSMTP(String value)
   {
      this.smtp = value;
   }

   /**
    * Gets the value of the sMTPPort property.
    *
    * @return
    *    possible object is
    *    {@link Integer }
    *
    */
   public int getSMTPPort()
   {
      // smtpPort is an int, so it reads 0 when SMTPPort is absent, and a SMTPPort element is
      // always written.
      return smtpPort;
   }

   /**
    * Sets the value of the sMTPPort property.
    *
    * @param value
    *    allowed object is
    *    {@link Integer }
    *
    */
   public void setSMTPPort(int value)
   {
      this.smtpPort = value;
   }

   /**
    * Gets the value of the em property.
    *
    * @return
    *    possible object is
    *    {@link EncryptionMethod }
    *
    */
   public EncryptionMethod getEM()
   {
      // EM is required and mapped through Adapter1, so the XML holds its text form.
      return em;
   }

   /**
    * Sets the value of the em property.
    *
    * @param value
    *    allowed object is
    *    {@link EncryptionMethod }
    *
    */
   public void setEM(EncryptionMethod value)
   {
      this.em = value;
   }

   /**
    * Gets the value of the sender property.
    *
    * @return
    *    possible object is
    *    {@link String }
    *
    */
   public String getSender()
   {
      return sender;
   }

   /**
    * Sets the value of the sender property.
    *
    * @param value
    *    allowed object is
    *    {@link String }
    *
    */
   public void setSender(String value)
   {
      this.sender = value;
   }

   /**
    * Gets the value of the user property.
    *
    * @return
    *    possible object is
    *    {@link String }
    *
    */
   public String getUser()
   {
      // User and Pass are not marked required, so null values are simply left out when marshalled.
      return user;
   }

   /**
    * Sets the value of the user property.
    *
    * @param value
    *    allowed object is
    *    {@link String }
    *
    */
   public void setUser(String value)
   {
      this.user = value;
   }

   /**
    * Gets the value of the pass property.
    *
    * @return
    *    possible object is
    *    {@link String }
    *
    */
   public String getPass()
   {
      return pass;
   }

   /**
    * Sets the value of the pass property.
    *
    * @param value
    *    allowed object is
    *    {@link String }
    *
    */
   public void setPass(String value)
   {
      this.pass = value;
   }

}
