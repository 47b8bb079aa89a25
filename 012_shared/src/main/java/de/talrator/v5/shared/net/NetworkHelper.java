/*
 * Sends HTTP/1.1 requests over raw sockets, plain or TLS, and collects the responses as byte
 * arrays. Every GET, PUT, POST and DELETE overload fills in defaults and ends in readHTTPRequest,
 * which builds the header text, connects, writes the request and body, and reads blocks until a
 * stop rule matches. Authorization is Basic until realm and nonce are set on the NetworkParameter;
 * a digest 401 stores them there and retries once, so later calls with that object send Digest
 * headers. Failures come back as TalraTorException carrying an error code, any partial result and
 * the status. establishServerPushStream instead returns the open socket to the caller.
 */
package de.talrator.v5.shared.net;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.util.Base64;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.log4j.Logger;

/**
 * The CRLF_BYTE and DOUBLE_CRLF_BYTE constants used below come from SSLConstantsIntf, not from
 * this class.
 */
public class NetworkHelper implements SSLConstantsIntf {
    private static org.apache.log4j.Logger logger = Logger.getLogger ( NetworkHelper.class.getName() );
    public final String ClassName = "de.talrator.v5.shared.net.NetworkHelper";

    protected final byte CR = 13, LF = 10;
    protected final byte Boundary[] = "boundary=".getBytes();
    /**
     * Kept in lower case because readHTTPRequest searches for it in a lower-cased copy of the
     * response, so "Content-Length: " and "CONTENT-LENGTH: " both match.
     */
    static final String CONTENTLENGTH = "content-length: ";

    /**
     * Digest nonce count shared by every request in the process, whatever the host. It starts at
     * 1, so the first qop=auth header carries count 1. It is incremented only inside a block
     * locked on NetworkHelper.class.
     */
    public static int nonceCounter = 1;

    // Create a trust manager that does not validate certificate chains
    public final static TrustManager trustAllCerts[] = new TrustManager[] {
        new TalraTorX509TrustManager() };

    /**
     * Plain connection with no TLS and no connect timeout; it delegates to the three-argument
     * overload.
     */
    public static Socket createNetworkConnection ( String host, int port ) throws Exception {
        return NetworkHelper.createNetworkConnection ( host, port, false );
    }
    
    /**
     * The timeout applies only to the connect step, and 0 means wait indefinitely as
     * Socket.connect defines it. Read timeouts are set by the caller; readHTTPRequest passes the
     * same SoTimeout value for both.
     */
    public static final Socket createNetworkConnection ( String host, int port, boolean ssl, int timeout ) throws Exception {
        if ( ssl ){
            return createSSLconnection ( host, port, timeout );
        } else {
            Socket socket = new Socket();
            socket.connect( new InetSocketAddress(host, port), timeout);
            return socket;
        }
    }    

    /**
     * Each call builds a new SSLContext with the trust managers in trustAllCerts and a fresh
     * SecureRandom. Nothing is cached between connections.
     */
    public static final Socket createSSLconnection ( String host, int port, int timeout ) throws Exception {

        // Install the all-trusting trust manager
        SSLContext sc = SSLContext.getInstance("SSL");
        sc.init(null, trustAllCerts, new java.security.SecureRandom());
        SSLSocketFactory factory = sc.getSocketFactory ();
        // The TCP connection is opened first so that the connect timeout can be applied. TLS is
        // then layered over the connected socket.
        Socket plainSocket = new Socket();
        plainSocket.connect( new InetSocketAddress(host, port), timeout);
        // autoClose is true, so closing the returned TLS socket also closes plainSocket. Callers
        // only need to close the returned socket.
        return factory.createSocket( plainSocket, host, port, true );
    }

    /**
     * No connect timeout here: new Socket(host, port) and factory.createSocket(host, port) connect
     * at once and block for as long as the platform allows.
     */
    public static Socket createNetworkConnection ( String host, int port, boolean SSL ) throws Exception {
        if ( SSL ){
            return createSSLconnection ( host, port );
        } else {
            return new Socket ( host, port );
        }
    }

    /**
     * Same trust setup as the timeout variant, except that the factory opens the TCP connection
     * itself.
     */
    public static Socket createSSLconnection ( String host, int port ) throws Exception {

        // Install the all-trusting trust manager
        SSLContext sc = SSLContext.getInstance("SSL");
        sc.init(null, trustAllCerts, new java.security.SecureRandom());
        SSLSocketFactory factory = sc.getSocketFactory ();
        return factory.createSocket( host, port );
    }

    /**
     * Sends one GET request and hands back the still-open socket so that the caller can read the
     * response stream. The caller owns the socket and must close it. Unlike readHTTPRequest, a 401
     * is not retried here; Digest is used only if realm and nonce are already set on
     * networkParameter.
     */
    public static Socket establishServerPushStream ( NetworkParameter networkParameter, String[] userPWD,
            String url, boolean headerOnly  ) throws Exception {

        String authorization;
        /* Is digest? */
        String realm = networkParameter.getRealm ();
        String nonce = networkParameter.getNonce();
        String qop = networkParameter.getQop ();

        // Both realm and nonce must be present for Digest. Otherwise the Basic header is used,
        // which is an empty string when no complete user/password pair is given.
        if ( realm != null && nonce != null ) {
            authorization = createDigestAuthorization ( networkParameter, realm, nonce, "GET", url, qop );
        } else {
            authorization = createBasicAuthorization ( userPWD );
        }

        // additionalData is inserted verbatim between request lines, so it must consist of whole
        // header lines each ending in CRLF. Otherwise it merges with the next header.
        String additionalData = networkParameter.getAdditionalData() != null ? networkParameter.getAdditionalData() : "";
        String get_message = "GET " + url + " HTTP/1.1" + "\r\n" +
                additionalData +                
                authorization +
                "User-Agent: Java/1.7.0" + "\r\n" +
                "Host: " + networkParameter.getHost() + "\r\n" +
                "Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2" + "\r\n" +
                "Connection: keep-alive" + "\r\n" +
                "\r\n";

        // The port is taken from the SSL or HTTP setting depending on useHTTPS, and the
        // three-argument overload is used, so this connect has no timeout.
        Socket socket = networkParameter.useHTTPS () ?
            createNetworkConnection ( networkParameter.getHost(), networkParameter.getSSLport (), true ) :
                createNetworkConnection ( networkParameter.getHost(), networkParameter.getHTTPport (), false );
        try {
            // Read timeout for later reads by the caller; the two buffer sizes of 262144 bytes are
            // hints to the socket layer.
            socket.setSoTimeout(networkParameter.getSoTimeout());
            socket.setReceiveBufferSize(1024*256);//256 KB ;
            socket.setSendBufferSize(1024*256);//256 KB ;                        
            if(logger.isDebugEnabled()) logger.debug(Basic.generateIndentedMultiLineLog(
                    new String[]{"   Socket            : [" + socket + "]",
                                 "   SoTimeout         : [" + socket.getSoTimeout() + "]",
                                 "   ReceiveBufferSize : [" + socket.getReceiveBufferSize()+ "]"}));            
            OutputStream os = socket.getOutputStream();
            os.write ( get_message.getBytes() );
            os.flush();      
        
        } catch ( Exception e ) {
            socket.close();
            throw e;
        }
            // With headerOnly, one block of up to 2048 bytes is read and dropped before the socket
            // is returned. The loop body runs at most once because its condition is false whenever
            // this branch is entered.
            if(headerOnly){
                InputStream is = socket.getInputStream ();
                byte[] buffer = new byte[2048];
                ByteArrayOutputStream baos = new ByteArrayOutputStream(buffer.length);            
                do {
                int nLen = is.read ( buffer );

                    if ( nLen <= 0 ) {
                        break;
                    }
                    baos.write ( buffer, 0, nLen );
                } while ( !headerOnly );           
            }            
        // The socket is returned connected, with the request written and, in headerOnly mode, the
        // first block already consumed.
        return socket;
    }

    public static Socket establishServerPushStream ( NetworkParameter networkParameter, String[] userPWD,
            String url  ) throws Exception {
       return establishServerPushStream( networkParameter, userPWD, url, false );
    } 

    /**
     * Builds a NetworkParameter from host, port and credentials and discards the response. A call
     * only fails through the TalraTorException raised for error statuses or connection problems.
     */
    public static void readGetRequest ( String host, int httpPort, String[] userPWD, String url ) throws TalraTorException {
        NetworkParameter networkParameter = NetworkParameterFactory.createNetworkParameter(host, httpPort, userPWD);
        // A non-positive wanted length makes readHTTPRequest stop after the first block and return
        // an empty array, while the status line is still checked.
        final int nWantedLength = -1;
        readGetRequest ( networkParameter, url, nWantedLength, (List<Integer>)null );
    }

    /**
     * With wantedLength -1 the returned array is always empty unless an error is thrown; pass a
     * positive length to get the response bytes.
     */
    public static byte[] readGetRequest ( NetworkParameter networkParameter, String url ) throws TalraTorException {
        return readGetRequest ( networkParameter, url, -1, (List<Integer>)null );
    }

    /**
     * Status codes listed in ignoreHttpStatusCode skip the error checks in readHTTPRequest, so,
     * for example, a 404 in the list does not throw.
     */
    public static byte[] readGetRequest ( NetworkParameter networkParameter, String url,
            List<Integer> ignoreHttpStatusCode ) throws TalraTorException  {
        return readGetRequest ( networkParameter, url, -1, ignoreHttpStatusCode );
    }

    public static byte[] readGetRequest ( NetworkParameter networkParameter, String url, int wantedLength )
            throws TalraTorException {
        // Fills in no returnAt marker and no ignore list; the chain ends in the seven-argument
        // overload below.
        return NetworkHelper.readGetRequest ( networkParameter, url, wantedLength, false, (String)null, (List<Integer>)null );
    }

    public static byte[] readGetRequest ( NetworkParameter networkParameter, String url, int wantedLength,
            List<Integer> ignoreHttpStatusCode  ) throws TalraTorException {
        return NetworkHelper.readGetRequest ( networkParameter, url, wantedLength, false, (String)null, ignoreHttpStatusCode );
    }

    public static byte[] readGetRequest ( NetworkParameter networkParameter, String url, int wantedLength, boolean
            useContentLength ) throws TalraTorException {
        return NetworkHelper.readGetRequest ( networkParameter, url, wantedLength, useContentLength,
                (String)null, (List<Integer>)null );
    }

    public static byte[] readGetRequest ( NetworkParameter networkParameter, String url, int wantedLength, boolean
            useContentLength, List<Integer> ignoreHttpStatusCode  ) throws TalraTorException {
        return NetworkHelper.readGetRequest ( networkParameter, url, wantedLength, useContentLength,
                (String)null, ignoreHttpStatusCode );
    }

    public static byte[] readGetRequest ( NetworkParameter networkParameter, String url, int wantedLength,
            boolean useContentLength, String returnAt ) throws TalraTorException {
        return readGetRequest ( networkParameter, url, wantedLength, useContentLength, returnAt, false, (List<Integer>)null );
    }

    public static byte[] readGetRequest ( NetworkParameter networkParameter, String url, int wantedLength,
            boolean useContentLength, String returnAt, List<Integer> ignoreHttpStatusCode ) throws TalraTorException  {
        return readGetRequest ( networkParameter, url, wantedLength, useContentLength, returnAt, false, ignoreHttpStatusCode );
    }


    /**
     * Both headerOnly overloads map to readHTTPRequest with isRecursive false, no body, no content
     * type and noAnswer false.
     */
    public static byte[] readGetRequest ( NetworkParameter networkParameter, String url, int wantedLength,
            boolean useContentLength, String returnAt, boolean headerOnly ) throws TalraTorException {
            return readHTTPRequest(networkParameter, url, null, wantedLength, false, useContentLength, returnAt, "GET",
                    null, headerOnly, false, (List<Integer>)null);
    }

    public static byte[] readGetRequest ( NetworkParameter networkParameter, String url, int wantedLength,
            boolean useContentLength, String returnAt, boolean headerOnly, List<Integer> ignoreHttpStatusCode  )
                    throws TalraTorException {
            return readHTTPRequest(networkParameter, url, null, wantedLength, false, useContentLength, returnAt, "GET",
                    null, headerOnly, false, ignoreHttpStatusCode );
    }



    /**
     * Returns a complete header line, for example "Authorization: Basic " followed by the Base64
     * form of "admin:pw" and CRLF for {"admin","pw"}. Any null array, wrong length or null part
     * yields "", so the request simply carries no Authorization header.
     */
    public static final String createBasicAuthorization ( String[] userPWD ) {
        if ( userPWD != null && userPWD.length == 2 && userPWD[0] != null && userPWD[1] != null ){
            StringBuilder auth = new StringBuilder ("Authorization: Basic ");
            auth.append(Base64.encodeBytes( (userPWD[0] + ":" + userPWD[1]).getBytes()));
            auth.append ("\r\n");
            return auth.toString();
        }
        return "";
    }

    /**
     * Stricter than the array version: a missing pair gives null, while a pair of the wrong size
     * or with a null part throws instead of silently giving "".
     */
    public static String createBasicAuthorization ( NetworkParameter networkParameter ) throws Exception {
        if (networkParameter ==null) {
            throw new Exception ( "Needed parameter is null." );
        }

        if ( networkParameter.getUserPWD() == null ) {
            return null;
        } else if ( networkParameter.getUserPWD().length != 2 ) {
            throw new Exception ( "UserPWD has not expected format" );
        } else if ( networkParameter.getUserPWD()[0] == null || networkParameter.getUserPWD()[1] == null ) {
            throw new Exception ( "UserPWD not null but one of it parts." );
        }

        return NetworkHelper.createBasicAuthorization ( networkParameter.getUserPWD() );
    }

    /**
     * Takes realm and nonce from networkParameter and sends no qop, so the simple response form
     * without cnonce and nc is produced.
     */
    public static String createDigestAuthorization ( NetworkParameter networkParameter, String cmd,
            String URI  ) throws Exception {
        return NetworkHelper.createDigestAuthorization( networkParameter, networkParameter.getRealm(),
                networkParameter.getNonce(), cmd, URI, (String) null );
    }

    public static String createDigestAuthorization ( NetworkParameter networkParameter, String realm,
            String nonce, String cmd, String URI  ) throws Exception {
                return NetworkHelper.createDigestAuthorization( networkParameter, realm, nonce, cmd, URI,
                        (String) null );
    }

    /**
     * Builds a Digest Authorization header line ending in CRLF, or returns null when realm, nonce,
     * cmd or URI is null, or when anything inside the hashing block throws. The credential checks
     * come first, so a malformed pair throws even when realm is missing.
     */
    public static String createDigestAuthorization ( NetworkParameter networkParameter, String realm,
            String nonce, String cmd, String URI, String qop  ) throws Exception {

        String internalUser =null;
        String internalPass =null;

        if ( networkParameter ==null) {
            throw new Exception ( "Needed parameter is null." );
        }

        // No credentials are not an error here; an empty user and an empty password are hashed
        // instead.
        if ( networkParameter.getUserPWD() == null ) {
            internalUser = "";
            internalPass = "";
        } else if ( networkParameter.getUserPWD().length != 2 ) {
            throw new Exception ( "UserPWD has not expected format" );
        } else if ( networkParameter.getUserPWD()[0] == null || networkParameter.getUserPWD()[1] == null ) {
            throw new Exception ( "UserPWD not null but one of it parts." );
        } else {
            internalUser = networkParameter.getUserPWD()[0];
            internalPass = networkParameter.getUserPWD()[1];
        }

        if ( realm == null || nonce == null || cmd == null || URI == null ) {
            return null;
        }

        final String DELIMITER = ":";


        // The method is upper-cased before hashing, so "get" and "GET" give the same second hash.
        String cmdUpperCase = cmd.toUpperCase();

        // First hash input is user:realm:password and second is METHOD:uri, for example
        // "admin:cams:pw" and "GET:/video".
        String hash1plain = internalUser + DELIMITER + realm + DELIMITER + internalPass;
        String hash2plain = cmdUpperCase + DELIMITER + URI;

        MessageDigest md5;
        byte hash1[];
        byte hash2[];

        try {
            // hex values are used in lower case
            md5 = MessageDigest.getInstance( "MD5" );
            // MessageDigest.digest(byte[]) finishes and resets the digest, so the same instance
            // can be reused for all three hashes.
            hash1 = md5.digest ( hash1plain.getBytes() );
            hash2 = md5.digest ( hash2plain.getBytes() );
            String authorizationString;

            // Only a qop equal to "auth", ignoring case, selects the cnonce form. readHTTPRequest
            // gets qop through getAuthenticationData, which cuts "auth,auth-int" down to "auth" at
            // the comma.
            if ( qop != null && qop.equalsIgnoreCase ( "auth" )  ) {
                // The client nonce is 16 random bytes from SHA1PRNG, sent as lower-case hex both
                // in the hash input and in the header.
                byte cnonce[] = new byte [16];
                Random rand = SecureRandom.getInstance ( "SHA1PRNG" );
                rand.nextBytes ( cnonce ) ;
                byte nc[];
                // Reading and incrementing the shared counter under the class lock keeps
                // concurrent requests from sending the same nonce count.
                synchronized ( NetworkHelper.class ) {
                    nc = Basic.int4ToByteArray ( nonceCounter++ );
                }
                // Response input is HA1:nonce:nc:cnonce:auth:HA2, with both hashes and the random
                // parts written as lower-case hex, and the final MD5 of it becomes the response
                // value.
                String completeHashplain = Basic.byteArrayToHexString(hash1).toLowerCase() +
                        DELIMITER + nonce + DELIMITER + Basic.byteArrayToHexString(nc).toLowerCase() +
                        DELIMITER + Basic.byteArrayToHexString(cnonce).toLowerCase() + DELIMITER + "auth" +
                        DELIMITER + Basic.byteArrayToHexString(hash2).toLowerCase();
                byte[] completeHash = md5.digest( completeHashplain.getBytes() );


                authorizationString =
                        "Authorization: Digest username=\"" + internalUser + "\"" +
                        ", realm=\"" + realm + "\"" +
                        ", qop=" + "auth" +
                        ", algorithm=\"MD5\", nonce=\"" + nonce + "\"" +
                        ", nc=" + Basic.byteArrayToHexString(nc).toLowerCase() + "" +
                        ", cnonce=" + "\"" + Basic.byteArrayToHexString(cnonce).toLowerCase() + "\"" +
                        ", uri=" + "\"" + URI + "\"" +
                        ", response=\"" + Basic.byteArrayToHexString(completeHash).toLowerCase() + "\"" ;

            } else {
                // Without qop the response is the MD5 of HA1:nonce:HA2, and no nc or cnonce fields
                // appear in the header.
                String completeHashplain = Basic.byteArrayToHexString(hash1).toLowerCase() +
                        DELIMITER + nonce + DELIMITER + Basic.byteArrayToHexString(hash2).toLowerCase();
                byte[] completeHash = md5.digest( completeHashplain.getBytes() );

                authorizationString =
                        "Authorization: Digest username=\"" + internalUser + "\"" +
                        ", realm=\"" + realm + "\"" +
                        ", algorithm=\"MD5\", nonce=\"" + nonce + "\"" +
                        ", uri=" + "\"" + URI + "\"" +
                        ", response=\"" + Basic.byteArrayToHexString(completeHash).toLowerCase() + "\"" ;
            }

            // The trailing CRLF lets the result be concatenated directly into the header block.
            return authorizationString + "\r\n";
        }
        catch (Exception e)
        {
        }
        // Reached only when something inside the try threw, for example an unavailable MD5 or
        // SHA1PRNG algorithm, since the exception is swallowed.
        return null;
    }

    /**
     * Reads exactly length bytes, blocking until they arrive. Length 0 returns an empty array
     * without reading, and lengths above 0x1000000 (16,777,216) or below zero are refused before
     * any allocation.
     */
    public static byte[] readByteArrayFromInputStream ( InputStream is, int length ) throws TalraTorException, IOException {
        if ( is == null ) {
            throw new TalraTorException ( -1, "Argument <InputStream> not valid" );
        }

        if ( length < 0 || length > 0x1000000 ) {
            throw new TalraTorException ( -1, "Argument <Length> not valid" );
        }

        byte[] result = new byte[length];

        int offset = 0;
        int bytesRead;
        // A read may return fewer bytes than asked, so the loop advances offset until the array is
        // full. A return of 0 simply loops again, and only -1 ends it with an exception.
        while ( offset < result.length ) {
            bytesRead = is.read ( result, offset, result.length - offset );
            if ( bytesRead < 0 ){
                throw new TalraTorException ( -1, "Unexpected EndOfStream" );
            }
            offset = offset + bytesRead;
        }
        return result;
    }

    /**
     * Extracts a quoted parameter from a WWW-Authenticate text. For name "qop" and text containing
     * qop="auth,auth-int", the split on qop=" leaves auth,auth-int", the split on the quote gives
     * auth,auth-int, and the comma cut returns "auth". The name is used as a regular expression,
     * only the first occurrence counts, and null is returned when it is absent or an argument is
     * null.
     */
    public static String getAuthenticationData ( String name, String response ) {
        String ret = null;
        if ( name != null && response != null ){
            String[] divideAtName = response.split ( name + "=\"" );
            if ( divideAtName.length > 1 ) {
                String divideAfterValue = divideAtName[1].split ( "\"" )[0];
                int index;
                if ( ( index = divideAfterValue.indexOf ( "," ) ) >= 0 ) {
                    ret = divideAfterValue.substring(0, index);
                } else {
                    ret = divideAfterValue;
                }
            }
        }
        return ret;
    }

    //-------------------------------------------  Put -------------------------------------------------------
  public static byte[] readPutRequest ( NetworkParameter networkParameter, String url, String body)
            throws TalraTorException {
        // A null String body becomes a null byte array, which readHTTPRequest sends with
        // Content-Length 0.
        return readPutRequest ( networkParameter, url, body != null ? body.getBytes() : null,
                (List<Integer>)null );
    }

    public static byte[] readPutRequest ( NetworkParameter networkParameter, String url, String body,
            List<Integer> ignoreHttpStatusCode) throws TalraTorException {
        return readPutRequest ( networkParameter, url, body != null ? body.getBytes() : null, ignoreHttpStatusCode );
    }

    public static byte[] readPutRequest ( NetworkParameter networkParameter, String url, byte[] body)
            throws TalraTorException  {
        // Integer.MIN_VALUE as wantedLength means the response body is not wanted: readHTTPRequest
        // reads one block for the status and returns an empty array.
        return readPutRequest ( networkParameter, url, body, Integer.MIN_VALUE, false, (List<Integer>)null);
    }

    public static byte[] readPutRequest ( NetworkParameter networkParameter, String url, byte[] body,
            List<Integer> ignoreHttpStatusCode) throws TalraTorException  {
        return readPutRequest ( networkParameter, url, body, Integer.MIN_VALUE, false, ignoreHttpStatusCode);
    }

    public static byte[] readPutRequest ( NetworkParameter networkParameter, String url, String body,
            int wantedLength, boolean useContentLength ) throws TalraTorException {
        return readPutRequest ( networkParameter, url, body != null ? body.getBytes() : null, wantedLength,
                useContentLength, (List<Integer>)null );
    }

    public static byte[] readPutRequest ( NetworkParameter networkParameter, String url, String body, int wantedLength,
            boolean useContentLength, List<Integer> ignoreHttpStatusCode ) throws TalraTorException {
        return readPutRequest ( networkParameter, url, body != null ? body.getBytes() : null, wantedLength,
                useContentLength, ignoreHttpStatusCode);
    }

    public static byte[] readPutRequest ( NetworkParameter networkParameter, String url, byte[] body,
            int wantedLength, boolean useContentLength ) throws TalraTorException {
        // Without an explicit type, PUT bodies are labelled application/x-www-form-urlencoded.
        return readPutRequest ( networkParameter, url, body, wantedLength, useContentLength,
                "application/x-www-form-urlencoded", (List<Integer>)null );
    }

    public static byte[] readPutRequest ( NetworkParameter networkParameter, String url, byte[] body,
            int wantedLength, boolean useContentLength, List<Integer> ignoreHttpStatusCode ) throws TalraTorException {
        return readPutRequest ( networkParameter, url, body, wantedLength, useContentLength,
                "application/x-www-form-urlencoded", ignoreHttpStatusCode);
    }

    public static byte[] readPutRequest ( NetworkParameter networkParameter, String url, String body,
            int wantedLength, boolean useContentLength, String contentType ) throws TalraTorException {
        return readPutRequest( networkParameter, url, body != null ? body.getBytes() : null, wantedLength,
                useContentLength, contentType, (List<Integer>)null );
    }

    public static byte[] readPutRequest ( NetworkParameter networkParameter, String url, String body,
            int wantedLength, boolean useContentLength, String contentType,
            List<Integer> ignoreHttpStatusCode ) throws TalraTorException {
        return readPutRequest( networkParameter, url, body != null ? body.getBytes() : null, wantedLength,
                useContentLength, contentType, ignoreHttpStatusCode );
    }

    public static byte[] readPutRequest ( NetworkParameter networkParameter, String url, byte[] body,
            int wantedLength, boolean useContentLength, String contentType ) throws TalraTorException {
        return readPutRequest (networkParameter, url, body, wantedLength, useContentLength, contentType,
                false, (List<Integer>)null );
    }

    public static byte[] readPutRequest ( NetworkParameter networkParameter, String url, byte[] body,
            int wantedLength, boolean useContentLength, String contentType,
            List<Integer> ignoreHttpStatusCode ) throws TalraTorException {
        return readPutRequest (networkParameter, url, body, wantedLength, useContentLength, contentType,
                false, ignoreHttpStatusCode );
    }

    public static byte[] readPutRequest ( NetworkParameter networkParameter, String url, byte[] body,
            int wantedLength, boolean useContentLength, String contentType, boolean headerOnly ) throws TalraTorException {
    // PUT never uses returnAt or noAnswer; every PUT overload ends here or in the next method.
    return readHTTPRequest(networkParameter, url, body, wantedLength, false, useContentLength,
            null, "PUT", contentType, headerOnly, false, (List<Integer>)null);
    }

    public static byte[] readPutRequest ( NetworkParameter networkParameter, String url, byte[] body,
            int wantedLength, boolean useContentLength, String contentType,
            boolean headerOnly, List<Integer> ignoreHttpStatusCode ) throws TalraTorException {
        return readHTTPRequest(networkParameter, url, body, wantedLength, false, useContentLength,
                null, "PUT", contentType, headerOnly, false, ignoreHttpStatusCode );
    }


    //------------------------------------   Post   -------------------------------------------------------
    public static byte[] readPostRequest ( NetworkParameter networkParameter, String url, String body)
            throws TalraTorException {
        // Unlike the PUT overloads, String bodies are not null-checked, so a null body throws
        // NullPointerException here before readHTTPRequest and its error mapping are reached.
        return readPostRequest ( networkParameter, url, body.getBytes(), (List<Integer>)null );
    }

    public static byte[] readPostRequest ( NetworkParameter networkParameter, String url, String body,
            List<Integer> ignoreHttpStatusCode) throws TalraTorException {
        return readPostRequest ( networkParameter, url, body.getBytes(), ignoreHttpStatusCode );
    }

    /**
     * This function provides sending a HTTP-Post request to a given source in the Version 1.1
     * @param networkParameter The essential network-parameters
     * @param url The URL used for the Post request
     * @param body The body of the request
     * @param noAnswer Don't answer is used to tell the function that no feedback is expected
     * @return an empty byte array
     * @throws TalraTorException
     */
    public static byte[] readPostRequest ( NetworkParameter networkParameter, String url, String body,
            boolean noAnswer ) throws TalraTorException {
        // With noAnswer true the read loop is skipped, so the socket is closed right after the
        // request is flushed and an empty array comes back.
        return readHTTPRequest(networkParameter, url, body.getBytes(), Integer.MIN_VALUE, false,
                false, null, "POST", "text/plain", false, noAnswer, (List<Integer>)null);
    }

    public static byte[] readPostRequest ( NetworkParameter networkParameter, String url, String body,
            boolean noAnswer, List<Integer> ignoreHttpStatusCode )  throws TalraTorException {
        return readHTTPRequest(networkParameter, url, body.getBytes(), Integer.MIN_VALUE, false,
                false, null, "POST", "text/plain", false, noAnswer, ignoreHttpStatusCode );
    }

    public static byte[] readPostRequest ( NetworkParameter networkParameter, String url, byte[] body)
            throws TalraTorException {
        return readPostRequest ( networkParameter, url, body, Integer.MIN_VALUE, false, (List<Integer>)null );
    }

    public static byte[] readPostRequest ( NetworkParameter networkParameter, String url, byte[] body,
            boolean noAnswer ) throws TalraTorException  {
        return readHTTPRequest(networkParameter, url, body, Integer.MIN_VALUE, false, false,
                null, "POST", "text/plain", false, noAnswer, (List<Integer>)null);
    }


    public static byte[] readPostRequest ( NetworkParameter networkParameter, String url, byte[] body,
            List<Integer> ignoreHttpStatusCode ) throws TalraTorException {
        return readPostRequest ( networkParameter, url, body, Integer.MIN_VALUE, false, ignoreHttpStatusCode );
    }

    public static byte[] readPostRequest ( NetworkParameter networkParameter, String url, String body, int wantedLength,
            boolean useContentLength ) throws TalraTorException {
        return readPostRequest ( networkParameter, url, body.getBytes(), wantedLength, useContentLength,
                (List<Integer>)null );
    }

    public static byte[] readPostRequest ( NetworkParameter networkParameter, String url, String body,
            int wantedLength, boolean useContentLength, List<Integer> ignoreHttpStatusCode ) throws TalraTorException {
	    return readPostRequest ( networkParameter, url, body.getBytes(), wantedLength, useContentLength,
	            ignoreHttpStatusCode );
    }

    public static byte[] readPostRequest ( NetworkParameter networkParameter, String url, byte[] body,
            int wantedLength, boolean useContentLength ) throws TalraTorException {
        // Without an explicit type, POST bodies are labelled text/plain.
        return readPostRequest ( networkParameter, url, body, wantedLength,
                useContentLength, "text/plain", (List<Integer>)null  );
    }

    public static byte[] readPostRequest ( NetworkParameter networkParameter, String url, byte[] body,
            int wantedLength, boolean useContentLength, List<Integer> ignoreHttpStatusCode ) throws TalraTorException {
        return readPostRequest ( networkParameter, url, body, wantedLength,
                useContentLength, "text/plain", ignoreHttpStatusCode  );
    }

    public static byte[] readPostRequest ( NetworkParameter networkParameter, String url, String body,
            int wantedLength, boolean useContentLength, String contentType ) throws TalraTorException {
        return readPostRequest ( networkParameter, url, body.getBytes(), wantedLength,
                useContentLength, contentType, (List<Integer>)null  );
    }

    public static byte[] readPostRequest ( NetworkParameter networkParameter, String url, String body,
            int wantedLength, boolean useContentLength, String contentType, List<Integer> ignoreHttpStatusCode )
            throws TalraTorException {
        return readPostRequest ( networkParameter, url, body.getBytes(), wantedLength,
                useContentLength, contentType, ignoreHttpStatusCode  );
    }

    public static byte[] readPostRequest ( NetworkParameter networkParameter, String url, byte[] body,
            int wantedLength, boolean useContentLength, String contentType ) throws TalraTorException {
        // Both full POST overloads end in readHTTPRequest with headerOnly and noAnswer false.
        return readHTTPRequest(networkParameter, url, body, wantedLength, false, useContentLength,
                null, "POST", contentType, false, false, (List<Integer>)null  );
    }
    public static byte[] readPostRequest ( NetworkParameter networkParameter, String url, byte[] body,
            int wantedLength, boolean useContentLength, String contentType, List<Integer> ignoreHttpStatusCode )
                    throws TalraTorException {
        return readHTTPRequest(networkParameter, url, body, wantedLength, false, useContentLength,
                null, "POST", contentType, false, false, ignoreHttpStatusCode  );
    }

    /**
     * This function reads the status code from a response
     *
     * @param networkParameter The essential network-parameters
     * @param response The received response text
     * @return the statuscode
     */
    public static NetworkStatusCode getStatusCode ( NetworkParameter networkParameter, String response ){
        // Returns HTTP_OK until a complete first line is present, so a partial block without
        // "HTTP" or without a line delimiter counts as success. For "HTTP/1.1 401 Unauthorized"
        // followed by the delimiter, the second space-separated token 401 is mapped through
        // NetworkStatusCode.valueOf. A non-numeric token throws NumberFormatException, which
        // readHTTPRequest reports as -20001.
        NetworkStatusCode statusCode = NetworkStatusCode.HTTP_OK;
        int startIndex = response.indexOf ( "HTTP" );

        if ( startIndex != -1 ) {
            int endIndex = response.indexOf ( new String ( networkParameter.getHttpSingleLineDelimitter() ), startIndex );
            if ( endIndex != -1 ) {
                String firstHeaderLine = response.substring ( startIndex, endIndex );
                String[] headerValues = firstHeaderLine.split ( " " );
                if ( headerValues.length >= 2 )  {
                    statusCode = NetworkStatusCode.valueOf( Integer.parseInt ( headerValues[1] ) );
                }
            }
        }
        return statusCode;
    }

    /**
     * This function sends a HTTP request.
     *
     * @param networkParameter The essential network-parameters
     * @param url The URL
     * @param body The body of the request
     * @param wantedLength If not greater than 0 an empty array is returned instead of the response
     * @return The HTTP response
     * @throws TalraTorException
     */

    private static byte[] readHTTPRequest (NetworkParameter networkParameter, String url, byte[] body,
            int wantedLength, boolean isRecursive, boolean readContentLength, String returnAt, String command,
            String contentType, boolean headerOnly, boolean noAnswer, List<Integer> ignoreHttpStatusCode  )
                    throws TalraTorException {
        // result stays null until the read loop ends, so an error raised earlier is thrown with a
        // null result.
        byte[] result = null;
        int errorCode = 0;
        String errorMessage = null;
        Socket socket = null;
        int bytesOfContentRead = 0,contentLength =0;
        String host = networkParameter.getHost();
        String DOUBLE_CRLF = new String(networkParameter.getHttpDoubleLineDelimitter());
        String SINGLE_CRLF= new String(networkParameter.getHttpSingleLineDelimitter());

        NetworkStatusCode statusCode = NetworkStatusCode.HTTP_OK;
        
        try{
            String request;
            /* Is digest? */
            String realm = networkParameter.getRealm ();
            String nonce = networkParameter.getNonce();
            String authentication;
            // realm and nonce are present either from the caller or from a digest 401 stored on
            // networkParameter by an earlier call. That stored state makes every later request
            // with the same object use Digest.
            if ( realm != null && nonce != null ) {
                authentication = createDigestAuthorization ( networkParameter, networkParameter.getRealm(),
                        networkParameter.getNonce(), command, url, networkParameter.getQop () );
            } else {
                authentication = createBasicAuthorization ( networkParameter.getUserPWD() );
            }

            String additionalData = networkParameter.getAdditionalData() != null ? networkParameter.getAdditionalData() : "";
            request  = "";
            // For POST and PUT, authentication comes before additionalData, and Content-Length is
            // the byte length of body, or 0 for a null body. The header block ends with
            // DOUBLE_CRLF_BYTE.
            if ( command.equals ( "POST" ) || command.equals ( "PUT" ) ) {
                request  = command + " " + url + " HTTP/1.1" + "\r\n" + authentication + additionalData +
                        "User-Agent: Java/1.7.0" + "\r\n" + "Host: " + host + "\r\n" + "Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2" + "\r\n";
                if ( contentType != null )
                    request += ("Content-Type: " + contentType + "\r\n" );
                request += "Connection: keep-alive" + "\r\n" + "Cache-Control: no-cache" + "\r\n" +
                        "Content-Length: " + (body == null ? "0" : body.length) + new String(NetworkHelper.DOUBLE_CRLF_BYTE);


            }else if ( command.equals ( "GET" ) || command.equals( "DELETE" )) {
                // GET and DELETE put additionalData before the authorization line and carry no
                // body headers.
                request  = command + " " + url + " HTTP/1.1" + "\r\n" +
                        additionalData + authentication +
                        "User-Agent: Java/1.7.0" + "\r\n" +
                        "Host: " + host + "\r\n" +
                        "Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2" + "\r\n" +
                        "Connection: keep-alive" + "\r\n" +
                        "\r\n";
            } else {
                errorMessage = "Command \"" + command + "\" not known ";
            }
            // Connect
            socket =  networkParameter.useHTTPS () ?
                    createNetworkConnection ( host, networkParameter.getSSLport (), true, networkParameter.getSoTimeout() ) :
                        createNetworkConnection ( host, networkParameter.getHTTPport (), false, networkParameter.getSoTimeout() );
                    socket.setSoTimeout(networkParameter.getSoTimeout());
                    // Send
                    OutputStream os = socket.getOutputStream();
                    os.write ( request.getBytes() );
                    // The body is written right after the header bytes in the same stream and is
                    // not encoded or chunked.
                    if (body != null && body.length > 0){
                        os.write (body);
                    }
                    os.flush();
                    InputStream is = socket.getInputStream ();
                    // Each read appends to baos, and the whole buffer is converted to a String
                    // again so that every check below sees all bytes received so far.
                    byte[] buffer = new byte[2048];

                    ByteArrayOutputStream baos = new ByteArrayOutputStream ( buffer.length );
                    int tmpLength, startPos = -1;
                    /* If only the header is wanted then useContentLength and headerAlreadyRead should be false */
                    boolean useContentLength =  false , headerAlreadyRead = false;  
                    int headerLength = 0;                  

                    // Ends when noAnswer is set, when read returns 0 or -1 (the server closed or
                    // sent nothing), or on one of the breaks below.
                    while ( !noAnswer && (tmpLength = is.read ( buffer, 0, buffer.length )) > 0 ) {
                        bytesOfContentRead +=tmpLength;                        
                        baos.write ( buffer, 0, tmpLength );
                        String tmp = baos.toString ();
                        // check for statuscode
                        statusCode = NetworkHelper.getStatusCode ( networkParameter, tmp );

                        // Statuses in ignoreHttpStatusCode bypass the 401, 204, blocked and
                        // 400-or-higher handling, but reading continues with the length rules
                        // below.
                        if ((ignoreHttpStatusCode == null) || (!ignoreHttpStatusCode.contains(statusCode.getStatusCode()))){
                            if ( statusCode == NetworkStatusCode.HTTP_UNAUTHORIZED) {
                                // The stored realm, nonce and qop come from the 401 text, and the
                                // request is sent once more with isRecursive true. A second digest
                                // 401 therefore ends in -20101 instead of looping. The finally
                                // block still closes the first socket.
                                if ( tmp.toLowerCase().indexOf ( "digest" ) >= 0 && !isRecursive ) {
                                    // File Stream Digest-Authentification required!
                                    networkParameter.setRealm ( NetworkHelper.getAuthenticationData ( "realm", tmp ) );
                                    networkParameter.setNonce ( NetworkHelper.getAuthenticationData ( "nonce", tmp ) );
                                    networkParameter.setQop ( NetworkHelper.getAuthenticationData ( "qop", tmp ) );
                                    //send request again.
                                    return NetworkHelper.readHTTPRequest( networkParameter, url, body, wantedLength, true,
                                            readContentLength, returnAt, command, contentType, headerOnly, noAnswer, ignoreHttpStatusCode  );
                                }           
                                errorCode = -20101;
                                errorMessage = "Unauthorized access";
                                break;
                            }else if(statusCode ==  NetworkStatusCode.HTTP_NO_CONTENT || headerOnly){
                                break;
                            }else if (statusCode ==  NetworkStatusCode.HTTP_ACCOUNT_BLOCKED ){
                                errorCode = -21657;
                                errorMessage = "Error while sending HTTP request. HTTP statuscode = " + statusCode;
                                break;
                            }else if (statusCode.getStatusCode() >= 400 ){
                                errorCode = -20100;
                                errorMessage = "Error while sending HTTP request. HTTP statuscode = " + statusCode;
                                break;
                            }
						}
                        // Reading continues only while fewer than wantedLength bytes are buffered.
                        // For example, with wantedLength 100000 the loop keeps going after a
                        // 2048-byte block, but with -1 or Integer.MIN_VALUE it breaks after the
                        // first block.
                        if ( wantedLength > 0 && wantedLength > baos.size () ) {
                            // A chunked response is handed to readChunkedStream, which reads the
                            // rest itself and rewrites baos. Its return value becomes errorCode.
                            if ( tmp.toLowerCase().contains ( "transfer-encoding: chunked\r\n" ) ) {
                                errorCode =  NetworkHelper.readChunkedStream ( is, baos, returnAt );
                                break;
                            } else {
                                // Header length counts the delimiter. If the delimiter is four
                                // characters and starts at 120, headerLength is 124.
                                headerLength = tmp.indexOf(DOUBLE_CRLF) + DOUBLE_CRLF.length();
                                // The content-length value is parsed only while the header is not
                                // marked complete and only once its line delimiter has arrived.
                                // The text between the header name and that delimiter is trimmed
                                // and parsed as a decimal integer.
                                if ( !headerAlreadyRead && tmp.toLowerCase().indexOf ( NetworkHelper.CONTENTLENGTH ) != -1
                                        && tmp.indexOf ( SINGLE_CRLF, tmp.toLowerCase().indexOf ( NetworkHelper.CONTENTLENGTH ) ) != -1 ) {
                                    // Find the content-length in Header
                                    startPos = tmp.toLowerCase().indexOf ( NetworkHelper.CONTENTLENGTH ) + NetworkHelper.CONTENTLENGTH.length();
                                    contentLength = Integer.parseInt ( tmp.substring ( startPos, tmp.indexOf(SINGLE_CRLF,startPos) ).trim() );
                                    useContentLength = true;
                                }

                                // Once the double delimiter has been seen, later blocks no longer
                                // parse content-length.
                                if ( tmp.contains(DOUBLE_CRLF) ) {
                                    headerAlreadyRead = true;
                                }

                                // With a known length the loop stops when the body is complete.
                                // For example, with headerLength 124 and contentLength 500, it
                                // stops once bytesOfContentRead reaches 624.
                                if ( useContentLength ) {
                                    /* No content (HTTP Header is ended by 2 CRLF) */
                                    int index = tmp.indexOf ( DOUBLE_CRLF );
                                    if ( index >= 0 && tmp.length() > index ) {
                                        if ( tmp.indexOf ( DOUBLE_CRLF, index + 1) >= 0 ) // search for a second CRLF
                                            break;
                                    }
                                    // has content
                                    if ( startPos != -1 && (bytesOfContentRead - headerLength)>= contentLength ) {
                                        break;
                                    }
                                }

                                // returnAt is specified and found?
                                if ( returnAt != null && tmp.indexOf ( returnAt ) != -1 ) {
                                    break;
                                }
                                /* Search the first Header part */
                                startPos = tmp.indexOf ( DOUBLE_CRLF );
                                /* Search the second Header part */
                                int endPos = tmp.indexOf ( DOUBLE_CRLF, startPos + 1 );
                                /* If the second header is found return from the loop with the data */
                                if(endPos != -1)
                                    break;
                                buffer = new byte[2048];
                            }
                        } else
                            break;
                    }
                    // Positive wantedLength returns the whole raw response, header included. Any
                    // other value returns an empty array.
                    result = wantedLength > 0 ? baos.toByteArray() : new byte[0];
          }catch (TalraTorException ex){
              // A TalraTorException from the code above keeps its own code and network status.
              errorCode = ex.getErrorCode();
              errorMessage = ex.getMessage();
              statusCode = ex.getNetworkStatus();
          }
          catch ( NumberFormatException nfe) {
                errorCode = -20001;
                errorMessage = "Can't convert content-length into number: " + nfe.getMessage();
            } catch ( UnknownHostException unknownEx ){
                errorCode = -20100;
                errorMessage = "UnknownHostException: " + unknownEx.getMessage() + ", " + networkParameter;
            } catch ( NoRouteToHostException noRouteEx ){
                errorCode = -20100;
                errorMessage = "NoRouteToHostException: " + noRouteEx.getMessage() + ", " + networkParameter;
            } catch ( Throwable ex ) {
                logger.error(ex, ex);
                errorCode = -20001;
                errorMessage = ex.getMessage() + ", " + networkParameter;
            }
            finally{
                // The socket is closed on every path, including the early return of the digest
                // retry and the noAnswer case.
                try {
                    if ( socket != null )
                        socket.close ();
                } catch (IOException ioex){ }
            }
            // Status checks inside the loop break with a non-zero code and land here. The
            // exception carries the code, message, any result and the last parsed status.
            if(errorCode != 0){
                throw new TalraTorException (errorCode, errorMessage, result, statusCode );
            }else{
                // A successful call never returns null; it returns an empty array when no result
                // was assigned.
                result = result == null ? new byte[0] : result;
                return result;
            }
    }

	/**
	 * Reads more data until the terminating zero-length chunk appears anywhere in baos, or until
	 * read returns 0 or -1 or throws. The whole buffer is then rebuilt without chunk framing by
	 * cleanChunkResponse.
	 */
	private static int readChunkedStream(InputStream is, ByteArrayOutputStream baos, String returnAt) throws IOException {
		int readLength = 0;
		// CRLF "0" CRLF CRLF: terminating zero-length chunk
		byte[] endOfChunked = new byte[]{13, 10, 0x30, 13, 10, 13, 10};
		// The full buffer is searched again after each 1024-byte read, because the end marker may
		// span two reads.
		while(Basic.indexOfByteArray(baos.toByteArray(), endOfChunked, 0) < 0) {
			byte[] buffer = new byte[1024];
			try {
				readLength = is.read ( buffer );
			} catch (Throwable e) {
				logger.error(e.getMessage(), e);
				readLength = -1;
			}
		    if ( readLength > 0 )
		    {
		    	baos.write( buffer, 0, readLength );
		    }
		    if(readLength <= 0){
		    	break;
		    }
		}
		byte[] httpResponse = baos.toByteArray();
		// baos is emptied here because cleanChunkResponse writes the unframed response back into
		// the same stream.
		baos.reset();
		return cleanChunkResponse(httpResponse,baos,returnAt);
	}

	/**
	 * Rewrites a chunked response into baos as the header followed by the chunk data without size
	 * lines, then appends a double line break. Every return path gives 0, so readHTTPRequest sees
	 * no error from this step.
	 */
	public static int cleanChunkResponse(byte[] httpResponse, ByteArrayOutputStream baos, String returnAt) {
		int chunkLength;
		int crlfPointer = Basic.indexOfByteArray(httpResponse,NetworkHelper.DOUBLE_CRLF_BYTE,0);
		// The header is copied up to, but not including, its terminating double line break. A
		// returnAt marker found in the header ends processing at once.
		baos.write(httpResponse, 0, crlfPointer);
		if(returnAt != null && baos.toString().contains(returnAt)) {
			return 0;
		}
		int startPointer = baos.size();
		do {
			crlfPointer = Basic.indexOfByteArray(httpResponse,NetworkHelper.CRLF_BYTE,startPointer);
			// Each chunk-size line runs from startPointer to the next line break. Line breaks and
			// spaces are stripped from it.
			byte[] chunkSize = Arrays.copyOfRange(httpResponse,startPointer,crlfPointer);
			String chunkSizeString = new String(chunkSize);
			chunkSizeString = chunkSizeString.replace("\r","").replace("\n","").replace(" ",""); // remove all unwanted CRLF or spaces
			// The hex size is left-padded to eight digits, so "1a" becomes "0000001a", before
			// Basic turns it into a four-byte int.
			while(chunkSizeString.length() < 8) {
				chunkSizeString = "0" + chunkSizeString;
			}
			chunkLength = Basic.byteArrayToInt4(Basic.hexStringToByteArray(chunkSizeString));
			// chunkLength bytes are copied starting at the line break that ends the size line. The
			// returnAt check then runs on everything collected so far.
			baos.write(httpResponse, crlfPointer, chunkLength); //write always the next chunklength from current pointer
			if(returnAt != null && baos.toString().contains(returnAt)) {
				return 0;
			}
			/* advance past the chunk data, the CRLF and the size line */
			startPointer += chunkLength + NetworkHelper.CRLF_BYTE.length + chunkSize.length;
		} while(chunkLength > 0); // if 0 was found we have a end flag.
		baos.write(NetworkHelper.DOUBLE_CRLF_BYTE, 0, NetworkHelper.DOUBLE_CRLF_BYTE.length);
		// The raw and the cleaned responses are only written to the log when debug is enabled,
		// although at info level.
		if(logger.isDebugEnabled()) logger.info(new String(httpResponse));
		if(logger.isDebugEnabled()) logger.info(baos.toString());
		return 0;
	}
    /**
     * This function sends HTTP delete request.
     *
     * @param networkParameter The essential network-parameters
     * @param url The URL
     * @param wantedLength If not greater than 0 an empty array is returned instead of the response
     * @return The HTTP response
     * @throws TalraTorException
     */

    public static byte[] readDeleteRequest (NetworkParameter networkParameter, String url, int wantedLength)
            throws IOException, TalraTorException {
                // DELETE is sent without a body and with the GET header layout. Only a positive
                // wantedLength returns the response bytes.
                return readHTTPRequest(networkParameter, url, null, wantedLength, false, false,
                        null, "DELETE", null, false, false, (List<Integer>)null);
    }

    public static byte[] readDeleteRequest (NetworkParameter networkParameter, String url, int wantedLength,
            List<Integer> ignoreHttpStatusCode)
            throws IOException, TalraTorException {
                // Same as above, except that listed status codes skip the error checks in
                // readHTTPRequest.
                return readHTTPRequest(networkParameter, url, null, wantedLength, false, false,
                        null, "DELETE", null, false, false, ignoreHttpStatusCode );
    }
}
