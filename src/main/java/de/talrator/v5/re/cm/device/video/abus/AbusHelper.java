/*
 * HTTP helpers for the camera CGI interface. readGetRequest sends a GET with an optional cookie
 * and rejects data that begins with a result other than 1. The other methods read a body of
 * <br>-separated key=value lines into a result code or a map, or read the cookie from the header.
 */
package de.talrator.v5.re.cm.device.video.abus;

import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class AbusHelper {

  private static final Logger LOGGER = LogManager.getLogger(AbusHelper.class);

  public static HTTPResponse readGetRequest(NetworkParameter networkParameter, String url, String cookie) throws TalraTorException {
    NetworkParameter param = networkParameter;
    // param is the same object as networkParameter, so the cookie stays set on the caller's
    // parameter after the call.
    param.setAdditionalData(cookie);
    byte[] response = NetworkHelper.readGetRequest(param, url, Integer.MAX_VALUE, true);
    String responseString = new String(response);
    if (responseString.toLowerCase().startsWith("result=")) {
      try {
        // Everything after "result=" is parsed. "Result=1" passes, "Result=0" throws with code 0,
        // and "Result=1<br>Group=Image" fails to parse and throws ERR_CM_UNKNOWN.
        int resultCode = Integer.parseInt(responseString.substring("result=".length()));
        if (resultCode != 1) {
          throw new TalraTorException(resultCode, "ResultCode=" + resultCode + " for request " + url);
        }
      } catch (NumberFormatException ex) {
        throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "Faild to convert rusultCode from respose string");
      }
    }
    return new HTTPResponse(response);
  }

  public static int getResultCodeFromResponse(HTTPResponse httpResponse) {
    if (httpResponse == null || httpResponse.getHttpBody() == null) {
      return SSLConstantsIntf.ERR_SSL_UNKNOWN;
    }
    String bodyString = httpResponse.getHttpBody().getData();
    String[] parameterList = bodyString.split("<br>");
    for (String parameter : parameterList) {
      // The first line that starts with result=, in any case, decides the code, e.g.
      // "Group=Image<br>Result=-1" gives -1. A body without any result line counts as success.
      if (parameter.toLowerCase().startsWith("result=")) {
        String s = parameter.substring(("result=").length());
        try {
          return Integer.parseInt(s);
        } catch (NumberFormatException ex) {
          LOGGER.warn("Can't parse errorCode to integer (" + s + ")");
          return SSLConstantsIntf.ERR_SSL_UNKNOWN;
        }
      }
    }
    return 1; // Request is OK, but no result line in the response
  }

  public static String getCookieFromResponse(HTTPResponse httpResponse) {

    if (httpResponse == null || httpResponse.getHttpHeader() == null) {
      return null;
    }
    return httpResponse.getHttpHeader().getCookie();
  }

  public static Map<String, String> getContentFromResponse(HTTPResponse httpResponse) {
    Map<String, String> resultMap = new HashMap<String, String>();
    if (httpResponse == null || httpResponse.getHttpBody() == null) {
      return resultMap;
    }
    String bodyString = httpResponse.getHttpBody().getData();
    String[] parameterList = bodyString.split("<br>");
    for (String parameter : parameterList) {
      String[] parameterLine = parameter.split("=");
      // Only lines with exactly one "=" are kept, so "Invert=0,3" maps Invert to "0,3", while
      // "A=b=c" or a bare word is dropped. A repeated key keeps its last value, and a result line
      // also lands in the map.
      if (parameterLine.length == 2) {
        resultMap.put(parameterLine[0], parameterLine[1]);
      }
    }
    return resultMap;
  }
}
