package de.talrator.v5.shared.net;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.HttpVersion;

import java.util.concurrent.TimeUnit;

/**
 * Wrapper class for all network parameters which needed for creating a
 * network connection.
 */
public class NetworkParameter {

    // --- CLASS VARIABLES ---
    public final static String CLASS_NAME = "de.talrator.v5.shared.net.NetworkParameter";

    // --- MEMBER VARIABLES ---

    private String sHost = null;

    /**
     * -1 means unset. toString shows ports of 0 or less as "undefined".
     */
    private int nHTTPport = -1;

    private boolean bUseHTTPS = false;

    private int nSSLport = -1;

    /**
     * 60 seconds gives 60000 ms.
     */
    private int nSoTimeout = (int) TimeUnit.SECONDS.toMillis(60); // default is 60 seconds

    /**
     * When true, checkAndSetTimeout leaves nSoTimeout unchanged. setSoTimeout always overwrites
     * it.
     */
    private boolean timeoutFromConfiguration = false;

    /**
     * An optional authorization String array which is composed at first by the
     * user- and at the second by its password all in clear text. If this
     * String array is null, no authorization will be created during
     * initialization of the URL connection.
     */
    private String[] sUserPWD = null;

    /**
     * CR LF, the end of one HTTP line.
     */
    private byte[] httpSingleLineDelimitter = { 0x0D, 0x0A };

    /**
     * CR LF CR LF. The handler searches responses for this to find the end of the header and the
     * start of the body.
     */
    private byte[] httpDoubleLineDelimitter = { 0x0D, 0x0A, 0x0D, 0x0A };

    private String additionalData = null;
    
    private boolean bIgnoreSoTimeout = false;
    
    private String realm = null;

    private String nonce = null;
    
    private String qop = null;

    /** Version written into the request line of HTTP requests; HTTP/1.1 unless set. */
    private HttpVersion httpVersion = HttpVersion.HTTP_1_1;

    /** True if the first request goes out without authentication, and only a challenge adds it. */
    private boolean startWithoutAuthentication = false;
    
    /**
     * Static, so one value is shared by all instances. The instance getter returns this shared
     * value.
     */
    private static String localServerAddress = null;

    /**
     * Constructor. No SSL support.
     * 
     * @param host Host of the HTTP server
     * @param httpPort Port of the HTTP server
     * @param sUserPWD Client user name / password or null if the authorization is not
     *            required.
     */
    NetworkParameter(String host, int httpPort, String[] sUserPWD) {
        // No HTTPS, SSL port -1 and a timeout of 60000 ms.
        this(host, httpPort, false, -1, (int) TimeUnit.SECONDS.toMillis(60), sUserPWD);
    }
    
    // ================================================================================================================
    /**
     * Constructor.
     * 
     * @param host Host of the server
     * @param httpPort Port of the HTTP server
     * @param bUseHTTPS Indicate that HTTPS is used for the connection
     * @param httpsPort Port of the HTTPS server
     * @param soTimeout Time out of the socket
     * @param sUserPWD Client user name / password or null if the authorization is not
     *            required.
     */
    NetworkParameter(String host, int httpPort, boolean bUseHTTPS, int httpsPort, int soTimeout, String[] sUserPWD) {
        // timeoutFromConfiguration stays false, so checkAndSetTimeout may change the timeout.
        this.sHost = host;
        this.nHTTPport = httpPort;
        this.bUseHTTPS = bUseHTTPS;
        this.nSSLport = httpsPort;
        this.nSoTimeout = soTimeout;
        this.sUserPWD = sUserPWD;
    }

    NetworkParameter(String host, int httpPort, boolean bUseHTTPS, int httpsPort, int soTimeout, boolean timeoutReadFromconfiguration, String[] sUserPWD) {
        this.sHost = host;
        this.nHTTPport = httpPort;
        this.bUseHTTPS = bUseHTTPS;
        this.nSSLport = httpsPort;
        this.nSoTimeout = soTimeout;
        this.timeoutFromConfiguration = timeoutReadFromconfiguration;
        this.sUserPWD = sUserPWD;
    }
    
    // ================================================================================================================
    /**
     * Constructs a new copy having the same values as the source network
     * parameter.
     * 
     * @param networkParameter
     *            Source network parameter.
     */
    NetworkParameter(NetworkParameter networkParameter) {
        // The user/password array is shared with the source. The delimiters are not taken
        // over, so the copy has CRLF delimiters.
        sHost = networkParameter.getHost();
        nHTTPport = networkParameter.getHTTPport();
        bUseHTTPS = networkParameter.useHTTPS();
        nSSLport = networkParameter.getSSLport();
        nSoTimeout = networkParameter.getSoTimeout();
        timeoutFromConfiguration = networkParameter.isTimeoutReadFromConfiguation();
        sUserPWD = networkParameter.getUserPWD();
        additionalData = networkParameter.getAdditionalData();
        bIgnoreSoTimeout = networkParameter.getIgnoreSoTimeout();
        realm = networkParameter.getRealm();
        qop = networkParameter.getQop();
        nonce  = networkParameter.getNonce();
        httpVersion = networkParameter.getHttpVersion();
        startWithoutAuthentication = networkParameter.isStartWithoutAuthentication();
        
    } // -->end of the Constructor -->(NetworkParameter networkParameter)

    // ================================================================================================================
    /**
     * Returns the host address of the network server.
     * 
     * @return The host address of the network server.
     */
    public String getHost() {
        return sHost;
    }// -->end of the method getHost

    // ================================================================================================================
    /**
     * Returns the port for a basic HTTP protocol.
     * 
     * @return The port of the HTTP server.
     */
    public int getHTTPport() {
        return nHTTPport;
    }// -->end of the method getHTTPport

    // ================================================================================================================
    /**
     * returns flag if HTTPS is used
     * 
     * @return TRUE if HTTPS protocol is used, FALSE else.
     */
    public boolean useHTTPS() {
        return bUseHTTPS;
    }// -->end of the method useHTTPS

    // ================================================================================================================
    /**
     * Returns the port of the SSL protocol.
     * 
     * @return The port of the SSL protocol.
     */
    public int getSSLport() {
        return nSSLport;
    }// -->end of the method getSSLport

    // ================================================================================================================
    /**
     * Returns the time out of the socket.
     * 
     * @return The time out of the socket.
     */
    public int getSoTimeout() {
        return nSoTimeout;
    }// -->end of the method getSoTimeout

    /**
     * Set the timeout of the socket.
     * 
     * @param socketTimeout socket timeout
     */
    public void setSoTimeout(int socketTimeout) {
        this.nSoTimeout = socketTimeout;
    }

    /**
     * Sets the socket timeout unless the timeout was read from the
     * configuration.
     * @param socketTimeout socket timeout
     */
    public void checkAndSetTimeout(int socketTimeout){
        // Used where a computed timeout must not replace one taken from the configuration.
        if(!isTimeoutReadFromConfiguation()){
            nSoTimeout = socketTimeout;
        }
    }
    
    // ================================================================================================================
    /**
     * Returns the optionally existing authorization User name / password.
     * 
     * @return An optionally existing String array which is composed at first by
     *         the user- and at the second by its password all in clear text.
     *         If this String array is null, no authorization will be created
     *         during initialization of the URL connection.
     */
    public String[] getUserPWD() {
        // Returns the stored array itself. Index 0 is the user and index 1 the password.
        return sUserPWD;
    }// -->end of the method getUserPWD

    /**
     * Set a new User name/password for the authorization.
     * 
     * @param auth User name/password
     */
    public void setUserPWD(String[] auth) {
        sUserPWD = auth;
    }//-->end of the method setUserPWD

    // ================================================================================================================
    /**
     * Sets the HTTP single line delimitter.
     * 
     * @param delimitter
     *            HTTP single line delimitter.
     */
    public void setHttpSingleLineDelimitter(byte[] delimitter) {
        // Stored as given. The array is not copied.
        httpSingleLineDelimitter = delimitter;
    }// -->end of the method setHttpSingleLineDelimitter

    /**
     * Returns the HTTP single line delimitter.
     * 
     * @return HTTP single line delimitter.
     */
    public byte[] getHttpSingleLineDelimitter() {
        return httpSingleLineDelimitter;
    }// -->end of the method getHttpSingleLineDelimitter

    // ================================================================================================================
    /**
     * Set the double line delimitting array.
     * 
     * @param delimitter
     *            Delimitter array.
     */
    public void setHttpDoubleLineDelimitter(byte[] delimitter) {
        // Changing this changes where the handler cuts header from body.
        httpDoubleLineDelimitter = delimitter;
    }// -->end of the method setHttpDoubleLineDelimitter

    // ================================================================================================================
    /**
     * Get the double line delimitting array.
     * 
     * @return Delimitter array.
     */
    public byte[] getHttpDoubleLineDelimitter() {
        return httpDoubleLineDelimitter;
    }// -->end of the method getHttpDoubleLineDelimitter

    // ================================================================================================================
    /**
     * Sets additional data (so-called header lines) which will be part of every
     * header for all network communication.
     * 
     * @param data
     *            Additional data/header lines which are part of every request
     *            header.
     */
    public void setAdditionalData(String data) {
        // Inserted verbatim into each request header. Each line must end with "\r\n".
        this.additionalData = data;
    }// -->end of the method setAdditionalData

    // ================================================================================================================
    /**
     * Returns additional data (so-called header lines) which will be part of
     * every header for all network communication.
     * 
     * @return data Additional data/header lines which are part of every request
     *         header.
     */
    public String getAdditionalData() {
        return additionalData;
    }// -->end of the method getAdditionalData

    // ================================================================================================================
    /**
     * Answers, if the soTimeout should be ignored or not.
     * 
     * @return TRUE, if the soTimeout should be ignored 
     */
    public boolean getIgnoreSoTimeout() {
        return bIgnoreSoTimeout;
    }//-->end of the method getIgnoreSoTimeout
    
    // ================================================================================================================
    /**
     * Set, if the soTimeout should be ignored or not.
     * 
     * @param bIgnoreSoTimeout indicates whether the soTimeout should be ignored or
     * not.
     */
    public void setIgnoreSoTimeout(boolean bIgnoreSoTimeout) {
        this.bIgnoreSoTimeout = bIgnoreSoTimeout;
    }//-->end of the method setIgnoreSoTimeout
    
    /**
     * @return Returns the realm.
     */
    public String getRealm() {
        return realm;
    }
    /**
     * @param realm The realm to set.
     */
    public void setRealm(String realm) {
        // The handler uses digest authorization only when realm, nonce and qop are all non-null.
        this.realm = realm;
    }
    /**
     * @return Returns the nonce.
     */
    public String getNonce() {
        return nonce;
    }
    /**
     * @param nonce The nonce to set.
     */
    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
    
    /**
     * @return Returns the quality of the protection.
     */
    public String getQop() {
        return qop;
    }
    
    /**
     * @param qop The quality of the protection to set
     */
    public void setQop(String qop) {
        this.qop = qop;
    }
    
    /**
     * @param host
     *            the sHost to set. 
     */
    public final void setHost(String host) {
        sHost = host;
    }//-->end of the method setHost
    
    /**
     * @return the HTTP version of the request line
     */
    public HttpVersion getHttpVersion() {
        return httpVersion;
    }

    /**
     * @param httpVersion the HTTP version of the request line
     */
    public void setHttpVersion(HttpVersion httpVersion) {
        this.httpVersion = httpVersion;
    }

    /**
     * @return true if the first request goes out without authentication
     */
    public boolean isStartWithoutAuthentication() {
        return startWithoutAuthentication;
    }

    /**
     * @param startWithoutAuthentication true to send the first request without authentication
     */
    public void setStartWithoutAuthentication(boolean startWithoutAuthentication) {
        this.startWithoutAuthentication = startWithoutAuthentication;
    }

    public String getLocalServerAddress(){
        return localServerAddress;
    }
    
    public boolean isTimeoutReadFromConfiguation(){
        return this.timeoutFromConfiguration;
    }

    public static void setLocalServerAddress(String localServerAddress){
        NetworkParameter.localServerAddress = localServerAddress;
    }
    
    // ================================================================================================================
    /**
     * {@inheritDoc}
     */
    public String toString() {

        // Without a host the authorization shows "<undefined>", even when credentials exist.
        String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());

        StringBuilder authInfo = new StringBuilder();
        if (sHost != null) {
            if (sUserPWD != null) {
                // The user name is printed as is. Index 0 and 1 must exist when the array is
                // non-null.
                if (sUserPWD[0] != null) {
                    authInfo.append(sUserPWD[0]);
                }
                authInfo.append(":"); 
                if (sUserPWD[1] != null) {
                    // The password is masked with one '*' per character, e.g. "secret" becomes
                    // "******".
                    for (int i = 0; i < sUserPWD[1].length(); i++) {
                        authInfo.append('*');
                    }
                }
            } else {
                authInfo.append("<anonymous>");
            }
        } else {
            authInfo.append("<undefined>");
        }

        authInfo.append(", Nonce=").append(nonce != null ? nonce : "null");
        authInfo.append(", Realm=").append(realm != null ? realm : "null");
        authInfo.append(", QOP=").append(qop != null ? qop : "null");

        StringBuilder sbHTTPS = new StringBuilder("use HTTPS=[" + bUseHTTPS + "]");
        if (bUseHTTPS) {
            // The SSL port is shown only when HTTPS is on. 0 or less is shown as "undefined".
            sbHTTPS.append(", SSL port=[").append((nSSLport > 0 ? nSSLport + "" : "undefined")).append("]");
        }
        
        return "["
        + (sThis.substring(sThis.lastIndexOf('.') + 1)) + ", Host=["
        + (sHost != null ? sHost : "undefined") + "]" + ", HTTP port=["
        + ((nHTTPport > 0 ? nHTTPport + "" : "undefined")) + "]" + ", "
        + sbHTTPS.toString()
        + ", SoTimeout=[" + Basic.longToFormattedString(nSoTimeout) +"]"
        + ", SoTimeout from configuration [" + timeoutFromConfiguration + "]"  
        + ", Host=["+(additionalData != null ? additionalData : "undefined")+"]"
        + ", Authorization=["+authInfo.toString()+ "]" + "]";

    }// -->end of the method toString
    
    public void setHttpPort(int port) {
        this.nHTTPport = port;
        
    }//-->end of the method setHttpPort

}// -->end of the class NetworkParameter
