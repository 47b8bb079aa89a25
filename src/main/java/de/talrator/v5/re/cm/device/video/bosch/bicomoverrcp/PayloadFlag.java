/*
 * Holds the hex strings that begin every bicom payload, which BicomOverRCPQuery reads through
 * hex().
 */
package de.talrator.v5.re.cm.device.video.bosch.bicomoverrcp;

/**
 * BICOM over RCP payload, flag field.
 */
public enum PayloadFlag
{
   /**
    * Flag used by setZoom, the only factory that sends a value.
    */
   BASE("80"),

   RETURN_PAYLOAD_EXPECTED("81");

   private String hexval;

   PayloadFlag(String hexval)
   {
      this.hexval = hexval;
   }

   public String hex()
   {
      return this.hexval;
   }

}
