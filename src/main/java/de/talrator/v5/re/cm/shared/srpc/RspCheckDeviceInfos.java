/*
 * Builds the device-info check response: a one-element list holding the error code, plus a log
 * string that names the method and the code.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public final class RspCheckDeviceInfos
{ 
   private static final String methodName = "CheckDeviceInfos"; 
   private final int errorCode; 
   
   public RspCheckDeviceInfos(int errorCode)
   {
      this.errorCode = errorCode; 
   }
   
   public final String toString()
   {
      return "[" + methodName + ", ErrorCode=" + errorCode + "]";
   }

   public final GObject createGObject()
   {
      GObject rsp = GObject.createList(); 
      rsp.addChild(Integer.valueOf(errorCode));
      return rsp;
   }
}
