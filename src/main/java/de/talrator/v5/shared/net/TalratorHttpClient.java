/*
 * Declares the GET and POST calls as ladders of overloads, where each added parameter further
 * controls how the response is read, plus a status-code lookup and an authentication-data helper.
 * NetworkHelperAdapter implements every method by forwarding to NetworkHelper, and it fills in
 * defaults for the shorter forms.
 */
package de.talrator.v5.shared.net;

import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;

public interface TalratorHttpClient {

    /**
     * The only overload that takes host, port and credentials directly and returns no data to the
     * caller.
     */
    void readGetRequest(final String targetHost, final int targetPort, final String userPWD[], final String getRequestStartString) throws TalraTorException;

    byte[] readGetRequest(final NetworkParameter networkParameter, final String getRequestStartString) throws TalraTorException;

    /**
     * The adapter receives wantedLength as readLong; the two-argument form above passes -1 for it.
     */
    byte[] readGetRequest(final NetworkParameter networkParameter, final String getRequestStartString, final int wantedLength) throws TalraTorException;

    /**
     * A null list is what the shorter forms pass when no status code is to be ignored.
     */
    byte[] readGetRequest(final NetworkParameter networkParameter, final String getRequestStartString, final int wantedLength, final List<Integer> httpStatusResultsToIgnore) throws TalraTorException;

    byte[] readGetRequest(NetworkParameter networkParameter, String requestString, final int wantedLength, boolean readContentLength)
            throws TalraTorException;

    byte[] readGetRequest(final NetworkParameter networkParameter, final String requestURL, final int wantedLength, boolean readContentLength, String readUntilResponse) throws TalraTorException;

    byte[] readGetRequest(final NetworkParameter networkParameter, final String requestURL, final int wantedLength, boolean readContentLong, String readToString, final List<Integer> ignoreHttpStatusCode) throws TalraTorException;

    byte[] readGetRequest(final NetworkParameter networkParameter, final String requestURL, final int wantedLength, boolean readContentLong, String readToString, boolean outputHeaderOnly) throws TalraTorException;

    byte[] readGetRequest(final NetworkParameter networkParameter, final String requestURL, final int wantedLength, boolean readContentLong, String readToString, boolean outputHeaderOnly, final List<Integer> ignoreHttpStatusCode) throws TalraTorException;



    /**
     * For the three-argument forms the adapter passes Integer.MIN_VALUE as the wanted length.
     */
    byte[] readPostRequest(final NetworkParameter networkParameter, final String postRequest, final String postValue) throws TalraTorException;

    /**
     * The adapter passes this flag on unchanged, under the name forceLongerString.
     */
    byte[] readPostRequest(final NetworkParameter networkParameter, final String postRequest, final String postValue, boolean forceNoAnswerToBeRead) throws TalraTorException;

    byte[] readPostRequest(final NetworkParameter networkParameter, final String postRequest, final byte[] postValue) throws TalraTorException;

    byte[] readPostRequest(final NetworkParameter networkParameter, final String postRequest, final byte[] postValue, boolean forceNoAnswerToBeRead) throws TalraTorException;

    /**
     * The adapter calls this boolean getOnlyDataToString and forwards it as is, after turning the
     * String value into bytes with the platform default charset.
     */
    byte[] readPostRequest(final NetworkParameter networkParameter, final String postRequest, final String postValue, int wantedLength, boolean useContentLength) throws TalraTorException;

    byte[] readPostRequest(final NetworkParameter networkParameter, final String postRequest, final byte[] postValue, int wantedLength, boolean useContentLength) throws TalraTorException;

    byte[] readPostRequest(final NetworkParameter networkParameter, final String postRequest, final byte[] postValue, int wantedLength, boolean useContentLength, final List<Integer> ignoreHttpStatusCode) throws TalraTorException;

    /**
     * When this contentType parameter is absent, the adapter sends "text/plain".
     */
    byte[] readPostRequest(final NetworkParameter networkParameter, final String postRequest, final String postValue, int wantedLength, boolean useContentLength, String contentType) throws TalraTorException;

    byte[] readPostRequest(final NetworkParameter networkParameter, final String postRequest, final byte[] postValue, int wantedLength, boolean useContentLength, String contentType, final List<Integer> ignoreHttpStatusCode) throws TalraTorException;



    // helper
    String getAuthenticationData(final String SeeStorHTTP, final String key);

    /**
     * Declares no checked exception, unlike the request methods above.
     */
    HTTPStatusCode getStatusCode(final NetworkParameter networkParameter, final String message);
}
