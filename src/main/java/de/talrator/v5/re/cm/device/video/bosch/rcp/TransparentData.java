/*
 * Wraps a raw payload in a 4-byte header: byte 0 holds the options, byte 1 the reserved byte,
 * bytes 2 and 3 the lease time, and the payload follows. The constructor marks the packet as a
 * write and zeroes all three header fields. In responses, options reports whether access was
 * granted (1) or denied (0).
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

/**
 * Special packet for wrapping RCP packets in additional body bytes.
 */
public class TransparentData extends Packet
{
   private static final String CLASS_DEBUG_NAME = "RCP TransparentData";

   // Body fields
   private byte options;
   private byte reservedInBody;
   private int leaseTime;
   private byte[] transparentData;

   public TransparentData()
   {
      setCommand(CMD_TRANSPARENT_DATA);
      setDataType((byte) 12);
      setWrite();
      setOptions((byte) 0);
      setReservedInBody((byte) 0);
      setLeaseTime(0);
   }

   @Override
   public byte[] serializeBody()
   {
      // transparentData must be set before this is called. The body length is the 4 header bytes
      // plus the payload, so an 8-byte payload gives 12 bytes.
      byte[] body = new byte[4 + transparentData.length];
      body[0] = options;
      body[1] = reservedInBody;
      System.arraycopy(intTo2Bytes(leaseTime), 0, body, 2, 2);
      System.arraycopy(transparentData, 0, body, 4, transparentData.length);
      return body;
   }

   @Override
   public void deserializeBody(byte[] data)
   {
      // A body under 4 bytes leaves every field as it was before the call.
      if (data.length < 4)
      {
         // Malformed response
         return;
      }
      options = data[0];
      reservedInBody = data[1];
      leaseTime = bytesToInt(data, 2, 2);
      // A body of exactly 4 bytes yields an empty payload array rather than null.
      transparentData = new byte[data.length - 4];
      System.arraycopy(data, 4, transparentData, 0, transparentData.length);
   }

   public byte getOptions()
   {
      return options;
   }

   public void setOptions(byte newOptions)
   {
      this.options = newOptions;
   }

   public boolean accessGranted()
   {
      // Only 1 counts as granted and only 0 as denied, so any other options byte makes both checks
      // false.
      return options == 0x01;
   }

   public boolean accessDenied()
   {
      return options == 0x00;
   }

   public byte getReservedInBody()
   {
      return reservedInBody;
   }

   public void setReservedInBody(byte newReservedInBody)
   {
      this.reservedInBody = newReservedInBody;
   }

   public int getLeaseTime()
   {
      return leaseTime;
   }

   public void setLeaseTime(int newLeaseTime)
   {
      this.leaseTime = newLeaseTime;
   }

   public byte[] getTransparentData()
   {
      return transparentData;
   }

   public void setTransparentData(byte[] data)
   {
      this.transparentData = data;
   }

   @Override
   protected String getClassDebugName()
   {
      return CLASS_DEBUG_NAME;
   }

   @Override
   protected String getClassDebugInfo()
   {
      if (isActionRequest())
      {
         return "Data [" + (getTransparentData() == null ? "null" : hexString(getTransparentData())) + "]";
      }
      // This text treats every nonzero options byte as granted, which is broader than
      // accessGranted.
      return "Result : Access " + (options == 0 ? "denied" : "granted");
   }

}
