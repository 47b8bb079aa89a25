package de.talrator.v5.shared.net;

/**
 * HTTP Statuscodes.
 */
public enum HTTPStatusCode
{
    /** Given HTTP Statuscode represents a <code>Informational Info</code> */
        HTTP_CONTINUE(100),
    /** Given HTTP Statuscode represents a <code>Informational Info</code> */
        HTTP_SWITCHING_PROTOCOLS(101),
    /** Given HTTP Statuscode represents a <code>Informational Info</code> */
        HTTP_PROCESSING(102),

    /** Given HTTP Statuscode represents a <code>Successful Info</code> */
        HTTP_OK(200),
    /** Given HTTP Statuscode represents a <code>Successful Info</code> */
        HTTP_CREATED(201),
    /** Given HTTP Statuscode represents a <code>Successful Info</code> */
        HTTP_ACCEPTED(202),
    /** Given HTTP Statuscode represents a <code>Successful Info</code> */
        HTTP_NON_AUTHORITATIVE_INFORMATION(203),
    /** Given HTTP Statuscode represents a <code>Successful Info</code> */
        HTTP_NO_CONTENT(204),
    /** Given HTTP Statuscode represents a <code>Successful Info</code> */
        HTTP_RESET_CONTENT(205),
    /** Given HTTP Statuscode represents a <code>Successful Info</code> */
        HTTP_PARTIAL_CONTENT(206),
    /** Given HTTP Statuscode represents a <code>Successful Info</code> */
        HTTP_MULTI_STATUS(207),
    /** Given HTTP Statuscode represents a <code>Successful Info</code> */
        HTTP_ALREADY_REPORTED(208),
    /** Given HTTP Statuscode represents a <code>Successful Info</code> */
        HTTP_IM_USED(226),

    /** Given HTTP Statuscode represents a <code>Redirection Info</code> */
        HTTP_MULTIPLE_CHOICES(300),
    /** Given HTTP Statuscode represents a <code>Redirection Info</code> */
        HTTP_MOVED_PERMANENTLY(301),
    /** Given HTTP Statuscode represents a <code>Redirection Info</code> */
        HTTP_FOUND(302),
    /** Given HTTP Statuscode represents a <code>Redirection Info</code> */
        HTTP_SEE_OTHER(303),
    /** Given HTTP Statuscode represents a <code>Redirection Info</code> */
        HTTP_NOT_MODIFIED(304),
    /** Given HTTP Statuscode represents a <code>Redirection Info</code> */
        HTTP_USE_PROXY(305),
    /** Given HTTP Statuscode represents a <code>Redirection Info</code> */
        HTTP_TEMPORARY_REDIRECT(307),
    /** Given HTTP Statuscode represents a <code>Redirection Info</code> */
        HTTP_PERMANENT_REDIRECT(308),

    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_BAD_REQUEST(400),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_UNAUTHORIZED(401),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_PAYMENT_REQUIRED(402),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_FORBIDDEN(403),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_NOT_FOUND(404),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_METHOD_NOT_ALLOWED(405),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_NOT_ACCEPTABLE(406),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_PROXY_AUTHENTICATION_REQUIRED(407),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_REQUEST_TIME_OUT(408),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_CONFLICT(409),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_GONE(410),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_LENGTH_REQUIRED(411),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_PRECONDITION_FAILED(412),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_REQUEST_ENTITY_TOO_LARGE(413),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_REQUEST_URL_TOO_LONG(414),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_UNSUPPORTED_MEDIA_TYPE(415),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_REQUESTED_RANGE_NOT_SATISFIABLE(416),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_EXPECTATION_FAILED(417),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_POLICY_NOT_FULFILLED(420),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_UNPROCESSABLE_ENTITY(422),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_LOCKED(423),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_FAILED_DEPENDENCY(424),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_UPGRADE_REQUIRED(426),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
        HTTP_TOO_MANY_REQUESTS(429),
    /** Given HTTP Statuscode represents a <code>Client Error Info</code> */
	HTTP_ACCOUNT_BLOCKED(490),
    /** Given HTTP Statuscode represents a <code>Server Error Info</code> */
    HTTP_INTERNAL_SERVER_ERROR(500),
    /** Given HTTP Statuscode represents a <code>Server Error Info</code> */
    HTTP_NOT_IMPLEMENTED(501),
    /** Given HTTP Statuscode represents a <code>Server Error Info</code> */
    HTTP_BAD_GATEWAY(502),
    /** Given HTTP Statuscode represents a <code>Server Error Info</code> */
    HTTP_SERVICE_UNAVAILABLE(503),
    /** Given HTTP Statuscode represents a <code>Server Error Info</code> */
    HTTP_GATEWAY_TIME_OUT(504),
    /** Given HTTP Statuscode represents a <code>Server Error Info</code> */
    HTTP_HTTP_VERSION_NOT_SUPPORTED(505),
    /** Given HTTP Statuscode represents a <code>Server Error Info</code> */
    HTTP_VARIANT_ALSO_NEGOTIATES(506),
    /** Given HTTP Statuscode represents a <code>Server Error Info</code> */
    HTTP_INSUFFICIENT_STORAGE(507),
    /** Given HTTP Statuscode represents a <code>Server Error Info</code> */
    HTTP_BANDWIDTH_LIMIT_EXCEEDED(509),
    /** Given HTTP Statuscode represents a <code>Server Error Info</code> */
    HTTP_NOT_EXTENDED(510)   ;


    /**
     * This is the numeric code from the status line. Each constant carries a distinct value, so
     * valueOf(int) can map a number back to exactly one constant. It is set once in the
     * constructor and never changed afterwards.
     */
    private int statusCode;

    /**
     * Instantiates a new HTTP status code.
     *
     * @param statusCode
     *        the HTTP Statuscode
     */
    private HTTPStatusCode(int statusCode)
    {
        // Stores the code listed with the constant; for example HTTP_OK(200) stores 200.
        this.statusCode = statusCode;
    }

    /**
     * Gets the HTTP Statuscode.
     *
     * @return the HTTP Statuscode
     */
    public int getStatusCode()
    {
        // Returns the numeric code, for example 404 for HTTP_NOT_FOUND. Compare codes with this
        // value rather than ordinal(), because constants are not numbered consecutively and some
        // codes such as 306 or 418 have no constant.
        return statusCode;
    }

    /**
     * Value of the given Statuscode.
     *
     * @param givenStatusCode
     *        the given HTTP Statuscode
     * 
     * @return the instance of HTTP Statuscode enum
     */
    public static HTTPStatusCode valueOf(int givenStatusCode)
    {
        // Returns null, not an exception, for any code without a constant, so callers must check
        // the result before use. This differs from the generated valueOf(String), which throws
        // IllegalArgumentException for an unknown name.
        HTTPStatusCode statusCode = null;

        // This is a linear scan, and values() returns a fresh array on every call. The cost is
        // small for this set of constants but is paid on each lookup.
        for(HTTPStatusCode t : HTTPStatusCode.values())
        {
            if(givenStatusCode == t.statusCode)
            {
                statusCode = t;
                // Stops at the first match. Codes are unique, so the result does not depend on the
                // order of declaration.
                break;
            }
        }

        return statusCode;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString()
    {
        // Example: HTTP_NOT_FOUND prints "HTTP Statuscode: 404, Name: HTTP_NOT_FOUND". Code that
        // needs the plain constant name must use name(), since toString() adds the code and
        // labels.
        return "HTTP Statuscode: " + getStatusCode() + ", Name: " + name();
    }

}
