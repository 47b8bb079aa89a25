/*
 * Maps each server type to the four hex digits that follow the flag in a bicom payload; every
 * factory in BicomOverRCPQuery uses PTZ.
 */
package de.talrator.v5.re.cm.device.video.bosch.bicomoverrcp;

/**
 * BICOM over RCP payload, server type field.
 */
public enum PayloadServerType
{ 

   DEVICE("0002"),

   CAMERA("0004"),

   PTZ("0006"),

   CA("0008"),

   IO("000A");

   private String hexval;

   PayloadServerType(String hexval)
   {
      this.hexval = hexval;
   }

   public String hex()
   {
      return this.hexval;
   }

}
