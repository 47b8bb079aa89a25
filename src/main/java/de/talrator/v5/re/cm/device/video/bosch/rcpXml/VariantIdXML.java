/*
 * Reads one DWORD from a Bosch device with the variant-id command and keeps it for getVariantId
 * and toString; a write is refused before anything is sent.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

public class VariantIdXML extends PacketXML
{
   private int variantId;

   /**
    * @return Returns the variantId.
    */
   public int getVariantId()
   {
      return variantId;
   }

   /**
    * Constructor
    */
   public VariantIdXML()
   {
      type=Type.TYPE_T_DWORD;
      command=Command.CMD_VARIANT_ID;
   }

   @Override
   public void send(final BoschDevice device, final Direction direction)
         throws Exception
   {

      if (direction == Direction.WRITE)
      {
         throw new Exception("Writing Firmware Version is not allowed");
      }

      super.send(device, direction);
      // Reached only after a successful read; until then the field stays 0.
      variantId = getResultAsInt();
   }

   @Override
   public String toString()
   {
      return super.toString() + "\r\nIndex of Capture Mode: " + variantId;
   }

}
