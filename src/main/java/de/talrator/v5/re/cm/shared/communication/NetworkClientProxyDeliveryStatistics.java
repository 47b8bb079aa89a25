/*
 * Records the size and send time of recent frames in a fixed ring of slots and turns the ones
 * inside a time window into a bytes-per-second figure. notifyFrameSent advances the shared pointer
 * and fills one slot, getBandwidth scans every slot, and resetRatioStatistics empties the ring.
 */
package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.shared.Basic;

/**
 * Ring buffer of the last queueSize frames. The slot is pointer % queueSize, so with 64 slots
 * frame 64 overwrites frame 0.
 */
public class NetworkClientProxyDeliveryStatistics
{
   private static final String CLASS_NAME = NetworkClientProxy.class.getName()+".DeliveryStatistics";
   private int queueSize = -1;
   private boolean[] flag = null;
   private long[] ts = null;
   private int[] volume = null;
   /**
    * Starting at -1 makes the first frame land in slot 0.
    */
   private int pointer = -1;
   public NetworkClientProxyDeliveryStatistics(int queueSize)
   {
      this.queueSize = queueSize;
      this.flag = new boolean[this.queueSize];
      this.ts = new long[this.queueSize];
      this.volume = new int[this.queueSize];
   }
   public void notifyFrameSent(int data)
   {
      // Reducing modulo queueSize here keeps the pointer in range, so it never overflows.
      this.pointer = (this.pointer + 1) % this.queueSize;
      this.flag[this.pointer % this.queueSize] = true;
      this.ts[this.pointer % this.queueSize] = System.currentTimeMillis();
      this.volume[this.pointer % this.queueSize] = data;
   }
   /**
    * Sums the sizes of frames newer than timerange ms and divides by the range. Example: 50,000
    * bytes within 5000 ms gives 10,000 B/s.
    */
   public long getBandwidth(long timerange)
   {
      long dataVolumeSent = 0;
      for(int i=0;i<this.ts.length;i++){
         // Old slots are never cleared, so only this timestamp check drops them. An idle ring
         // reports 0.
         if(this.ts[i]>(System.currentTimeMillis()-timerange)){
            if(this.flag[i]==true){
               dataVolumeSent=dataVolumeSent+this.volume[i];
            }
         }
      }
      if(dataVolumeSent>0){
         return dataVolumeSent*1000/timerange;
      }
      return 0;
   }
   public void resetRatioStatistics()
   {
      // The fresh arrays drop all history, so getBandwidth returns 0 until new frames arrive.
      this.pointer = -1;
      this.flag = new boolean[this.queueSize];
      this.ts = new long[this.queueSize];
      this.volume = new int[this.queueSize];
   }
   @Override
   public String toString()
   {
      String sThis = CLASS_NAME+"@" + Integer.toHexString(this.hashCode());
      return "["+sThis.substring(sThis.lastIndexOf('.')+1)+", Bandwidth=["+Basic.longToFormattedString(this.getBandwidth(5000))+" B/s]]";
   }
}
