package de.talrator.v5.re.cm.device.video.bosch.bicomoverrcp;

/**
 * BICOM over RCP payload, operation field.
 */
public enum PayloadOperation
{
   /** getValue in bosch documentation. */
   GET("01"),
   /** setValue in bosch documentation. */
   SET("02"),
   /** setValue, getAcknowledge in bosch documentation. */
   SET_GET("03"),
   /** stepUp in bosch documentation. */
   INC("04"),
   /** stepUp, getValue in bosch documentation. */
   INC_GET("05"),
   /** stepDown in bosch documentation. */
   DEC("06"),
   /** stepDown, getValue in bosch documentation. */
   DEC_GET("07"),
   /** getUpper in bosch documentation. */
   GET_MAX("0B"),
   /** getLower in bosch documentation. */
   GET_MIN("0C");

   private String hexval;

   PayloadOperation(String hexval)
   {
      this.hexval = hexval;
   }

   /**
    * Each code is two uppercase hex digits (one byte), appended after the object ID.
    */
   public String hex()
   {
      return this.hexval;
   }

}
