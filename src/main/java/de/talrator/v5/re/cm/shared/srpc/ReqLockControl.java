package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Used to parse LockControl.
 * For Description of this method, see documentation of ControlManager
 */
public final class ReqLockControl {
   // Parameter
   private static final String MethodName = "LockControl";
   private Long nLockTimeout = null;

   /**
    * private Constructor of LockControl
    * 
    * @param nLockTimeout
    *           Lock timeout.
    */
   private ReqLockControl(Long nLockTimeout) {
      super();
      this.nLockTimeout = nLockTimeout;
   }
   
   /**
    * Parses the request and creates the instance
    * 
    * @param goRequest
    *            The received Request
    * @return the instance
    */
   public static ReqLockControl parseGObject(GObject goRequest) {
      // The request is the timeout value itself, not a list of parameters, so it is read directly
      // from the top-level object.
      Long nLockTimeout = goRequest.getAsLong();

      return new ReqLockControl(nLockTimeout);
   }

   public Long getLockTimeout() {
      return nLockTimeout;
   }

   @Override
   public String toString() {
      return "[" + MethodName +
         ", LockTimeout=["	+ this.nLockTimeout + "]]";
   }
}
