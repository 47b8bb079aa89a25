package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.shared.Basic;

/**
 * POJO which represents a video input format.
 */
public class VideoInputFormat
{

   private final int width;
   private final int height;
   private final int id;
   private final boolean rotate90;
   private final boolean rotate180;
   private final boolean rotate270;
   private final int maxMilliFps;

   /**
    * @return the height
    */
   public int getHeight()
   {
      return height;
   }

   /**
    * @return the id
    */
   public int getId()
   {
      return id;
   }

   /**
    * @return the rotate90
    */
   public boolean isRotate90()
   {
      return rotate90;
   }

   /**
    * @return the rotate180
    */
   public boolean isRotate180()
   {
      return rotate180;
   }

   /**
    * @return the rotate270
    */
   public boolean isRotate270()
   {
      return rotate270;
   }

   /**
    * Maximum Framerate in mFps
    * 
    * @return the maxFps
    */
   public int getMaxMilliFps()
   {
      return maxMilliFps;
   }

   /**
    * @return the width
    */
   public int getWidth()
   {
      return width;
   }

   /**
    * Constructor Requires a byte array of 20 bytes
    * 
    * @param inputData 20 Byte Array of one configuration
    */
   public VideoInputFormat(byte[] inputData)
   {

      // Fields come from fixed offsets of one 20-byte record: width at 8, height at 12 and max
      // frame rate (mFps) at 16, each 4 bytes.
      this.width = (int) Basic.byteArrayToInt8(inputData, 8, 4);
      this.height = (int) Basic.byteArrayToInt8(inputData, 12, 4);
      this.maxMilliFps = (int) Basic.byteArrayToInt8(inputData, 16, 4);
      // A rotation counts only when both bits of its two-bit field are set; for example, 0x04
      // alone leaves rotate90 false.
      this.rotate90 = (inputData[6] & 0x0C) == 0x0C;
      this.rotate180 = (inputData[6] & 0x30) == 0x30;
      this.rotate270 = (inputData[6] & 0xC0) == 0xC0;
      // Java bytes are signed, so an ID byte of 0xFF becomes -1 here.
      this.id = inputData[4];

   }
}
