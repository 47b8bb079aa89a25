/*
 * Serves one network client by draining its content transport queues into either a UDP datagram
 * socket or a TCP stream, on its own high-priority thread. One of the two init methods fixes the
 * protocol, address and reader publisher and then starts that thread; the TCP variant also starts
 * a watchdog that ends the proxy when a send stalls. Queues are made through
 * createContentTransportQueue and held in the queue manager. Each pass of the run loop rebalances
 * their data rates against the bandwidth limit, logs statistics every ten minutes and sends a
 * bounded share per queue. The loop ends on shutdown, a send error or long idleness, and then
 * shuts everything down.
 */
package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.ConfigurationProvider;
import de.talrator.v5.re.cm.DeviceManagerStatistic;
import de.talrator.v5.re.cm.device.shared.ImageStreamPaket;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.TimeHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NetworkClientProxy extends Basic implements Runnable
{
   private static final String CLASS_NAME = NetworkClientProxy.class.getName();
   private Logger logger = null;
   private Thread myThread = null;

   public static final String PROTOCOL_UDP = "udp";
   public static final String PROTOCOL_TCP = "tcp";
   public static final int MIN_TCP_PACKET_LENGTH = 1480;
   
   private String protocol = PROTOCOL_UDP;
   private Socket tcpSocket = null;
   private DatagramSocket udpSocket = null;
   private InetAddress iHost = null;
   private int port = -1;
   /**
    * Refreshed at the start of each TCP send pass and polled by the watchdog, so it only grows old
    * while a pass is stuck, for example in a blocked write.
    */
   private long tsLastSending = System.currentTimeMillis();
   private NetworkClientProxyBlockingOutputStreamWatchdog watchdog = null;
   /**
    * Set only by the TCP init and matched by isAssociatedClient(Long); it stays null for UDP.
    */
   private Long clientID = null;

   private int bandwidthLimitation= -1; //configured bandwidth, -1=unlimited
   private final NetworkClientProxyDeliveryStatistics deliveryStatistics = new NetworkClientProxyDeliveryStatistics(64);
   /**
    * Last ratio applied to the queues, where 100000 means full rate; queues made later start with
    * it so they are throttled like the others.
    */
   private long lastCalculatedRatio = 100000l;
   /**
    * Set only by the UDP init and compared in isAssociatedClient; it stays 0 for TCP.
    */
   private long sessionID;
   
   private final ContentTransportQueueManager ctqManager = new ContentTransportQueueManager();
   
   /**
    * Replaced by a fresh instance once a detailed getDescription sees it cover a minute or more,
    * so its rate reflects recent sending.
    */
   private NetworkClientProxyBandwidthStatistics bandwidthStatistics = new NetworkClientProxyBandwidthStatistics();
   
   private final long tsStartup = System.currentTimeMillis();
   
   private NetworkClientReaderPublisher networkClientReadingProxy;
   private final ConfigurationProvider configurationProvider;
   
   public NetworkClientProxy(ConfigurationProvider configurationProvider)
   {
      logger = LogManager.getLogger(this.getClass().getName());
      this.configurationProvider = configurationProvider;
   }
   
   /**
    * 
    * Initialize method for TCP
    * @param tcpSocket           The socket connected to the client
    * @param clientID            The ID of the client
    * @return 0 on success
    */
   public int init(Socket tcpSocket, Long clientID)
   {
      // The field is assigned before the null check, so a null socket is stored and then rejected
      // with a RuntimeException.
      this.tcpSocket=tcpSocket;
      if(tcpSocket==null){
         throw new RuntimeException("Implementation error: Paramter ["+"TcpSocket"+"]==is null!");
      }
      try{
         // The 10 s read timeout, disabled Nagle delay and 1 MiB send buffer are best effort; a
         // failure is only logged and setup continues.
         this.tcpSocket.setSoTimeout(10000);
         this.tcpSocket.setTcpNoDelay(true);
         this.tcpSocket.setSendBufferSize(1024*1024);
      }catch(Throwable ex){
         logger.warn(ex,ex);
      }
      this.clientID = clientID;
      if(clientID==null){
         throw new RuntimeException("Implementation error: Paramter ["+"ClientID"+"]==is null!");
      }
      this.protocol=PROTOCOL_TCP;
      // Host and port come from the connected socket; they feed the log text and every queue
      // created later.
      this.iHost=this.tcpSocket.getInetAddress();
      this.port=this.tcpSocket.getPort();
      
      try {
         // Any failure here, including one from the reader's init, is rethrown as a
         // RuntimeException without its cause.
         networkClientReadingProxy = new NetworkClientReaderPublisherTCP(tcpSocket.getInputStream());
         networkClientReadingProxy.init();
      }
      catch (Exception e) {
         throw new RuntimeException("Implementation error: Paramter ["+"InputStream of TcpSocket"+"]==is null!");
      }
      
      this.startThread();
      //Watchdog, der diesen NetworkClientProxy beendet, wenn das Senden an den Client zu lange blockiert.
      this.watchdog = new NetworkClientProxyBlockingOutputStreamWatchdog(this);
      // Only the TCP path gets a watchdog; the UDP run loop instead ends itself after ten minutes
      // without sending.
      this.watchdog.init();
      
      logger.info(this+" initialized");
      return 0;
   }

   /**Initialize method for UDP
    * 
    * @param udpSocket           The already created udpSocket of this {@link NetworkClientProxy}
    * @param iHost
    * @param port
    * @param sessionID
    * @param networkClientReaderPublisherUDP The reader publisher used for this {@link NetworkClientProxy}
    * @return 0 on success
    */
   public int init(DatagramSocket udpSocket, InetAddress iHost, final int port, final long sessionID, NetworkClientReaderPublisher networkClientReaderPublisherUDP)
   {
      // Each argument is stored and then checked; a null socket or reader, a null host, a port
      // outside 1..65535 or a negative sessionID throws a RuntimeException. Unlike TCP, no socket
      // options are set, and the reader publisher comes from the caller instead of being built
      // here.
      this.udpSocket=udpSocket;
      if(udpSocket==null || networkClientReaderPublisherUDP == null){
         throw new RuntimeException("Implementation error: Paramter is null");
      }   
      this.iHost=iHost;
      if(this.iHost==null){
         throw new RuntimeException("Implementation error: Paramter ["+"Host"+"] is ["+"null"+"]!");
      }
      this.port=port;
      if((port<=0)||(port>65535)){
         throw new RuntimeException("Implementation error: Paramter ["+"Port"+"]==["+port+"] is invalid!");
      }
      
      this.sessionID=sessionID;
      if(sessionID<0){
         throw new RuntimeException("Implementation error: Paramter ["+"sessionID"+"]==["+sessionID+"] is invalid!");
      }
      
      this.protocol=PROTOCOL_UDP;
      networkClientReadingProxy = networkClientReaderPublisherUDP;
      
      this.startThread();
         
      return 0;
   }
   
   private void startThread()
   {
      // The thread is named with toString at start, so its name shows protocol and address;
      // priority 10 is Thread.MAX_PRIORITY.
      this.myThread=new Thread(this,this.toString());
      this.myThread.setPriority(10);
      this.myThread.start();
   }
   public boolean isShutdown()
   {
      return this.isShutdown(CLASS_NAME);
   }
   @Override
   public int shutdown()
   {
      // When startShutdown returns true the call ends at once, and the closing steps below are
      // skipped. Closing the TCP socket makes a write blocked in the run loop fail with an
      // exception, which ends that loop.
      if(this.startShutdown(CLASS_NAME)){
         return 0;
      }
      if (networkClientReadingProxy != null) {
         networkClientReadingProxy.shutdown();
      }
      if(this.tcpSocket!=null){
         try{
            this.tcpSocket.close();
         }catch(Throwable ex){
         }
         this.tcpSocket=null;
      }
      // The watchdog's shutdown calls back into this method; that second call relies on the early
      // return above to stop.
      if(this.watchdog!=null){
         this.watchdog.shutdown();
         this.watchdog=null;
      }
      if (this.ctqManager != null)
      {
         this.ctqManager.shutdown();
      }
      return 0;
   }

   @Override
   public void run()
   {
      // Marks the run as unfinished; the flag is set again only after the loop has ended.
      super.setRunFinished(CLASS_NAME,false);

      long tsLastStatistics = System.currentTimeMillis();
      OutputStream os = null;
      try
      {
         long tsLastSent = System.currentTimeMillis();
         long tsLastBandwidthCheck = System.currentTimeMillis();
         long timeStampForQueue = System.currentTimeMillis(); //Timestamp to know, how long there has been no queue
         long maxIdleTime = TimeUnit.MINUTES.toMillis(10);  // 10 minutes time whithout queue should cause shutdown of current class
         
         while(!this.isShutdown())
         {
            // One snapshot per pass serves all steps below, so a queue added meanwhile waits for
            // the next pass.
            final ContentTransportQueue[] queues = ctqManager.getQueues();
            // The idle timer restarts whenever at least one queue exists; after more than ten
            // minutes with none the proxy shuts itself down.
            if(queues.length > 0){
               timeStampForQueue = System.currentTimeMillis();
            }
            else if((System.currentTimeMillis()-timeStampForQueue) > maxIdleTime){
               logger.info("Queue was idle for more than "+(maxIdleTime/1000)+" seconds, discarding...");
               this.shutdown();
               break;
            }
            long fullDatarate;
            try
            {
               // If the clock went back, the timestamp is pulled to now; otherwise the difference
               // would stay negative and block the once-per-second check until the clock caught
               // up.
               if (tsLastBandwidthCheck > System.currentTimeMillis()){
                  tsLastBandwidthCheck = System.currentTimeMillis();
               }
               if (System.currentTimeMillis() - tsLastBandwidthCheck > 1000)
               {
                  tsLastBandwidthCheck = System.currentTimeMillis();
                  fullDatarate = 0;
                  for (ContentTransportQueue queue : queues)
                  {
                     if (!queue.isShutdown())
                     {
                        // Sums the full data rate that each live queue reports for
                        // getFullDatarate(5000).
                        fullDatarate = fullDatarate + queue.getFullDatarate(5000);
                     }
                  }

                  // Runs only with a positive limit and traffic. With idle queues each queue keeps
                  // its previous ratio; with -1 (unlimited) all queues return to full rate.
                  if (fullDatarate>0 && bandwidthLimitation>0)
                  {
                     // The limit is shifted right by 3 (divided by 8) and scaled so 100000 is full
                     // rate. Example: a limit of 8,000,000 gives 1,000,000; with a summed full
                     // rate of 2,000,000 the ratio is 1,000,000*100000/2,000,000 = 50,000, half
                     // rate. A limit above demand yields a ratio over 100000.
                     long ratio = (bandwidthLimitation>>3)*100000l / fullDatarate;
                     lastCalculatedRatio = ratio;
                     for (ContentTransportQueue queue : queues)
                     {
                        if (!queue.isShutdown())
                        {
                           queue.setDatarateRatio(ratio);
                        }
                     }
                  }
                  else if (bandwidthLimitation<=0 && lastCalculatedRatio != 100000l)
                  {
                     lastCalculatedRatio = 100000l;
                     for (ContentTransportQueue queue : queues)
                     {
                        if (!queue.isShutdown())
                        {
                           queue.setDatarateRatio(100000l);
                        }
                     }
                  }
               }
            }
            catch(Throwable t)
            {
               // A failure here only skips rebalancing for this pass; sending below still runs.
               logger.warn("Problems while checking bandwidth restrictions --> "+this,t);
            }
            
            try
            {
               // Math.abs makes a large clock jump in either direction also trigger the ten-minute
               // statistics log.
               if (Math.abs(System.currentTimeMillis() - tsLastStatistics) > TimeUnit.MINUTES.toMillis(10))
               {
                  tsLastStatistics = System.currentTimeMillis();
                  long actualDatarate = 0;
                  for (ContentTransportQueue queue : queues)
                  {
                     if (!queue.isShutdown())
                     {
                        actualDatarate +=  queue.getDatarate();
                     }
                  }

                  int counter = 0;
                  StringBuilder sb = new StringBuilder(1024);
                  // The summed rate is shifted right by 10 for the KB/s text, e.g. 5,242,880
                  // becomes 5120.
                  sb.append("---[").append(iHost).append(":").append(port).append("], Datarate=[").append(Basic.longToFormattedString(actualDatarate >> 10)).append(" KB/s] --> ").append(this);
                  for (ContentTransportQueue queue : queues)
                  {
                     if (!queue.isShutdown())
                     {
                        counter++;
                        sb.append("\r\n");
                        sb.append("       ");
                        // Numbers the live queues from 1, padded to width two.
                        sb.append(String.format("#%2d=", counter));
                        sb.append(queue.toString());
                     }
                  }

                  logger.info(sb.toString());
                  
               }
            }
            catch (Throwable t)
            {
               logger.warn("Problems with cyclic statistics --> "+this,t);
            }
            
            // Each live queue may send frames until it has sent 4096 bytes or more this pass. The
            // limit is checked before each send, so with 1500-byte frames a queue sends three
            // (4500 bytes). A result of zero or less ends that queue's turn.
            if(this.protocol.equals(PROTOCOL_UDP)){
               int dataSent = 0; //Sent data for this UDP device in this iteration
               for(ContentTransportQueue queue:queues){
                  if(!queue.isShutdown()){
                     int sentPerCam = 0; //Sent data for this camera in this queue
                     int sent = 0;
                     while(sentPerCam < 4096){
                        sent = queue.sendContentFrame(udpSocket);
                        if(sent <= 0) break; //No data from this camera
                        dataSent+=sent;
                        sentPerCam+=sent;
                     }
                  }
               }
               // With nothing sent the thread sleeps 10 ms; once ten minutes have passed since the
               // last UDP send the loop ends and run shuts the proxy down.
               if(dataSent <= 0){ //In case, no data was sent, we wait.
                  try{
                     Thread.sleep(10);
                  }catch(InterruptedException ex){}
                  if((System.currentTimeMillis()-tsLastSent)>=maxIdleTime){
                     break;
                  }
               }
               else{
                  this.bandwidthStatistics.notifyDataSent(dataSent);
                  tsLastSent = System.currentTimeMillis();
               }
            }
            else if(this.protocol.equals(PROTOCOL_TCP)){
               // Stamped before any write, so a write stuck for over a minute leaves it stale and
               // the watchdog ends the proxy.
               this.tsLastSending=System.currentTimeMillis(); 
               try
               {
                  // Without a socket, a new one is opened to the stored host and port with the
                  // same options as init, and a connect failure ends the loop. Otherwise the
                  // output stream is fetched once and reused by later passes.
                  if (tcpSocket == null)
                  {
                     logger.info("Creating tcp socket to [" + iHost + ":" + port + "] ...");
                     try
                     {
                        tcpSocket = new Socket(iHost, port);
                        tcpSocket.setSendBufferSize(1024 * 1024);
                        tcpSocket.setSoTimeout(10000);
                        tcpSocket.setTcpNoDelay(true);
                        os = tcpSocket.getOutputStream();
                     }
                     catch (IOException ioex)
                     {
                        logger.error("Problems connecting to client [" + iHost + ":" + port + "]");
                        break; //this will close the frame sender
                     }

                     logger.info("Connecting the client via " + tcpSocket);

                  }
                  else if (os == null)
                  {
                     os = tcpSocket.getOutputStream();
                  }

                  long nanoStart = System.nanoTime();
                  int dataSent = 0;
                  int sent = 0;
                  int sentPerQueue = 0;
                  for (ContentTransportQueue queue : queues)
                  {
                     if (!queue.isShutdown())
                     {
                        sent = 0;
                        sentPerQueue = 0;
                        // Same per-queue 4096-byte cap as UDP; the loop also stops at the first
                        // send that returns zero or less.
                        while (sentPerQueue < 4096 && (sent = queue.sendContentFrame(os)) > 0)//Send a whole content frame
                        {
                           sentPerQueue  += sent;
                        }

                        // A queue whose batch reaches 1480 bytes is flushed at once, while smaller
                        // batches wait for the flush after all queues.
                        if (sentPerQueue >= MIN_TCP_PACKET_LENGTH)
                        {
                           os.flush();
                        }
                        dataSent += sentPerQueue;
                     }
                  }
                  
                   // A pass that sent data flushes once more, counts the bytes, resets the idle
                   // clock and logs when the whole pass took over 80 ms.
                   if (dataSent > 0)
                   {
                       os.flush();
                       this.bandwidthStatistics.notifyDataSent(dataSent);
                       tsLastSent = System.currentTimeMillis();
                       long transmissionTime = System.nanoTime() - nanoStart; // Dauer der Übertragung
                       if(transmissionTime > 80000000) //In Nanosekunden
                       {
                           logger.info("Transmission: ["+Basic.longToFormattedString(dataSent)+" B], ["+Basic.longToFormattedString(transmissionTime/1000000)+" ms], this="+this); 
                       }
                   }
                   else
                   {
                       // Backoff grows with idle time: over 100 ms idle sleeps 50 ms, 11 to 100 ms
                       // sleeps half of it (40 ms idle gives 20 ms), otherwise 5 ms.
                       long durationOfInactivity = Math.abs(System.currentTimeMillis() - tsLastSent);
                       if (durationOfInactivity > 100 /* ms */)
                       {
                           try
                           {
                               Thread.sleep(50);
                           }
                           catch (InterruptedException ex) {}
                       }
                       else if (durationOfInactivity > 10)
                       {
                           try
                           {
                               Thread.sleep(durationOfInactivity >> 1);
                           }
                           catch (InterruptedException ex) {}
                       }
                       else
                       {
                           try
                           {
                               Thread.sleep(5); 
                           }
                           catch (InterruptedException ex) {}
                       }
                       if (System.currentTimeMillis() - tsLastSent > (10 * 1000))
                       {
                           //Keep-alive packet after 10 seconds without sending
                           ImageStreamPaket tcpStillAlivePacket = new ImageStreamPaket(-1, (short)-1,-1,0, null);
                           // Writing resets tsLastSent, so while queues stay empty a keep-alive
                           // goes out about every 10 s; only deliveryStatistics counts it, not
                           // bandwidthStatistics.
                           byte[] serializedTCPStillAlivePacket = tcpStillAlivePacket.serialize();
                           os.write(serializedTCPStillAlivePacket);
                           os.flush();
                           tsLastSent = System.currentTimeMillis();
                           this.deliveryStatistics.notifyFrameSent(serializedTCPStillAlivePacket.length);
                       }
                   }
               }
               catch(SocketException socketException)
               {
                  // Any exception in a TCP pass ends the loop; a socket exception, such as after
                  // shutdown closed the socket, is logged without a stack trace.
                  logger.error("Terminate thread because of exception ["+socketException.getMessage()+"] --> "+this);
                  break;
               }
               catch(Throwable e)
               {
                  logger.error("Terminate thread because of exception ["+e.getMessage()+"] --> "+this,e);
                  break;
               }
            }
            else{
               // The exception is caught by the outer handler below, which logs it before the
               // final shutdown.
               throw new RuntimeException("Undefined protocol ["+this.protocol+"] for "+this);
            }
         }
      }
      catch(Throwable ex)
      {
         logger.error(ex,ex);
      }
      // Every exit from the loop, including errors, reaches this shutdown, which also stops the
      // watchdog and the queues.
      super.setRunFinished(CLASS_NAME,true);
      this.shutdown(); // to be sure that all queues are shut down
   }
   public Long getClientID(){
      return this.clientID;
   }

   /**
    * Determines the {@link ContentTransportQueue} for a given sessionID for this {@link NetworkClientProxy}
    * @param targetSessionID
    * @return null if it couldn't be found.
    */
   public ContentTransportQueue determineClientRecipient(final long targetSessionID)
   {
      // Linear search over a snapshot; it returns the first queue with that session ID, even one
      // already shut down.
      ContentTransportQueue[] queues = ctqManager.getQueues();
      for (ContentTransportQueue ctq : queues)
         if (ctq.getSessionID() == targetSessionID) {     
            return ctq;
         }
      return null;
   }
   
   public String getProtocol()
   {
      return protocol;
   }

   public InetAddress getHost()
   {
      return iHost;
   }

   public int getPort()
   {
      return port;
   }
   
   public boolean isAssociatedClient(InetAddress iHost, int port, long sessionID)
   {
      // Compares the addresses by hash code, plus port and session ID; since a TCP proxy keeps
      // session ID 0, it only matches a sessionID of 0.
      return this.getHost().hashCode() == iHost.hashCode()
          && this.getPort() == port
      && this.getSessionID() == sessionID;
   }
   public boolean isAssociatedClient(Long clientID){
      // A null on either side never matches, so a UDP proxy, whose clientID stays null, never
      // matches here.
      if((this.clientID == null) || (clientID == null)) return false;
      return this.clientID.longValue() == clientID.longValue();
   }
   public ContentTransportQueue createContentTransportQueue(long sessionID,  DeviceManagerStatistic deviceManagerStatistic)
   {
      ContentTransportQueue queue = new ContentTransportQueue(configurationProvider);
      // A queue whose init returns non-zero is rejected with a RuntimeException and never
      // registered.
      if (queue.init(this,iHost,port,sessionID,deviceManagerStatistic) != 0) {
         throw new RuntimeException("Cannot create [ContentTransportQueue]");
      }
      // The new queue starts with the last computed ratio, so it is throttled like the rest until
      // the next once-per-second rebalance.
      queue.setDatarateRatio(lastCalculatedRatio);
      ctqManager.addContentTransportQueue(queue);
      return queue;
   }
   public void setBandwidthLimitation(int bandwidthLimitation)
   {
      // Only a changed value resets the delivery ratio statistics; the queues pick up the new
      // limit at the next rebalance in run, within about a second.
      if(this.bandwidthLimitation != bandwidthLimitation){
         this.bandwidthLimitation=bandwidthLimitation; 
         deliveryStatistics.resetRatioStatistics();
      }
   }

   private long getSessionID() {
      return sessionID;
   }

   private long getUptime(){
      return System.currentTimeMillis()-this.tsStartup;
   }
   public String getDescription(boolean extendedDetails)
   {
      // Plain class@hash text, returned when building the full description throws, for instance
      // while iHost is still null.
      String sThis = CLASS_NAME+"@"+Integer.toHexString(this.hashCode());
      try{
         String bandwidth = "";
         if(extendedDetails){
            // The rate text is read before the reset, so each call reports the period since the
            // last reset, and the counter restarts once that period reaches a minute.
            bandwidth = ", "+this.bandwidthStatistics.getDescription();
            if (bandwidthStatistics.getDuration() >= TimeUnit.MINUTES.toMillis(1))
            {
               bandwidthStatistics = new NetworkClientProxyBandwidthStatistics();
            }
         }
         
         String ctqManagerInfo = "";
         if(extendedDetails && ctqManager != null){
            ctqManagerInfo = ", "+this.ctqManager.toString();
         }
         
         String statistics = "";
         if (extendedDetails)
         {
            // Elements 0, 1 and 2 are printed as minimum, maximum and average queue length in ms.
            Long[] ctqStatistics = ctqManager != null ? this.ctqManager.getContentTransportQueueStatistics() : null;
            if (ctqStatistics != null)
            {
               statistics = ", Min/Max/AvgQueueLength=[" + ctqStatistics[0] + " ms]/[" + ctqStatistics[1] + " ms]/[" + ctqStatistics[2] + " ms]";
            }
         }

         // The substring after the last dot drops the package from the class name.
         return "["+sThis.substring(sThis.lastIndexOf('.')+1)+", ClientID=["+Basic.longToFormattedString(this.clientID)+"], Protocol=["+this.protocol+"], Address=["+this.iHost.toString()+":"+this.port+"], Uptime=["+TimeHelper.getReadableTimerange(this.getUptime())+"]"+bandwidth+statistics+ctqManagerInfo+"]";
      }
      catch(Throwable t){
         return sThis;
      }

   }
   @Override
   public String toString()
   {
      String sThis = CLASS_NAME+"@"+Integer.toHexString(this.hashCode());
      try{
         // Passes false, so the text omits rate, queue and statistics details and never resets the
         // bandwidth statistics.
         return getDescription(false);
      }
      catch(Throwable t){
         return sThis;
      }
   }
   public long getTimestampOfLastSending(){
      return this.tsLastSending;
   }

   public NetworkClientReaderPublisher getNetworkClientReadingProxy()
   {
      return networkClientReadingProxy;
   }
   
}
