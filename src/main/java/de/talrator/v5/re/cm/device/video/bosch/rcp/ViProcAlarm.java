/*
 * Reads a video processing alarm packet into a five-byte buffer. The first two body bytes are
 * always copied; bytes 2 to 4 are copied only when the body has at least five bytes. The debug
 * text shows only the first two bytes, as signed decimals.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class ViProcAlarm extends Packet
{
   private static final String CLASS_DEBUG_NAME = "RCP VipProcAlarm";

   public ViProcAlarm()
   {
      setCommand(CMD_VIPROC_ALARM);
      setDataType((byte) 12);
      setRead();
   }

   private byte[] value = new byte[5];

   @Override
   protected void deserializeBody(byte[] data)
   {
      value[0] = data[0];
      value[1] = data[1];
      // With a shorter body, bytes 2 to 4 keep their earlier contents, which are zero on a fresh
      // instance.
      if (data.length >= 5)
      {
         System.arraycopy(data, 2, value, 2, 3);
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
      return "Numdesc [ " + toStringNumdesc() + " ], Value [ " + value[0] + " " + value[1] + " ]";
   }

}
