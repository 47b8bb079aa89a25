package de.talrator.v5.re.cm.device.video.bosch.bicomoverrcp;

/**
 * BICOM over RCP payload, object ID field, ptz subset.
 */
public enum PayloadPTZObjectId
{
   /** Pan axis. */
   PAN("0112"),

   /** Tilt axis. */
   TILT("0113"),

   /** Zoom. */
   ZOOM("0120");

   private String hexval;

   PayloadPTZObjectId(String hexval)
   {
      this.hexval = hexval;
   }

   /**
    * Four hex digits (two bytes), placed between server type and operation in the payload.
    */
   public String hex()
   {
      return this.hexval;
   }

}
