package de.talrator.v5.shared.configuration.smtp;

import de.talrator.v5.shared.net.mail.EncryptionMethod;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * With field access the fields are mapped directly. propOrder fixes the order of child elements on
 * marshal and must name every mapped field. The document root is ServerInfo, not SMTPServerInfo.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
      "version",
      "encryptionMethod",
      "server",
      "user",
      "pass",
      "protocol",
      "sender",
      "port"
})
@XmlRootElement(name = "ServerInfo")
/**
 * Information on an SMTP server.
 *
 * <p>Java class for SMTPServerInfo complex type.</p>
 *
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * <pre>
 * &lt;complexType name="SMTPServerInfo"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}Version"/&gt;
 *         &lt;element name="EncryptionMethod" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element ref="{}Server"/&gt;
 *         &lt;element ref="{}User"/&gt;
 *         &lt;element ref="{}Pass"/&gt;
 *         &lt;element ref="{}Protocol"/&gt;
 *         &lt;element ref="{}Sender"/&gt;
 *         &lt;element ref="{}Port" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
public class SMTPServerInfo
{

   /**
    * Version of the module using this data structure.
    */
   @XmlElement(name = "Version")
   protected String version;
   /**
    * The encryption method used in establishing the connection.
    */
   @XmlElement(name = "EncryptionMethod", type = String.class)
   @XmlJavaTypeAdapter(Adapter2.class)
   protected EncryptionMethod encryptionMethod;
   /**
    * The SMTP server address.
    */
   @XmlElement(name = "Server", required = true)
   @XmlJavaTypeAdapter(Adapter1.class)
   protected String server;
   /**
    * The user name transmitted to the SMTP server.
    */
   @XmlElement(name = "User", required = true)
   protected String user;
   /**
    * The password transmitted to the SMTP server.
    */
   @XmlElement(name = "Pass", required = true)
   protected String pass;
   /**
    * The mail protocol used to communicate with the SMTP server.
    */
   @XmlElement(name = "Protocol", required = true)
   protected String protocol;
   /**
    * The system mail address used as the sender of system mails.
    */
   @XmlElement(name = "Sender", required = true)
   protected String sender;
   /**
    * The SMTP server port.
    */
   @XmlElement(name = "Port")
   protected int port;

   /**
    * Gets the value of the version property.
    *
    * @return
    *    possible object is
    *    {@link String }
    *
    */
   public String getVersion()
   {
      // Version has no required=true, so it is left out when marshalled while null.
      return version;
   }

   /**
    * Sets the value of the version property.
    *
    * @param value
    *    allowed object is
    *    {@link String }
    *
    */
   public void setVersion(String value)
   {
      this.version = value;
   }

   /**
    * Gets the value of the encryptionMethod property.
    *
    * @return
    *    possible object is
    *    {@link EncryptionMethod }
    *
    */
   public EncryptionMethod getEncryptionMethod()
   {
      // The field is declared with type String and Adapter2, so the XML holds the text form. This
      // returns whatever EncryptionMethod.parseMethod produced from that text.
      return encryptionMethod;
   }

   /**
    * Sets the value of the encryptionMethod property.
    *
    * @param value
    *    allowed object is
    *    {@link EncryptionMethod }
    *
    */
   public void setEncryptionMethod(EncryptionMethod value)
   {
      this.encryptionMethod = value;
   }

   /**
    * Gets the value of the server property.
    *
    * @return
    *    possible object is
    *    {@link String }
    *
    */
   public String getServer()
   {
      // A value read from Server has already passed through Adapter1.
      return server;
   }

   /**
    * Sets the value of the server property.
    *
    * @param value
    *    allowed object is
    *    {@link String }
    *
    */
   public void setServer(String value)
   {
      // Nothing is converted here. Adapter1 only applies when XML is read or written, so the
      // stored value goes through it again on marshal.
      this.server = value;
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

   /**
    * Gets the value of the protocol property.
    *
    * @return
    *    possible object is
    *    {@link String }
    *
    */
   public String getProtocol()
   {
      return protocol;
   }

   /**
    * Sets the value of the protocol property.
    *
    * @param value
    *    allowed object is
    *    {@link String }
    *
    */
   public void setProtocol(String value)
   {
      this.protocol = value;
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
    * Gets the value of the port property.
    *
    * @return
    *    possible object is
    *    {@link Integer }
    *
    */
   public int getPort()
   {
      // Port is a primitive, so a document without Port yields 0. Marshalling always writes a Port
      // element, even when the port was never set.
      return port;
   }

   /**
    * Sets the value of the port property.
    *
    * @param value
    *    allowed object is
    *    {@link Integer }
    *
    */
   public void setPort(int value)
   {
      // There is no range check, so any int is stored and written unchanged.
      this.port = value;
   }

}
