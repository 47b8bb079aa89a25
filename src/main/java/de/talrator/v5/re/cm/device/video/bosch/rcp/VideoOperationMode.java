/*
 * Carries the video operation mode as an int. It sends a four-byte body on action requests and an
 * empty body otherwise, and it parses the whole received body into that int. The mode stays -1
 * until it is set or parsed, and -1 is what an action request would send if the mode was never
 * set.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class VideoOperationMode extends Packet
{
   private static final String CLASS_DEBUG_NAME = "RCP VideoOperationMode";

   public VideoOperationMode()
   {
      setCommand(CMD_VIDEO_OPERATION_MODE);
      setDataType((byte) 8);
   }

   private int value = -1;

   public void setMode(int mode)
   {
      this.value = mode;
   }

   public int getMode()
   {
      return value;
   }

   @Override
   protected void deserializeBody(byte[] data)
   {
      if (data != null)
      {
         if (data.length > 0)
         {
            // The whole body array is passed, not just a fixed slice. A null or empty body leaves
            // the mode unchanged.
            value = bytesToInt(data);
         }
      }
   }

   @Override
   public byte[] serializeBody()
   {
      if (isActionRequest())
      {
         // Sent only on action requests. Any other request carries an empty body, so the mode
         // field is not used there.
         return intTo4Bytes(value);
      }
      return new byte[0];
   }

   @Override
   protected String getClassDebugName()
   {
      return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write");
   }

   @Override
   protected String getClassDebugInfo()
   {
      // The mode is shown only when action request and write are both true or both false.
      if (isActionRequest() ^ getWrite())
      { // ActionRequest oder Get Result
         return "Encoder [ " + toStringNumdesc() + " ]";
      }
      else
      {
         return "Encoder [ " + toStringNumdesc() + " ], Value [ " + getMode() + " ]";
      }
   }
}
