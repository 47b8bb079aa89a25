/*
 * Parses a fixed 7-byte raw message carried back after a transparent data request. The fields are
 * a sync byte, an address byte, a two-byte command, a two-byte data value and a checksum byte. It
 * keeps a copy of those 7 bytes as the inherited payload, so getTransparentData and the debug text
 * see the raw message. The 4-byte header of the parent class is not parsed here, so options keeps
 * the 0 set by the inherited constructor. Serializing throws.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

/**
 * Messages received in response to {@link TransparentData}.
 * Only deserialization is supported.
 */
public class TransparentDataMsg extends TransparentData
{
   private static final String CLASS_DEBUG_NAME = "RCP TransparentDataMsg";

   public static final byte PELCO_GET_PAN_RETURN_TYPE = 0x59;
   public static final byte PELCO_GET_TILT_RETURN_TYPE = 0x5B;
   public static final byte PELCO_GET_ZOOM_RETURN_TYPE = 0x5D;

   // Fields of raw message
   private byte syncByte;
   private byte addressByte;
   private int command;
   private int msgData;
   private byte checkSumByte;

   // Position of the fields in the raw message
   private static final int BODY_BYTE_LENGTH = 7;
   private static final int BODY_SYNC_BYTE_INDEX = 0;
   private static final int BODY_ADDRESS_BYTE_INDEX = 1;
   private static final int BODY_CMD_BYTE_INDEX = 2;
   private static final int BODY_DATA_MSB_INDEX = 4;
   private static final int BODY_CHECKSUM_BYTE_INDEX = 6;

   @Override
   public byte[] serializeBody()
   {
      throw new UnsupportedOperationException("Serialization of the transparent data reuqest response is not supported.");
   }

   @Override
   public void deserializeBody(byte[] data)
   {
      // A shorter body leaves every field and the stored payload as they were. Bytes past the
      // seventh are ignored.
      if (data.length < BODY_BYTE_LENGTH)
      {
         // Malformed response
         return;
      }
      this.syncByte = data[BODY_SYNC_BYTE_INDEX];
      this.addressByte = data[BODY_ADDRESS_BYTE_INDEX];
      this.command = bytesToInt(data, BODY_CMD_BYTE_INDEX, 2);
      this.msgData = bytesToInt(data, BODY_DATA_MSB_INDEX, 2);
      this.checkSumByte = data[BODY_CHECKSUM_BYTE_INDEX];

      // Keep a copy of the raw message
      byte[] transparentData = new byte[BODY_BYTE_LENGTH];
      System.arraycopy(data, 0, transparentData, 0, transparentData.length);
      setTransparentData(transparentData);
   }

   public byte getSyncByte()
   {
      return syncByte;
   }

   public String getSyncByteHex()
   {
      return getHexString(getSyncByte());
   }

   public byte getAddressByte()
   {
      return addressByte;
   }

   public String getAddressByteHex()
   {
      return getHexString(getAddressByte());
   }

   public int getMsgCommand()
   {
      return command;
   }

   public String getMsgCommandHex()
   {
      return getHexString(getMsgCommand());
   }

   public int getData()
   {
      return msgData;
   }

   public String getDataHex()
   {
      return getHexString(getData());
   }

   public byte getCheckSumByte()
   {
      return checkSumByte;
   }

   public String getCheckSumByteHex()
   {
      return getHexString(getCheckSumByte());
   }

   private String getHexString(byte value)
   {
      // For a byte, %X prints the unsigned value, so (byte) -1 prints as "FF".
      return String.format("%02X", value);
   }

   private String getHexString(int value)
   {
      // Pads to at least four digits, so 0x5D prints as "005D". A value above 0xFFFF prints more
      // digits.
      return String.format("%04X", value);
   }

   @Override
   protected String getClassDebugName()
   {
      return CLASS_DEBUG_NAME;
   }

   @Override
   protected String getClassDebugInfo()
   {
      // The packet header and the raw 7-byte copy are printed together, separated by "| ".
      return "Data [ " + (getTransparentData() == null ? "null" : hexString(getHeader()) + "| " + hexString(getTransparentData())) + "]";
   }
}
