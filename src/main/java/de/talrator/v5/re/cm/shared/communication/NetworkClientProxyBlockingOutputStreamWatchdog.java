/*
 * Guards a TCP NetworkClientProxy against a blocked send: a thread checks once a second how long
 * ago the proxy stamped its last send pass, and after more than 60 s it stops and shuts the proxy
 * down. Shutting the watchdog down also shuts the proxy down, and the proxy's shutdown in turn
 * shuts the watchdog down.
 */
package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.shared.Basic;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class NetworkClientProxyBlockingOutputStreamWatchdog extends Basic implements Runnable
{
   private Logger logger = null;
   private static final String CLASS_NAME = "NetworkClientProxyBlockingOutputStreamWatchdog";
   private Thread myThread=null;
   private final NetworkClientProxy outer;
   
   public NetworkClientProxyBlockingOutputStreamWatchdog(NetworkClientProxy outer)
   {
      logger = LogManager.getLogger(this.getClass().getName());
      this.outer=outer;
   }
   public int init()
   {
      this.myThread = new Thread(this,this.toString());
      this.myThread.start();
      return 0;
   }

   public final boolean isShutdown()
   {
      return this.isShutdown(CLASS_NAME);
   }
   @Override
   public int shutdown()
   {
      if(this.startShutdown(CLASS_NAME)){
         return 0;
      }
      outer.shutdown();
      return 0;
   }

   @Override
   public void run(){
      try{
         // The loop also ends when the proxy shut down on its own; the shutdown after the loop
         // then reaches the proxy again.
         while((outer.isShutdown()==false) && (this.isShutdown()==false)){
            try{
               Thread.sleep(1000);
            }catch(InterruptedException ex){}
            long duration = System.currentTimeMillis()-this.outer.getTimestampOfLastSending();
            // A negative gap means the clock went back; it is only logged and checking continues.
            if(duration<0){
               logger.info("Adjustment of system clock for ["+Basic.longToFormattedString(duration)+" ms]");
            }
            else if(duration>60000){
               logger.error("Sending to client blocks for more than ["+Basic.longToFormattedString(duration)+" ms], so "+this.outer+" will be discarded!");
               break;
            }
         }
      }catch(Throwable ex){
         logger.error(ex,ex);
      }
      super.setRunFinished(CLASS_NAME, true);
      this.shutdown();//garantiert dass der outer NetworkClientProxy auch immer shutdown() wird
   }
   @Override
   public String toString()
   {
      String sThis = CLASS_NAME+"@"+Integer.toHexString(this.hashCode());
      return "["+sThis.substring(sThis.lastIndexOf('.')+1)+", "+this.outer.toString()+"]";
   }
}
