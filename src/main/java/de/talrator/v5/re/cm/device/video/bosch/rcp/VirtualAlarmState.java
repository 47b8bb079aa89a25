/*
 * Carries one virtual alarm state as a single body byte: 1 for true, 0 for false. It always
 * serializes that byte, whatever the request type. The debug text includes the state only when
 * action request and write agree.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class VirtualAlarmState extends Packet
{
   private static final String CLASS_DEBUG_NAME = "RCP VirtualAlarmState";

   public VirtualAlarmState()
   {
      setCommand(CMD_VIRTUAL_ALARM_STATE);
      setDataType((byte) 0);
   }

   private boolean value = false;

   public void setState(boolean state)
   {
      value = state;
   }

   public boolean getState()
   {
      return value;
   }

   @Override
   protected void deserializeBody(byte[] data)
   {
      // Only exactly 1 reads as true, so a body byte of 2 or 0xFF gives false. The body must hold
      // at least one byte.
      value = (data[0] == 1 ? true : false);
   }

   @Override
   public byte[] serializeBody()
   {
      if (value)
      {
         byte[] body = {1};
         return body;
      }
      else
      {
         byte[] body = {0};
         return body;
      }
   }

   @Override
   protected String getClassDebugName()
   {
      return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write");
   }

   @Override
   protected String getClassDebugInfo()
   {
      // With XOR, the state is left out when exactly one of action request and write is true.
      if (isActionRequest() ^ getWrite())
      { // ActionRequest oder Get Result
         return "Encoder [ " + toStringNumdesc() + " ]";
      }
      else
      {
         return "Numdesc [ " + toStringNumdesc() + " ], Value [ " + getState() + " ]";
      }
   }

}
