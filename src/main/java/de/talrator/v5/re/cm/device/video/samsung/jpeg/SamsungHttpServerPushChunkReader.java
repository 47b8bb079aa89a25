/*
 * Reads an MJPEG stream that a camera pushes as a multipart HTTP response in chunked transfer
 * encoding, and hands each JPEG frame to a listener. After init stores the listener, network
 * parameters and URL, startServerPush sends the GET request over a socket and starts a thread
 * whose run method drives readHttpServerPush. That method collects the response header, builds the
 * full part boundary and parses the first chunk size, then passes the buffered bytes to
 * readChunkedData. readChunkedData strips the chunk size lines and feeds the payload to
 * readContent, which cuts frames out by the Content-Length of each part and delivers them.
 * shutdown closes the shared socket, so a read blocked in the reader thread fails.
 */
package de.talrator.v5.re.cm.device.video.samsung.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.SSLConstantsIntf;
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

public class SamsungHttpServerPushChunkReader
        extends SamsungHttpServerPushHandler
        implements Runnable {
    /**
     * Key passed to the base class's shutdown and run-state methods.
     */
    private static final String CLASS_NAME =
            "de.talrator.v5.re.cm.video.device.samsung.jpeg.SamsungHttpServerPushChunkReader";
    /**
     * Marker searched for in the response header; the text after it, up to the line delimiter, is
     * taken as the multipart boundary.
     */
    private final byte[] tagBoundary = "boundary=".getBytes();
    /**
     * Kept lower-case because readContent lower-cases each part header line before searching for
     * it.
     */
    private static final String CONTENTLENGTH = "content-length:";

    //
    //  for logging
    //
    private Logger logger = null;

    /**
     * Reader thread started by startServerPush; it runs this object's run method.
     */
    private Thread thread = null;

    private HttpServerPushListenerIntf listener = null;
    private NetworkParameter networkParameter = null;
    /**
     * Opened by establishServerPushStream and read by the reader thread; shutdown or the finally
     * block of readHttpServerPush closes it and sets it to null.
     */
    private Socket socket = null;
    private String url = null;
    /**
     * Payload size of the chunk readChunkedData is currently consuming, parsed from the hex size
     * line of the chunked encoding.
     */
    private int chunkLength;

    /**
     * De-chunked payload not yet cut into frames; readChunkedData appends each chunk and
     * readContent removes each delivered part, keeping only the bytes after it.
     */
    private ByteArrayOutputStream outputStream = null;


    private byte[] contentArray;
    private byte[] chunkLengthByteArray;
    private StringBuilder sbHeader;
    /**
     * Read buffer for readChunkedData; readHttpServerPush declares its own local 1024-byte buffer
     * instead.
     */
    private byte[] inBuffer = new byte[4096];


    private byte[] frameToDeliver = null;

    /**
     * Unprocessed raw bytes in readChunkedData, beginning at the payload of the current chunk.
     */
    private byte[] array;
    private byte[] temp;
    /**
     * Hex digits of the next chunk's size line, cut out of array.
     */
    private byte[] lengthInformation;


    /**
     * Bytes between the boundary match and the end-of-header match found by readContent; its
     * length feeds the completeness check.
     */
    private byte[] header;
    private String headerString;
    private String[] headerLines;

    public SamsungHttpServerPushChunkReader() {
        logger = LogManager.getLogger(this.getClass( ).getName( ));
    } // public SamsungHttpServerPushChunkReader( ) {


    /**
     * Stores each argument before checking it, so a null argument leaves the earlier ones set.
     * Returns ERR_SSL_ARG_INVALID on the first null and 0 otherwise. Must run before
     * startServerPush, which uses all three fields.
     */
    @Override
    public int init(HttpServerPushListenerIntf listener,
                    NetworkParameter networkParameter,
                    String url) {
        this.listener = listener;
        if (listener == null)
            return ERR_SSL_ARG_INVALID;
        this.networkParameter = networkParameter;
        if (networkParameter == null)
            return ERR_SSL_ARG_INVALID;
        this.url = url;
        if (url == null)
            return ERR_SSL_ARG_INVALID;

        return 0;
    } // public int init(HttpServerPushListenerIntf listener, NetworkParameter networkParameter, String url) {


    @Override
    final public boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    } // final public boolean isShutdown() {


    @Override
    public int shutdown() {
        // When startShutdown returns true, this returns 0 at once and leaves the socket alone.
        if (startShutdown(CLASS_NAME))
            return 0;
        logger.info("Shutting down " + this + " ...");

        // Closing the socket makes a read blocked in the reader thread fail, which is how a
        // shutdown from another thread stops it; a close error is only logged and the field is
        // cleared anyway.
        if (socket != null) {
            try {
                socket.close();
            } catch (Throwable ex) {
                logger.error("Exception while closing socket for " + this + ": " + ex.getMessage());
            }
            socket = null;
        } // if( socket != null ) {

        return 0;
    } // public int shutdown( ) {


    @Override
    public int startServerPush(boolean asynchronous) {
        logger.info("Starting HttpServerPush with following Parameter:");
        logger.info("   Listener        : " + listener);
        logger.info("   NetworkParameter: " + networkParameter);
        logger.info("   URL             : [ " + this.url + " ]");
        try {
            establishServerPushStream(networkParameter, this.url);
            listener.sendStatusService(0);
        } catch (Throwable ex) {
            int errorCode = ERR_SSL_TCP_NOT_REACHABLE;
            logger.error(ex, ex);
            listener.sendStatusService(errorCode);
            return errorCode;
        } // catch( Throwable ex ) {

        // The thread is named after toString, so it carries the URL and parameters.
        thread = new Thread(this, this.toString( ));
        thread.start( );

        return 0;
    } // public int startServerPush( boolean asynchronous ) {


    @Override
    public void run( ) {
        //
        //  Sync with shutdown-method
        //
        super.setRunFinished(CLASS_NAME, false);

        //
        //  Reader loop...
        //
        int errorCode = 0;
        try {
            // A nonzero result goes to the listener as status; exceptions escaping the reader are
            // only logged, so the finishing steps below still run.
            errorCode = readHttpServerPush( );
            if (errorCode != 0)
                listener.sendStatusService(errorCode);
        } catch (Throwable ex) {
            logger.warn(ex, ex);
        }

        //
        //  Sync with shutdown-method
        //
        super.setRunFinished(CLASS_NAME, true);

        // Closes the socket however the reader ended, so the connection does not outlive the
        // thread.
        shutdown( );

    } // public void run( ) {


    /**
     * Reads the response header, derives the part boundary and the first chunk size, then hands
     * over to readChunkedData and returns its result. It returns
     * ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM when the header is missing or unusable, and -21657
     * when the early response mentions unauthorized. The finally block closes and clears the
     * socket on every exit.
     */
    protected int readHttpServerPush( ) {

        //
        //  Return code, used for status service
        //
        int errorCode = 0;

        //
        //  Socket's input stream
        //
        InputStream is = null;

        //
        //  Number read into input stream
        //
        int len = -1;
        int index = -1;

        //
        //  Buffer for socket-reads...
        //
        byte[] inBuffer = new byte[1024];
        // Snapshot of everything read so far; null means nothing has arrived yet, which decides
        // the error code on end of stream.
        byte[] array = null;
        // Full delimiter line used for later searches, e.g. boundary ipcamera with a CRLF
        // delimiter gives CRLF--ipcamera CRLF, 14 bytes.
        byte[] extBoundary = null;

        //
        //  Used for complete HTTP server push message, including HTTP header
        //  and content.
        //
        ByteArrayOutputStream baos = new ByteArrayOutputStream(32 * 1024);

        // Size of the first chunk, parsed here because its size line follows the header in the
        // same reads.
        int firstChunkLength = 0;
        try {
            //
            //  Ok, set up for socket reads
            //
            is = socket.getInputStream( );

            //
            //  Reset destination buffer
            //
            baos.reset( );

            //
            //  Loop until something has been received from the HTTP server.
            //  Either server send HTTP header data or HTTP data ;-)
            //
            while (isShutdown( ) == false) {

                try {

                    // A negative count means end of stream: the server closed the connection
                    // before a usable header was parsed.
                    if ((len = is.read(inBuffer, 0, inBuffer.length)) < 0) {
                        //
                        //  Looks like socket is broken
                        //
                        if (array == null) {
                            errorCode = ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM;
                            break;
                        } else {
                            //
                            //  Very strange...  Not an empty read but an error.
                            //
                            String msg = new String(array);
                            logger.error("Invalid server push for " + this + ":\n\r" + msg);
                            // A closed connection whose response text mentions unauthorized is
                            // taken as an authentication failure and gets its own code.
                            if (msg.toLowerCase( ).indexOf("unauthorized") < 0) {
                                //
                                //  No 401 Unauthorized, return with
                                //  invalid server push error.
                                //
                                errorCode = ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM;
                                break;
                            } // if( msg.toLowerCase( ).indexOf( "unauthorized" ) < 0 ) {

                            //
                            //  Return with unauthorized error!
                            //
                            return -21657;
                        } // else of if( array == null ) {
                    } // if( ( len = is.read( inBuffer, 0, inBuffer.length ) ) < 0 ) {
                } catch (InterruptedIOException soTimeoutException) {
                    // The socket timeout set in establishServerPushStream surfaces here.
                    // Rethrowing hands it to the outer IOException handler; when the parameters
                    // say to ignore it, reading simply retries.
                    if (networkParameter.getIgnoreSoTimeout( ) == false) {
                        throw soTimeoutException;
                    } // if( networkParameter.getIgnoreSoTimeout( ) == false ) {
                    continue;
                } // catch( InterruptedIOException soTimeoutException ) {
                catch (NullPointerException npe) {
                    break;
                } // catch( NullPointerException npe ) {

                //
                //  Save read bytes...
                //
                baos.write(inBuffer, 0, len);

                //
                //  Get read bytes for further analysis
                //
                array = baos.toByteArray( );

                // Under 512 bytes, parsing waits for more data, pausing 5 ms, when the header end
                // is missing and also when a boundary tag is already present. Only a short
                // response that has a header end but no boundary tag falls through to parsing at
                // once.
                if (array.length < 512 && (SamsungHttpServerPushHandler.indexOfByteArray(
                        array, networkParameter.getHttpDoubleLineDelimitter( ), 0) <= 0
                        || SamsungHttpServerPushHandler.indexOfByteArray(array, this.tagBoundary, 0) > 0)) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException ex) {
                        logger.info("Thread sleep interrupted " + ex.getMessage( ));
                    } // catch (InterruptedException ex) {

                    continue;
                } // if( array.length < 512 ) {
                else if (array.length > 1024 * 1024) {
                    logger.error("No boundary found within [ " + Basic.longToFormattedString(array.length) + " B ] :-( ");
                    errorCode = ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM;
                    break;
                } // else if( array.length > 1024 * 1024 ) {

                // The arithmetic here uses indexes found without the last flag as positions just
                // past the match, so index - 4 drops a four-byte double delimiter and pos1 points
                // at the first byte after boundary=.
                if ((index = SamsungHttpServerPushHandler.indexOfByteArray(
                        array, networkParameter.getHttpDoubleLineDelimitter( ), 0)) > 0) {
                    try {
                        //
                        //  Header of the stream
                        //
                        byte[] streamHeader = new byte[index - 4];
                        System.arraycopy(array, 0, streamHeader, 0, index - 4);

                        //
                        //  Parse array to get extended boundary array:
                        //
                        int pos1 = SamsungHttpServerPushHandler.indexOfByteArray(
                                array, this.tagBoundary, 0);
                        int pos2 = SamsungHttpServerPushHandler.indexOfByteArray(
                                array, networkParameter.getHttpSingleLineDelimitter( ), pos1);

                        //
                        //  Declare auto-array
                        //
                        byte[] prefix = null;
                        byte[] simpleBoundary = null;
                        byte[] postfix = null;

                        //
                        //  Extract specified boundary from header
                        //
                        simpleBoundary =
                                new byte[pos2 - pos1 - networkParameter.getHttpSingleLineDelimitter( ).length];
                        // The length subtracts the delimiter because pos2 is used as the end of
                        // the delimiter after the boundary text; e.g. pos1 = 60, pos2 = 70 and
                        // CRLF give an 8-byte boundary.
                        System.arraycopy(array, pos1, simpleBoundary, 0, simpleBoundary.length);

                        // Accepts boundaries declared with or without leading dashes, so the
                        // search string always has one -- before the boundary text. A boundary
                        // shorter than two bytes throws here and ends in the catch below as an
                        // invalid stream.
                        if (simpleBoundary[0] == '-' && simpleBoundary[1] == '-') {
                            prefix = new byte[networkParameter.getHttpSingleLineDelimitter( ).length];

                            //
                            //  Boundary already starts with '--', so the
                            //  prefix is the line delimiter only:
                            //  \r\n--ipcamera\r\n
                            //
                            System.arraycopy(
                                    networkParameter.getHttpSingleLineDelimitter( ), 0,
                                    prefix, 0, networkParameter.getHttpSingleLineDelimitter( ).length);
                        } else {
                            prefix = new byte[networkParameter.getHttpSingleLineDelimitter( ).length + 2];

                            //
                            //  Boundary without leading '--', so the prefix is
                            //  the line delimiter followed by '--':
                            //  \r\n--boundary\r\n
                            //

                            System.arraycopy(
                                    networkParameter.getHttpSingleLineDelimitter( ), 0,
                                    prefix, 0, networkParameter.getHttpSingleLineDelimitter( ).length);

                            prefix[prefix.length - 2] = '-';
                            prefix[prefix.length - 1] = '-';
                        } // else of if( simpleBoundary[ 0 ] == '-' && simpleBoundary[ 1 ] == '-' ) {

                        postfix = new byte[networkParameter.getHttpSingleLineDelimitter( ).length];
                        System.arraycopy(
                                networkParameter.getHttpSingleLineDelimitter( ), 0,
                                postfix, 0, networkParameter.getHttpSingleLineDelimitter( ).length);

                        //
                        //  Extended boundary for later checks
                        //
                        extBoundary =
                                new byte[prefix.length + simpleBoundary.length + postfix.length];
                        System.arraycopy(prefix, 0, extBoundary, 0, prefix.length);
                        System.arraycopy(simpleBoundary, 0, extBoundary, prefix.length, simpleBoundary.length);
                        System.arraycopy(
                                postfix,
                                0,
                                extBoundary,
                                prefix.length + simpleBoundary.length,
                                postfix.length);

                        //
                        //  Get length of first chunk
                        //
                        int beginChunked = Basic.indexOfByteArray(array, Basic.DOUBLE_CRLF_BYTE, pos2);
                        // beginChunked marks the end of the blank line that closes the header, and
                        // endChunked, found with the true flag, is used as the start of the next
                        // CRLF; the hex digits between them give the first chunk size, e.g. 1f40
                        // parses to 8000.
                        int endChunked = Basic.indexOfByteArray(array, Basic.CRLF_BYTE, beginChunked, true);
                        // reading the length information in hexadecimal format
                        chunkLengthByteArray = new byte[endChunked - beginChunked];
                        System.arraycopy(array, beginChunked, chunkLengthByteArray, 0, chunkLengthByteArray.length);

                        // Radix 16 matches chunked transfer encoding. A non-hex line throws
                        // NumberFormatException, handled below; parsing also accepts a leading
                        // minus, hence the sign check.
                        firstChunkLength = Integer.parseInt(new String(chunkLengthByteArray), 16);
                        if (firstChunkLength < 0)
                            throw new NumberFormatException("Invalid chunk length: " + firstChunkLength);

                        //
                        //  Checking wether there is a boundary in first chunk...
                        //
                        int firstBoundaryIndex = Basic.indexOfByteArray(array, extBoundary, 0);
                        // The reader goes on only when the full delimiter line appears in the
                        // buffered bytes; baos is then refilled with the bytes after the size
                        // line, the start of the first chunk's payload, which readChunkedData
                        // picks up.
                        if (firstBoundaryIndex >= 0) {

                            //
                            //  Clear destination buffer
                            //
                            baos.reset( );
                            //
                            //  Save first chunk of data
                            baos.write(
                                    array,
                                    endChunked + Basic.CRLF_BYTE.length,
                                    array.length - (endChunked + Basic.CRLF_BYTE.length));

                        } // if( firstBoundaryIndex >= 0 ) {
                        else {
                            // Dumps boundary and buffer, at most 256 bytes each, to show why the
                            // delimiter was not found; the errorCode set below makes the method
                            // return after the loop.
                            logger.error(
                                    "No boundary found for " + networkParameter + " with URL [ " + url + " ] :-( ");
                            //
                            //  If boundary is very long, only print 256 bytes ...
                            //
                            if (extBoundary.length > 256) {
                                String sHeader = new String(extBoundary, 0, 256);
                                logger.error("   extBoundary=[ " + sHeader + " ... ] :-( ");
                                this.sbHeader = new StringBuilder("");
                                // Appending a byte to a StringBuilder writes it as a signed
                                // decimal number, while the shorter case below writes hex.
                                for (int k = 0; k < 256; k++)
                                    this.sbHeader.append(extBoundary[k]);
                                logger.error(this.sbHeader.toString( ));
                            } // if( extBoundary.length > 256 ) {
                            else {
                                logger.error("   extBoundary=[ " + new String(extBoundary) + " ] :-( ");
                                StringBuilder sbHeader = new StringBuilder("      ");
                                for (int k = 0; k < extBoundary.length; k++)
                                    sbHeader.append(Integer.toHexString(extBoundary[k])).append("-");
                                logger.error(sbHeader.toString( ));
                            } // else of if( extBoundary.length > 256 ) {

                            //
                            //  Debug message...
                            //
                            logger.error(
                                    "this.networkParameter.getHttpSingleLineDelimitter( ).length="
                                            + networkParameter.getHttpSingleLineDelimitter( ).length);
                            logger.error("prefix.length=" + prefix.length);
                            logger.error("postfix.length=" + postfix.length);
                            logger.error("simpleBoundary.length=" + simpleBoundary.length);
                            logger.error("simpleBoundary=" + new String(simpleBoundary));
                            logger.error("extBoundary.length=" + extBoundary.length);
                            StringBuilder sb = new StringBuilder("      ");
                            //
                            //  If array is very long, only print 256 bytes ...
                            //
                            if (array.length > 256) {
                                for (int i = 0; i < 256; i++)
                                    sb.append(Integer.toHexString(array[i])).append("-");
                            } // if( array.length > 256 ) {
                            else {
                                for (int i = 0; i < array.length; i++)
                                    sb.append(Integer.toHexString(array[i])).append("-");
                            } // else of if( array.length > 256 ) {
                            logger.error(sb.toString( ));
                            if (array.length > 256)
                                logger.error("   array=[ " + new String(array, 0, 256) + " ... ] :-( ");
                            else
                                logger.error("   array=[ " + new String(array) + " ] :-( ");
                            //
                            //  Invalid server push received...
                            //
                            errorCode = ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM;

                        } // else of if( firstBoundaryIndex >= 0 ) {


                    } catch (Exception ex) {
                        // Any failure while parsing the header, such as a missing size line or bad
                        // indexes, lands here; the first 256 bytes of the response decide between
                        // an authentication error (-21657) and an invalid stream.
                        String webServerResponse = "";
                        if (array.length > 256)
                            webServerResponse = new String(array, 0, 256);
                        else
                            webServerResponse = new String(array);

                        logger.warn(
                                "Reading [ " + socket + url + " ] failed!\n\r\n\r" + webServerResponse + "\n",
                                ex);

                        //
                        //  Check, if there was an authentication error
                        //
                        if( webServerResponse.toLowerCase( ).contains( "unauthorized") == false )
                            errorCode = ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM;
                        else {
                            //
                            //  This is an authentication error
                            //
                            errorCode = -21657;
                        } // if( webServerResponse.toLowerCase( ).contains( "unauthorized") == false ) {

                    } // catch( Exception ex ) {

                    // Parsing is tried once: after a header end is seen, the loop ends whether
                    // parsing succeeded or not.
                    break;
                } // if( ( index = SamsungHttpServerPushHandler.indexOfByteArray( array, networkParameter.getHttpDoubleLineDelimitter( ), 0 ) ) > 0 ) {
            } // while( isShutdown( ) == false ) {

            // A parse error recorded in the loop is returned before any chunk handling.
            if (errorCode != 0) {
                return errorCode;
            } // if( errorCode != 0 ) {

            //
            //  Check, wether response data have arrived already
            //
            array = baos.toByteArray( );
            len = array.length < 256 ? array.length : 256;


            //
            //  Continue with reading the rest...
            //


            if (logger.isDebugEnabled( )) {
                logger.info("Reading content stream ...");
            }

            // baos now holds only the part of the first chunk that arrived with the header;
            // readChunkedData continues from there on the same stream.
            errorCode = readChunkedData(is, baos, extBoundary, firstChunkLength);


            return errorCode;
        } // try {
        catch (IOException ex) {
            // During shutdown the closed socket makes reads fail, so the listener hears of network
            // problems only when no shutdown is in progress.
            if (isShutdown( ) == false) {
                logger.warn("Network problems for " + this, ex);
                listener.notifyForNetworkProblems( );
            } // if( isShutdown( ) == false ) {

            // errorCode is 0 on every path that reaches these handlers, so run sends no status;
            // the listener learns of the failure through notifyForNetworkProblems.
            return errorCode;
        } catch (TalraTorException ex) {
            logger.warn(ex, ex);
            listener.notifyForNetworkProblems( );
            return errorCode;
        } // catch (TalraTorException ex) {
        catch (NullPointerException ex) {
            if (isShutdown( ) == false)
                listener.notifyForNetworkProblems( );

            return errorCode;
        } // catch (NullPointerException ex) {
        catch (Throwable ex) {
            logger.warn("Unexpected exception occured for " + this, ex);
            listener.notifyForNetworkProblems( );
            return errorCode;
        } // catch (Throwable ex) {
        finally {
            try {
                if (socket != null) {
                    socket.close( );
                    socket = null;
                } // if( socket != null ) {
            } catch (IOException ex) {
                logger.warn(ex, ex);
            } // catch (IOException ex) {
        } // finally {

    } // protected int readHttpServerPush( ) {

    /**
     * Undoes chunked transfer encoding. It copies each chunk payload into outputStream, lets
     * readContent deliver any complete frames, then parses the next hex size line, reading from
     * the stream whenever the buffer is too short. It returns ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED
     * on end of stream or a missing or negative size, and 0 when shutdown ends the loop; I/O
     * errors propagate to readHttpServerPush.
     */
    protected int readChunkedData(InputStream is, ByteArrayOutputStream baos, byte[] boundary, int chunkLength)
            throws IOException, TalraTorException {
        int len = 0;
        this.chunkLength = chunkLength;
        outputStream = new ByteArrayOutputStream( );

        // Takes over the bytes readHttpServerPush left in baos, which start at the first chunk's
        // payload; from here on baos is only scratch space for joining buffers.
        array = baos.toByteArray( );
        baos.reset( );
        len = array.length;

        while (!isShutdown( )) {
            try {

                // A chunk is handled only when the buffer holds its payload plus more than 32
                // further bytes, room for the CRLF after it and the next size line; e.g. with
                // chunkLength 8000 it waits for at least 8033 bytes.
                if (len > (long) this.chunkLength + 32) {
                    temp = new byte[this.chunkLength];
                    System.arraycopy(array, 0, temp, 0, temp.length);

                    outputStream.write(temp);
                    this.readContent(boundary);

                    // The search starts at the end of the payload; startIndex is used as the first
                    // byte after that CRLF, the first hex digit of the next size line, and
                    // endIndex, found with the true flag, as the start of its closing CRLF.
                    int startIndex = Basic.indexOfByteArray(array, Basic.CRLF_BYTE, this.chunkLength);
                    if (startIndex < 0) {
                        logger.error("Could not find length information of next chunk");
                        return ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED;
                    } // if( startIndex < 0 )

                    int endIndex = Basic.indexOfByteArray(array, Basic.CRLF_BYTE, startIndex, true);
                    if (endIndex < 0) {
                        logger.error("Could not find length information of next chunk ( end ) ");
                        return ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED;
                    } // if( endIndex < 0 ) {

                    lengthInformation = new byte[endIndex - startIndex];
                    System.arraycopy(array, startIndex, lengthInformation, 0, lengthInformation.length);

                    // IP-cam sends Frame size in Hex, so we need to convert into integer for calculation
                    this.chunkLength = Integer.parseInt(new String(lengthInformation), 16);
                    // A zero size, which ends chunked encoding, passes this check; the loop then
                    // keeps reading and returns ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED when the
                    // stream ends, unless more data arrives.
                    if (this.chunkLength < 0) {
                        logger.error("Invalid length information of next chunk");
                        return ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED;
                    } // if( this.chunkLength < 0 ) {

                    // Keeps only the bytes after the size line, so array again starts at a chunk
                    // payload.
                    baos.write(
                            array,
                            endIndex + Basic.CRLF_BYTE.length,
                            array.length - (endIndex + Basic.CRLF_BYTE.length));
                    array = baos.toByteArray( );
                    baos.reset( );

                    len = array.length;
                } // if( len > this.chunkLength + 32 )
                else {
                    // Re-adds the pending bytes before appending the new read, because baos is
                    // reset after each use.
                    baos.write(array);
                    int bytesRead;
                    // A read can block until the socket timeout; that timeout is not caught here
                    // and propagates to readHttpServerPush as an IOException.
                    if ((bytesRead = is.read(inBuffer)) >= 0) {
                        baos.write(inBuffer, 0, bytesRead);

                        len = baos.size( );
                        array = baos.toByteArray( );
                        baos.reset( );
                    } // if( bytesRead >= 0 ) {
                    else {
                        logger.error("Could not read serverpush");
                        return ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED;
                    } // else of if( bytesRead >= 0 ) {
                } // else of if( len > this.chunkLength + 32 )
            } // try {
            catch (NullPointerException npe) {
                this.shutdown( );
                return 0;
            }
        } // while( !isShutdown( ) ) {

        return 0;
    } // protected int readChunkedData(InputStream is, ByteArrayOutputStream baos, byte []boundary, int chunkLength) throws IOException, TalraTorException


    /**
     * Short class name with identity hash, plus listener, parameters, socket and URL; used in log
     * lines and as the thread name.
     */
    @Override
    public String toString( ) {

        //
        //  get class name
        //
        String sThis = this.getClass( ).getName( ) + "@" + Integer.toHexString(this.hashCode( ));
        return
                "[ " +
                        sThis.substring(sThis.lastIndexOf('.') + 1) +
                        ", Listener=" +
                        this.listener +
                        ", " +
                        this.networkParameter +
                        ", " +
                        this.socket +
                        ", URL=[ " +
                        this.url +
                        " ] ]";

    } // public String toString( ) {

    // extracts complete frames from the collected content and delivers them
    private void readContent(byte[] boundary) {
        // Loops so that several complete parts in one buffer all get delivered. It returns,
        // leaving outputStream as it is, as soon as the boundary, the header end or enough payload
        // bytes are missing.
        do {
            this.contentArray = this.outputStream.toByteArray( );

            // find the boundary in the content to read header information
            int startIndex = Basic.indexOfByteArray(contentArray, boundary, 0);
            if (startIndex < 0)
                return;


            // Header is read till the Double CRLF after the boundary. The image follows down this
            // header till the next boundary.
            int endOfHeader = Basic.indexOfByteArray(contentArray, SSLConstantsIntf.DOUBLE_CRLF_BYTE, startIndex);

            if (endOfHeader < 0)
                // end of header not found
                return;

            // copy the header information to a buffer
            this.header = new byte[endOfHeader - startIndex];
            System.arraycopy(contentArray, startIndex, this.header, 0, this.header.length);

            // convert contents to a string and get the content length information
            this.headerString = new String(this.header);
            this.headerLines = this.headerString.split("\r\n");
            boolean delivered = false;
            for (int i = 0; i < this.headerLines.length; i++) {
                // Only a line containing content-length:, in any case, is used; the value is taken
                // from the first space onward and trimmed, e.g. Content-Length: 12345 gives 12345.
                if (this.headerLines[i].toLowerCase( ).indexOf(CONTENTLENGTH) != -1) {
                    String lengthString = this.headerLines[i].
                            substring(this.headerLines[i].indexOf(' ')).trim( );

                    int contentLength = Integer.parseInt(lengthString);
                    if (contentLength < 0)
                        throw new NumberFormatException("Invalid content length: " + lengthString);


                    // Since header ends where the payload begins, this asks whether at least
                    // contentLength bytes follow the header; long arithmetic keeps a huge declared
                    // length from overflowing int.
                    if ((long) this.contentArray.length - startIndex < (long) contentLength + header.length)
                        // much more data needed to extract the full packet. Break out here
                        return;

                    this.frameToDeliver = new byte[contentLength];

                    //-----------------------------------------------------------
                    // Extract MJPEG frame
                    //-----------------------------------------------------------

                    try {
                        System.arraycopy(contentArray, endOfHeader, frameToDeliver, 0, frameToDeliver.length);

                        int j;
                        // Scans back from the end for the JPEG end marker FF D9 so that bytes
                        // after it can be cut off; e.g. a 5000-byte frame ending in FF D9 plus two
                        // padding bytes stops at j = 4998 and is trimmed to 4998 bytes. For very
                        // short frames the index check can throw, and the catch delivers the frame
                        // untrimmed.
                        for (j = frameToDeliver.length; !(((frameToDeliver[j - 1] & 0xFF) == 0xD9) &&
                                ((frameToDeliver[j - 2] & 0xFF) == 0xFF)) &&
                                (j > 1) &&
                                (j > frameToDeliver.length - 40); j--)
                            ;

                        if (j != frameToDeliver.length) {
                            byte tempFrame[] = new byte[j];
                            System.arraycopy(frameToDeliver, 0, tempFrame, 0, j);
                            frameToDeliver = tempFrame;
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        this.logger.info("Exception while reading MJPEG frame: " + e);
                    }

                    // get the image into a byte array
                    this.listener.deliverContent(
                            new HttpServerPushContent(
                                    this.headerString, this.frameToDeliver));
                    // The buffer keeps only the bytes after this part's payload; anything before
                    // the boundary is dropped along with the delivered part.
                    this.outputStream.reset( );
                    this.outputStream.write(this.contentArray, endOfHeader + contentLength, this.contentArray.length - endOfHeader - contentLength);
                    delivered = true;
                }
            } // for (int i = 0; i < headerLines.length; i++)
            // Without a Content-Length line in the part header nothing is delivered and the buffer
            // is left as it is.
            if (!delivered)
                return;
        } while (true);
    } // private void readContent( byte[] boundary )


    /**
     * Opens the connection and writes one GET request; it reads nothing back, since
     * readHttpServerPush parses the response later from the same socket.
     */
    private void establishServerPushStream(NetworkParameter networkParameter, String url) throws Exception {
        // authentication and additionalData are inserted into the request verbatim with no line
        // ending added, so each must end with its own CRLF.
        String authentication = "";

        String realm = networkParameter.getRealm( );
        String nonce = networkParameter.getNonce( );
        String qop = networkParameter.getQop( );

        // Digest authorization is added only when realm, nonce and qop are all present in the
        // parameters; otherwise the request goes without credentials.
        if (realm != null && nonce != null && qop != null) {
            authentication = NetworkHelper.createDigestAuthorization(
                    networkParameter, realm, nonce, "GET", url, qop);
        } // if( realm != null && nonce != null && qop != null )

        // Add Additional Data to HTTP GET
        String additionalData = networkParameter.getAdditionalData( ) != null ? networkParameter.getAdditionalData( ) : "";

        // create request
        String request = "GET " + url + " HTTP/1.1\r\n" +
                additionalData +
                authentication +
                "User-Agent: Java/1.4.2\r\n" +
                "Host: " + networkParameter.getHost( ) + "\r\n" +
                "Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2\r\n" +
                "Connection: keep-alive\r\n\r\n";

        // get a network connection dependent on SSL support
        this.socket = networkParameter.useHTTPS( ) ?
                NetworkHelper.createNetworkConnection(
                        networkParameter.getHost( ), networkParameter.getSSLport( ), true) :
                NetworkHelper.createNetworkConnection(
                        networkParameter.getHost( ), networkParameter.getHTTPport( ), false);
        // Blocked reads then throw a SocketTimeoutException, an InterruptedIOException, which
        // readHttpServerPush rethrows or skips depending on getIgnoreSoTimeout.
        this.socket.setSoTimeout(networkParameter.getSoTimeout( ));

        // get the output stream and write the request
        OutputStream os = this.socket.getOutputStream( );
        // getBytes without a charset uses the platform default encoding, which matters only if the
        // URL or additional data hold non-ASCII characters.
        os.write(request.getBytes( ));
        os.flush( );
    } // private void establishServerPushStream( NetworkParameter networkParameter, String url ) throws Exception


} // public class SamsungHttpServerPushChunkReader extends SamsungHttpServerPushHandler implements Runnable {
