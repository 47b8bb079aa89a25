/*
 * Carries the video quality as an int. It sends a four-byte body on action requests and an empty
 * body otherwise, and it parses the whole received body into that int. The quality stays -1 until
 * it is set or parsed, and -1 is what an action request would send if it was never set.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class VideoQuality extends Packet
{
   private static final String CLASS_DEBUG_NAME = "RCP VideoQuality";

   public VideoQuality()
   {
      setCommand(CMD_VIDEO_QUALITY);
      setDataType((byte) 8);
   }

   private int value = -1;

   public void setQuality(int quality)
   {
      this.value = quality;
   }

   public int getQuality()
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
            // The whole body array is passed. A null or empty body keeps the previous quality,
            // which is -1 on a fresh instance.
            value = bytesToInt(data);
         }
      }
   }

   @Override
   public byte[] serializeBody()
   {
      if (isActionRequest())
      {
         // Sent only on action requests. Any other request carries an empty body, so the quality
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
      // The quality is shown only when action request and write are both true or both false.
      if (isActionRequest() ^ getWrite())
      { // ActionRequest oder Get Result
         return "Quality [ " + toStringNumdesc() + " ]";
      }
      else
      {
         return "Quality [ " + toStringNumdesc() + " ], Value [ " + getQuality() + " ]";
      }
   }

}
