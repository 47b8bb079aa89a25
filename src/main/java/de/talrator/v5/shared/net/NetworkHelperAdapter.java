/*
 * Gives code that depends on the TalratorHttpClient interface an object whose every method
 * forwards straight to a static NetworkHelper method, and it keeps no state of its own. The short
 * overloads fill in fixed defaults before forwarding: -1 or Integer.MIN_VALUE for the read length,
 * false for the flags, null for the optional string and for the ignored-status list, and
 * "text/plain" as the POST content type. No method catches anything, so exceptions from
 * NetworkHelper reach the caller unchanged.
 */
package de.talrator.v5.shared.net;

import de.talrator.v5.shared.util.TalraTorException;

import java.net.Socket;
import java.util.List;

import javax.net.ssl.HandshakeCompletedListener;

/**
 * Implements TalratorHttpClient by handing every call to the static NetworkHelper. The shorter
 * overloads fill in fixed defaults. The connection, authorization and push-stream methods are not
 * in the interface, so callers need this concrete type to reach them.
 */
public class NetworkHelperAdapter implements TalratorHttpClient {

    /**
     * Forwards without a timeout argument, so any connect timeout is whatever NetworkHelper's
     * three-argument overload applies.
     */
    public Socket createNetworkConnection(String host, int port, final boolean SSL) throws Exception {
        return NetworkHelper.createNetworkConnection(host, port, SSL);
    }

    /**
     * timeoutInMilliSecond is handed over untouched and is not range-checked here, so zero or
     * negative values mean whatever NetworkHelper makes of them.
     */
    public Socket createNetworkConnection(final String host, final int port, final boolean SSL, final int timeoutInMilliSecond) throws Exception {
        return NetworkHelper.createNetworkConnection(host, port, SSL, timeoutInMilliSecond);
    }

    /**
     * protocolToUse is one of the SSLProtocol constants, for example TLS12 carrying "TLSv1.2". It
     * goes to NetworkHelper unchanged, and so does the listener, which may be null.
     */
    public Socket createSSLconnection(final String host, final int port, final boolean filterCipherSuites, final SSLProtocol protocolToUse, HandshakeCompletedListener handshakeCompletedListener) throws Exception {
        return NetworkHelper.createSSLconnection(host, port, filterCipherSuites, protocolToUse, handshakeCompletedListener);
    }

    /**
     * Returns the Socket itself rather than bytes read from it, and nothing here closes it, so the
     * caller receives it open.
     */
    public Socket establishServerPushStream(final NetworkParameter networkParameter, final String userPWD[], final String url) throws Exception {
        return NetworkHelper.establishServerPushStream(networkParameter, userPWD, url);
    }

    /**
     * The only GET form that takes host, port and credentials directly instead of a
     * NetworkParameter, and it returns nothing to the caller.
     */
    public void readGetRequest(final String targetHost, final int targetPort, final String userPWD[], final String getRequest) throws TalraTorException {
        NetworkHelper.readGetRequest(targetHost, targetPort, userPWD, getRequest);
    }

    public byte[] readGetRequest(final NetworkParameter networkParameter, final String getRequest) throws TalraTorException {
        // Goes to a shorter, four-argument NetworkHelper overload with -1 as the length, so the
        // defaults for the content-length flag and the stop string are chosen inside
        // NetworkHelper, not here. Casting null to List makes the compiler bind the overload whose
        // last parameter is a List.
        return NetworkHelper.readGetRequest(networkParameter, getRequest, -1, (List) null);
    }

    public byte[] readGetRequest(final NetworkParameter networkParameter, final String getRequest, int readLong) throws TalraTorException {
        // Unlike the two-argument form, this one spells out false for the content-length flag and
        // null for the stop string itself.
        return NetworkHelper.readGetRequest(networkParameter, getRequest, readLong, false, (String) null, (List) null);
    }

    public byte[] readGetRequest(final NetworkParameter networkParameter, final String getRequest, int readLong, final List<Integer> ignoreHttpStatusCode) throws TalraTorException {
        return NetworkHelper.readGetRequest(networkParameter, getRequest, readLong, false, (String) null, ignoreHttpStatusCode);
    }

    public byte[] readGetRequest(final NetworkParameter networkParameter, final String getRequest, int readLong, boolean readContentLong) throws TalraTorException {
        return NetworkHelper.readGetRequest(networkParameter, getRequest, readLong, readContentLong, (String) null, (List) null);
    }

    public byte[] readGetRequest(final NetworkParameter networkParameter, final String getRequest, int readLong, boolean readContentLong, String readToString) throws TalraTorException {
        // Passes false for readHeaderOnly and null for the ignored-status list.
        return NetworkHelper.readGetRequest(networkParameter, getRequest, readLong, readContentLong, readToString, false, (List) null);
    }

    public byte[] readGetRequest(final NetworkParameter networkParameter, final String getRequest, int readLong, boolean readContentLong, String readToString, final List<Integer> ignoreHttpStatusCode) throws TalraTorException {
        return NetworkHelper.readGetRequest(networkParameter, getRequest, readLong, readContentLong, readToString, false, ignoreHttpStatusCode);
    }

    public byte[] readGetRequest(final NetworkParameter networkParameter, final String getRequest, int readLong, boolean readContentLong, String readToString, boolean readHeaderOnly) throws TalraTorException {
        // Forwards to a six-argument overload with no status list, so which status codes are
        // ignored is left to NetworkHelper.
        return NetworkHelper.readGetRequest(networkParameter, getRequest, readLong, readContentLong, readToString, readHeaderOnly);
    }

    public byte[] readGetRequest(final NetworkParameter networkParameter, final String getRequest, int readLong, boolean readContentLong, String readToString, boolean readHeaderOnly, List<Integer> ignoreHttpStatusCode) throws TalraTorException {
        return NetworkHelper.readGetRequest(networkParameter, getRequest, readLong, readContentLong, readToString, readHeaderOnly, ignoreHttpStatusCode);
    }

    public String createBasicAuthorization(final String[] userPWD) {
        return NetworkHelper.createBasicAuthorization(userPWD);
    }

    public String createBasicAuthorization(final NetworkParameter networkParameter) throws Exception {
        return NetworkHelper.createBasicAuthorization(networkParameter);
    }

    public String createDigestAuthorization(final NetworkParameter networkParameter, final String realm, final String nonce, final String cmd, final String URI) throws Exception {
        // Passes null for qop; the six-argument form below forwards a caller's qop instead.
        return NetworkHelper.createDigestAuthorization(networkParameter, realm, nonce, cmd, URI, (String) null);
    }

    public String createDigestAuthorization(final NetworkParameter networkParameter, final String realm, final String nonce, final String cmd, final String URI, final String qop) throws Exception {
        return NetworkHelper.createDigestAuthorization(networkParameter, realm, nonce, cmd, URI, qop);
    }

    public String getAuthenticationData(final String SeeStorHTTP, final String key) {
        return NetworkHelper.getAuthenticationData(SeeStorHTTP, key);
    }

    public byte[] readPostRequest(final NetworkParameter networkParameter, final String postRequest, final String putData) throws TalraTorException {
        // putData.getBytes() encodes with the platform default charset, and a null putData throws
        // NullPointerException here before NetworkHelper is called. The length passed is
        // Integer.MIN_VALUE, not the -1 the GET overloads use.
        return NetworkHelper.readPostRequest(networkParameter, postRequest, putData.getBytes(), -2147483648, false, (List) null);
    }

    public byte[] readPostRequest(final NetworkParameter networkParameter, final String postRequest, final String putData, final boolean forceLongerString) throws TalraTorException {
        // Here the String reaches NetworkHelper unconverted, so any encoding happens there rather
        // than through getBytes as in the other String forms.
        return NetworkHelper.readPostRequest(networkParameter, postRequest, putData, forceLongerString);
    }

    public byte[] readPostRequest(final NetworkParameter networkParameter, final String postRequest, final byte[] putData) throws TalraTorException {
        // Same defaults as the String form above, but without the charset step.
        return NetworkHelper.readPostRequest(networkParameter, postRequest, putData, -2147483648, false, (List) null);
    }

    public byte[] readPostRequest(final NetworkParameter networkParameter, final String postRequest, final byte[] putData, final boolean forceLongerString) throws TalraTorException {
        return NetworkHelper.readPostRequest(networkParameter, postRequest, putData, forceLongerString);
    }

    public byte[] readPostRequest(final NetworkParameter networkParameter, final String postRequest, final String putData, int lengthToRead, final boolean getOnlyDataToString) throws TalraTorException {
        return NetworkHelper.readPostRequest(networkParameter, postRequest, putData.getBytes(), lengthToRead, getOnlyDataToString, (List) null);
    }

    public byte[] readPostRequest(final NetworkParameter networkParameter, final String postRequest, final byte[] putData, int lengthToRead, final boolean getOnlyDataToString) throws TalraTorException {
        // Fills in "text/plain" as the content type; the overload below differs only by forwarding
        // an ignored-status list.
        return NetworkHelper.readPostRequest(networkParameter, postRequest, putData, lengthToRead, getOnlyDataToString, "text/plain", (List) null);
    }

    public byte[] readPostRequest(final NetworkParameter networkParameter, final String postRequest, final byte[] putData, int lengthToRead, boolean getOnlyDataToString, final List<Integer> ignoreHttpStatusCode) throws TalraTorException {
        return NetworkHelper.readPostRequest(networkParameter, postRequest, putData, lengthToRead, getOnlyDataToString, "text/plain", ignoreHttpStatusCode);
    }

    public byte[] readPostRequest(final NetworkParameter networkParameter, final String postRequest, final String putData, int lengthToRead, final boolean getOnlyDataToString, final String contentType) throws TalraTorException {
        // The caller picks the content type, but the String is still encoded with the platform
        // default charset.
        return NetworkHelper.readPostRequest(networkParameter, postRequest, putData.getBytes(), lengthToRead, getOnlyDataToString, contentType, (List) null);
    }

    public byte[] readPostRequest(final NetworkParameter networkParameter, final String postRequest, final byte[] putData, int lengthToRead, final boolean getOnlyDataToString, final String contentType, final List<Integer> ignoreHttpStatusCode) throws TalraTorException {
        return NetworkHelper.readPostRequest(networkParameter, postRequest, putData, lengthToRead, getOnlyDataToString, contentType, ignoreHttpStatusCode);

    }

    /**
     * Declares no checked exception, which compiles only because NetworkHelper.getStatusCode
     * declares none either.
     */
    public HTTPStatusCode getStatusCode(final NetworkParameter networkParameter, final String requestString) {
        return NetworkHelper.getStatusCode(networkParameter, requestString);
    }
}
