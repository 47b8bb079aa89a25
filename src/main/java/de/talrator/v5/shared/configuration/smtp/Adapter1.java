/*
 * JAXB adapter for the Server element: its string passes through TrimStringConverter both when XML
 * is read and when it is written.
 */
package de.talrator.v5.shared.configuration.smtp;

import de.talrator.v5.shared.util.TrimStringConverter;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter1
      extends XmlAdapter<String, String>
{

   @Override
   public String unmarshal(String value)
   {
      return TrimStringConverter.parseTrimString(value);
   }

   @Override
   public String marshal(String value)
   {
      return TrimStringConverter.printTrimString(value);
   }

}
