/*
 * Holds a long counter for the live-usage logging count and sends it as a one-element list;
 * toString shows the same counter.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class RspCountLoggingOfCameraLiveUsage
{
   static final String MethodName = "CountLoggingOfCameraLiveUsage";
   private final long nCounter;
   
   public RspCountLoggingOfCameraLiveUsage(long nCounter)
   {
      this.nCounter = nCounter;
   }
   public GObject createGObject()
   {
      GObject goResponse = GObject.createList();
      goResponse.addChild(nCounter);
      return goResponse;
   }
   
   public String toString()
   {
      return "[CountLoggingOfCameraLiveUsage, Counter=[" + nCounter + "]]";
   }

}
