/*
 * Parses a list of variants from a response body. Byte 0 gives the entry count, and the entries
 * start at offset 4. Each entry is 64 bytes: a 4-byte ID followed by 60 bytes of text, which is
 * trimmed. The lookups return the first entry matching an ID or an exact description, or null if
 * none matches.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

import de.talrator.v5.shared.Basic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VariantIDOptionsRsp extends Packet
{
   private static final String CLASS_DEBUG_NAME = "RCP VariantIDOptions";
   /**
    * Parsed entries are appended, so deserializing twice into one instance lists each variant
    * twice.
    */
   private List<VariantIDDescription> variants = new ArrayList<>();

   public VariantIDOptionsRsp()
   {
      setCommand(CMD_VARIANT_ID_OPTIONS);
      setDataType((byte) 12);
   }

   public List<VariantIDDescription> getVariants()
   {
      return variants;
   }

   public VariantIDDescription getVariant(long ID)
   {
      for (VariantIDDescription variant : variants)
      {
         if (variant.getVariantID() == ID)
         {
            return variant;
         }
      }

      return null;
   }

   public VariantIDDescription getVariant(String desc)
   {
      if (desc == null)
      {
         return null;
      }
      for (VariantIDDescription variant : variants)
      {
         // The comparison is exact and case-sensitive, against text that was already trimmed when
         // parsed.
         if (variant.getVariantIDDescription().equals(desc))
         {
            return variant;
         }
      }

      return null;
   }

   @Override
   public void deserializeBody(byte[] data)
   {
      if (data == null || data.length <= 0)
      {
         return;
      }

      int offset = 4;
      // The count byte is signed, so a value above 127 reads as negative and the loop adds no
      // entries.
      int numberOfSections = data[0];
      for (int i = 0; i < numberOfSections; ++i)
      {

         long variantID = Basic.byteArrayToInt4(new byte[]{data[offset], data[offset + 1], data[offset + 2], data[offset + 3]});
         // Decodes with the platform default charset. trim removes trailing spaces and NUL
         // padding.
         String variantIDDescription = new String(Arrays.copyOfRange(data, offset + 4, offset + (4 + 60))).trim();
         variants.add(new VariantIDDescription(variantID, variantIDDescription));

         // With a 64-byte stride, the second entry's ID sits at bytes 68 to 71 and its text at
         // bytes 72 to 131.
         offset += 64;
      }
   }

   @Override
   protected String getClassDebugName()
   {
      return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write");
   }

   @Override
   protected String getClassDebugInfo()
   {
      return "n/a";
   }
}
