package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only list of the input formats the device reports, one per 20-byte record.
 */
public class VideoInputFormatExVerboseXML extends PacketXML
{
   /**
    * Each read clears this list and fills it with the formats of the latest reply.
    */
   private final List<VideoInputFormat> inputFormats;

   /**
    * Constructor
    */
   public VideoInputFormatExVerboseXML()
   {
      this.inputFormats = new ArrayList<VideoInputFormat>();
      this.type = Type.TYPE_P_OCTET;
      this.command = Command.CMD_CONF_VIDEO_INPUT_FORMAT_EX_VERBOSE;
   }

   /**
    *
    * @param width Width
    * @param height Height
    * @return Max Framerate in mFps
    */
   public int getFramerateCorridorMode(final int width, final int height)
   {
      // Returns the first format in device order that has the same orientation as the requested
      // size and offers both 90 and 270 rotation. Returns -1 if no format matches or nothing has
      // been read.
      for (final VideoInputFormat videoInputFormat : inputFormats)
      {
         // Orientation only compares width < height, so a square size counts as not upright and
         // matches landscape formats.
         if (this.isUprightImage(width, height) == this.isUprightImage(videoInputFormat
               .getWidth(), videoInputFormat.getHeight()))
         {
            if (videoInputFormat.isRotate90() && videoInputFormat.isRotate270())
            {
               return videoInputFormat.getMaxMilliFps();
            }
         }
      }
      return -1;
   }

   /**
    * @return True, if this VideoInput Provides Rotation by 90°
    */
   public boolean isRotation90()
   {
      // True if any reported format offers this rotation; false while the list is empty.
      for (final VideoInputFormat videoInputFormat : inputFormats)
      {
         if (videoInputFormat.isRotate90())
         {
            return true;
         }
      }
      return false;
   }

   /**
    * @return True, if this VideoInput Provides Rotation by 180°
    */
   public boolean isRotation180()
   {
      for (final VideoInputFormat videoInputFormat : inputFormats)
      {
         if (videoInputFormat.isRotate180())
         {
            return true;
         }
      }
      return false;
   }

   /**
    * @return True, if this VideoInput Provides Rotation by 270°
    */
   public boolean isRotation270()
   {
      for (final VideoInputFormat videoInputFormat : inputFormats)
      {
         if (videoInputFormat.isRotate270())
         {
            return true;
         }
      }
      return false;
   }

   @Override
   public void send(final BoschDevice device, final Direction direction)
         throws Exception
   {

      if (direction == Direction.WRITE)
      {
         throw new Exception("Writing Capabilities is not allowed");
      }

      super.send(device, direction);
      inputFormats.clear();
      final byte[] input = getResultAsByteArray();
      if (input != null)
      {
         // A reply shorter than one 20-byte record yields no formats and leaves the list
         // empty.
         if (input.length >= 20)
         {
            int offset = 0;

            while (offset < input.length)
            {
               // A trailing partial record is skipped. For example, 45 bytes give records at
               // offsets 0 and 20, and the last 5 bytes are ignored.
               if (input.length - offset >= 20)
               {
                  final byte[] inputData = new byte[20];
                  // Copied so that VideoInputFormat can read its fields at offsets 0 to 19 of its
                  // own array.
                  System.arraycopy(input, offset, inputData, 0, inputData.length);

                  final VideoInputFormat inputFormat = new VideoInputFormat(
                        inputData);
                  inputFormats.add(inputFormat);
               }
               offset = offset + 20;
            }
         }
      }
   }

   /**
    * Returns the ID which best suits for the given corridor mode
    *
    * @param width Width
    * @param height Height
    * @return ID of the best matching video format
    */
   public int getIdCorridorMode(final int width, final int height)
   {
      // Uses the same match rule as getFramerateCorridorMode, so both methods pick the same format
      // for a given size.
      for (final VideoInputFormat videoInputFormat : inputFormats)
      {
         if ((videoInputFormat.isRotate90() && videoInputFormat.isRotate270())
               && (this.isUprightImage(width, height) == this.isUprightImage(videoInputFormat
                     .getWidth(), videoInputFormat.getHeight())))
         {
            return videoInputFormat.getId();
         }
      }
      return -1;
   }

   @Override
   public String toString()
   {

      final StringBuilder ret = new StringBuilder("Input Formats:");

      for (final VideoInputFormat input : inputFormats)
      {
         // Entries that are null are skipped instead of being printed.
         if (input != null)
         {
            ret.append("\r\n\tWidth: ").append(input.getWidth());
            ret.append("\r\n\tHeight: ").append(input.getHeight());
            ret.append("\r\n\tRotation 90\u00c2\u00b0: ").append(input.isRotate90());
            ret.append("\r\n\tRotation 180\u00c2\u00b0: ").append(input.isRotate180());
            ret.append("\r\n\tRotation 270\u00c2\u00b0: ").append(input.isRotate270());
            ret.append("\r\n\tMax Framerate: ").append(input.getMaxMilliFps());
         }
      }
      return super.toString() + "\r\n" + ret.toString();
   }

   /**
    * Detects if the Corridormode must be applied from Horizontal to Vertical or the
    * reverse
    *
    * @param imageWidth Image Width
    * @param imageHeight Image Height
    * @return true for upright (vertical) images, false otherwise
    */
   private boolean isUprightImage(final int imageWidth, final int imageHeight)
   {
      return imageWidth < imageHeight;
   }
}
