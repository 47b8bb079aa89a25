/*
 * Reads service settings from named child elements of the entity's configuration root.
 * NetworkProtocol, ConnectTo, ListenerPort and ValueType are read directly; the other getters
 * return defaults when their element is absent, which GenericNetworkSrv relies on for matching,
 * throttling and authorization.
 */
package de.talrator.v5.re.cm.device.other.networkio;

import de.talrator.v5.shared.util.ConfigurationElement;
import de.talrator.v5.re.shared.EntityCnf;
import de.talrator.v5.shared.util.ConfigurationException;

import java.util.Base64;

public class GenericNetworkSrvCnf extends EntityCnf {

   public String getNetworkProtocol() throws ConfigurationException {
      return getRoot().getChild("NetworkProtocol").getAsString();
   }

   public String getConnectTo() throws ConfigurationException {
      return getRoot().getChild("ConnectTo").getAsString();
   }

   public int getListenerPort() throws ConfigurationException {
      return getRoot().getChild("ListenerPort").getAsInt4();
   }

   public String getValueType() throws ConfigurationException {
      return getRoot().getChild("ValueType").getAsString();
   }

   /**
    * ValueHEX is Base64 text; missing or blank yields an empty array, which matches every message.
    * Invalid Base64 makes the decoder throw, which init reports as an invalid configuration.
    */
   public byte[] getValueHEX() throws ConfigurationException {

      final ConfigurationElement ce = getRoot().getChild("ValueHEX");

      if (ce == null || ce.getAsString().trim().length() == 0) {
         return new byte[0];
      }

      return Base64.getDecoder().decode(ce.getAsString().trim());
   }

   /**
    * Trimmed; absent gives "", which matches any ASCII message.
    */
   public String getValueASCII() throws ConfigurationException {

      final ConfigurationElement ce = getRoot().getChild("ValueASCII");

      if (ce == null) {
         return "";
      }

      return ce.getAsString().trim();

   }

   /**
    * Absent gives 0, which only suppresses matches in the same millisecond as the last event.
    */
   public int getDeadTime() throws ConfigurationException {

      final ConfigurationElement ce = getRoot().getChild("DeadTime");

      if (ce == null) {
         return 0;
      }

      return ce.getAsInt4();

   }

   /**
    * Null when absent, which disables both basic and digest authorization.
    */
   public String getUser() throws ConfigurationException {
      final ConfigurationElement ce = getRoot().getChild("User");
      if (ce == null) {
         return null;
      }
      return ce.getAsString();
   }

   public String getPassword() throws ConfigurationException {
      final ConfigurationElement ce = getRoot().getChild("Password");
      if (ce == null) {
         return null;
      }
      return ce.getAsString();
   }

   /**
    * Absent yields NONE, so incoming messages keep every control character.
    */
   public final String getControlCharacter() throws ConfigurationException {

      ConfigurationElement configurationElement = getRoot().getChild("ControlCharacter");

      if (configurationElement == null) {
         return GenericNetworkSrv.NONE;
      }

      return configurationElement.getAsString();

   }

}
