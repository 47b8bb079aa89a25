/*
 * Maps named HTTP and RTSP status codes to their numbers and back. Each constant stores its number
 * in statusCode, fixed at construction, and isExisting and valueOf(int) both scan values() in
 * declaration order for the first constant with that number. All HTTP constants are declared
 * before the RTSP ones, and many numbers appear in both groups, so a shared number always resolves
 * to the HTTP constant.
 */
package de.talrator.v5.shared.net;

public enum NetworkStatusCode
{
  /*
   * Informational 1xx.
   */
  HTTP_CONTINUE(100),
  HTTP_SWITCHING_PROTOCOLS(101),
  HTTP_PROCESSING(102),

  /*
   * Success 2xx.
   */
  HTTP_OK(200),
  HTTP_CREATED(201),
  HTTP_ACCEPTED(202),
  HTTP_NON_AUTHORITATIVE_INFORMATION(203),
  HTTP_NO_CONTENT(204),
  HTTP_RESET_CONTENT(205),
  HTTP_PARTIAL_CONTENT(206),
  HTTP_MULTI_STATUS(207),
  HTTP_ALREADY_REPORTED(208),
  HTTP_IM_USED(226),
  
  /*
   * Redirects 3xx.
   */
  HTTP_MULTIPLE_CHOICES(300),
  HTTP_MOVED_PERMANENTLY(301),
  HTTP_FOUND(302),
  HTTP_SEE_OTHER(303),
  HTTP_NOT_MODIFIED(304),
  HTTP_USE_PROXY(305),
  HTTP_TEMPORARY_REDIRECT(307),
  HTTP_PERMANENT_REDIRECT(308),

  /*
   * Client Error 4xx.
   */
  HTTP_BAD_REQUEST(400),
  HTTP_UNAUTHORIZED(401),
  HTTP_PAYMENT_REQUIRED(402),
  HTTP_FORBIDDEN(403),
  HTTP_NOT_FOUND(404),
  HTTP_METHOD_NOT_ALLOWED(405),
  HTTP_NOT_ACCEPTABLE(406),
  HTTP_PROXY_AUTHENTICATION_REQUIRED(407),
  HTTP_REQUEST_TIME_OUT(408),
  HTTP_CONFLICT(409),
  HTTP_GONE(410),
  HTTP_LENGTH_REQUIRED(411),
  HTTP_PRECONDITION_FAILED(412),
  HTTP_REQUEST_ENTITY_TOO_LARGE(413),
  HTTP_REQUEST_URL_TOO_LONG(414),
  HTTP_UNSUPPORTED_MEDIA_TYPE(415),
  HTTP_REQUESTED_RANGE_NOT_SATISFIABLE(416),
  HTTP_EXPECTATION_FAILED(417),
  HTTP_POLICY_NOT_FULFILLED(420),
  HTTP_UNPROCESSABLE_ENTITY(422),
  HTTP_LOCKED(423),
  HTTP_FAILED_DEPENDENCY(424),
  HTTP_UPGRADE_REQUIRED(426),
  HTTP_TOO_MANY_REQUESTS(429),
  HTTP_ACCOUNT_BLOCKED(490),

  /*
   * Server Error 5xx.
   */
  HTTP_INTERNAL_SERVER_ERROR(500),
  HTTP_NOT_IMPLEMENTED(501),
  HTTP_BAD_GATEWAY(502),
  HTTP_SERVICE_UNAVAILABLE(503),
  HTTP_GATEWAY_TIME_OUT(504),
  HTTP_HTTP_VERSION_NOT_SUPPORTED(505),
  HTTP_VARIANT_ALSO_NEGOTIATES(506),
  HTTP_INSUFFICIENT_STORAGE(507),
  HTTP_BANDWIDTH_LIMIT_EXCEEDED(509),
  HTTP_NOT_EXTENDED(510),
  
  /*
   * RTSP codes.
   */
  
  /*
   * Informational 1xx.
   */
  RTSP_CONTINUE(100),
  
  /*
   * Success 2xx.
   */
  RTSP_OK(200),
  RTSP_CREATED(201),
  /**
   * 250 has no HTTP counterpart, so valueOf(250) returns this constant, while valueOf(201) yields
   * HTTP_CREATED rather than RTSP_CREATED.
   */
  RTSP_LOW_ON_STORAGE_SPACE(250),

  /*
   * Redirects 3xx.
   */
  RTSP_MULTIPLE_CHOICES(300),
  RTSP_MOVED_PERMANENTLY(301),
  RTSP_MOVED_TEMPORARILY(302),
  RTSP_SEE_OTHER(303), 
  RTSP_NOT_MODIFIED(304),
  RTSP_USE_PROXY(305),

  /*
   * Client Error 4xx.
   */
  RTSP_BAD_REQUEST(400),
  RTSP_UNAUTHORIZED(401), 
  RTSP_PAYMENT_REQUIRED(402),
  RTSP_FORBIDDEN(403),
  RTSP_NOT_FOUND(404),
  RTSP_METHOD_NOT_ALLOWED(405),
  RTSP_NOT_ACCEPTABLE(406),
  RTSP_PROXY_AUTHENTICATION_REQUIRED(407),
  RTSP_REQUEST_TIME_OUT(408),
  RTSP_GONE(410),
  RTSP_LENGTH_REQUIRED(411),
  RTSP_PRECONDITION_FAILED(412),
  RTSP_REQUEST_ENTITY_TOO_LARGE(413),
  RTSP_REQUEST_URI_TOO_LARGE(414),
  RTSP_UNSUPPORTED_MEDIA_TYPE(415),
  RTSP_PARAMETER_NOT_UNDERSTOOD(451),
  RTSP_CONFERENCE_NOT_FOUND(452),
  RTSP_NOT_ENOUGH_BANDWIDTH(453), 
  RTSP_SESSION_NOT_FOUND(454),
  RTSP_METHOD_NOT_VALID_IN_THIS_STATE(455),
  RTSP_HEADER_FIELD_NOT_VALID_FOR_RESOURCE(456), 
  RTSP_INVALID_RANGE(457),
  RTSP_PARAMETER_IS_READ_ONLY(458),
  RTSP_AGGREGATE_OPERATION_NOT_ALLOWED(459),
  RTSP_ONLY_AGGREGATE_OPERATION_ALLOWED(460),
  RTSP_UNSUPPORTED_TRANSPORT(461),
  RTSP_DESTINATION_UNREACHABLE(462),

  /*
   * Server Error 5xx.
   */
  RTSP_INTERNAL_SERVER_ERROR(500), 
  RTSP_NOT_IMPLEMENTED(501),
  RTSP_BAD_GATEWAY(502),
  RTSP_SERVICE_UNAVAILABLE(503),
  RTSP_GATEWAY_TIME_OUT(504),
  RTSP_RTSP_VERSION_NOT_SUPPORTED(505),
  RTSP_OPTION_NOT_SUPPORTED(551);

  /**
   * Set only by the constructor and not unique across constants; for example, 404 is held by both
   * HTTP_NOT_FOUND and RTSP_NOT_FOUND.
   */
  private int statusCode;
		
  // constructor
  private NetworkStatusCode(int statusCode){
    this.statusCode = statusCode;
  }
		
  // getter for the status code
  public int getStatusCode(){
    return statusCode;
  }
		
  /**
   * Returns true when any constant, HTTP or RTSP, carries the given number. For example, 551 gives
   * true through RTSP_OPTION_NOT_SUPPORTED, and 418 gives false because no constant holds it.
   */
  public static boolean isExisting(int givenStatusCode) {
    boolean isExisting = false;
    for(NetworkStatusCode t : NetworkStatusCode.values()){
      if (givenStatusCode == t.statusCode) {
        isExisting = true;
        break;
      }
    }
    return isExisting;
  }

  /**
   * Overloads the compiler-generated valueOf(String) with a lookup by number. It returns the first
   * match in declaration order, or null when nothing matches, as with valueOf(999), so callers
   * must handle null.
   */
  public static NetworkStatusCode valueOf(int givenStatusCode) {
    NetworkStatusCode statusCode = null;
    for(NetworkStatusCode t : NetworkStatusCode.values()){
      if (givenStatusCode == t.statusCode) {
        statusCode = t;
        break;
      }
    }
    return statusCode;
  }

  @Override
  public String toString() {
    // Produces text such as "Statuscode: 404, Name: HTTP_NOT_FOUND". name() still returns the bare
    // constant name, which valueOf(String) expects.
    return "Statuscode: " + this.getStatusCode() + ", Name: " + this.name();
  }
}
