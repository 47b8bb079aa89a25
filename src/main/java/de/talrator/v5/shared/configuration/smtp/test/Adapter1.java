/*
 * JAXB adapter for TestMail's EM element: its text becomes an EncryptionMethod on reading and text
 * again on writing, through EncryptionMethod's methods.
 */
package de.talrator.v5.shared.configuration.smtp.test;

import de.talrator.v5.shared.net.mail.EncryptionMethod;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter1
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
