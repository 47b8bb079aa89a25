package de.talrator.v5.shared.interaction;

/**
 * Encapsulates the information defining a server's license.
 */
public class LicenseDataObject extends ValueDataObject<byte[]>{

   private static final long serialVersionUID = 2364090295222874087L;

   private long trialPeriodRest = Long.MIN_VALUE;
   private boolean rebootable = true;

   /**
    * Error objects keep trialPeriodRest at Long.MIN_VALUE and rebootable at true.
    */
   public LicenseDataObject(int code) {
      super(code);
   }

   /**Extended constructor.
    * @param key: the license
    * @param trialPeriodRest: the number of days a server may operate in trial mode without a valid license
    * @param rebootable: True if the server is allowed to restart the licensing service for new license checks, False otherwise
    */
   public LicenseDataObject(byte[] key, long trialPeriodRest, boolean rebootable) {
      super(key);
      this.trialPeriodRest = trialPeriodRest;
      this.rebootable = rebootable;
   }

   /** Returns the number of days a server may operate in trial mode without a valid license.
    * @return number of days server is allowed to run without valid license
    */
   public final long getTrialPeriodRest() {
      return trialPeriodRest;
   }

   /**Returns True if the server is allowed to restart the licensing service for new license checks, False otherwise.
    * @return True if the license-check service may be restarted, False otherwise
    */
   public final boolean isRebootable() {
      return rebootable;
   }

   @Override
   public String toString(){
      // Only the license length is printed, or "null" when no key is set. The key bytes themselves
      // never appear here.
      return String.format("License (length): %s, TrialPeriodRest: %d, Rebootable: %s" , (getValue() != null ? getValue().length : "null") ,getTrialPeriodRest() , isRebootable());
   }
}
