/*
 * Reads and writes the extended video input format of one video source as a 20-byte octet payload
 * whose first three bytes carry format mode, format id and image rotation. Callers pick the source
 * with setVideoSource and, for a write, set the three values before calling send. After either
 * direction the three fields are reloaded from the device reply.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.Basic;

/**
 * Provides the an interface to the extended video input format functions
 */
public class VideoInputFormatExXML extends PacketXML
{

   public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.VideoInputFormatExXML";
   private int videoFormatMode;
   private int videoFormatID;
   private int imageRotation;

   public VideoInputFormatExXML()
   {
      command = Command.CMD_CONF_VIDEO_INPUT_FORMAT_EX;
      type = Type.TYPE_P_OCTET;
   }

   /**
    * @return the videoFormatMode
    */
   public int getVideoFormatMode()
   {
      return videoFormatMode;
   }

   public void setVideoSource(final int videoSource)
   {
      // The source index travels in the inherited num field of the packet.
      this.num = videoSource;
   }

   /**
    * @param videoFormatMode the videoFormatMode to set
    */
   public void setVideoFormatMode(final int videoFormatMode)
   {
      this.videoFormatMode = videoFormatMode;
   }

   /**
    * @return the videoFormatID
    */
   public int getVideoFormatID()
   {
      return videoFormatID;
   }

   /**
    * @param videoFormatID the videoFormatID to set
    */
   public void setVideoFormatID(final int videoFormatID)
   {
      this.videoFormatID = videoFormatID;
   }

   /**
    * @return the imageRotation
    */
   public int getImageRotation()
   {
      return imageRotation;
   }

   /**
    * @param imageRotation the imageRotation to set
    */
   public void setImageRotation(final int imageRotation)
   {
      this.imageRotation = imageRotation;
   }

   @Override
   public void send(final BoschDevice device, final Direction direction)
         throws Exception
   {

      if (direction == Direction.WRITE)
      {
         // Only bytes 0 to 2 are filled; the remaining 17 stay zero.
         final byte[] payloadBytes = new byte[20];

         // The casts keep only the low 8 bits, so a mode of 258 is sent as 2.
         payloadBytes[0] = (byte) videoFormatMode;
         payloadBytes[1] = (byte) videoFormatID;
         payloadBytes[2] = (byte) imageRotation;
         payload = "0x" + Basic.byteArrayToHexString(payloadBytes);
      }

      super.send(device, direction);

      final String videoInputData = getResultAsString().replace(" ", "")
            .replace("\r", "").replace("\n", "");
      final byte[] videoInput = Basic.hexStringToByteArray(videoInputData);
      // Java bytes are signed, so a reply byte of 0xC8 is stored as -56, not 200.
      videoFormatMode = videoInput[0];
      videoFormatID = videoInput[1];
      imageRotation = videoInput[2];

   }
}
