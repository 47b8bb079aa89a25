/*
 * Pairs a numeric variant ID with its text description. Long.MIN_VALUE and null stand for unset,
 * so an empty instance prints as "ID: -9223372036854775808, Description: null".
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class VariantIDDescription
{
   private long variantID = Long.MIN_VALUE;
   private String variantIDDescription = null;

   public VariantIDDescription()
   {
   }

   public VariantIDDescription(long variantID, String variantIDDescription)
   {
      this.variantID = variantID;
      this.variantIDDescription = variantIDDescription;
   }

   public long getVariantID()
   {
      return variantID;
   }

   public void setVariantID(long variantID)
   {
      this.variantID = variantID;
   }

   public String getVariantIDDescription()
   {
      return variantIDDescription;
   }

   public void setVariantIDDescription(String variantIDDescription)
   {
      this.variantIDDescription = variantIDDescription;
   }

   @Override
   public String toString()
   {
      return String.format("ID: %s, Description: %s", variantID, variantIDDescription);
   }
}
