/*
 * JAXB adapter for the EncryptionMethod element of SMTPServerInfo, turning its text into an
 * EncryptionMethod on reading and back on writing.
 */
package de.talrator.v5.shared.configuration.smtp;

import de.talrator.v5.shared.net.mail.EncryptionMethod;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter2
      extends XmlAdapter<String, EncryptionMethod>
{

   @Override
   public EncryptionMethod unmarshal(String value)
   {
      return EncryptionMethod.parseMethod(value);
   }

   @Override
   public String marshal(EncryptionMethod value)
   {
      return EncryptionMethod.printMethod(value);
   }

}
