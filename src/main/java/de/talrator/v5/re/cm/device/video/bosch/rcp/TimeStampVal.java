/*
 * Builds and reads the time stamp packet, whose body is a single byte holding one of three codes:
 * 0 for off, 1 for bottom and 2 for top. The setters and the boolean checks all go through the one
 * int field, which deserializeBody fills from the first body byte. serializeBody sends that byte
 * only for action requests and an empty body otherwise.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class TimeStampVal extends Packet
{
   private static final String CLASS_DEBUG_NAME = "RCP TimeStampVal";

   public TimeStampVal()
   {
      setCommand(CMD_TIME_STAMP_VAL);
      setDataType((byte) 1);
   }

   /**
    * -1 marks a value that has not been set or parsed yet, so all three checks return false and
    * the debug text reads "Unknown [ -1 ]".
    */
   private int value = -1;

   private static final int OFF = 0;
   private static final int BOTTOM = 1;
   private static final int TOP = 2;

   public void setTimeStampOff()
   {
      setValue(OFF);
   }

   public boolean isTimeStampOff()
   {
      return (value == OFF);
   }

   public void setTimeStampOnBottom()
   {
      setValue(BOTTOM);
   }

   public boolean isTimeStampOnBottom()
   {
      return (value == BOTTOM);
   }

   public void setTimeStampOnTop()
   {
      setValue(TOP);
   }

   public boolean isTimeStampOnTop()
   {
      return (value == TOP);
   }

   @Override
   protected void deserializeBody(byte[] data)
   {
      if (data != null)
      {
         if (data.length > 0)
         {
            // The byte is widened with its sign, so a body byte of 0xFF gives -1. Bytes after the
            // first are ignored, and a null or empty body leaves the value unchanged.
            value = (int) data[0];
         }
      }
   }

   @Override
   public byte[] serializeBody()
   {
      if (isActionRequest())
      {
         // The cast keeps only the low 8 bits, so a value of 258 goes out as 2.
         byte[] body = {(byte) value};
         return body;
      }
      return new byte[0];
   }

   private String toStringValue()
   {
      switch (value)
      {
         case OFF:
            return "Off";
         case BOTTOM:
            return "Bottom";
         case TOP:
            return "Top";
         default:
            return "Unknown [ " + value + " ]";
      }
   }

   @Override
   protected String getClassDebugName()
   {
      // The suffix is appended without a space, giving for example "RCP TimeStampValRead".
      return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write");
   }

   @Override
   protected String getClassDebugInfo()
   {
      // With XOR, the value is omitted only when exactly one of action request and write is true.
      if (isActionRequest() ^ getWrite())
      { // ActionRequest oder Get Result
         return "Encoder [ " + toStringNumdesc() + " ]";
      }
      else
      {
         return "Encoder [ " + toStringNumdesc() + " ], Value [ " + toStringValue() + " ]";
      }
   }

   public int getValue()
   {
      return value;
   }

   public void setValue(int newValue)
   {
      this.value = newValue;
   }
}
