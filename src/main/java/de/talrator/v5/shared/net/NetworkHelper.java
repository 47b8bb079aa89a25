/*
 * Opens plain or TLS sockets and runs small HTTP exchanges over them. Every readGetRequest and
 * readPostRequest overload funnels into readHTTPRequest. It builds the request text with a Basic
 * or Digest Authorization header, connects through createNetworkConnection and writes the request
 * and body. It then reads the response into memory, checks the status line with getStatusCode and
 * decides when to stop reading. A 401 answer naming digest stores realm, nonce and qop in the
 * NetworkParameter and retries once, and chunked answers are rebuilt by readChunkedStream and
 * cleanChunkResponse, while establishServerPushStream returns its open socket to the caller.
 */
package de.talrator.v5.shared.net;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helperclass for SSL connection
 */
public class NetworkHelper {
  /**
   * Kept lower case with its trailing space because readHTTPRequest matches it against the
   * lower-cased response text; the number starts right after it.
   */
  static final String CONTENTLENGTH = "content-length: ";

  /**
   * Digest nc value shared by all threads; it is read and incremented only inside a block
   * synchronized on NetworkHelper.class, so each qop=auth header gets the next number, starting at
   * 1.
   */
  private static int nonceCounter = 1;

  /**
   * Used only to log unexpected failures in readHTTPRequest before they are wrapped.
   */
  private final static Logger LOGGER = LogManager.getLogger(NetworkHelper.class.getName());

  // Trust manager used for all SSL connections created here
  static final TrustManager[] trustAllCerts = new TrustManager[] {new TalraTorX509TrustManager()};

  protected final byte[] Boundary = "boundary=".getBytes();

  /**
   * Without a timeout: the plain path connects in the Socket constructor, and the TLS path uses
   * TLS 1.2 with no cipher filtering, no listener and a connect timeout of 0, which Socket.connect
   * treats as no limit.
   */
  public static Socket createNetworkConnection(String host, int port, boolean SSL) throws Exception {
    if ( SSL ) {
      return createSSLconnection(host, port, false, SSLProtocol.TLS12, null);
    } else {
      return new Socket(host, port);
    }
  }

  /**
   * The timeout bounds only the TCP connect in both paths; it is not set as a read timeout here,
   * so callers call setSoTimeout themselves.
   */
  public final static Socket createNetworkConnection(String host, int port, boolean ssl, int timeout)
          throws Exception {
    if ( ssl ) {
      return createSSLconnection(host, port, false, SSLProtocol.TLS12, null, timeout);
    } else {
      Socket socket = new Socket();
      socket.connect(new InetSocketAddress(host, port), timeout);
      return socket;
    }
  }

  /**
   * Create a SSLSocket with a given host and port<br>
   * Remark: Disable hostname verification<br>
   *
   * @param host
   * @param port
   * @param filterCipherSuites if true -> filter the cipher suites
   * @param protocolToUse
   * @param handshakeCompletedListener
   * @return
   * @throws Exception
   */
  public final static Socket createSSLconnection(String host, int port, boolean filterCipherSuites,
          SSLProtocol protocolToUse, HandshakeCompletedListener handshakeCompletedListener)
          throws Exception {
    return createSSLconnection(host, port, filterCipherSuites, protocolToUse,
            handshakeCompletedListener, 0);
  }

  /**
   * Builds a fresh SSLContext on each call, initialised with trustAllCerts, a new SecureRandom and
   * no key managers, so no client certificate is offered.
   */
  private static Socket createSSLconnection(String host, int port, boolean filterCipherSuites,
          SSLProtocol protocolToUse, HandshakeCompletedListener handshakeCompletedListener,
          int timeout) throws Exception {
    SSLContext sslContext = SSLContext.getInstance(protocolToUse.getProtocolString());
    SSLSocketFactory sslSocketFactory = null;

    sslContext.init(null, trustAllCerts, new java.security.SecureRandom());
    sslSocketFactory = sslContext.getSocketFactory();

    // The socket is created unconnected so that connect can take the timeout.
    SSLSocket socket = (SSLSocket) sslSocketFactory.createSocket();

    try {
      socket.connect(new InetSocketAddress(host, port), timeout);
      // Cipher suites are restricted after connect but before startHandshake, which is the last
      // point where they still affect negotiation.
      if ( filterCipherSuites ) {
        socket.setEnabledCipherSuites((new CipherSuitesFilter())
                .filter(socket.getEnabledCipherSuites()));
      }
      // Registered before the handshake starts so the listener receives the completion event of
      // this very handshake.
      if ( handshakeCompletedListener != null ) {
        socket.addHandshakeCompletedListener(handshakeCompletedListener);
      }

      // Forces the handshake now, so protocol or certificate failures surface from this method
      // instead of at the first read or write.
      socket.startHandshake();
    } catch (Exception e) {
      // Closes the half-open socket on any failure so it is not leaked, then rethrows the original
      // exception.
      socket.close();
      throw e;
    }

    return socket;
  }

  /**
   * Tests only TCP reachability: it picks the HTTPS or HTTP port from networkParameter but always
   * connects without TLS, uses soTimeout as connect timeout and closes at once. Any failure, such
   * as a refused connection or a timeout, becomes ERR_SSL_TCP_NOT_REACHABLE naming host and port.
   */
  public final static void checkNetworkConnection(NetworkParameter networkParameter,
          int soTimeout) throws TalraTorException {
    String host = networkParameter.getHost();
    int port =
            networkParameter.useHTTPS() ? networkParameter.getSSLport() : networkParameter.getHTTPport();

    try {
      Socket socket = NetworkHelper.createNetworkConnection(host, port, false, soTimeout);
      socket.close();
    } catch (Exception ex) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE,
              "Error opening connection to " + host + " on port " + port + ": " + ex.getMessage());
    }

  }

  /**
   * Open a push stream via ServerPush command
   *
   * @param userPWD the new credentials
   */
  public static Socket establishServerPushStream(NetworkParameter networkParameter, String[] userPWD,
          String url) throws Exception {
    String authentication;
    String realm = networkParameter.getRealm();
    String nonce = networkParameter.getNonce();
    String qop = networkParameter.getQop();

    // Digest needs both realm and nonce, e.g. as stored by readHTTPRequest after a 401; it takes
    // credentials from networkParameter, whereas Basic uses the userPWD argument and yields an
    // empty string when that is absent or malformed.
    if ( realm != null && nonce != null ) {
      authentication =
              NetworkHelper.createDigestAuthorization(networkParameter, realm, nonce, "GET", url, qop);
    } else {
      authentication = NetworkHelper.createBasicAuthorization(userPWD);
    }

    // Inserted verbatim between the request line and the authorization line, so it has to carry
    // its own line endings.
    String additionalData =
            networkParameter.getAdditionalData() != null ? networkParameter.getAdditionalData() : "";

    // Send request
    String request = "GET " + url + " " + networkParameter.getHttpVersion().toString() + "\r\n"
            + additionalData + authentication + "User-Agent: Java/1.7.0\r\n" + "Host: "
            + networkParameter.getHost() + "\r\n"
            + "Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2\r\n"
            + "Connection: keep-alive\r\n\r\n";

    // Connects through the three-argument createNetworkConnection, so the connect itself has no
    // timeout.
    Socket socket =
            networkParameter.useHTTPS()
                    ? createNetworkConnection(networkParameter.getHost(),
                    networkParameter.getSSLport(), true) :
                    createNetworkConnection(networkParameter.getHost(),
                            networkParameter.getHTTPport(), false);
    try {
      // SoTimeout governs later reads by the caller; the 256 KiB buffer sizes are requests to the
      // OS for a long-lived stream.
      socket.setSoTimeout(networkParameter.getSoTimeout());
      socket.setReceiveBufferSize(256 * 1024);
      socket.setSendBufferSize(256 * 1024);

      OutputStream os = socket.getOutputStream();
      os.write(request.getBytes());
      os.flush();
    } catch (IOException e) {
      // Only an IOException closes the socket here; on success the open socket is returned, and
      // the caller owns it and must close it.
      socket.close();
      throw e;
    }

    return socket;
  }

  /**
   * Sending a directly readable GET message
   *
   * @param host host name or IP addresse
   * @param httpPort http port
   * @param userPWD userName and password
   * @param url URL to send over
   * @throws TalraTorException
   */
  public static void readGetRequest(String host, int httpPort, String[] userPWD, String url)
          throws TalraTorException {
    // Sends with wantedLength -1, which makes readHTTPRequest stop after the first read and return
    // an empty array; the call still throws on error status codes.
    NetworkParameter networkParameter =
            NetworkParameterFactory.createNetworkParameter(host, httpPort, userPWD);

    int nWantedLength = -1;
    readGetRequest(networkParameter, url, nWantedLength, null);
  }

  /**
   * Sending a directly readable GET message
   *
   * @param networkParameter
   * @param url URL to send over
   * @throws TalraTorException
   */
  public static void readGetRequest(NetworkParameter networkParameter, String url)
          throws TalraTorException {
    // Passing null selects the List overload; the returned empty array is dropped.
    readGetRequest(networkParameter, url, -1, null);
  }

  /**
   * wantedLength is a byte count: reading goes on while fewer bytes than this have arrived and no
   * other stop rule fires, and 0 or less returns an empty array after one read.
   */
  public static byte[] readGetRequest(NetworkParameter networkParameter, String url, int wantedLength)
          throws TalraTorException {
    return readGetRequest(networkParameter, url, wantedLength, false, null, (List<Integer>) null);
  }

  public static byte[] readGetRequest(NetworkParameter networkParameter, String url,
          int wantedLength, List<Integer> ignoreHttpStatusCode) throws TalraTorException {
    return readGetRequest(networkParameter, url, wantedLength, false, null, ignoreHttpStatusCode);
  }

  public static byte[] readGetRequest(NetworkParameter networkParameter, String url,
          int wantedLength, boolean useContentLength) throws TalraTorException {
    return readGetRequest(networkParameter, url, wantedLength, useContentLength, null,
            (List<Integer>) null);
  }

  public static byte[] readGetRequest(NetworkParameter networkParameter, String url,
          int wantedLength, boolean useContentLength, String returnAt) throws TalraTorException {
    return readGetRequest(networkParameter, url, wantedLength, useContentLength, returnAt, false,
            (List<Integer>) null);
  }

  public static byte[] readGetRequest(NetworkParameter networkParameter, String url,
          int wantedLength, boolean useContentLength, String returnAt,
          List<Integer> ignoreHttpStatusCode) throws TalraTorException {
    return readGetRequest(networkParameter, url, wantedLength, useContentLength, returnAt, false,
            ignoreHttpStatusCode);
  }

  /**
   * headerOnly makes the read loop stop after the first block whose status is handled and not 401,
   * returning what was read so far.
   */
  public static byte[] readGetRequest(NetworkParameter networkParameter, String url,
          int wantedLength, boolean useContentLength, String returnAt, boolean headerOnly)
          throws TalraTorException {
    return readHTTPRequest(networkParameter, url, null, wantedLength, false, useContentLength,
            returnAt, "GET", null, headerOnly, false, (List<Integer>) null);
  }

  public static byte[] readGetRequest(NetworkParameter networkParameter, String url,
          int wantedLength, boolean useContentLength, String returnAt, boolean headerOnly,
          List<Integer> ignoreHttpStatusCode) throws TalraTorException {
    return readHTTPRequest(networkParameter, url, null, wantedLength, false, useContentLength,
            returnAt, "GET", null, headerOnly, false, ignoreHttpStatusCode);
  }

  /**
   * Create an HTTP GET request, as establishServerPushStream sends it, for sending over a plain
   * connection.<br>
   *
   * @param url the request target, e.g. "/cgi-bin/io?out=1"
   * @param host the host for the Host header
   * @param authorization a complete authorization header line (see createBasicAuthorization and
   *          createDigestAuthorization), or null or "" for none
   * @return the request, ending with the empty line
   */
  public static String createHttpGetRequest(String url, String host, String authorization) {
    // Always writes HTTP/1.1 and no additional data; the authorization text is inserted verbatim
    // and must end in CRLF itself, as the results of the create…Authorization methods do.
    return "GET " + url + " HTTP/1.1\r\n" + (authorization != null ? authorization : "")
            + "User-Agent: Java/1.7.0\r\n" + "Host: " + host + "\r\n"
            + "Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2\r\n"
            + "Connection: keep-alive\r\n\r\n";
  }

  /**
   * Create Basic authorization header.<br>
   *
   * @param userPWD Array with username (userPWD[0]) and password (userPWD[1])
   * @return
   */
  public static final String createBasicAuthorization(String[] userPWD) {
    String CRLF = "\r\n";
    // Malformed credentials give an empty string rather than an exception, so callers can
    // concatenate the result into a request unconditionally.
    if ( userPWD == null || userPWD.length != 2 || userPWD[0] == null || userPWD[1] == null ) {
      return "";
    }
    StringBuilder auth = new StringBuilder("Authorization: Basic ");
    // Example: user "a" and password "b" give "a:b", encoded as "YTpi", so the result is
    // "Authorization: Basic YTpi" plus CRLF; getBytes uses the platform default charset.
    auth.append(Base64.getEncoder().encodeToString((userPWD[0] + ":" + userPWD[1]).getBytes()));
    auth.append(CRLF);
    return auth.toString();
  }

  /**
   * Create Basic authorization string.<br>
   *
   * @param networkParameter
   * @return
   * @throws Exception
   */
  public static String createBasicAuthorization(NetworkParameter networkParameter) throws Exception {
    // Unlike the array overload, no credentials give null, while a wrong array length or a null
    // part throws, so bad configuration is reported instead of silently sending no header.
    if ( networkParameter == null ) {
      throw new Exception("Needed parameter is null.");
    }
    if ( networkParameter.getUserPWD() == null ) {
      return null;
    } else if ( networkParameter.getUserPWD().length != 2 ) {
      throw new Exception("UserPWD has not expected format");
    } else if ( networkParameter.getUserPWD()[0] == null || networkParameter.getUserPWD()[1] == null ) {
      throw new Exception("UserPWD not null but one of it parts.");
    }

    return createBasicAuthorization(networkParameter.getUserPWD());
  }

  /**
   * Create Digest authorization header using the userPWD form networkParameter.<br>
   *
   * @param networkParameter
   * @param realm By Digest ntlm authentification HTTP returns here the name of server
   * @param nonce
   * @param cmd MD5 defined HTTPMethodes
   * @param URI HTTP request URI
   * @return the authorization string.
   * @throws Exception
   */
  public static String createDigestAuthorization(NetworkParameter networkParameter, String realm,
          String nonce, String cmd, String URI) throws Exception {
    // A null qop means the response hash is built without nc and cnonce.
    return createDigestAuthorization(networkParameter, realm, nonce, cmd, URI, null);
  }

  /**
   * Create Digest authorization header using the userPWD form networkParameter.<br>
   *
   * @param networkParameter
   * @param realm By Digest ntlm authentification HTTP returns here the name of server
   * @param nonce
   * @param cmd MD5 defined HTTPMethodes
   * @param URI HTTP request URI
   * @param qop quality of protection
   * @return the authorization string.
   * @throws Exception
   */
  public static String createDigestAuthorization(NetworkParameter networkParameter, String realm,
          String nonce, String cmd, String URI, String qop) throws Exception {
    String internalUser = null;
    String internalPass = null;
    if ( networkParameter == null ) {
      throw new Exception("Needed parameter is null.");
    }

    // Missing credentials are not an error here; the hashes are then computed over an empty user
    // and password.
    if ( networkParameter.getUserPWD() == null ) {
      internalUser = "";
      internalPass = "";
    } else if ( networkParameter.getUserPWD().length != 2 ) {
      throw new Exception("UserPWD has not expected format");
    } else if ( networkParameter.getUserPWD()[0] == null || networkParameter.getUserPWD()[1] == null ) {
      throw new Exception("UserPWD not null but one of it parts.");
    } else {
      internalUser = networkParameter.getUserPWD()[0];
      internalPass = networkParameter.getUserPWD()[1];
    }

    // Checked after the credential checks, so malformed credentials throw even when a challenge
    // value is missing; a missing value gives null instead of a header.
    if ( realm == null || nonce == null || cmd == null || URI == null ) {
      return null;
    }
    final String DELIMITER = ":";
    // The method is upper-cased for the second hash, e.g. "get" and "/a" give "GET:/a".
    final String cmdUpperCase = cmd.toUpperCase();
    final String hash1plain = internalUser + DELIMITER + realm + DELIMITER + internalPass;
    final String hash2plain = cmdUpperCase + DELIMITER + URI;

    try {
      // digest(byte[]) resets the MessageDigest after each call, so one instance serves all three
      // hashes.
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      byte[] hash1 = messageDigest.digest(hash1plain.getBytes());
      byte[] hash2 = messageDigest.digest(hash2plain.getBytes());

      final String authorizationString;
      // Only the value auth, in any case, selects the qop variant; getAuthenticationData already
      // cuts a list such as "auth,auth-int" down to "auth".
      if ( qop != null && qop.equalsIgnoreCase("auth") ) {
        // A fresh random cnonce for each header; if the SHA1PRNG lookup fails, the catch below
        // turns that into a null result.
        byte[] cnonce = new byte[16];
        Random rand = SecureRandom.getInstance("SHA1PRNG");
        rand.nextBytes(cnonce);
        byte[] nc;
        synchronized ( NetworkHelper.class ) {
          nc = Basic.int4ToByteArray(nonceCounter++);
        }
        // The response is MD5 of hex(hash1):nonce:nc:cnonce:auth:hex(hash2), every hex part
        // lower-cased to match the field values sent in the header below.
        final String completeHashplain =
                Basic.byteArrayToHexString(hash1).toLowerCase() + DELIMITER + nonce + DELIMITER
                        + Basic.byteArrayToHexString(nc).toLowerCase() + DELIMITER
                        + Basic.byteArrayToHexString(cnonce).toLowerCase() + DELIMITER + "auth"
                        + DELIMITER + Basic.byteArrayToHexString(hash2).toLowerCase();
        byte[] completeHash = messageDigest.digest(completeHashplain.getBytes());

        authorizationString = "Authorization: Digest username=\"" + internalUser + "\", realm=\""
                + realm + "\"" + ", qop=auth, algorithm=\"MD5\", nonce=\"" + nonce + "\", nc="
                + Basic.byteArrayToHexString(nc).toLowerCase() + ", cnonce=\""
                + Basic.byteArrayToHexString(cnonce).toLowerCase() + "\", uri=\"" + URI
                + "\", response=\"" + Basic.byteArrayToHexString(completeHash).toLowerCase() + "\"";
      } else {
        // Without qop the response is MD5 of hex(hash1):nonce:hex(hash2), and nc, cnonce and qop
        // are left out of the header.
        final String completeHashplain =
                Basic.byteArrayToHexString(hash1).toLowerCase() + DELIMITER + nonce + DELIMITER
                        + Basic.byteArrayToHexString(hash2).toLowerCase();
        byte[] completeHash = messageDigest.digest(completeHashplain.getBytes());

        authorizationString = "Authorization: Digest username=\"" + internalUser + "\", realm=\""
                + realm + "\"" + ", algorithm=\"MD5\"" + ", nonce=\"" + nonce + "\", uri=\"" + URI
                + "\"" + ", response=\"" + Basic.byteArrayToHexString(completeHash).toLowerCase()
                + "\"";
      }
      return authorizationString + "\r\n";
    } catch (Exception nsae) {
      // Any failure in hashing or random generation yields null rather than an exception.
      return null;
    }
  }

  /**
   * Extracts a quoted parameter from a challenge: it splits at name=", takes the text up to the
   * next quote and cuts it at the first comma. Example: name "qop" in Digest realm="cam",
   * qop="auth,auth-int" gives "auth". The result is null for null input or when the name does not
   * occur, and split treats the name as a regular expression.
   */
  public static String getAuthenticationData(String name, String response) {

    String ret = null;
    if ( name != null && response != null ) {

      String[] divideAtName = response.split(name + "=\"");
      if ( divideAtName.length > 1 ) {
        String divideAfterValue = divideAtName[1].split("\"")[0];
        int index = 0;
        if ( (index = divideAfterValue.indexOf(",")) >= 0 ) {
          ret = divideAfterValue.substring(0, index);
        } else {
          ret = divideAfterValue;
        }
      }
    }
    return ret;
  }

  public static byte[] readPostRequest(NetworkParameter networkParameter, String url, String body)
          throws TalraTorException {
    // String bodies are converted with the platform default charset; Integer.MIN_VALUE as
    // wantedLength means one block is read to check the status and an empty array is returned.
    return readPostRequest(networkParameter, url, body.getBytes(), Integer.MIN_VALUE, false,
            (List<Integer>) null);
  }

  public static byte[] readPostRequest(NetworkParameter networkParameter, String url, String body,
          boolean noAnswer) throws TalraTorException {
    // noAnswer skips reading entirely, so no status check happens and the socket is closed right
    // after the request is flushed.
    return readHTTPRequest(networkParameter, url, body.getBytes(), Integer.MIN_VALUE, false, false,
            null, "POST", "text/plain", false, noAnswer, (List<Integer>) null);
  }

  public static byte[] readPostRequest(NetworkParameter networkParameter, String url, byte[] body)
          throws TalraTorException {
    return readPostRequest(networkParameter, url, body, Integer.MIN_VALUE, false,
            (List<Integer>) null);
  }

  public static byte[] readPostRequest(NetworkParameter networkParameter, String url, byte[] body,
          boolean noAnswer) throws TalraTorException {
    return readHTTPRequest(networkParameter, url, body, Integer.MIN_VALUE, false, false, null, "POST",
            "text/plain", false, noAnswer, (List<Integer>) null);
  }

  public static byte[] readPostRequest(NetworkParameter networkParameter, String url, String body,
          int wantedLength, boolean useContentLength) throws TalraTorException {
    return readPostRequest(networkParameter, url, body.getBytes(), wantedLength, useContentLength,
            (List<Integer>) null);
  }

  public static byte[] readPostRequest(NetworkParameter networkParameter, String url, byte[] body,
          int wantedLength, boolean useContentLength) throws TalraTorException {
    // Defaults the content type to text/plain.
    return readPostRequest(networkParameter, url, body, wantedLength, useContentLength, "text/plain",
            (List<Integer>) null);
  }

  public static byte[] readPostRequest(NetworkParameter networkParameter, String url, byte[] body,
          int wantedLength, boolean useContentLength, List<Integer> ignoreHttpStatusCode)
          throws TalraTorException {
    return readPostRequest(networkParameter, url, body, wantedLength, useContentLength, "text/plain",
            ignoreHttpStatusCode);
  }

  public static byte[] readPostRequest(NetworkParameter networkParameter, String url, String body,
          int wantedLength, boolean useContentLength, String contentType) throws TalraTorException {
    return readPostRequest(networkParameter, url, body.getBytes(), wantedLength, useContentLength,
            contentType, (List<Integer>) null);
  }

  /**
   * End point of the POST overloads; a null contentType leaves out the Content-Type header.
   */
  static byte[] readPostRequest(NetworkParameter networkParameter, String url, byte[] body,
          int wantedLength, boolean useContentLength, String contentType,
          List<Integer> ignoreHttpStatusCode) throws TalraTorException {
    return readHTTPRequest(networkParameter, url, body, wantedLength, false, useContentLength, null,
            "POST", contentType, false, false, ignoreHttpStatusCode);
  }

  /**
   * Takes the status from the line starting at the first "HTTP". It returns HTTP_OK while that
   * line is not yet complete, which matters because readHTTPRequest calls this on partial data.
   * Example: "HTTP/1.1 401 Unauthorized" plus CRLF splits into "HTTP/1.1", "401", … and gives
   * HTTPStatusCode.valueOf(401). A non-numeric second token throws NumberFormatException.
   */
  public static HTTPStatusCode getStatusCode(NetworkParameter networkParameter, String response) {

    HTTPStatusCode statusCode = HTTPStatusCode.HTTP_OK;
    int startIndex = response.indexOf("HTTP");
    if ( startIndex != -1 ) {
      int endIndex =
              response.indexOf(new String(networkParameter.getHttpSingleLineDelimitter()), startIndex);
      if ( endIndex != -1 ) {
        String firstHeaderLine = response.substring(startIndex, endIndex);
        String[] headerValues = firstHeaderLine.split(" ");
        if ( headerValues.length >= 2 ) {
          statusCode = HTTPStatusCode.valueOf(Integer.parseInt(headerValues[1]));
        }
      }
    }
    return statusCode;
  }

  /**
   * Sends one request over a fresh connection and collects the answer. isRecursive marks the
   * single Digest retry, and wantedLength, returnAt, headerOnly and noAnswer decide when reading
   * stops. ignoreHttpStatusCode lists codes whose status handling is skipped. The finally block
   * closes the socket on every path, including after the recursive call returns.
   */
  private static byte[] readHTTPRequest(NetworkParameter networkParameter, String url, byte[] body,
          int wantedLength, boolean isRecursive, boolean readContentLength, String returnAt,
          String command, String contentType, boolean headerOnly, boolean noAnswer,
          List<Integer> ignoreHttpStatusCode) throws TalraTorException {
    Socket socket = null;
    int bytesOfContentRead = 0;
    int contentLength = 0;

    String host = networkParameter.getHost();

    // These delimiters from networkParameter are used only to parse the response; requests are
    // always written with CRLF.
    final String DOUBLE_CRLF = new String(networkParameter.getHttpDoubleLineDelimitter());
    final String SINGLE_CRLF = new String(networkParameter.getHttpSingleLineDelimitter());
    String request = "";

    try {
      String authentication;
      // Digest is chosen once realm and nonce have been stored, e.g. by the retry below; command
      // and url enter the hash, so the header fits only this request.
      if ( networkParameter.getRealm() != null && networkParameter.getNonce() != null ) {
        authentication = NetworkHelper.createDigestAuthorization(networkParameter,
                networkParameter.getRealm(), networkParameter.getNonce(), command, url,
                networkParameter.getQop());
      } else {
        authentication = NetworkHelper.createBasicAuthorization(networkParameter.getUserPWD());
      }

      String additionalData =
              networkParameter.getAdditionalData() != null ? networkParameter.getAdditionalData() : "";

      // POST and PUT put authentication before additionalData and add Content-Length (0 for a null
      // body), while GET and DELETE put additionalData first. Any other command leaves request
      // empty, so only the body, if any, is written.
      if ( command.equals("POST") || command.equals("PUT") ) {
        // Send request
        request = command + " " + url + " HTTP/1.1" + "\r\n" + authentication + additionalData
                + "User-Agent: Java/1.7.0" + "\r\n" + "Host: " + host + "\r\n"
                + "Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2" + "\r\n";

        if ( contentType != null ) {
          request = request + "Content-Type: " + contentType + "\r\n";
        }
        request = request + "Connection: keep-alive" + "\r\n" + "Cache-Control: no-cache" + "\r\n"
                + "Content-Length: " + (body == null ? "0" : body.length)
                + new String(SSLConstantsIntf.DOUBLE_CRLF_BYTE);
      } else if ( command.equals("GET") || command.equals("DELETE") ) {
        request = command + " " + url + " HTTP/1.1\r\n" + additionalData + authentication
                + "User-Agent: Java/1.7.0\r\n" + "Host: " + host + "\r\n"
                + "Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2\r\n"
                + "Connection: keep-alive\r\n\r\n";
      }

      // The socket timeout serves first as connect timeout and then as read timeout.
      socket = networkParameter.useHTTPS()
              ? createNetworkConnection(host, networkParameter.getSSLport(), true,
              networkParameter.getSoTimeout()) :
              createNetworkConnection(host, networkParameter.getHTTPport(), false,
                      networkParameter.getSoTimeout());

      socket.setSoTimeout(networkParameter.getSoTimeout());

      OutputStream os = socket.getOutputStream();
      os.write(request.getBytes());
      // The body follows the header block as raw bytes, unchanged.
      if ( body != null && body.length > 0 ) {
        os.write(body);
      }
      os.flush();

      InputStream is = socket.getInputStream();

      // baos accumulates the whole response, headers included, and tmp is its full text after each
      // read, so every check below rescans from the start.
      byte[] buffer = new byte[2048];
      ByteArrayOutputStream baos = new ByteArrayOutputStream(buffer.length);
      int len = 0;
      int startPos = -1;
      boolean useContentLength = false;
      boolean headerAlreadyRead = false;

      // A read returning 0 or -1 ends the loop; a read timeout throws instead.
      while ( !noAnswer && (len = is.read(buffer, 0, buffer.length)) > 0 ) {
        bytesOfContentRead += len;
        baos.write(buffer, 0, len);
        String tmp = baos.toString();

        HTTPStatusCode statusCode = getStatusCode(networkParameter, tmp);
        // Runs on every pass, where a partial first line counts as OK; codes in
        // ignoreHttpStatusCode skip the 401 retry, the 204 or headerOnly stop and the error
        // throws.
        if ( ignoreHttpStatusCode == null
                || !ignoreHttpStatusCode.contains(statusCode.getStatusCode()) ) {
          if ( statusCode == HTTPStatusCode.HTTP_UNAUTHORIZED ) {
            // Only the first 401 carrying a digest challenge is retried. The challenge values go
            // into networkParameter, which keeps them for later calls, and the recursive call,
            // with isRecursive true, throws on a second 401.
            if ( tmp.toLowerCase().contains("digest") && !isRecursive ) {
              networkParameter.setRealm(getAuthenticationData("realm", tmp));
              networkParameter.setNonce(getAuthenticationData("nonce", tmp));
              networkParameter.setQop(getAuthenticationData("qop", tmp));
              return readHTTPRequest(networkParameter, url, body, wantedLength, true, readContentLength,
                      returnAt, command, contentType, headerOnly, noAnswer, ignoreHttpStatusCode);
            } else {
              throw new TalraTorException(-21657, "Unauthorized access",
                      statusCode);
            }
          } else if ( statusCode == HTTPStatusCode.HTTP_NO_CONTENT || headerOnly ) {
            // Ends reading with whatever has arrived so far.
            break;
          } else if ( statusCode == HTTPStatusCode.HTTP_ACCOUNT_BLOCKED ) {
            // A blocked account gets the same code as an unauthorized one, ahead of the generic
            // check for 400 and above.
            throw new TalraTorException(-21657,
                    "Error while sending HTTP request. HTTP statuscode = " + statusCode, statusCode);
          } else if ( statusCode.getStatusCode() >= 400 ) {
            // Other statuses of 400 and above raise ERR_SSL_TCP_NOT_REACHABLE carrying the status
            // code.
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE,
                    "Error while sending HTTP request. HTTP statuscode = " + statusCode, statusCode);
          }
        }

        // A wantedLength of 0 or less stops after the first block; once baos holds wantedLength
        // bytes or more, the else branch stops reading.
        if ( wantedLength <= 0 ) {
          break;
        } else if ( wantedLength > baos.size() ) {
          // A chunked response is read to its end and rebuilt in baos by readChunkedStream,
          // bypassing the other stop rules.
          if ( tmp.toLowerCase().contains("transfer-encoding: chunked\r\n") ) {
            readChunkedStream(is, baos, returnAt);
            break;
          }

          // Offset just past the blank line that ends the header; while the header is incomplete,
          // indexOf gives -1 and this becomes the delimiter length minus one.
          int headerLength = tmp.indexOf(DOUBLE_CRLF) + DOUBLE_CRLF.length();
          // Parsed once, and only when its line is complete; the index from the lower-cased copy
          // fits tmp because lower-casing keeps ASCII lengths. Example: "Content-Length: 500"
          // gives 500, and a non-numeric value lands in the NumberFormatException branch.
          if ( !headerAlreadyRead && tmp.toLowerCase().contains(CONTENTLENGTH)
                  && tmp.indexOf(SINGLE_CRLF, tmp.toLowerCase().indexOf(CONTENTLENGTH)) != -1 ) {
            startPos = tmp.toLowerCase().indexOf(CONTENTLENGTH) + CONTENTLENGTH.length();
            contentLength = Integer.parseInt(tmp.substring(startPos, tmp.indexOf(SINGLE_CRLF, startPos))
                    .trim());
            useContentLength = true;
          }

          if ( tmp.contains(DOUBLE_CRLF) ) {
            headerAlreadyRead = true;
          }

          // With a Content-Length, reading ends at a second blank line or once body bytes reach
          // contentLength; e.g. a 120-byte header and length 500 stop when bytesOfContentRead
          // reaches 620.
          if ( useContentLength ) {
            int index = tmp.indexOf(DOUBLE_CRLF);
            if ( index >= 0 && tmp.length() > index ) {
              index = tmp.indexOf(DOUBLE_CRLF, index + 1);
              if ( index >= 0 ) {
                break;
              }
            }
            if ( startPos != -1 ) {
              if ( (bytesOfContentRead - headerLength) >= contentLength ) {
                break;
              }
            }
          }
          // Ends reading as soon as this text appears anywhere in the data read so far.
          if ( returnAt != null ) {
            if ( tmp.contains(returnAt) ) {
              break;
            }
          }

          // For every response, a second blank-line delimiter after the first one also ends
          // reading.
          startPos = tmp.indexOf(DOUBLE_CRLF);
          int endPos = tmp.indexOf(DOUBLE_CRLF, startPos + 1);
          if ( endPos != -1 ) {
            break;
          }
        } else {
          break;
        }
        buffer = new byte[2048];
      }

      // Data is returned only when a positive wantedLength was asked for; otherwise the response
      // was read only for the status checks.
      return wantedLength > 0 ? baos.toByteArray() : new byte[0];

    } catch (TalraTorException ex) {
      // Rethrown unchanged so the codes chosen above are not replaced by the generic one below.
      throw ex;
    } catch (NumberFormatException nfe) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN,
              "Can't convert content-length into number: " + nfe.getMessage());
    } catch (UnknownHostException | SocketException ex) {
      // Unknown hosts and socket errors such as refused connections map to
      // ERR_SSL_TCP_NOT_REACHABLE; a read timeout is an InterruptedIOException, not a
      // SocketException, so it goes to the generic branch.
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE, ex.getMessage() + ", " + networkParameter);
    } catch (Throwable ex) {
      // Only this branch logs before wrapping.
      LOGGER.error("Error [" + ex.getMessage() + "] sending HTTP Request [" + url + "] for "
              + networkParameter);
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, ex.getMessage() + ", " + networkParameter);
    } finally {
      try {
        // Close failures are ignored so they cannot replace the result or an exception already
        // being thrown.
        if ( socket != null ) {
          socket.close();
        }
      } catch (IOException e) {
      }
    }
  }

  /**
   * Reads 1024-byte blocks until the endOfChunked sequence appears anywhere in baos or the stream
   * ends, then replaces the content of baos with the rebuilt response. The whole buffer is
   * searched again after each block.
   */
  private static void readChunkedStream(InputStream is, ByteArrayOutputStream baos, String returnAt)
          throws IOException {
    byte[] endOfChunked = {13, 10, 48, 13, 10, 13, 10};

    while ( Basic.indexOfByteArray(baos.toByteArray(), endOfChunked, 0) < 0 ) {
      byte[] buffer = new byte[1024];
      int readLength = is.read(buffer);
      if ( readLength > 0 ) {
        baos.write(buffer, 0, readLength);
      }
      if ( readLength <= 0 ) {
        break;
      }
    }
    byte[] httpResponse = baos.toByteArray();
    // baos is emptied so cleanChunkResponse can write the rebuilt response into it from the saved
    // copy.
    baos.reset();
    cleanChunkResponse(httpResponse, baos, returnAt);
  }

  /**
   * Copies the header, then walks the chunks: each pass reads the size text up to the next CRLF,
   * copies chunkLength bytes and moves on. A size of zero ends the loop and a double CRLF is
   * appended. Once returnAt appears, it returns early with baos only partly filled.
   */
  protected static void cleanChunkResponse(byte[] httpResponse, ByteArrayOutputStream baos,
          String returnAt) {
    int crlfPointer =
            Basic.indexOfByteArray(httpResponse, SSLConstantsIntf.DOUBLE_CRLF_BYTE, 0);
    // The header is copied up to, but not including, its closing double CRLF.
    baos.write(httpResponse, 0, crlfPointer);

    if ( returnAt != null && baos.toString().contains(returnAt) ) {
      return;
    } else {
      int chunkLength;
      // The search for size text starts where the header copy ended.
      int startPointer = baos.size();
      do {
        String chunkSizeString;
        crlfPointer = Basic.indexOfByteArray(httpResponse, SSLConstantsIntf.CRLF_BYTE, startPointer);
        byte[] chunkSize = Arrays.copyOfRange(httpResponse, startPointer, crlfPointer);
        chunkSizeString = new String(chunkSize);
        // CR, LF and spaces are removed, then the text is padded on the left to eight characters,
        // e.g. "1a" becomes "0000001a", before Basic converts it into an int.
        chunkSizeString =
                chunkSizeString.replace("\r", "").replace("\n", "").replace(" ", "");

        while ( chunkSizeString.length() < 8 ) {
          chunkSizeString = "0" + chunkSizeString;
        }

        chunkLength = Basic.byteArrayToInt4(Basic.hexStringToByteArray(chunkSizeString));
        baos.write(httpResponse, crlfPointer, chunkLength);
        if ( returnAt != null && baos.toString().contains(returnAt) ) {
          return;
        }

        // Moves past the chunk data, one CRLF and the size text; e.g. with a two-byte CRLF_BYTE,
        // size text "1a" and chunkLength 26, startPointer advances by 30.
        startPointer = startPointer + chunkLength + SSLConstantsIntf.CRLF_BYTE.length
                + chunkSize.length;
      } while ( chunkLength > 0 );

      // Ends the rebuilt response with a double CRLF.
      baos.write(SSLConstantsIntf.DOUBLE_CRLF_BYTE, 0, SSLConstantsIntf.DOUBLE_CRLF_BYTE.length);
    }
  }

}
