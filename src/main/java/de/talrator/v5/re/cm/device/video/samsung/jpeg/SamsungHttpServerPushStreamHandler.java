/*
 * Opens an HTTP GET on a socket to a multipart server-push stream, finds the part boundary in the
 * response header and hands each part to a listener as an HttpServerPushContent. init supplies the
 * listener, network parameters and URL that startServerPush needs. startServerPush connects first,
 * then reads either in the caller's thread or in a new thread that runs run(). readHttpServerPush
 * parses the response header and then picks one of two readers: readContentStream cuts parts at
 * each boundary, while readOptimizedContentStream sizes each part by its Content-Length and trims
 * it at the JPEG end-of-image marker. The socket field is shared between the reading path and
 * shutdown(), which closes it to end a blocked read. Read timeouts are retried or rethrown
 * according to the network parameters, and failures reach the listener as status codes or
 * network-problem notices.
 */
package de.talrator.v5.re.cm.device.video.samsung.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.TimeHelper;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SamsungHttpServerPushStreamHandler extends SamsungHttpServerPushHandler
implements Runnable {
   /**
    * Key passed to every inherited isShutdown, startShutdown and setRunFinished call here, so all
    * shutdown and run-state checks of this handler go through this one string.
    */
   private static final String  CLASS_NAME = "de.talrator.v5.re.cm.video.device.samsung.jpeg.SamsungHttpServerPushHandler";
   /**
    * Compared against lower-cased header text, so the tag must stay lower case to match.
    */
   private static final String  TAG_CONTENT_LENGTH = "content-length:";
   /**
    * Searched for as raw bytes in the response header; the boundary value starts directly after
    * it.
    */
   private final byte[]         TagBoundary = "boundary=".getBytes();

   private Logger               logger = null;
   private Thread               thread = null;
   private HttpServerPushListenerIntf listener = null;
   private NetworkParameter     networkParameter = null;
   private Socket               socket = null;
   private String               url = null;
   /**
    * Delimiter positions used only inside readOptimizedContentStream's one-line correction step,
    * where they bound the bytes removed by deleteFromArray.
    */
   private int firstCRLF = 0;
   private int secondCRLF = 0;
   /**
    * Set per part by the end-of-image search and reset to false before each search.
    */
   private boolean eoiFound = false;
   /**
    * Text header of the current part in readOptimizedContentStream; later replaced by the
    * synthesized header passed to the listener.
    */
   private String contentHeader = null;
   /**
    * Together with endPos, marks the Content-Length digits within contentHeader.
    */
   private int startPos = -1;
   private int endPos = -1;
   /**
    * Starts as the declared part length and is then replaced by the position just past the
    * end-of-image marker when one is found.
    */
   private int contentLength = 0;

   public SamsungHttpServerPushStreamHandler( ) {
     super( );
     // The logger is named after the runtime class, so a subclass logs under its own name.
     this.logger = LogManager.getLogger( getClass( ).getName( ) );
   }


   @Override
   public int init( HttpServerPushListenerIntf listener, NetworkParameter networkParameter, String url ) {
     // Each argument is stored before it is checked, so a failing call still overwrites the fields
     // set before the null one. The checks run in the order listener, network parameters, URL, and
     // the first null returns ERR_SSL_ARG_INVALID.
     this.listener = listener;
     if ( listener == null ) {
       return ERR_SSL_ARG_INVALID; // Bad Parameter
     }
     else {
       this.networkParameter = networkParameter;
       if ( networkParameter == null ) {
         return ERR_SSL_ARG_INVALID; // Bad Parameter
       }
       else {
         this.url = url;
         if ( url == null ) {
           return ERR_SSL_ARG_INVALID; // Bad Parameter
         }
       }
     }
     // Zero means all three fields are set.
     return 0;
   }

   /**
    * Returns <b>true</b>, as soon as all requests and all threads are finished.
    */
   @Override
   public final boolean isShutdown( ) {
     // Also the loop condition of every read loop, so once this turns true, reading stops at the
     // next pass.
     return isShutdown( CLASS_NAME );
   }

   /**
    * Stops the current request and causes a problem report.
    */
   @Override
   public int shutdown( ) {
     // When startShutdown returns true, the method returns zero and leaves the socket untouched.
     if( startShutdown( CLASS_NAME ) ) {
       return 0;
     }
     //--- Close connection to deliver problem report
     if( this.socket != null ) {
       try {
         // Closing the socket makes a read blocked on its input stream fail, which ends the
         // reading loop in the other thread and leads to the problem report.
         this.socket.close( );
       }
       catch( Throwable th ) {
         this.logger.info( "Unable to close socket for " + this.networkParameter );
       }
       //--- Force that Socket is re-created
       this.socket = null;
     }
     // Returns zero whether or not a socket existed or closed cleanly.
     return 0;
   }

   @Override
   public int startServerPush( boolean bAsynchronous ) {
     this.logger.info( "Starting HttpServerPush with following Parameter:" );
     this.logger.info( "   Listener        : " + this.listener );
     this.logger.info( "   NetworkParameter: " + this.networkParameter );
     this.logger.info( "   URL             : [ " + this.url + " ]" );

     //--- Request Stream -------------------------------------------
     try {
       // The request is sent before any thread starts, so a connection failure is reported at
       // once. Success sends status 0; any throwable sends ERR_SSL_TCP_NOT_REACHABLE to both the
       // listener and the caller.
       this.socket = establishServerPushStream( this.networkParameter, this.url );
       this.listener.sendStatusService( 0 );
     }
     catch( Throwable th ) {
       final int errorCode = ERR_SSL_TCP_NOT_REACHABLE; // Unable to create url
       this.logger.error( th, th );
       this.listener.sendStatusService( errorCode );
       return errorCode;
     }

     // In asynchronous mode this returns 0 at once, and the outcome of reading reaches only the
     // listener, through run. Otherwise the caller blocks until the stream ends and gets
     // readHttpServerPush's code.
     if( bAsynchronous ) {
       // The thread is named by toString, so its name carries the listener, parameters, socket and
       // URL.
       this.thread = new Thread( this, toString( ) );
       this.thread.start( );
       return 0;
     }
     return readHttpServerPush( );
   }


   /** <b>Only</b> use this method - if <b>not</b> <i>startServerPush( )</i> was called synchronous.
    * Otherwise the results could be wrong - or the system not stable at all! */
   public void run( ) {
     // Marks the run unfinished for the inherited shutdown state. The catch below swallows every
     // throwable, so the matching setRunFinished(true) is always reached.
     super.setRunFinished( CLASS_NAME, false );
     int errorCode = 0;
     try {
       // Zero means reading ended without an error code; only nonzero codes are sent as status.
       if( (errorCode = readHttpServerPush( )) != 0 ) {
         this.listener.sendStatusService( errorCode );
       }
     }
     catch( Throwable th ) {
       this.logger.warn( th, th );
     }
     super.setRunFinished( CLASS_NAME, true );
     // Called after the run is marked finished, so the inherited shutdown state sees no running
     // thread.
     shutdown( );
   }

   /**
    * Reads the response header up to the first part boundary, then hands the stream to one of the
    * two part readers. Returns 0 or an error code, and closes and clears the socket before
    * returning.
    */
   protected int readHttpServerPush( ) {
     int errorCode     = 0;
     int len           = -1;
     int index         = -1;
     byte[] inBuffer   = new byte[1024];
     byte[] array      = null;
     byte[] extBoundary = null;
     // Collects every byte read so far, since the header, boundary line and first boundary must
     // all be in one contiguous array to be found.
     ByteArrayOutputStream baos = new ByteArrayOutputStream( 32*1024 ); // 32K
     InputStream is    = null;

     try {
       // A socket cleared by shutdown or by an earlier call is reopened here, so a second call
       // reconnects instead of failing.
       if( this.socket == null ) {
         this.logger.info( "TCP Socket doesn't exist. Creating Socket for " + this );
         this.socket = establishServerPushStream( this.networkParameter, this.url );
       }

       is = this.socket.getInputStream( );
       baos.reset( );
       while( !isShutdown( ) ) {
         try {
           // End of stream before any data means there is no stream. After partial data, the
           // received text is logged and checked for "unauthorized" to choose between -21657 and
           // the generic stream error.
           if( (len = is.read( inBuffer, 0, inBuffer.length )) < 0 ) {
             if( array == null ) {
               errorCode = ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM; // Network Problems occurred!
               break;
             }
             else {
               String sMSG = new String( array );
               this.logger.error( "Invalid server push for " + this + ":\n\r" + sMSG );
               // Check for unauthorized message
               if( sMSG.toLowerCase( ).contains( "unauthorized" ) ) {
                 errorCode = -21657; // Unauthorized! ==> Make sure that Username and Password are valid.
               }
               else {
                 errorCode = ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM; // Network Problems occurred!
               }
             }
             break;
           }
         }
         catch( InterruptedIOException soTimeoutException ) {
           // Do we have to accept endless time outs?
           if( this.networkParameter.getIgnoreSoTimeout( ) ) {
             // A read timeout is retried when the parameters say to ignore it. Otherwise it is
             // rethrown and reported as a network problem by the IOException handler below.
             continue;
           }
           else {
             throw soTimeoutException;
           }
         }
         catch( NullPointerException npe ) {
           //Ignore. Socket was already closed
           break;
         }
         // The new chunk is appended and the whole buffer re-copied, so every search below runs
         // over all data received so far.
         baos.write( inBuffer, 0, len );
         array = baos.toByteArray( );
         // Data under 512 bytes is never parsed: the loop sleeps 5 ms and reads again, so a short
         // header is handled only once enough bytes follow it.
         if( array.length < 512 ) {
           // ignore that by first header size is too small
           try {
             Thread.sleep( 5 );
           }
           catch( InterruptedException ex ) {
             this.logger.info( "Thread sleep interrupted " + ex.getMessage() );
           }
           continue;
         }
         else if( array.length > 1024*1024 ) {
           // More than 1 MiB without a complete header and boundary aborts with the stream error.
           this.logger.error( "No boundary found within [ " + Basic.longToFormattedString( array.length ) + " B ] :-( " );
           errorCode = ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM; // Network Problems occurred!
           break;
         }
         // ..... Check for the end of the stream header .....
         index = indexOfByteArray( array, this.networkParameter.getHttpDoubleLineDelimitter( ), 0 );
         // The offsets from indexOfByteArray are used throughout as the position just past the
         // match. Zero or a negative value means the header end is not yet in the buffer, so more
         // bytes are read.
         if( index <= 0 ) {
           continue;
         }
         //---- First get the whole header
         try {
           byte[] streamHeader = new byte[index - 4];
           System.arraycopy( array, 0, streamHeader, 0, index - 4 );
           // nPos1 lands just after "boundary=" and nPos2 just after the line delimiter that ends
           // that line. The search starts at the buffer start, so only the first "boundary="
           // counts.
           int nPos1 = indexOfByteArray( array, this.TagBoundary, 0 ); // only 1 boundary!!!
           int nPos2 = indexOfByteArray( array, this.networkParameter.getHttpSingleLineDelimitter( ), nPos1 );
           byte[] prefix = null;
           byte simpleBoundary[] = null;
           byte postfix[] = null;
           // Byte 34 is the ASCII double quote, and a quoted value drops both quotes. For example,
           // with a two-byte delimiter, boundary="abc" gives nPos2-nPos1 = 7, so the length is
           // 7-2-2 = 3, copied from nPos1+1 as abc. The next branch accepts the closing quote at
           // nPos2-2 with the same length arithmetic.
           if( array[nPos1]==34 && array[nPos2-3]==34 ) {
             // This is an extended boundary for simpleBoundary!!!
             simpleBoundary = new byte[nPos2-nPos1-this.networkParameter.getHttpSingleLineDelimitter( ).length-2];
             System.arraycopy( array, nPos1+1, simpleBoundary, 0, simpleBoundary.length );
           }
           else if( array[nPos1]==34 && array[nPos2-2]==34 ) {
             // This is an extended boundary for simpleBoundary!!!
             simpleBoundary = new byte[nPos2-nPos1-this.networkParameter.getHttpSingleLineDelimitter( ).length-2];
             System.arraycopy( array, nPos1+1, simpleBoundary, 0, simpleBoundary.length );
           }
           else {
             // This is the normal boundary for simpleBoundary!!!
             simpleBoundary = new byte[nPos2-nPos1-this.networkParameter.getHttpSingleLineDelimitter( ).length];
             // Unquoted value: everything from nPos1 up to the delimiter, e.g. boundary=abc plus a
             // two-byte delimiter gives 5-2 = 3 bytes.
             System.arraycopy( array, nPos1, simpleBoundary, 0, simpleBoundary.length );
           }
           // Parts on the wire are introduced by two dashes before the boundary. A value that
           // already starts with "--" gets only the delimiter in front; any other value gets the
           // delimiter plus "--".
           if( (simpleBoundary[0]=='-') && (simpleBoundary[1]=='-') ) {
             // This boundary already contains 2 prefix sings!!!
             prefix = new byte[this.networkParameter.getHttpSingleLineDelimitter( ).length];
             System.arraycopy( this.networkParameter.getHttpSingleLineDelimitter( ), 0, prefix, 0, this.networkParameter.getHttpSingleLineDelimitter( ).length );
           }
           else {
             // Boundary without preceding prefix!!! ==> Simulate it
             prefix = new byte[this.networkParameter.getHttpSingleLineDelimitter( ).length + 2];
             System.arraycopy( this.networkParameter.getHttpSingleLineDelimitter( ), 0, prefix, 0, this.networkParameter.getHttpSingleLineDelimitter( ).length );
             int length = this.networkParameter.getHttpSingleLineDelimitter( ).length;
             prefix[this.networkParameter.getHttpSingleLineDelimitter( ).length + 1] = '-';
             // The two dashes go right after the copied delimiter bytes, at positions length and
             // length+1.
             prefix[length] = '-';
           }
           postfix = new byte[this.networkParameter.getHttpSingleLineDelimitter( ).length];
           System.arraycopy( this.networkParameter.getHttpSingleLineDelimitter( ), 0, postfix, 0, this.networkParameter.getHttpSingleLineDelimitter( ).length );
           // extBoundary is delimiter, dashes, boundary, delimiter. For example, myboundary with
           // CRLF gives "\r\n--myboundary\r\n", 16 bytes. Both readers separate parts by this
           // exact byte run.
           extBoundary = new byte[prefix.length + simpleBoundary.length + postfix.length];
           System.arraycopy( prefix, 0, extBoundary, 0, prefix.length );
           System.arraycopy( simpleBoundary, 0, extBoundary, prefix.length, simpleBoundary.length );
           System.arraycopy( postfix, 0, extBoundary, prefix.length + simpleBoundary.length, postfix.length );
           // When found, baos keeps only the bytes after the first boundary, so the data handed on
           // starts with the first part's header. Either way, the enclosing loop ends after this
           // single header pass.
           if( (index = indexOfByteArray( array, extBoundary, 0 )) >= 0 ) {
             //---- Expected boundary found. Write buffer content into output stream
             baos.reset( );
             baos.write( array, index, array.length - index );
           }
           else {
             // Diagnostic output only; this branch ends with the generic stream error.
             this.logger.error( "No boundary found for " + this.networkParameter + " with URL [ " + this.url + " ] :-( " );
             if( extBoundary.length > 256 ) {
               String sHeader = new String( extBoundary, 0, 256 );
               this.logger.error( "   extBoundary=[ " + sHeader + " ... ] :-( " );
               StringBuilder sbHeader = new StringBuilder( "      " );
               for( int k = 0; k < 256; ++k ) {
                 // Appends signed decimal byte values with no separator.
                 sbHeader.append( extBoundary[k] );
               }
               this.logger.error( sbHeader.toString( ) );
             }
             else {
               this.logger.error( "   extBoundary=[ " + new String( extBoundary ) + " ] :-( " );
               StringBuilder sbHeader = new StringBuilder( "      " );
               for( int k = 0; k < extBoundary.length; ++k ) {
                 // Integer.toHexString widens each byte to int, so a negative byte prints as eight
                 // hex digits, e.g. ffffffd9.
                 sbHeader.append( Integer.toHexString( extBoundary[k] ) ).append( "-" );
               }
               this.logger.error( sbHeader.toString( ) );
             }
             this.logger.error( "this.networkParameter.getHttpSingleLineDelimitter( ).length=" + this.networkParameter.getHttpSingleLineDelimitter( ).length );
             this.logger.error( "prefix.length="  + prefix.length );
             this.logger.error( "postfix.length=" + postfix.length );
             this.logger.error( "simpleBoundary.length=" + simpleBoundary.length );
             this.logger.error( "simpleBoundary=" + new String(simpleBoundary ) );
             this.logger.error( "extBoundary.length=" + extBoundary.length );
             StringBuilder sb = new StringBuilder( "      " );
             if( array.length > 256 ) {
               for( int i = 0; i < 256; ++i ) {
                 sb.append( Integer.toHexString( array[i] ) ).append( "-" );
               }
             }
             else {
               for( int i = 0; i < array.length; ++i ) {
                 sb.append( Integer.toHexString( array[i] ) ).append( "-" );
               }
             }
             this.logger.error( sb.toString( ) );
             if( array.length > 256 ) {
               this.logger.error( "   array=[ " + new String( array, 0, 256 ) + " ... ] :-( " );
             }
             else {
               this.logger.error( "   array=[ " + new String( array ) + " ] :-( " );
             }
             errorCode = ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM; // Network Problems occurred!
             break;
           }
         }
         catch( Exception ex ) {
           // Any failure while parsing the header, such as an index outside the buffer, is treated
           // like a bad response. The first 256 bytes decide between -21657 for "unauthorized" and
           // the generic stream error.
           String sWebServerRSP = null;
           if( array.length > 256 ) {
             sWebServerRSP = new String( array, 0, 256 );
           }
           else {
             sWebServerRSP = new String( array );
           }
           this.logger.warn( "Reading [ " + this.socket + this.url + " ] failed!\n\r\n\r" + sWebServerRSP + "\n", ex );
           if( sWebServerRSP.toLowerCase( ).indexOf( "unauthorized" ) < 0 ) {
             errorCode = ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM; // Network Problems occurred!
           }
           else {
             errorCode = -21657; // "!!! Login failed, invalid user or password !!!"
           }
         }
         // Stream header has been processed
         break;
       } // while( !isShutdown( ) )
       // Only the first 256 bytes of the first part are checked for the Content-Length tag. With
       // the tag, parts are sized by their declared length; without it, they are cut at
       // boundaries.
       if( errorCode == 0 ) {
         array = baos.toByteArray( );
         len = (array.length < 256 ? array.length : 256);
         String s = new String( array, 0, len );
         if (!s.toLowerCase().contains("content-length:")){
           errorCode = readContentStream( is, baos, extBoundary );
         }else{
           errorCode = readOptimizedContentStream(is, baos, extBoundary);  
         }
         
      }
       else {
         // Errors from the header phase are sent to the listener here. The readers' codes are only
         // returned, and run sends a nonzero one as status.
         this.listener.sendStatusService( errorCode );
       }
     }
     catch( IOException ex ) {
       // An IOException after shutdown began is the expected result of the closed socket, so it is
       // not reported.
       if( !isShutdown( ) ) {
         this.logger.warn( "Network problems for " + this, ex );
         this.listener.notifyForNetworkProblems( );
       }
     }
     catch( TalraTorException ex ) {
       this.logger.warn(ex, ex);
       // Exceptions are turned into network-problem notices, and errorCode keeps whatever value it
       // had.
       this.listener.notifyForNetworkProblems( );
     }
     catch( Throwable th ) {
       this.logger.warn( "Unexpected exception occured for " + this, th );
       this.listener.notifyForNetworkProblems( );
     }
     // Reached after every outcome, so the socket is closed and the field cleared, and the next
     // call reconnects.
     try {
       Socket s = this.socket;
       if( s != null ) {
         s.close( );
         this.socket = null;
       }
     }
     catch( IOException ioex ) {
       this.logger.warn( ioex, ioex );
     }
     return errorCode;
   }

   /**
    * Cuts parts out of a growing byte buffer at each occurrence of extBoundary and delivers each
    * part's header text and body to the listener. It stops on shutdown of this handler or of the
    * listener, at end of stream with ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED, or when the buffer has
    * reached 1 MiB and needs to grow.
    */
   protected int readContentStream( InputStream is, ByteArrayOutputStream baos, byte[] extBoundary ) throws IOException, TalraTorException {
     int len = 0;
     int nLastSearchPostition = 0;
     boolean bTrim = false;
     byte[] inBuffer = null;
     byte[] contentHeader = null;
     byte[] contentBody = null;
     long tsLastContentRead = System.currentTimeMillis( );
     // -----------------------------------------------------------------------
     int nBufferOffset = -1;
     byte[] array = baos.toByteArray( );
     if( array.length < 32*1024 ) { // Minimum 32K
       inBuffer = new byte[32*1024]; // 32K
     }
     else {
       // The buffer starts at 32K, or at the carried-over size rounded down to even plus 16K:
       // 40001 bytes gives 40000 + 16384 = 56384.
       inBuffer = new byte[(array.length>>1<<1) + 16*1024]; // expand about 16K
     }
     // Bytes carried over from the header phase go to the front, and nBufferOffset marks the end
     // of valid data.
     System.arraycopy( array, 0, inBuffer, 0, array.length );
     nBufferOffset = array.length;
     while( !isShutdown( ) && !this.listener.isShutdown( ) ) {
       try {
         // Each read asks for 4096 bytes, so the buffer grows by 8K whenever fewer than 4096 bytes
         // are free. Once it has reached 1 MiB it is not grown, and the stream error is returned.
         if( nBufferOffset+4096 > inBuffer.length ) {
           if( inBuffer.length >= 1024*1024 ) {
             this.logger.info( "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" );
             String sHeader = new String( extBoundary );
             this.logger.error( "   extBoundary=[ " + sHeader + " ] :-( " );
             StringBuilder sbHeader = new StringBuilder( "      " );
             for( int k = 0; k < extBoundary.length; ++k ) {
               sbHeader.append( extBoundary[k] );
             }
             this.logger.error( sbHeader.toString( ) );
             this.logger.error( "Limitation of content size exceeded for " + this );
             return ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM; // Network Problems occurred!
           }
           //---- Buffer Overflow ==> Expand about 8K
           array = new byte[inBuffer.length+8*1024]; // 8K
           System.arraycopy( inBuffer, 0, array, 0, nBufferOffset );
           inBuffer = array; 
         }

         try {
           if( (len = is.read( inBuffer, nBufferOffset, 4096 )) < 0 ) {
             return ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED; // Abnormal End
           }
           // Valid data grows by what was actually read, which can be fewer than 4096 bytes.
           nBufferOffset += len;
         }
         catch( InterruptedIOException soTimeoutException ) {
           // Do we have to accept endless time outs?
           if( this.networkParameter.getIgnoreSoTimeout( ) ) {
             // The timeout is retried or rethrown, as in the header phase.
             continue;
           }
           else {
             throw soTimeoutException;
           }
         }
       }
       catch( NullPointerException e ) {
         // Shuts down and leaves the loop, so the method returns 0.
         shutdown( );
         break;
       }

       //---- Try to extract single images from buffer
       int nStartOfHeader = 0;
       int nEndOfHeader = -1;
       // The boundary is searched from nLastSearchPostition over the valid bytes, and each hit
       // ends one part. A hit at position 0 ends the loop just like no hit.
       int nEndOfBody = -1;
       // ==========================================
       while( (nEndOfBody = indexOfByteArray( inBuffer, extBoundary, nLastSearchPostition, nBufferOffset - nLastSearchPostition - 1 )) > 0 ) {
         // ......... There was one body found, so search for their header ..........
         if( (nEndOfHeader = indexOfByteArray( inBuffer, this.networkParameter.getHttpDoubleLineDelimitter( ), nStartOfHeader )) < 0 ) {
           // A boundary with no header end before it ends reading with an exception, which the
           // caller reports as a network problem.
           throw new RuntimeException( "No [ EndOfHeader ] found within content :-( " );
         }
         // The header runs from nStartOfHeader to the header delimiter, without the delimiter.
         contentHeader = new byte[nEndOfHeader-nStartOfHeader-this.networkParameter.getHttpDoubleLineDelimitter( ).length];
         System.arraycopy( inBuffer, nStartOfHeader, contentHeader, 0, contentHeader.length );
         // Extract the body of the bufferBody
         if( inBuffer[nEndOfHeader] == '\n' ) {
           // Skip a line feed following the header delimiter
           ++nEndOfHeader;
         }
         // The body lies between the header end and the start of the boundary. For example, a
         // header ending at 120 and a 16-byte boundary ending at 5136 give 5000 bytes. Zero or
         // less yields an empty body.
         int nLengthOfContentBody = nEndOfBody-nEndOfHeader-extBoundary.length;
         if( nLengthOfContentBody > 0 ) {
           contentBody = new byte[nLengthOfContentBody];
           System.arraycopy( inBuffer, nEndOfHeader, contentBody, 0, contentBody.length );
         }
         else {
           contentBody = new byte[0];
         }
         // Deliver the body
         if( this.logger.isDebugEnabled( ) ) {
           this.logger.info( "... " + this + " delivers content of [ " + Basic.longToFormattedString( contentBody.length ) + " b ] to listener [ " + this.listener + " ] ..." );
         }

         String sContentHeader = new String( contentHeader );
         // Delivery runs in this reading thread, so reading waits until the listener returns.
         this.listener.deliverContent( new HttpServerPushContent( sContentHeader, contentBody ) );
         // Set the pointer to the next content
         nStartOfHeader = nEndOfBody;
         nLastSearchPostition = nEndOfBody;
         bTrim = true;
         // Warns when more than 60 s passed since the previous delivery, giving the gap in
         // readable form.
         if( tsLastContentRead + 60000 < System.currentTimeMillis( ) ) {
           this.logger.warn( "Content read within [ " + TimeHelper.getReadableTimerange( System.currentTimeMillis() - tsLastContentRead ) + " ] via " + this );
         }
         tsLastContentRead = System.currentTimeMillis( );
       } // while( (nEndOfBody = indexOfByteArray( ..., nLastSearchPostition )) > 0 )
       // After at least one part, the unconsumed tail moves to the front of a new buffer of the
       // same size, and the offsets shift back by the consumed amount.
       if( bTrim ) {
         // Copy content after last content end
         array = new byte[inBuffer.length];
         System.arraycopy( inBuffer, nLastSearchPostition, array, 0, nBufferOffset-nLastSearchPostition );
         inBuffer = array;
         nBufferOffset -= nLastSearchPostition;
         nLastSearchPostition = 0;
         bTrim = false;
       }
       else {
         // Without a part, the next search starts one boundary length before the data end, so a
         // boundary split across two reads is still found. For example, 10000 bytes and a 16-byte
         // boundary restart at 9984.
         nLastSearchPostition = nBufferOffset - extBoundary.length;
         if( nLastSearchPostition < 0 ) {
           nLastSearchPostition = 0;
         }
       }
     }

     // Reached only when shutdown of either side ends the loop, or after the null-pointer break.
     return 0;
   }
   
   /**
    * Removes the bytes from firstCRLF-2 up to secondCRLF. With positions just past a two-byte
    * delimiter, this cuts from the first delimiter through the second. For example, length 100
    * with 50 and 60 gives 88 bytes: 0..47, then 60..99.
    */
   private byte[] deleteFromArray(byte[] arr, int firstCRLF, int secondCRLF) {
    byte[] ret = null;
    ret = new byte[arr.length - (secondCRLF - firstCRLF) - 2];
    System.arraycopy(arr, 0, ret, 0, firstCRLF - 2);
    System.arraycopy(arr, secondCRLF, ret, firstCRLF - 2, arr.length - secondCRLF);
    return ret;        
   }
   
   /**
    * Per pass, reads at least 512 bytes, parses the header and reads the declared length plus ten
    * bytes. It then removes one short delimited line, trims the part at the JPEG end marker and
    * delivers it with a synthesized header. Bytes after the part stay in baos as the start of the
    * next pass.
    */
   private int readOptimizedContentStream(InputStream is, ByteArrayOutputStream baos, byte[] extBoundary) throws IOException, TalraTorException {
         int len = 0;
         int endOfHeader = -1;
         int startOfHeader = 0;
         byte[] inBuffer = new byte[4096];
         byte[] array = null;
         byte[] contentHeader = null;
         byte[] contentBody = null;
         long tsLastContentRead =
         System.currentTimeMillis( );
         // -----------------------------------------------------------------------
         int indexOfTagContentLength = -1;
         
         while (!isShutdown() && !this.listener.isShutdown()) {
             // baos holds the bytes left after the previous part, so each pass starts with
             // whatever followed the last end marker.
             array = baos.toByteArray();
             startOfHeader = 0;

             // Reads until at least 512 bytes are buffered before looking for a header.
             while (array.length < 512) {
                 try {
                     if( (len = is.read(inBuffer, 0, inBuffer.length)) < 0 ) {
                         return ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED; // Abnormal End
                     }
                 }
                 catch( InterruptedIOException soTimeoutException ) {
                   // Do we have to accept endless time outs?
                   if( this.networkParameter.getIgnoreSoTimeout( ) ) {
                     // The timeout is retried or rethrown, as elsewhere.
                     continue; // ignore that for first setup
                   }
                   else {
                     throw soTimeoutException;
                   }
                 }
                 catch( NullPointerException npe ) {
                   // Shuts down and returns 0.
                   shutdown();
                   return 0;
                 }
                 baos.write(inBuffer, 0, len);
                 array = baos.toByteArray();
             }
             
             // The header end is searched from the buffer start.
             if ((endOfHeader =      
                     indexOfByteArray( array, this.networkParameter.getHttpDoubleLineDelimitter( ), 0 )) < 0) {
                 this.logger.error("Cannot find content header: 1");
                 // With no header delimiter, each CR LF, four bytes, CR LF run is cut out of a
                 // copy of the buffer and the search is repeated. If a repeat still finds no
                 // delimiter, the stream is treated as closed.
                 for(int i = 0; i < array.length - 8; i++){
                     if (array[i] == '\r' && array[i+1] == '\n' && array[i+6] == '\r' && array[i+7] == '\n'){
                         byte tmp[] = new byte[array.length - 8];
                         System.arraycopy(array, 0, tmp, 0, i);
                         if (array.length > i + 7){
                             System.arraycopy(array, i + 8, tmp, i, tmp.length - i);
                         }
                         array = tmp;
                         if ((endOfHeader = indexOfByteArray( array, this.networkParameter.getHttpDoubleLineDelimitter( ), startOfHeader)) < 0){
                             return ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED; // Abnormal End
                         }                     
                     }
                 }
                 if (endOfHeader < 0) {
                     return ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED; // Abnormal End
                 }
             }

             // The first header block, without its delimiter. If it lacks Content-Length, the
             // block ending at the next double delimiter is used instead.
             contentHeader = new byte[endOfHeader-this.networkParameter.getHttpDoubleLineDelimitter( ).length];
             System.arraycopy(array, 0, contentHeader, 0, contentHeader.length);
             this.contentHeader = new String(contentHeader);
             indexOfTagContentLength = this.contentHeader.toLowerCase().indexOf(TAG_CONTENT_LENGTH);
             if(indexOfTagContentLength < 0){
                 startOfHeader  = endOfHeader; 
                 if ((endOfHeader =      
                             indexOfByteArray( array, this.networkParameter.getHttpDoubleLineDelimitter( ), startOfHeader)) < 0) {
                     this.logger.error("Cannot find content header: 2");
                     return ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED; // Abnormal End
                 }   
             }

             contentHeader = new byte[endOfHeader - this.networkParameter.getHttpDoubleLineDelimitter( ).length - startOfHeader];
             System.arraycopy(array, startOfHeader, contentHeader, 0, contentHeader.length);
             this.contentHeader = new String(contentHeader);
             indexOfTagContentLength = this.contentHeader.toLowerCase().indexOf(TAG_CONTENT_LENGTH);

             // startPos points past the tag and skips spaces. Running off the end of the header is
             // logged rather than thrown.
             startPos = indexOfTagContentLength + TAG_CONTENT_LENGTH.length( );
             
             try{               
                 while(this.contentHeader.charAt(startPos) == ' '){
                     startPos++;
                 }
             }catch(StringIndexOutOfBoundsException es){
                 this.logger.info("Start position could not be found. Content Header: " +this.contentHeader);
                 this.logger.info("Length of Content header: " + this.contentHeader.length());
                 this.logger.info("Start position: " + startPos);
             }
             endPos = startPos;
             
             if(startPos < 0){
                 return -1;
             }             
         
             // endPos stops at the first non-digit, so "content-length: 5120" followed by a
             // delimiter gives 5120.
             while(endPos < this.contentHeader.length()) {
                 char c = this.contentHeader.charAt(endPos);
                 if(c<'0'||c>'9') break;
                 endPos ++;
             }    
          
             contentLength = Integer.parseInt(this.contentHeader.substring(startPos,endPos));
             // Lengths above 1 MiB end reading with the stream error.
             if( contentLength < 0 || contentLength > 1024*1024 ) {
                 this.logger.error( "Limitation of content size exceeded for " + this );
                 return ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM; // Network Problems occurred!
             }

             // baos now holds only the bytes after the header, that is, the start of the body.
             baos.reset();
             baos.write(array, endOfHeader, array.length - endOfHeader);
             
             int nRead = (array.length - endOfHeader);
             // Reads until ten bytes past the declared length are buffered. For example, declared
             // 5000 with 300 bytes already after the header keeps reading until at least 5010.
             while(nRead < contentLength + 10){
                 try {
                     inBuffer = new byte[4096];
                     if( (len = is.read(inBuffer, 0, inBuffer.length)) < 0 ) {
                         return ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED; // Abnormal End
                     }
                 }
                 catch( InterruptedIOException soTimeoutException ) {
                     // Do we have to accept endless time outs?
                     if( this.networkParameter.getIgnoreSoTimeout( ) ) {
                         continue; // ignore that for first setup
                     }
                     else {
                         throw soTimeoutException;
                     }
                 }
                 catch( NullPointerException npe ) {
                     shutdown();
                    return 0;
                 }
                 baos.write(inBuffer, 0, len);
                 nRead += len;
             }
             array = baos.toByteArray();
             
             // At most one correction per part. From each single delimiter with more than 20 bytes
             // after it, the next delimiter within 20 bytes is sought, and if found,
             // deleteFromArray removes both delimiters and everything between them.
             boolean doneErrorCorrection = false;
             firstCRLF = indexOfByteArray( array, this.networkParameter.getHttpSingleLineDelimitter( ), 0 );
             while(firstCRLF != -1 && !doneErrorCorrection) {
                if(firstCRLF + 20 < array.length) {
                    secondCRLF = indexOfByteArray( array, this.networkParameter.getHttpSingleLineDelimitter( ), firstCRLF, 20 );
                    if(secondCRLF != -1) {
                        array = deleteFromArray(array, firstCRLF, secondCRLF);      
                        doneErrorCorrection = true;                          
                    }
                }
                // Starting at firstCRLF, which lies just past the previous delimiter, finds the
                // next one.
                firstCRLF = indexOfByteArray( array, this.networkParameter.getHttpSingleLineDelimitter( ), firstCRLF);                
             }
             
             eoiFound = false;
                       
             // First pass: scans the last 12 bytes for FF D9, the JPEG end-of-image marker. The
             // last match wins, and contentLength becomes the index just past it.
             for(int i = array.length - 12; i < array.length; i++) {
                 if((( array[i - 1] & 0xFF ) == 0xFF) && (( array[i] & 0xFF ) == 0xD9)) {
                     contentLength = i + 1;
                     eoiFound = true;
                 }
             } 

             if (!eoiFound){
                 // Second pass over the whole buffer, again keeping the last match.
                 for (int i = 1; i < array.length; i++){
                       if(((array[i - 1] & 0xFF ) == 0xFF) && (( array[i] & 0xFF ) == 0xD9)) {
                         contentLength = i + 1;
                         eoiFound = true;
                       }
                 }
                 
             }
             
                
            if (!eoiFound) {
                logger.info("Looking for FF D9 - Bytes separated by a few other bytes");
                // Third pass: within the last 20 bytes, an FF followed anywhere later by D9. The
                // D9 is copied right after the FF so the body ends in FF D9, and contentLength is
                // set just past it.
                for (int i = array.length - 20; i < array.length; i++) {
                   if((( array[i - 1] & 0xFF ) == 0xFF)){
                       for (int j = i; j < array.length; j++) {
                           if ((( array[j] & 0xFF ) == 0xD9)) {
                       logger
                               .info(" End of Image finally found ");
                               array[i] = array[j];
                       contentLength = i + 1;
                       eoiFound = true;
                     }                           
                         }                             
                   }
                }
            }

            if (!eoiFound) {
                logger
                        .error("Could not find End of Image");
            }
                       
             // If no marker was found, contentLength still holds the value parsed from the header,
             // limited to the bytes in the buffer.
             if (contentLength > array.length) {
                 contentLength = array.length;
             }
             // The body is the buffer prefix up to contentLength, starting at the first byte after
             // the header.
             contentBody = new byte[contentLength];
             System.arraycopy(array, 0, contentBody, 0, contentBody.length);
              
             if( this.logger.isDebugEnabled( ) ) {
                 this.logger.info( "... " + this + " delivers content of [ " + Basic.longToFormattedString( contentBody.length ) + " b ] to listener [ " + this.listener + " ] ..." );
             }
             // The listener receives a fixed JPEG header with the final length, not the header
             // read from the stream.
             this.contentHeader =
             "Content-Type: image/jpeg\r\nContent-Length: " + contentLength;
             this.listener.deliverContent( new HttpServerPushContent( this.contentHeader, contentBody) );
             
            //-------------------------------
             baos.reset();
             // Bytes past the body stay in baos and form the start of the next pass.
             baos.write(array, contentLength, array.length - contentLength);
                              
             if( tsLastContentRead + 60000 < System.currentTimeMillis( ) ) {
                 // Warns when more than 60 s passed since the previous delivery.
                 this.logger.warn( "Content read within [ " + TimeHelper.getReadableTimerange( System.currentTimeMillis() - tsLastContentRead ) + " ] via " + this );
             }
             tsLastContentRead = System.currentTimeMillis( );
         } // while (...)
         
         // Reached only when shutdown of either side ends the loop.
         return 0;  
   }


   @Override
   public String toString( ) {
     // Simple class name plus hash, followed by the listener, parameters, socket and URL; also
     // used as the thread name and in log lines.
     String sThis = this.getClass( ).getName( ) + "@" + Integer.toHexString( hashCode( ) );
     return "[ " + sThis.substring( sThis.lastIndexOf( '.' )+1 ) + ", Listener=" + this.listener + ", " + this.networkParameter + ", " + this.socket + ", URL=[ " + this.url + " ] ]";
   }


   /**
    * Builds and sends a GET request for url and returns the connected socket with its read timeout
    * set; the caller then owns the socket.
    */
   private Socket establishServerPushStream( NetworkParameter networkParameter, String url ) throws Exception {
     // --- Creating authentication information ---------------
     String authentication = "";
     String realm = networkParameter.getRealm();
     String nonce = networkParameter.getNonce();
     String qop = networkParameter.getQop();
     // Digest authorization is added only when realm, nonce and qop are all set; otherwise no
     // authentication text is sent.
     if( ( realm != null) && ( nonce != null) && ( qop != null)) {
       authentication = NetworkHelper.createDigestAuthorization(networkParameter, realm, nonce, "GET", url, qop);
     }
     // --- Creating the HTTP  Get Request -------------------
     String additionalData = networkParameter.getAdditionalData() != null ? networkParameter.getAdditionalData() : "";
     // additionalData and authentication are inserted verbatim between request lines, so each must
     // end with its own CRLF for the request to stay valid HTTP.
     final String sRequest = "GET " + url + " HTTP/1.1\r\n" +
     additionalData +
     authentication +
     "User-Agent: Java/1.4.2\r\n" +
     "Host: " + networkParameter.getHost( ) + "\r\n"+
     "Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2\r\n" +
     "Connection: keep-alive\r\n"+
     "\r\n";
     // --- Creating connection and sending Request -----------
     Socket socket;
     // HTTPS uses the SSL port with the secure flag; otherwise the HTTP port is used.
     if( networkParameter.useHTTPS( ) ) {
       socket = NetworkHelper.createNetworkConnection( networkParameter.getHost( ), networkParameter.getSSLport( ), true ); 
     }
     else {
       socket = NetworkHelper.createNetworkConnection( networkParameter.getHost( ), networkParameter.getHTTPport( ), false ); 
     }
     
     try {
       // The read timeout makes blocked reads throw, and the read loops then retry or rethrow
       // according to getIgnoreSoTimeout.
       socket.setSoTimeout( networkParameter.getSoTimeout( ) );
       OutputStream os = socket.getOutputStream( );
       os.write( sRequest.getBytes( ) );
       os.flush( );
     }
     catch( Exception ex ) {
       // If setting up or sending fails, the socket is closed before rethrowing, so no half-open
       // connection is returned.
       socket.close( );
       throw ex;
     }

     return socket;
   }
}
