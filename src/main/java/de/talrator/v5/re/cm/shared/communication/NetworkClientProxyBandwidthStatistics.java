/*
 * Adds up bytes sent since creation and reports the average rate in KB/s; for example 2,048,000
 * bytes over 2000 ms gives 1,024,000 B/s, shifted right by 10 to 1000 KB/s.
 */
package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.shared.Basic;

public class NetworkClientProxyBandwidthStatistics
{
   private long dataSent = 0;
   private final long tsStart = System.currentTimeMillis();
   
   public void notifyDataSent(long size){
      this.dataSent = this.dataSent + size;
   }
   public long getDuration(){
      return System.currentTimeMillis()-this.tsStart;
   }
   public String getDescription(){
      String description = "Bandwidth = [0 KB/s]";
      if(getDuration()>0 && this.dataSent>0){
         description = "Actual Bandwidth = ["+Basic.longToFormattedString((this.dataSent*1000/getDuration())>>10)+" KB/s]";
      }
      return description;
   }
}
