/*
 * Connects to an HTTP server-push (multipart) stream and cuts the incoming bytes into parts,
 * handing each part's header text and body bytes to a listener. Callers first call init and then
 * startServerPush, which opens the socket and runs readHttpServerPush either on the calling thread
 * or, through run, on a new thread. readHttpServerPush finds the part separator in the response
 * header, unless init was given one. It then hands the buffered bytes to one of two readers:
 * readContentStream scans for every separator, and readOptimizedContentStream sizes each body from
 * its content-length header. shutdown closes the shared socket to end a blocked read. The
 * NetworkParameter's line delimiters are shared state that detection may switch to single line
 * feeds for all later parsing.
 */
package de.talrator.v5.shared.net;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * Runnable so that startServerPush(true) can run the read loop on its own thread. Shutdown and
 * run-finished state are kept by Basic, keyed by ClassName.
 */
public class HttpServerPushHandler extends Basic implements Runnable {

   //======================================================================================================================
   // Members
   //----------------------------------------------------------------------------------------------------------------------
   private final String ClassName = "de.talrator.v5.shared.net.HttpServerPushHandler";
   //----------------------------------------------------------------------------------------------------------------------
   private final byte[] TagBoundary           = "boundary=".getBytes ();
   /**
    * Kept in lower case because it is only ever matched against lowercased header text.
    */
   private final String TagContentLength      = "content-length:";
   //----------------------------------------------------------------------------------------------------------------------
   //----------------------------------------------------------------------------------------------------------------------
   private       Logger       logger                  = null;
   /**
    * Only set when startServerPush runs asynchronously.
    */
   private       Thread       thread                  = null;
   //----------------------------------------------------------------------------------------------------------------------
   private HttpServerPushListenerIntf listener     = null;
   /**
    * Source of the line delimiters, the socket timeout behaviour and the credentials. The
    * line-feed-only branch of boundary detection overwrites its delimiters.
    */
   private NetworkParameter           networkParameter = null;
   /**
    * Opened by startServerPush and closed either by shutdown or at the end of readHttpServerPush.
    */
   private Socket                     socket       = null;
   private String                     sURL         = null;
   //----------------------------------------------------------------------------------------------------------------------
   private FrozenImageStreamChecker frozenImageStreamChecker   = new FrozenImageStreamChecker ();
   /**
    * Read by FrozenImageStreamChecker on the reading thread. While it is false, no body size is
    * recorded and no frozen stream is ever reported.
    */
   private boolean                  bCheckingForFrozenImageStream = false;
   /**
    * Number of bytes readOptimizedContentStream buffers before it searches for a part header.
    */
   private int                      expectedHeaderLength = 512;
   /**
    * Full separator, including any delimiters, used as given. When it is non-null, detection is
    * skipped.
    */
   private byte                     boundary[];
   //----------------------------------------------------------------------------------------------------------------------
   //======================================================================================================================


   //======================================================================================================================
   // Constructors
   //----------------------------------------------------------------------------------------------------------------------
   public HttpServerPushHandler () {
      // Logger named after the runtime class, so a subclass logs under its own name.
      this.logger = Logger.getLogger (this.getClass ().getName ());
   }
   //----------------------------------------------------------------------------------------------------------------------
   //======================================================================================================================

   
   //======================================================================================================================
   // Implementation of HttpServerPushHandler
   //----------------------------------------------------------------------------------------------------------------------
   public int init (
      HttpServerPushListenerIntf listener,
      NetworkParameter           networkParameter, 
      String                     sURL
   ) {
      // 512 matches the threshold that boundary detection also waits for before it searches.
      return this.init (listener, networkParameter, sURL, 512);
   }
   //----------------------------------------------------------------------------------------------------------------------
   public int init (
           HttpServerPushListenerIntf listener,
           NetworkParameter           networkParameter, 
           String                     sURL, 
           int                        expectedHeaderLength
   ) {
       // A null boundary makes readHttpServerPush detect the separator from the response header.
       return init(listener, networkParameter, sURL, expectedHeaderLength, null);
   }
   
   //----------------------------------------------------------------------------------------------------------------------
   public int init (
           HttpServerPushListenerIntf listener,
           NetworkParameter           networkParameter, 
           String                     sURL, 
           int                        expectedHeaderLength,
           byte[]                     boundary
           ) {
      // Each argument is stored before it is checked, so a rejected call still leaves the earlier
      // arguments in place.
      this.listener           = listener;
      if (this.listener == null) {
         return ERR_SSL_ARG_INVALID;
      }
      this.networkParameter   = networkParameter;
      if (this.networkParameter == null) {
         return ERR_SSL_ARG_INVALID;
      }
      this.sURL               = sURL;
      if (this.sURL == null) {
         return ERR_SSL_ARG_INVALID;
      }
      // Zero is accepted; negative values are rejected.
      this.expectedHeaderLength = expectedHeaderLength;
      if(this.expectedHeaderLength<0) {
          return ERR_SSL_ARG_INVALID;
      }
      // Not validated. Null selects detection, and any other array is used byte for byte as the
      // separator.
      this.boundary = boundary;
      return 0;
   }
   
   //----------------------------------------------------------------------------------------------------------------------
   public final boolean isShutdown (
   ) {
      // Delegates to Basic's shutdown state for this class name. The read loops poll it between
      // reads.
      return super.isShutdown (this.ClassName);
   }
   //----------------------------------------------------------------------------------------------------------------------
   @Override
   public int shutdown (
   ) {
      // When startShutdown reports true, 0 is returned at once and the socket is left as it is.
      if (super.startShutdown (this.ClassName)) {
         return 0;
      }
      // Closing the socket makes a read blocked on it throw. readHttpServerPush then sees
      // isShutdown true and ends without notifying the listener.
      if (this.socket != null) {
         try {
            this.socket.close ();
         } catch (Throwable th) {
            // Can be ignored
         }
         this.socket = null;
      }
      return 0;
   }
   //----------------------------------------------------------------------------------------------------------------------
   public int startServerPush (
      boolean bAsynchronous
   ) {
      this.logger.info (Basic.generateIndentedMultiLineLog (new String [] {
         "Starting Http Streaming with following Parameter:",
         "   Listener        : " + this.listener,
         "   NetworkParameter: " + this.networkParameter,
         "   URL             : [" + this.sURL + "]"
      }));
      
      try {
         // Opens the stream using the parameter's user credentials. On success, status 0 is sent
         // to the listener before any data is read.
         this.socket = NetworkHelper.establishServerPushStream (
                 this.networkParameter,
                 this.networkParameter.getUserPWD (),
                 this.sURL
         );
         this.listener.sendStatusService (0);
      } catch (Throwable ex) {
         // Any failure while connecting, whatever its cause, is reported to the listener and
         // returned as ERR_SSL_TCP_NOT_REACHABLE. No thread is started in that case.
         int nErrorCode = ERR_SSL_TCP_NOT_REACHABLE;
         this.logger.error (ex, ex);
         this.listener.sendStatusService (nErrorCode);
         return nErrorCode;
      }

      if (bAsynchronous) {
         // The thread is named after toString, which includes the URL and socket, so log lines
         // identify the stream.
         this.thread = new Thread (this, this.toString ());
         this.thread.start ();
         return 0;
      } else {
         // Blocks the caller until the stream ends or fails, then returns readHttpServerPush's
         // result.
         return this.readHttpServerPush ();
      }
   }
   //----------------------------------------------------------------------------------------------------------------------
   @Override
   public void run (
   ) {
      // setRunFinished false and true bracket the read so that Basic can tell whether this thread
      // is still reading.
      super.setRunFinished (this.ClassName, false);
      int nErrorCode = 0;
      try {
         // A nonzero result is forwarded to the listener as a status. Exceptions are only logged.
         if ((nErrorCode = this.readHttpServerPush ()) != 0) {
            this.listener.sendStatusService (nErrorCode);
         }
      } catch (Throwable ex) {
         logger.warn (ex, ex);
      }
      super.setRunFinished (this.ClassName, true);
      // Marks the handler shut down once the thread ends, so isShutdown turns true afterwards.
      this.shutdown ();
   }
   //----------------------------------------------------------------------------------------------------------------------
   protected int readHttpServerPush (
   ) {
      // 0 means the stream ended without a detection error. Failures in the readers after
      // detection reach the listener through its notify methods instead.
      int    nErrorCode = 0;
      int    nLen       = -1;
      int    nIndex     = -1;
      // 1 KiB chunks are used only while the HTTP response header is being collected.
      byte[] inBuffer   = new byte [1024];
      byte[] array      = null;

      byte[] extBoundary = null;
      
      // During detection this collects the raw response. Afterwards it holds the bytes from the
      // separator onward, which seed the chosen content reader.
      ByteArrayOutputStream baos       = new ByteArrayOutputStream (32 * 1024);
      InputStream           is         = null;
      try {
         is = this.socket.getInputStream ();
         // Detection runs only when init received no boundary.
         if(this.boundary==null) {
             baos.reset ();
             
             while (!this.isShutdown ()) {
                try {
                   // End of stream before a separator was found. With nothing received the stream
                   // is invalid; otherwise the received text decides between unauthorized and
                   // invalid.
                   if ((nLen = is.read (inBuffer, 0, inBuffer.length)) < 0) {
                      if (array == null) {
                         nErrorCode = ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM;
                         break;
                      }
                      String sMSG = new String (array);
                      logger.error ("Invalid server push for " + this + ":\n\r" + sMSG);
                      if (sMSG.toLowerCase ().contains ("unauthorized")) {
                         nErrorCode = ERR_SSL_HTTP_UNAUTHORIZED;
                         break;
                      } else {
                         nErrorCode = ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM;
                         break;
                      }
                   }
                } catch (InterruptedIOException soTimeoutException) {
                   // A socket timeout is retried when the parameter says to ignore it. Otherwise
                   // it propagates to the IOException handler below, which notifies the listener
                   // of network problems.
                   if (this.networkParameter.getIgnoreSoTimeout ()) {
                      continue;
                   } else {
                      throw soTimeoutException;
                   }
                } catch (NullPointerException npe) {
                   // Ends collection with the error code still 0, so the code below proceeds to
                   // select a reader from whatever was buffered.
                   break;
                }
   
                // The whole buffer is copied into array after every chunk, so each search below
                // sees all bytes received so far.
                baos.write (inBuffer, 0, nLen);
   
                array = baos.toByteArray ();
   
                // Nothing is searched until 512 bytes are buffered. Until then the loop waits 5 ms
                // and reads again. A shorter response therefore only ends through the
                // end-of-stream branch.
                if (array.length < 512) {
                   try {
                      Thread.sleep (5);
                   } catch (InterruptedException iex) {
                      // Can be ignored
                   }
                   continue;
                }
   
                // Gives up once more than 1 MiB (1048576 bytes) has arrived without a complete
                // response header.
                if (array.length > 1048576) {
                   this.logger.error ("No boundary found within [" + Basic.longToFormattedString (array.length) + " B] :-(");
                   nErrorCode = ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM;
                   break;
                }
                
                // The response header is complete once the double line delimiter appears. From
                // here detection either succeeds or fails within this same buffer: the loop always
                // breaks and never reads more.
                if ((nIndex = Basic.indexOfByteArray (array, this.networkParameter.getHttpDoubleLineDelimitter (), 0)) > 0) {
                   try {
                      byte[] streamHeader = new byte [nIndex - 4];
                      System.arraycopy (array, 0, streamHeader, 0, nIndex - 4);
                      
                      // The tag is searched in the whole buffer, with a fallback to a spaced form.
                      // The arithmetic below treats the reported index as the first byte of the
                      // boundary value.
                      int nPos1 = Basic.indexOfByteArray (array, this.TagBoundary, 0);
                      if (nPos1 == -1) {
                         nPos1 = Basic.indexOfByteArray (array, "boundary =".getBytes (), 0);
                      }
                      // End of the line that carries the boundary value. The value's length is
                      // derived from the distance between this index and nPos1.
                      int nPos2 = Basic.indexOfByteArray (array, this.networkParameter.getHttpSingleLineDelimitter (), nPos1);
                      
                      byte[] prefix      = null;
                      byte[] simpleBoundary = null;
                      byte[] postfix     = null;
                      
                      // Two quoted forms are recognised, by where the closing quote sits. Both
                      // skip the opening quote and take nPos2 - nPos1 - delimiterLength - 2 bytes.
                      // For example, nPos1 = 100, nPos2 = 112 and a 2-byte delimiter copy 8 bytes
                      // starting at 101.
                      if (array[nPos1] == '"' && array[nPos2 - 3] == '"') {
                         simpleBoundary = new byte [nPos2 - nPos1 - this.networkParameter.getHttpSingleLineDelimitter ().length - 2];
                         System.arraycopy (array, nPos1 + 1, simpleBoundary, 0, simpleBoundary.length);
                      } else if (array[nPos1] == '"' && array[nPos2 - 2] == '"') {
                         simpleBoundary = new byte [nPos2 - nPos1 - this.networkParameter.getHttpSingleLineDelimitter ().length - 2];
                         System.arraycopy (array, nPos1 + 1, simpleBoundary, 0, simpleBoundary.length);
                      } else {
                         // Unquoted value: nPos2 - nPos1 - delimiterLength bytes, copied from
                         // nPos1 itself.
                         simpleBoundary = new byte [nPos2 - nPos1 - this.networkParameter.getHttpSingleLineDelimitter ().length];
                         System.arraycopy (array, nPos1, simpleBoundary, 0, simpleBoundary.length);
                      }
   
                      // A value that already starts with two dashes gets only the line delimiter
                      // as prefix. Any other value gets the delimiter followed by two dashes,
                      // written into the two slots right after the delimiter.
                      if (simpleBoundary[0] == '-' && simpleBoundary[1] == '-') {
                         prefix = new byte [this.networkParameter.getHttpSingleLineDelimitter ().length];
                         System.arraycopy (this.networkParameter.getHttpSingleLineDelimitter (), 0, prefix, 0, this.networkParameter.getHttpSingleLineDelimitter ().length);
                      } else {
                         prefix = new byte [this.networkParameter.getHttpSingleLineDelimitter ().length + 2];
                         System.arraycopy (this.networkParameter.getHttpSingleLineDelimitter (), 0, prefix, 0, this.networkParameter.getHttpSingleLineDelimitter ().length);
                         prefix[this.networkParameter.getHttpSingleLineDelimitter ().length + 1] = '-';
                         prefix[this.networkParameter.getHttpSingleLineDelimitter ().length    ] = '-';
                      }
   
                      postfix = new byte [this.networkParameter.getHttpSingleLineDelimitter ().length];
                      System.arraycopy (this.networkParameter.getHttpSingleLineDelimitter (), 0, postfix, 0, this.networkParameter.getHttpSingleLineDelimitter ().length);
                      
                      // The separator is prefix + value + postfix. With CRLF delimiters and the
                      // value myboundary, that is CR LF - - myboundary CR LF, 16 bytes in total.
                      extBoundary = new byte [prefix.length + simpleBoundary.length + postfix.length];
                      System.arraycopy (prefix, 0, extBoundary, 0, prefix.length);
                      System.arraycopy (simpleBoundary, 0, extBoundary, prefix.length, simpleBoundary.length);
                      System.arraycopy (postfix, 0, extBoundary, prefix.length + simpleBoundary.length, postfix.length);
   
                      // Found: baos is reset to hold everything from the index reported for the
                      // separator to the end of the buffer. The HTTP response header is dropped
                      // and the loop exits with error code 0.
                      if ((nIndex = Basic.indexOfByteArray (array, extBoundary, 0)) >= 0) {
                         baos.reset ();
                         baos.write (array, nIndex, array.length - nIndex);
                         break;
                      }
   
                      // Try Siemens
                      byte[] siemensPrefix  = new byte [] {0x0A, '-', '-'};
                      // Second attempt for streams framed with bare line feeds: LF, two dashes,
                      // the value, LF.
                      byte[] siemensPostfix = new byte [] {0x0A};
                      byte[] extSiemensBoundary = new byte [siemensPrefix.length + simpleBoundary.length + siemensPostfix.length];
                      System.arraycopy (siemensPrefix, 0, extSiemensBoundary, 0, siemensPrefix.length);
                      System.arraycopy (simpleBoundary, 0, extSiemensBoundary, siemensPrefix.length, simpleBoundary.length);
                      System.arraycopy (siemensPostfix, 0, extSiemensBoundary, siemensPrefix.length + simpleBoundary.length, siemensPostfix.length);
                      if ((nIndex = Basic.indexOfByteArray (array, extSiemensBoundary, 0)) >= 0) {
                         baos.reset ();
                         baos.write (array, nIndex, array.length - nIndex);
                         this.logger.info ("Siemens boundary found :-)");
                         extBoundary = extSiemensBoundary;
                         // Switching both delimiters to a single line feed on the shared
                         // NetworkParameter makes all later header searches in the content readers
                         // use that framing.
                         this.networkParameter.setHttpSingleLineDelimitter (new byte[] {0x0A});
                         this.networkParameter.setHttpDoubleLineDelimitter (new byte[] {0x0A});
                         
                         break;
                      } else {
                         this.logger.info ("~~~[ Siemens boundary not found ] ~~~~~~~~~~~~~~~~~~~~~~~~~~");
                         // Diagnostics only. At most 256 bytes of the candidate separator are
                         // logged, as text and as byte values.
                         if (extSiemensBoundary.length > 256) {
                            String sHeader = new String (extSiemensBoundary, 0, 256);
                            this.logger.error ("   extSiemensBoundary=[" + sHeader + " ...] :-(");
                            StringBuilder sbHeader = new StringBuilder ("      ");
                            for (int k = 0; k < 256; k++) {
                               sbHeader.append (extSiemensBoundary[k]);
                            }
                            this.logger.error (sbHeader.toString ());
                         } else {
                            this.logger.error ("   extSiemensBoundary=[" + new String (extSiemensBoundary) + "] :-(");
                            StringBuilder sbHeader = new StringBuilder ("      ");
                            for (int k = 0; k < extSiemensBoundary.length; k++) {
                               sbHeader.append (Integer.toHexString (extSiemensBoundary[k]) + "-");
                            }
                            this.logger.error (sbHeader.toString ());
                         }
                         this.logger.info ("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                      }
   
                      // Neither separator form occurs in the buffered data, so detection fails.
                      // The remaining lines log the pieces of the separator and up to 256 bytes of
                      // the response for analysis.
                      this.logger.error ("No boundary found for " + networkParameter + " with URL [" + this.sURL + "] :-(");
                      if (extBoundary.length > 256) {
                         String sHeader = new String (extBoundary, 0, 256);
                         this.logger.error ("   extBoundary=[" + sHeader + " ...] :-(");
                         StringBuilder sbHeader = new StringBuilder ("      ");
                         for (int k = 0; k < 256; k++) {
                            sbHeader.append (extBoundary[k]);
                         }
                         this.logger.error (sbHeader.toString ());
                      } else {
                         this.logger.error ("   extBoundary=[" + new String (extBoundary) + "] :-(");
                         StringBuilder sbHeader = new StringBuilder ("      ");
                         for (int k = 0; k < extBoundary.length; k++) {
                            sbHeader.append (Integer.toHexString (extBoundary[k]) + "-");
                         }
                         this.logger.error (sbHeader.toString ());
                      }
                      this.logger.error ("this.networkParameter.getHttpSingleLineDelimitter().length=" + this.networkParameter.getHttpSingleLineDelimitter ().length);
                      this.logger.error ("prefix.length=" + prefix.length);
                      this.logger.error ("postfix.length=" + postfix.length);
                      this.logger.error ("simpleBoundary.length=" + simpleBoundary.length);
                      this.logger.error ("simpleBoundary=" + new String (simpleBoundary));
                      this.logger.error ("extBoundary.length=" + extBoundary.length);
   
                      StringBuilder sb = new StringBuilder ("      ");
                      if (array.length > 256) {
                         for (int i = 0; i < 256; i++) {
                            sb.append (Integer.toHexString (array[i]) + "-");
                         }
                      } else {
                         for (int i = 0; i < array.length; i++) {
                            sb.append (Integer.toHexString (array[i]) + "-");
                         }
                      }
                      this.logger.error (sb.toString ());
                      if (array.length > 256) {
                         this.logger.error ("   array=[" + new String (array, 0, 256) + " ...] :-(");
                      } else {
                         this.logger.error ("   array=[" + new String (array) + "] :-(");
                      }
                      nErrorCode = ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM;
                      break;
                   } catch (Exception ex) {
                      // Any exception while the header is parsed ends detection. Up to 256 bytes
                      // of the response are logged and checked for "unauthorized" to choose the
                      // error code.
                      String sWebServerRSP = null;
                      if (array.length > 256) {
                         sWebServerRSP = new String (array, 0, 256);
                      } else {
                         sWebServerRSP = new String (array);
                      }
                      this.logger.warn ("Reading [" + this.socket + this.sURL + "] failed!\n\r\n\r" + sWebServerRSP + "\n", ex);
                      if (sWebServerRSP.toLowerCase ().indexOf ("unauthorized") < 0) {
                         nErrorCode = ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM;
                         break;
                      } else {
                         nErrorCode = ERR_SSL_HTTP_UNAUTHORIZED;
                         break;
                      }
                   }
                }
             }        
             
         } else {
             // With a supplied boundary, baos is still empty, so the check below finds no
             // content-length tag and readContentStream is always used.
             extBoundary = this.boundary;
         }
         // Chooses the reader from the first 256 buffered bytes, which start at the separator. If
         // they contain a content-length tag in any letter case, the length-based reader is used;
         // otherwise the separator-scanning reader.
         if (nErrorCode == 0) {
            array = baos.toByteArray ();
            nLen = (array.length < 256) ? array.length : 256;
            String s = new String (array, 0, nLen);
            if (!s.toLowerCase().contains (this.TagContentLength)) {
               if (logger.isDebugEnabled()) {
                  logger.info ("Reading content stream ...");
               }
               nErrorCode = this.readContentStream (is, baos, extBoundary);
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug ("Reading optimized content stream ...");
                }
                nErrorCode = this.readOptimizedContentStream (is, baos, extBoundary);
            }
         } else {
            // Detection errors are reported to the listener here, before the socket is closed.
            this.listener.sendStatusService (nErrorCode);
         }
      } catch (OutOfMemoryError ex) {
         // Out of memory is logged together with the memory and thread counts. The listener is not
         // notified, and the current error code is returned.
         long freeMemory  = Runtime.getRuntime ().freeMemory  ();
         long totalMemory = Runtime.getRuntime ().totalMemory ();
         long usedMemory  = totalMemory - freeMemory;
         this.logger.error (ex + " for " + this);
         this.logger.error ("  Total Memory:      [" + Basic.longToFormattedString (totalMemory) + "]");
         this.logger.error ("  Free  Memory:      [" + Basic.longToFormattedString (freeMemory ) + "]");
         this.logger.error ("  Used  Memory:      [" + Basic.longToFormattedString (usedMemory ) + "]");
         this.logger.error ("  Threads:           [" + Basic.longToFormattedString (Thread.activeCount()) + "]");
      } catch (IOException ex) {
         // After shutdown a failing read is the expected result of the closed socket, so the
         // failure is neither logged nor reported.
         if (!this.isShutdown ()) {
            this.logger.warn ("Network problems for " + this, ex);
            this.listener.notifyForNetworkProblems ();
         }
      } catch (TalraTorException ex) {
         this.logger.warn (ex, ex);
         // A frozen stream gets its own notification; any other TalraTorException counts as a
         // network problem.
         if (ex.getErrorCode () == ERR_SSL_FROZEN_IMAGESTREAM_DETECTED) {
            this.listener.notifyForFrozenImageStream ();
         } else {
            this.listener.notifyForNetworkProblems ();
         }
      } catch (Throwable ex) {
         this.logger.warn ("Unexpected exception occured for " + this, ex);
         this.listener.notifyForNetworkProblems ();
      }
      // Runs after every outcome, so the socket never outlives one call of this method.
      try {
         if (this.socket != null) {
            this.socket.close ();
            this.socket = null;
         }
      } catch (IOException ioex) {
         this.logger.warn (ioex, ioex);
      }
      return nErrorCode;
   }
   //----------------------------------------------------------------------------------------------------------------------
   protected int readContentStream (
      InputStream           is,
      ByteArrayOutputStream baos,
      byte[]                extBoundary
   ) throws IOException, TalraTorException {
      // Cuts the stream at every occurrence of extBoundary: a header up to the double line
      // delimiter, then a body up to the next boundary. Returns -20102 past 8 MiB, -20103 at end
      // of stream, and 0 on shutdown. A frozen stream raises TalraTorException -20080.
      int    nLen = 0;
      // Start of the next separator search within inBuffer. Keeping it close to the tail lets a
      // separator split across two reads still be found.
      int    nLastSearchPostition = 0;
      boolean bTrim = false;
      byte[] inBuffer      = null;
      byte[] contentHeader = null;
      byte[] contentBody   = null;
      // Time of the last delivered part, used to log gaps of more than a minute.
      long   tsLastContentRead = System.currentTimeMillis ();
      // Count of valid bytes at the start of inBuffer. New data is appended there.
      int nBufferOffset = -1;

      byte[] array = baos.toByteArray ();
      // Create overall buffer
      if (array.length < 32768) {
         // The buffer is at least 32 KiB. Larger seed data is rounded down to an even length plus
         // 16 KiB: 40001 bytes give 40000 + 16384 = 56384.
         inBuffer = new byte [32768];
      } else {
         inBuffer = new byte [(array.length >> 1 << 1) + 16384];
      }
      // Copy previously received content within overall buffer (if any)
      System.arraycopy (array, 0, inBuffer, 0, array.length);
      nBufferOffset = array.length;
      
      while (!this.isShutdown() && !this.listener.isShutdown ()) {
         int nStartOfHeader;
         int nEndOfHeader;
         int nEndOfBody;
         try {
            // Grows by 8 KiB whenever fewer than 4096 bytes are free, so the 4096-byte read below
            // always fits. For example, offset 30000 in a 32768-byte buffer grows it to 40960.
            // Growth stops with an error once the buffer has reached 8 MiB.
            if (inBuffer != null && nBufferOffset + 4096 > inBuffer.length) {
               // Create new overall buffer
               if (inBuffer.length >= 8388608L) {
                  this.logger.info ("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                  String sHeader = new String (extBoundary);
                  this.logger.error ("   extBoundary=[" + sHeader + "] :-(");
                  StringBuilder sbHeader = new StringBuilder ("      ");
                  for (int k = 0; k < extBoundary.length; k++) {
                     sbHeader.append (extBoundary[k]);
                  }
                  this.logger.error (sbHeader.toString ());
                  this.logger.error ("Limitation of content size exceeded for " + this);
                  return ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM;
               }
               array = new byte [inBuffer.length + 8192];
               System.arraycopy (inBuffer, 0, array, 0, nBufferOffset);
               inBuffer = array;
            }
            try {
               // Reads at most 4096 bytes into the free space. End of stream ends the method with
               // ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED.
               if ((nLen = is.read (inBuffer, nBufferOffset, 4096)) < 0) {
                  return ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED;
               }
               nBufferOffset += nLen;
               
               // Header search restarts at 0 after each read, because trimming leaves the buffer
               // starting just past the last consumed separator.
               nStartOfHeader = 0;
               nEndOfHeader   = -1;
               nEndOfBody     = -1;
            } catch (InterruptedIOException soTimeoutException) {
               logger.warn ("Timeout reading from socket after [" + this.networkParameter.getSoTimeout () + " ms] for " + this.socket + " / " + this);
               if (this.networkParameter.getIgnoreSoTimeout ()) {
                  // Continuing re-checks both shutdown flags before the next read.
                  continue;
               } else {
                  throw soTimeoutException;
               }
            }
         } catch (NullPointerException npe) {
            // Ends reading as a clean shutdown, returning 0.
            this.shutdown ();
            return 0;
         }
         // Each match ends one part's body. The searched length stops one byte short of the
         // buffered data. Several parts arriving in a single read are all delivered by this inner
         // loop.
         while ((nEndOfBody = Basic.indexOfByteArray (inBuffer, extBoundary, nLastSearchPostition, nBufferOffset - nLastSearchPostition - 1)) > 0) {
            // Every part must have a header end after its start. Without one, the RuntimeException
            // reaches readHttpServerPush's generic handler, which reports network problems.
            if ((nEndOfHeader = Basic.indexOfByteArray (inBuffer, this.networkParameter.getHttpDoubleLineDelimitter (), nStartOfHeader)) < 0) {
               throw new RuntimeException ("No [EndOfHeader] found within content :-(");
            }
            
            // The header excludes the double delimiter; the arithmetic treats nEndOfHeader as the
            // position just past it.
            contentHeader = new byte [nEndOfHeader - nStartOfHeader - this.networkParameter.getHttpDoubleLineDelimitter ().length];
            // Copy Content header to extra array
            System.arraycopy (inBuffer, nStartOfHeader, contentHeader, 0, contentHeader.length);
            
            // Skip leading [0A] of boundry, if present
            if (inBuffer[nEndOfHeader] == 10) {
               nEndOfHeader ++;
            }
            
            // Copy Content Body to extra array
            int nLengthOfContentBody = (nEndOfBody - nEndOfHeader - extBoundary.length);
            if (nLengthOfContentBody > 0) {
               contentBody = new byte [nLengthOfContentBody];
               System.arraycopy (inBuffer, nEndOfHeader, contentBody, 0, contentBody.length);
            } else {
               contentBody = new byte [0];
            }
            //-------------------------------
            if (logger.isDebugEnabled ()) {
               logger.info ("... " + this + " delivers content of [" + Basic.longToFormattedString (contentBody.length) + " b] to listener [" + this.listener + "] ...");
            }
            //-------------------------------
            String sContentHeader = new String (contentHeader);
            // The part is delivered before the frozen check, so the part that triggers detection
            // still reaches the listener.
            listener.deliverContent (new HttpServerPushContent (sContentHeader, contentBody));
            // Only bodies larger than 1024 bytes are recorded by the frozen-stream checker.
            if (contentBody.length > 1024 && this.frozenImageStreamChecker.isFrozenImageStream (contentBody.length)) {
               throw new TalraTorException (ERR_SSL_FROZEN_IMAGESTREAM_DETECTED, "Frozen image stream detected for " + this);
            }
               
            // The next header begins right where this separator match ends.
            nStartOfHeader     = nEndOfBody;
            nLastSearchPostition = nEndOfBody;
            bTrim = true;
            
            if (tsLastContentRead + 60000 < System.currentTimeMillis ()) {
               logger.warn ("Content read within [" + Basic.getReadableTimerange (System.currentTimeMillis () - tsLastContentRead) + "] via " + this);
            }
            tsLastContentRead = System.currentTimeMillis ();
         }
         // Moves the unconsumed tail to the buffer start while keeping the capacity. For example,
         // offset 9000 with the last part ending at 7000 leaves 2000 bytes and sets the offset to
         // 2000.
         if (bTrim) {
            array = new byte [inBuffer.length];
            System.arraycopy (inBuffer, nLastSearchPostition, array, 0, nBufferOffset - nLastSearchPostition);
            inBuffer = array;
            nBufferOffset       -= nLastSearchPostition;
            nLastSearchPostition = 0;
            bTrim = false;
         } else {
            // No part completed, so the next search starts one separator length before the end.
            // Bytes already scanned are not searched again, but a separator cut by the read
            // boundary is still matched.
            nLastSearchPostition = (nBufferOffset - extBoundary.length);
            if (nLastSearchPostition < 0) {
               nLastSearchPostition = 0;
            }
         }
      }
      return 0;
   }
   //----------------------------------------------------------------------------------------------------------------------
   private int readOptimizedContentStream (
      InputStream           is,
      ByteArrayOutputStream baos,
      byte[]                extBoundary
   ) throws IOException, TalraTorException {
      int nLen = 0;
      int nEndOfHeader = -1;
      // Read chunk size. Bytes are accumulated in baos, which carries unconsumed bytes between
      // parts.
      byte[] inBuffer = new byte[4096];
      byte[] array = null;
      byte[] contentHeader = null;
      byte[] contentBody = null;
      long tsLastContentRead = System.currentTimeMillis();
      
      while (!this.isShutdown() && !this.listener.isShutdown()) {
         // On the first pass baos holds the bytes from the separator onward, left there by
         // readHttpServerPush.
         array = baos.toByteArray();
         
         // Reads until at least expectedHeaderLength bytes are buffered. With a length of 0, no
         // read happens here while any bytes remain.
         while (array.length < expectedHeaderLength) {
            try {
               try {
                  if ((nLen = is.read(inBuffer, 0, inBuffer.length)) < 0) {
                     return ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED;
                  }
               } catch (InterruptedIOException soTimeoutException) {
                  logger
                        .warn ("Timeout reading from socket after [" + this.networkParameter.getSoTimeout () + " ms] for " + this.socket + " / " + this);
                  if (this.networkParameter.getIgnoreSoTimeout ()) {
                     // A retried timeout loops back to the read without appending anything.
                     continue;
                  } else {
                     throw soTimeoutException;
                  }
               }
            } catch (NullPointerException npe) {
               shutdown();
               return 0;
            }
            baos.write(inBuffer, 0, nLen);
            array = baos.toByteArray();
         }
         
         // search header in buffer
         if ((nEndOfHeader = Basic.indexOfByteArray (array, this.networkParameter.getHttpDoubleLineDelimitter (), 0)) < 0) {
            logger.error("Cannot find content header:");
            logger.error("array.length=" + array.length);
            logger.error(new String (array, 0, Math.min (array.length, 512)));
            return ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED;
         }
         // if make sure that we find the right header (special handling for 1st header)
         if (nEndOfHeader < 16) {
             if ((nEndOfHeader = Basic.indexOfByteArray (array, this.networkParameter.getHttpDoubleLineDelimitter (), 16)) < 0) {
                logger.error("Cannot find content header:");
                logger.error("array.length=" + array.length);
                logger.error(new String (array, 0, Math.min (array.length, 512)));
                return ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED;
             }
         }
         
         // a header was found
         // copy header into a new buffer
         contentHeader = new byte[nEndOfHeader - this.networkParameter.getHttpDoubleLineDelimitter().length];
         System.arraycopy(array, 0, contentHeader, 0, contentHeader.length);
         // find out the number of bytes in the payload part
         String sContentHeader = new String(contentHeader);
         int nStartPos, nEndPos;
         // The value starts after the case-insensitive content-length tag and skips spaces. Only
         // the following digits are parsed, so "Content-Length: 4711" yields 4711. No digits make
         // parseInt throw, which readHttpServerPush reports as a network problem.
         nStartPos = sContentHeader.toLowerCase ().indexOf (TagContentLength) + TagContentLength.length ();
         // skip spaces
         while (sContentHeader.charAt (nStartPos) == ' ') nStartPos++;
         nEndPos = nStartPos;
         if (nStartPos < 0) return -1;
         while (nEndPos < sContentHeader.length ()) {
            char c = sContentHeader.charAt (nEndPos);
            if (!(c >= '0' && c <= '9')) {
               break;
            }
            nEndPos++;
         }
         int nContentLength = Integer.parseInt(sContentHeader.substring (nStartPos, nEndPos));
         // Content larger than 8 MiB (8388608 bytes) ends the stream.
         if (nContentLength > 8388608) {
            logger.error ("Limitation of content size exceeded for " + this + " (content-length=" + nContentLength + ")");
            return ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM;
         }
         // remove header and first boundary
         baos.reset();
         // baos now starts at the first payload byte. Bytes of the payload already buffered count
         // toward nRead.
         baos.write(array, nEndOfHeader, array.length - nEndOfHeader);
         // read payload if required
         int nRead = (array.length - nEndOfHeader);
         // Reads until at least the declared length is buffered. The last read may also bring part
         // of the next separator and header.
         while (nRead < nContentLength) {
            try {
               try {
                  if ((nLen = is.read(inBuffer, 0, inBuffer.length)) < 0) {
                     return ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED;
                  }
               } catch (InterruptedIOException soTimeoutException) {
                  logger
                        .warn ("Timeout reading from socket after [" + this.networkParameter.getSoTimeout () + " ms] for " + this.socket + " / " + this);
                  if (this.networkParameter.getIgnoreSoTimeout ()) {
                     continue;
                  } else {
                     throw soTimeoutException;
                  }
               }
            } catch (NullPointerException npe) {
               shutdown();
               return 0;
            }
            baos.write(inBuffer, 0, nLen);
            nRead += nLen;
         }
         array = baos.toByteArray();
         // we have got the header + payload (+ possible trailing boundary)
         // now shorten the buffer by removing the payload part
         contentBody = new byte[nContentLength];
         // The body is exactly the declared number of bytes.
         System.arraycopy(array, 0, contentBody, 0, contentBody.length);
         //-------------------------------
         if (logger.isDebugEnabled ()) {
            logger.info ("... " + this + " delivers content of [" + Basic.longToFormattedString (contentBody.length) + " b] to listener [" + this.listener + "] ...");
         }
         //-------------------------------
         listener.deliverContent (new HttpServerPushContent (sContentHeader, contentBody));
         if (contentBody.length > 1024 && this.frozenImageStreamChecker.isFrozenImageStream (contentBody.length)) {
            throw new TalraTorException (ERR_SSL_FROZEN_IMAGESTREAM_DETECTED, "Frozen image stream detected for " + this);
         }
         // Bytes past the body, such as the next separator and header, are kept for the next pass.
         // For example, 5000 buffered bytes with a length of 4711 leave 289.
         baos.reset();
         baos.write(array, nContentLength, array.length - nContentLength);
         
         if (tsLastContentRead + 60000 < System.currentTimeMillis ()) {
            logger.warn ("Content read within [" + Basic.getReadableTimerange (System.currentTimeMillis () - tsLastContentRead) + "] via " + this);
         }
         tsLastContentRead = System.currentTimeMillis ();
      }
      return 0;
   }

   //----------------------------------------------------------------------------------------------------------------------
   public void setCheckingForFrozenImageStream (
      boolean bCheckingForFrozenImageStream
   ) {
      // Read by the checker on the reading thread, so it only affects parts delivered after the
      // call.
      this.bCheckingForFrozenImageStream = bCheckingForFrozenImageStream;
   }
   //----------------------------------------------------------------------------------------------------------------------
   @Override
   public String toString () {
      // Short class name plus identity hash, followed by the listener, parameters, socket and URL
      // used in log lines.
      String sThis = this.getClass ().getName () + "@" + Integer.toHexString (this.hashCode ());
      return new StringBuilder ()
      .append ("[")
      .append (sThis.substring (sThis.lastIndexOf ('.') + 1))
      .append (", Listener=")
      .append (listener)
      .append (", ")
      .append (networkParameter)
      .append (", ")
      .append (this.socket)
      .append (", URL=[")
      .append (this.sURL)
      .append ("]")
      .append ("]")
      .toString ()
      ;
   }
   //----------------------------------------------------------------------------------------------------------------------
   //======================================================================================================================
   
   
   //======================================================================================================================
   // Nested class FrozenImageStreamChecker
   //----------------------------------------------------------------------------------------------------------------------
   private class FrozenImageStreamChecker {

      //=======================================================================================================
      // Members
      //-------------------------------------------------------------------------------------------------------
      long[] nRing = new long [60];
      /**
       * Index of the most recent ring slot written. It starts at -1 and grows by one for each
       * recorded size; the slot is this value modulo the 60 ring entries.
       */
      int nPointer = -1;
      //-------------------------------------------------------------------------------------------------------

      //=======================================================================================================
      // Implementation of FrozenImageStreamChecker
      //-------------------------------------------------------------------------------------------------------
      FrozenImageStreamChecker (
      ) {
         // All slots start at -1, a value no recorded size takes.
         for (int i = 0; i < this.nRing.length; i++) {
            this.nRing[i] = -1;
         }
      }
      //-------------------------------------------------------------------------------------------------------
      public boolean isFrozenImageStream (
         int nImageVolume
      ) {
         // While checking is off, sizes are not even recorded.
         if (!HttpServerPushHandler.this.bCheckingForFrozenImageStream) {
            return false;
         }
         // Records the size in the next slot, overwriting the oldest once the ring has wrapped.
         this.nRing[++nPointer % this.nRing.length] = nImageVolume;
         // Judged only after more than 61 sizes have been recorded (nPointer at least 61). It then
         // reports frozen when all 60 slots hold the same byte count, that is, when the last 60
         // checked bodies had identical sizes.
         if (nPointer > this.nRing.length) {
            for (int i = 0; i < this.nRing.length; i++) {
               if (this.nRing[0] != this.nRing[i]) {
                  return false;
               }
            }
            return true;
         }
         return false;
      }
      //-------------------------------------------------------------------------------------------------------
      //=======================================================================================================
   }
   //----------------------------------------------------------------------------------------------------------------------
   //======================================================================================================================

}
