/*
 * Builds the client timeout warning packet, which has no body handling of its own, and shows the
 * client ID in hex in its debug text.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class TimeoutWarning extends Packet
{
   private static final String CLASS_DEBUG_NAME = "RCP TimeoutWarning";

   public TimeoutWarning()
   {
      setCommand(CMD_CLIENT_TIMEOUT_WARNING);
      setDataType((byte) 0);
   }

   @Override
   protected String getClassDebugName()
   {
      return CLASS_DEBUG_NAME;
   }

   @Override
   protected String getClassDebugInfo()
   {
      return " ClientID [ " + hexString(getClientID()) + "]";
   }
}
