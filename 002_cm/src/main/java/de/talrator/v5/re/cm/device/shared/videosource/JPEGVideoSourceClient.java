/*
 * Fetches JPEG images from a camera over HTTP or HTTPS and passes each one on as an MJPEG media
 * frame. Each image uses its own connection. readSingleImages opens the connection through
 * establishStream, parses the part header, reads the payload, closes the connection and hands the
 * bytes to deliverContent. The loop paces itself by highestFramerate, which init reads from the
 * listener. init can start a thread running this object. shutdown waits up to 30 s for the
 * subclass's isRunFinished and then closes any serverPushSocket still open. Connection failures
 * are reported as status codes and as error and logging events.
 */
package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;

public abstract class JPEGVideoSourceClient extends VideoSourceClient implements Runnable {
   /**
    * Key passed to isShutdown and startShutdown, and the prefix of toString, which keeps only the
    * text after the last dot.
    */
   private static final String CLASS = "de.talrator.v5.re.cm.device.shared.JPEGVideoSourceClient";

   /**
    * Set only by init(true); shutdown clears it after waiting for isRunFinished, without
    * interrupting or joining the thread.
    */
   protected Thread myThread = null;

   /**
    * If still non-null when shutdown runs, it is closed and cleared there.
    */
   protected Socket serverPushSocket = null;

   /**
    * Frames per second times 1000, taken from the listener in init; -1 until then. For example,
    * 25000 means 25.000 fps, which gives a 40 ms period in readSingleImages.
    */
   protected long highestFramerate = -1;

   /**
    * An empty body is skipped, so no zero-length frame is delivered.
    */
   public void deliverContent(HttpServerPushContent content) {
      byte[] myBA = content.getContentBody();
      if (myBA.length > 0) deliverContent(myBA);
   }
   
   /**
    * A failure to build the frame header is only logged, and the image is dropped.
    */
   public void deliverContent(byte[] content) {
      try {
         MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(Codec.MJPEG, content, false);
         deliverFrameCreateServerTimestamp(0, mediaFrame);
      }
      catch (TalraTorException ex) {
         logger.error("Exception while creating video frame for " + this + " : " + ex.getMessage());
      }
   }
   
   @Override
   protected int init() {
      return init(true);
   }
   
   /**
    * Steps run in a fixed order: parent init, listener check, framerate, then the thread. The
    * thread therefore starts only after highestFramerate is set. A framerate of 0 is accepted and
    * disables pacing. When the method reaches its end, res is 0.
    */
   protected int init(boolean useMyThread) {
      var res = super.init();
      if (res != 0) {
         logger.error("Error while initializing. Code: " + res + " for " + this);
         return res;
      }
      
      // Checked before listener.getHighestFramerate() is called below.
      if (super.listener == null) return -21601;
      
      this.highestFramerate = listener.getHighestFramerate();
      if (this.highestFramerate < 0) {
         logger.error("Framerate [" + this.highestFramerate + "] is not valid");
         return -21601;
      }
      
      // With false, no thread is started, so the caller has to drive reading itself.
      if (useMyThread) {
         myThread = new Thread(this, this.toString());
         myThread.start();
      }
      
      return res;
   }
   
   @Override
   public final boolean isShutdown() {
      return isShutdown(CLASS);
   }
   
   protected abstract boolean isRunFinished();
   
   @Override
   public int shutdown() {
      // When startShutdown returns true, the method returns 0 at once, without waiting or closing
      // the socket.
      if (startShutdown(CLASS)) return 0;
      
      if (this.myThread != null) {
         // Polls isRunFinished every 10 ms for at most 30 s. On timeout it only logs a warning and
         // still drops the thread reference.
         long limit = System.currentTimeMillis() + 30000;
         boolean timeout = false;
         while (!this.isRunFinished()) {
            if (System.currentTimeMillis() > limit) {
               timeout = true;
               break;
            }
          
            try { Thread.sleep(10); } catch (InterruptedException ex) {}
         }
         
         if (timeout) logger.warn("Thread of " + this + " didn't finished in time");
         this.myThread = null;
      }

      // Close a server push socket the thread has left open
      try {
         if (this.serverPushSocket != null) {
            logger.warn("ATTENTION: " + this.serverPushSocket + " has not been discarded by the thread, so discarding now ...");
            this.serverPushSocket.close();
            this.serverPushSocket = null;
         }
      } catch (Throwable thr) {
         // A failure while closing is only logged, and shutdown still returns 0.
         logger.warn(thr.getMessage());
      }
      
      return 0;
   }
   
   /**
    * Loops until shutdown, one image per connection. The first failure of any kind (no connection,
    * bad header, missing length, short payload, exception) ends the whole method. The socket and
    * stream left open by that iteration are then closed at the end.
    */
   protected final void readSingleImages(String streamPath) throws IOException {
      // Receives the header and the first image bytes. Its length also sets the chunk size used to
      // read the rest.
      final byte[] contentHeader = new byte[4 * 1024];
      Socket stream = null;
      InputStream is = null;
      byte[] searchedBA = SSLConstantsIntf.DOUBLE_CRLF_BYTE;
      // Time of the previous delivery, or of the method start before the first one. It is used to
      // warn about gaps over 60 s.
      long lastWarn = System.currentTimeMillis();
      
      // Read successive images
      try {
         while (!isShutdown()) {
            // Minimum milliseconds per iteration, using integer division. For example, 25000 gives
            // 1000000 / 25000 = 40 ms, 7500 gives 133 ms, and 0 gives no wait.
            long duration = this.highestFramerate > 0 ? 1000000 / this.highestFramerate : 0, start = System.currentTimeMillis();
            // Establish connection
            //
            stream = establishStream(streamPath);
            // establishStream has already reported the failure and sent events, so this only stops
            // reading.
            if (stream == null) {
               break;
            }
            
            is = stream.getInputStream();

            // Verify Header
            //
            // Read part of the video stream header
            int offset = 0;
            int len = -1;

            // Keeps reading until end of stream or until more than 1024 bytes are buffered. One
            // read may overshoot up to the 4096-byte buffer size. For example, reads of 600 and
            // 700 bytes stop at offset 1300.
            while (((len = is.read(contentHeader, offset, contentHeader.length - offset)) > 0)
               && ((offset += len) <= (1024))) {
            }

            // Verify header length
            int read = offset;

            // Nothing arrived before end of stream.
            if (read <= 0) {
               logger.info("No valid content header for " + this);
               break;
            }

            // Find the end of the header
            int startIndex = Basic.indexOfByteArray(contentHeader, searchedBA, 0);

            if (startIndex < 0) {
               logger.error("Invalid header for " + this);
               break;
            }
    
            String header = null;
            int headerLength = 0;
            // Lowercased so that the "image/jpeg" and "content-length: " checks match any case.
            header = new String(contentHeader, 0, startIndex - 4).toLowerCase();

            // The media type may appear anywhere in the header text, not only in a Content-Type
            // line.
            if (header.contains("image/jpeg")) {
               headerLength = startIndex;
            } else {
               logger.error("Header ["+header+"] is not valid for " + this);
               break;
            }

            // Read Content-length from image header
            String accept = "content-length: ";
            // The name must be followed by exactly one space to match, so "Content-Length:5120" is
            // not found and reading stops.
            offset = header.toLowerCase().indexOf(accept);

            if (offset < 0) {
               logger.error("No content length found in header ["
                  + header);
               break;
            }

            offset += accept.length();

            // Skip spaces between header name and the value
            while (header.charAt(offset) == ' ') {
               offset++;
            }

            // Find the end of the length digits
            startIndex = offset;

            // Stops at the first non-digit. For "content-length: 5120\r\n…" the value is 5120.
            // With no digits, parseInt gets an empty string and throws, which ends the loop
            // through the outer catch.
            while (startIndex < header.length()) {
               char c = header.charAt(startIndex);

               if (c < '0' || c > '9') {
                  break;
               }

               startIndex++;
            }

            // Determine image length
            final int contentLength = Integer.parseInt(header.substring(offset, startIndex));
            // Number of image bytes already in the buffer, clamped to 0..contentLength. For
            // example, with 1300 bytes read, a 200-byte header and a length of 5120, 1100 bytes
            // are copied here and 4020 remain to read. Bytes read past contentLength are ignored.
            offset = Math.max(0, Math.min(read - headerLength, contentLength));
            // Initial capacity is capped at 4096; the stream grows as needed.
            final ByteArrayOutputStream payload = new ByteArrayOutputStream(Math.min(contentLength, contentHeader.length));
            payload.write(contentHeader, headerLength, offset);

            // Read payload
            final byte[] chunk = new byte[contentHeader.length];
            while (offset < contentLength) {
               // Never asks for more than the remaining length, so the payload cannot exceed
               // contentLength.
               if ((len = is.read(chunk, 0, Math.min(chunk.length, contentLength - offset))) > 0) {
                  payload.write(chunk, 0, len);
                  offset += len;
               } else {
                  // Stream ended
                  break;
               }
            }

            // A partial image is discarded rather than delivered.
            if (offset < contentLength) {
               // Payload of image incomplete
               logger.error("Stream terminated during reading image for " + this);
               break;
            }

            byte[] image = payload.toByteArray();

            if (logger.isDebugEnabled()) {
               logger.info("... " + this + " delivers content of [" + Basic.longToFormattedString(image.length)
                  + " b] to listener [" + this.listener + "] ..."
               );
            }

            // Deliver one image
            deliverContent(image);
            
            // Closed after every image, because the next iteration opens a new connection. Nulling
            // the fields keeps the final cleanup from closing them again.
            is.close(); is = null;
            stream.close(); stream = null;
            {
               long elapsed = System.currentTimeMillis() - lastWarn;
               if (elapsed > 60000) {
                  logger.warn("Content read within [" + Basic.longToFormattedString(elapsed) + " ms] via " + this);
               }
               lastWarn = System.currentTimeMillis();
            }
            
            {
               // Sleeps the rest of the period. For example, with a duration of 40 ms and 15 ms
               // spent, it sleeps 25 ms. If the iteration ran longer, it does not sleep. An
               // interrupt only cuts the sleep short.
               long diff = System.currentTimeMillis() - start;
               diff = duration - diff;
               if (diff > 0) {
                  try { Thread.sleep(diff);} catch (InterruptedException ex) {}
               }
            }
         }
      } catch (Throwable thr) {
         // Covers read timeouts and parse errors as well as I/O errors; all of them end reading.
         logger.error(thr, thr);
      }

      // Reached only when the loop ended early or failed, since a normal iteration closes both
      // itself.
      try {
         if (is != null)
            is.close();
      } catch (Throwable thr) {
         logger.error(thr, thr);
      }

      try {
         if (stream != null)
            stream.close();
      } catch (Throwable thr) {
         logger.error(thr, thr);
      }
   }
   
   /**
    * Returns an open socket with the request already sent, or null after reporting the failure.
    * HTTPS is delegated to NetworkHelper with the user and password. Plain HTTP writes the GET
    * request by hand. Network errors map to status -21656 and anything else to -21652.
    */
   protected Socket establishStream(String streamPath) {
      Socket stream = null;
      String request = null;
      
      try {
         if (super.networkParameter.useHTTPS()) {
            stream = NetworkHelper.establishServerPushStream(super.networkParameter, super.networkParameter.getUserPWD(), streamPath);
         } else {
            String authorization;
            // Inserted as-is between the request line and User-Agent, so a non-empty value must
            // carry its own line ending.
            authorization = NetworkHelper.createBasicAuthorization(super.networkParameter);
            authorization = (authorization == null) ? "" : authorization;

            request = "GET " + streamPath + " HTTP/1.1\r\n"
               + authorization
               + "User-Agent: Java/1.4.2\r\n"
               + "Host: " + host + "\r\n"
               + "Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2\r\nConnection: keep-alive\r\n"
               + "\r\n";

            if (logger.isDebugEnabled()) {
               logger.info("Request=[\r\n" + request + "]");
            }

            stream = new Socket(host, port);
            // Reads on this socket throw after 5 s without data. The HTTPS path does not set this
            // timeout here.
            stream.setSoTimeout(5000);

            final OutputStream os = stream.getOutputStream();
            // Encoded with the platform default charset.
            os.write(request.getBytes());
            os.flush();
         }

         // Report the connection as resolved
         getVideoSrv().getDevice().sendResolvedConnectionEvent(getVideoSrv().getEntityID());

         return stream;
      } catch (ConnectException exc) {
         logger.error("ConnectException: " + exc.getMessage());
         // stream may already be open if the failure came after the socket was created; the helper
         // closes it.
         return getEstablishStreamNullStatusService(stream, -21656);
      } catch (UnknownHostException exc) {
         logger.error("UnknownHostException: " + exc.getMessage());
         return getEstablishStreamNullStatusService(stream, -21656);
      } catch (NoRouteToHostException exc) {
         logger.error("NoRouteToHostException: " + exc.getMessage());
         return getEstablishStreamNullStatusService(stream, -21656);
      } catch (BindException exc) {
         logger.error("Cannot get socket to [" + host + ":" + port + "]: " + exc.getMessage());
         return getEstablishStreamNullStatusService(stream, -21656);
      } catch (Throwable t) {
         logger.error(t,t);
         return getEstablishStreamNullStatusService(stream, -21652);
      }
   }

   /**
    * Closes the partly opened socket and sends the status to the listener. Error and logging
    * events are sent at most once per 5 s, gated by lastCannotCreateDeviceEventSent. Always
    * returns null so callers can return its result directly.
    */
   private Socket getEstablishStreamNullStatusService(Socket stream, int status) {
      try {
         if (stream != null) stream.close();
      } catch (Throwable thr) {
         logger.error(thr, thr);
      }

      super.listener.sendStatusService(status);
      String deviceName = null;

      String serverName = null;

      // Names are looked up on a best-effort basis. On failure they stay null and appear as "null"
      // in the event texts.
      try { 
         serverName =
            getVideoSrv().getCore().getDmCnfMgr().getServerAddress(); 
         if (getVideoSrv() != null) {
            deviceName = getVideoSrv().getEntityName(); 
         }
      } catch (Throwable thr) { }

      if ((System.currentTimeMillis() > (lastCannotCreateDeviceEventSent + 5000))) {
         lastCannotCreateDeviceEventSent = System.currentTimeMillis();

         core.sendErrorEvent(
            EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM,
            getVideoSrv().getEntityID().longValue()
         );

         core.sendLoggingEvent(
            EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM,
            getVideoSrv().getEntityID(),
            status,
            "Cannot establish stream for ["+ deviceName + "]",
            "Cannot establish stream for [" + deviceName + "] "
            + "from [" + serverName + "]."
         );
      }

      return null;
   }

   /**
    * Raw value scaled by 1000, not frames per second.
    */
   public long getFramerate() {
      return this.highestFramerate;
   }
   
   @Override
   public final String toString() {
      // For example, a framerate of 12500 renders as "[JPEGVideoSourceClient@1b6d3586,
      // Socket=[host:port], Framerate=[12.500]]". This text also names the reading thread.
      String sThis = CLASS + "@" + Integer.toHexString(hashCode());
      return "["+sThis.substring(sThis.lastIndexOf('.')+1)+", Socket=[" + this.host + ":" + this.port + "], Framerate=[" 
         + (this.highestFramerate / 1000) + "."
         + String.format("%03d", this.highestFramerate % 1000) + "]]"
         ;
   }
}
