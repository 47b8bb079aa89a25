/*
 * Maps each SRPC data type to a one-byte wire code and resolves a received byte back to its type.
 */
package de.talrator.v5.shared.networking.srpc;

/**
 * An enum for SRPC data types.
 */
public enum SrpcDataType
{
   BOOLEAN((byte) 0x00),
   INT4((byte) 0x01),
   INT8((byte) 0x02),
   BYTE((byte) 0x06),
   /**
    * Array codes here are their element type's code with bit 0x40 set, e.g. INT4 0x01 becomes
    * 0x41.
    */
   BOOLEAN_ARRAY((byte) 0x40),
   INT4_ARRAY((byte) 0x41),
   INT8_ARRAY((byte) 0x42),
   STRING((byte) 0x45),
   BYTE_ARRAY((byte) 0x46),
   LIST((byte) 0x4F)
   ;
   
   private final byte value;
   
   private SrpcDataType(byte value)
   {
      this.value = value;
   }
   
   public byte getType()
   {
      return value;
   }
   
   /**
    * Masks off the top bit before matching, so 0x81 resolves to INT4; any code matching no
    * constant throws IllegalArgumentException.
    */
   public static SrpcDataType isType(byte aSpecimen)
   {
      // the highest bit is not part of the type
      aSpecimen &= (byte) 0x7F;
      for (SrpcDataType srpcDataType : SrpcDataType.values())
      {
         if (aSpecimen == srpcDataType.getType())
         {
            return srpcDataType;
         }
      }
      throw new IllegalArgumentException("Not a valid type!");
   }
}
