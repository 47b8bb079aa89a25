/*
 * Keeps a cookie-based session with the camera's CGI interface on top of the video server base.
 * ensureLogin logs in when the session check fails, stores the returned cookie and starts one
 * background thread that polls the device about every ten seconds with that cookie. Logout ends
 * the session, both on shutdown and when the poller stops. handleGlobalParameters pushes the image
 * rotation and on-screen text settings once between shutdowns and caches the image capabilities
 * that getParameterListFromCapabilities reads. Its requests send whatever cookie is stored, so
 * they carry a session only after ensureLogin has stored one.
 */
package de.talrator.v5.re.cm.device.video.abus;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AbusDevice extends VideoServer {

  public static final int SO_TIMEOUT = 10000;                                   //10 secs

  /**
   * Set by the first handleGlobalParameters that completes and cleared by shutdown.
   */
  private boolean globalParametersSet = false;

  /**
   * volatile because the keep-alive thread reads it while ensureLogin, Logout and resetCookie
   * change it.
   */
  private volatile String cookie;
  /**
   * Reference to the poller; shutdown drops it, but dropping it does not stop the thread.
   */
  private Thread keepAlive = null;
  
  /**
   * Image group parameters from the last handleGlobalParameters; null until then.
   */
  private Map<String, String> capabilities = null;
//------------------------------------------------------------------------------

  //methods overriden from VideoServer

  @Override
  protected IOHandler createIOHandler() {
    return new AbusIOHandler();
  }//createIOHandler

  @Override
  protected boolean isSupportingIO() {
    return true;
  }//isSupportingIO

  @Override
  protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {
    throw new UnsupportedOperationException("Not supported yet.");
  }//getDeviceDefinitionFromDevice

  @Override
  protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
    throw new UnsupportedOperationException("Not supported yet.");
  }//getVideoCameraDefinitionFromDevice

  public boolean isLoggedIn(NetworkParameter networkParameter) throws TalraTorException {
    String url = "/cgi-bin/param.cgi?Mode=List&Group=CK_user";
    HTTPResponse response = AbusHelper.readGetRequest(networkParameter, url, cookie);
    int errorCode = AbusHelper.getResultCodeFromResponse(response);
    // Only a result code of 403 counts as logged out, and a response without a result line gives 1
    // and counts as logged in. Data that begins with a result other than 1 makes
    // AbusHelper.readGetRequest throw instead.
    return errorCode != 403;
  }

//------------------------------------------------------------------------------

 /**
  * Check if it is logged in to the device, if not send login and set Cookie for further
  * requests
  * @return  0 on success otherwise an error
  * @throws TalraTorException
  */
  public int ensureLogin(NetworkParameter networkParameter) throws TalraTorException {
    // Synchronized on the device so that two callers cannot log in at the same time and overwrite
    // each other's cookie.
    synchronized(this) {
      if (!isLoggedIn(networkParameter)) {
        // getUserPWD must hold at least a user and a password. Both are URL-encoded, e.g. "a b&c"
        // is sent as "a+b%26c".
        String url = "/cgi-bin/param.cgi?Mode=Login&ID=" + encodeQueryValue(networkParameter.getUserPWD()[0])
            + "&PWD=" + encodeQueryValue(networkParameter.getUserPWD()[1]);
        // Clears any previous cookie so the login request is sent without one.
        networkParameter.setAdditionalData(null);
        HTTPResponse response = AbusHelper.readGetRequest(networkParameter, url, null);
        int errorCode = AbusHelper.getResultCodeFromResponse(response);
        // Result -1 means a session is still open. It is logged out with the old cookie and the
        // login is sent again, and only the second attempt's code decides success.
        if (errorCode == -1) { //Already logged in
          response = AbusHelper.readGetRequest(networkParameter, "/cgi-bin/param.cgi?Mode=Logout", cookie);
          errorCode = AbusHelper.getResultCodeFromResponse(response);
          if (errorCode != 1) {
            logger.warn("Error during Logoff: errorCode=" + errorCode);
          }
          cookie = null;
          response = AbusHelper.readGetRequest(networkParameter, url, null);
          errorCode = AbusHelper.getResultCodeFromResponse(response);
        }
        if (errorCode == 1) {
          cookie = AbusHelper.getCookieFromResponse(response);
          // At most one keep-alive thread runs. A running thread uses the current cookie of this
          // device.
          if (keepAlive == null || !keepAlive.isAlive()) {
            keepAlive = new Thread(new KeepAlive(networkParameter, cookie), "Abus KeepAliveThread");
            keepAlive.start();
          }
        } else {
          logger.warn("Login to camera failed for " + this + " with errorCode=" + errorCode);
          // Returned for any login result other than 1. The method returns 0 both after a new
          // login and when the session check already passed.
          return -21657;
        }
      }

      return 0;
    }
  }

  public final int handleGlobalParameters(NetworkParameter networkParameter, int rotationAngle, boolean useDateTime, boolean useTitle, String title) throws TalraTorException {
    int error = 0;

    // Later calls return 0 at once until shutdown clears the flag.
    if (globalParametersSet) {
      return 0;
    }

    //Reading image parameters
    StringBuilder url = new StringBuilder();
    url.append("/cgi-bin/param.cgi?Mode=List&Group=Image");
    HTTPResponse response = AbusHelper.readGetRequest(networkParameter, url.toString(), cookie);
    int errorCode = AbusHelper.getResultCodeFromResponse(response);
    if (errorCode != 1) {
      logger.warn("Return code was " + errorCode + " for request " + url);
    }

    //Storing image capabilities
    capabilities = AbusHelper.getContentFromResponse(response);

    //Sending rotation parameter
    if (rotationAngle == 0) {
      // Only angle 0 sends Invert=0; any other angle, e.g. 90 or 180, sends Invert=3.
      url = new StringBuilder("/cgi-bin/param.cgi?Mode=Update&Group=Image&Invert=0");
    } else {
      url = new StringBuilder("/cgi-bin/param.cgi?Mode=Update&Group=Image&Invert=3");
    }
    response = AbusHelper.readGetRequest(networkParameter, url.toString(), cookie);
    errorCode = AbusHelper.getResultCodeFromResponse(response);
    if (errorCode != 1) {
      logger.warn("Return code was " + errorCode + " for request " + url);
    }

    //Sending Title Parameter
    url = new StringBuilder("/cgi-bin/param.cgi?Mode=Update&Group=OSD");
    url.append(useDateTime ? "&Date=1&Time=1" : "&Date=0&Time=0");
    url.append(useTitle ? "&String=1&String.text=" + title : "&String=0");
    // StreamingType=0 is sent only when both date/time and title are off. For example, date/time
    // on and title off gives "&Date=1&Time=1&String=0&StreamingType=1".
    url.append((!useTitle && !useDateTime) ? "&StreamingType=0" : "&StreamingType=1");
    response = AbusHelper.readGetRequest(networkParameter, url.toString(), cookie);
    errorCode = AbusHelper.getResultCodeFromResponse(response);
    if (errorCode != 1) {
      logger.warn("Return code was " + errorCode + " for request " + url);
    }

    // Reached only if no request threw; a thrown TalraTorException leaves the flag false, so the
    // next call sends everything again. Failed result codes are only logged, and the method
    // returns 0.
    globalParametersSet = true;
    return error;
  }

  public final String getCookie() {
    return cookie;
  }

  /**
   * Null passes through. UTF-8 is a standard Java charset, so the IllegalStateException branch is
   * not expected to run.
   */
  private static String encodeQueryValue(String value) {
    if (value == null) {
      return null;
    }
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * After this call, isLoggedIn, the poller and later requests send no cookie until ensureLogin
   * stores a new one.
   */
  public final void resetCookie() {
    cookie = null;
  }

//------------------------------------------------------------------------------

  @Override
  public int shutdown() {
    // When this check reports true, the method returns 0, so logout and the base shutdown run only
    // when it reports false.
    if (isShutdown("de.talrator.v5.shared.SSLConstantsIntf")) {
      return 0;
    }

    try {
      Logout();
    } finally {
      // finally drops the thread reference even if Logout throws an unchecked exception. The
      // poller leaves its loop through its own isShutdown check, an error or an interrupt.
      keepAlive = null;
    }

    // Cleared so that handleGlobalParameters pushes its settings again after a restart.
    globalParametersSet = false;
    return super.shutdown();
  }//shutdown

//------------------------------------------------------------------------------

  private void Logout() {
    try {
      if (getDeviceCnf() != null) {
        NetworkParameter networkParameter = getDeviceCnf().getNetworkParameter();

        networkParameter.setSoTimeout(5000);
        // The session is checked first, so nothing is sent when the device already reports logged
        // out. ConfigurationException and TalraTorException are only logged.
        if (isLoggedIn(networkParameter)) {
          String url = "/cgi-bin/param.cgi?Mode=Logout";
          HTTPResponse response = AbusHelper.readGetRequest(networkParameter, url, cookie);
          int errorCode = AbusHelper.getResultCodeFromResponse(response);
          if (errorCode != 1) {
            logger.warn("Error during Logoff: errorCode=" + errorCode);
          }
          cookie = null;
        }
      }
    } catch (ConfigurationException ex) {
      logger.warn("Error during Logoff: " + ex.getMessage());
    } catch (TalraTorException ex) {
      logger.warn("Error during Logoff: " + ex.getMessage());
    }
  }

  /**
   * Background poller started by ensureLogin. Each request reads the device's current cookie
   * field, not the cookie passed to the constructor.
   */
  private class KeepAlive implements Runnable {

    private final NetworkParameter networkParameter;
    private final String cookie;

    KeepAlive(NetworkParameter networkParameter, String cookie) {
      this.networkParameter = networkParameter;
      this.cookie = cookie;
    }//KeepAlive

    @Override
    public void run() {
      long time = System.currentTimeMillis();
      logger.info("Start keep alive for " + this);
      try {
        boolean bCancel = false;
        while (!isShutdown() && !bCancel) {
          // The first pass sleeps 10 s. The next pass finds more than 9 s elapsed, sends a request
          // and resets the clock, so requests go out about every 10 s.
          if (System.currentTimeMillis() > time + 9000) {
            try {
              String url = "/cgi-bin/param.cgi?Mode=List&Group=CK_user";
              HTTPResponse response = AbusHelper.readGetRequest(networkParameter, url, AbusDevice.this.cookie);
              int errorCode = AbusHelper.getResultCodeFromResponse(response);
              if (errorCode != 1) {
                logger.warn("========> Return code was " + errorCode + " for request " + url);
              }
            } catch (TalraTorException e) {
              logger.warn("Error while sending keep alive requtest for " + this + ": " + e.getMessage());
              // A failed request ends polling; a result code other than 1 is only logged.
              bCancel = true;
            }//try-catch
            time = System.currentTimeMillis();
          } else {
            Thread.sleep(10000);
          }
        }
      } catch (InterruptedException e) {
        //Do nothing
      }
      // Runs however the loop ends, including shutdown, a failed request or an interrupt.
      Logout();
    }//run
  }

//------------------------------------------------------------------------------

  public List<Integer> getParameterListFromCapabilities(String parameterName) {
    List<Integer> resultList = new ArrayList<Integer>();
    //Parsing response string
    if(capabilities != null && capabilities.containsKey(parameterName)) {
      // Splits on commas and skips entries that fail to parse, e.g. "0,90,x,180" gives [0, 90,
      // 180]. Entries with spaces are skipped too, since nothing is trimmed. The list is empty
      // when capabilities is still null or lacks the key.
      for(String value : capabilities.get(parameterName).split(",")) {
        try {
          resultList.add(Integer.parseInt(value));
        } catch (NumberFormatException nfe) {
          //Do nothing
        }//try - catch
      }//for
    }//if

    return resultList;
  }//getParameterListFromCapabilities
}//AbusDevice
