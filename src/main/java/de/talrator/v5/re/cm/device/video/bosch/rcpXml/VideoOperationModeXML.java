/*
 * Reads or writes the video operation mode of a Bosch device as a DWORD and holds the value
 * between calls; toString renders 0, 1 and 2 as codec names.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

public class VideoOperationModeXML extends PacketXML
{

   public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.VideoOperationModeXML";
   /**
    * -1 marks a mode that was never set or read; a write with it is rejected before anything is
    * sent.
    */
   private int value = -1;

   /**
    * Sets the operation mode (0-2)
    */
   public void setMode(final int mode)
   {
      value = mode;
   }

   /**
    * @return Returns the operation mode
    */
   public int getMode()
   {
      return value;
   }

   /**
    * Constructor
    */
   public VideoOperationModeXML()
   {

      this.command = Command.CMD_VIDEO_OPERATION_MODE;
      this.type = Type.TYPE_T_DWORD;
   }

   @Override
   public void send(final BoschDevice device, final Direction direction)
         throws Exception
   {

      if (direction == Direction.WRITE)
      {
         if (value == -1)
         {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_CNF_SETTING_VALUE, "Operation Mode " + value
                  + " not valid for " + this);
         }
         // The mode goes out as its decimal text, e.g. 2 becomes "2".
         setPayload(Integer.toString(value));
      }

      super.send(device, direction);
      // This also runs after a write, so the field then holds the value the device replies with.
      value = getResultAsInt();
   }

   @Override
   public String toString()
   {
      final StringBuilder res = new StringBuilder();

      res.append("Video Codec: ");
      // Any value outside 0 to 2, including the unset -1, prints as unknown.
      switch (value)
      {
         case 0:
            res.append("H.263");
            break;
         case 1:
            res.append("H.264");
            break;
         case 2:
            res.append("H.265");
            break;
         default:
            res.append("unknown");
      }
      return super.toString() + "\r\n" + res.toString();

   }
}
