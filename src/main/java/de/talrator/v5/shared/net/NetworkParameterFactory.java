package de.talrator.v5.shared.net;

import de.talrator.v5.shared.configuration.ltesupport.LTESupportConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * Static factories for NetworkParameter. The overloads taking an LTESupportConfiguration first
 * swap the host for the address returned by the IP mapping service.
 */
public class NetworkParameterFactory {

  private static final Logger logger = Logger.getLogger(NetworkParameterFactory.class);

  /**
   * Create NetworkParameter.
   * 
   * @param sHost          the ue host address
   * @param nHTTPport      the ue HTTP port
   * @param sUserPWD       username/password, [0]=user, [1]=pwd
   * @return               instance of NetworkParameter
   */
  public static NetworkParameter createNetworkParameter(String sHost, int nHTTPport, String[] sUserPWD) {

    return new NetworkParameter(sHost, nHTTPport, sUserPWD);
  }

  /**
   * Create NetworkParameter.
   * 
   * @param sHost          the ue host address
   * @param nHTTPport      the ue HTTP port
   * @param bUseHTTPS      use HTTPS for connecting?
   * @param nSSLport       the ue SSL port
   * @param nSoTimeout     timeout for reading from socket
   * @param sUserPWD       username/password, [0]=user, [1]=pwd
   * @return               instance of NetworkParameter
   */
  public static NetworkParameter createNetworkParameter(String sHost, int nHTTPport, boolean bUseHTTPS, int nSSLport, int nSoTimeout,
      String[] sUserPWD) {

    return new NetworkParameter(sHost, nHTTPport, bUseHTTPS, nSSLport, nSoTimeout, sUserPWD);
  }

  /**
   * Create NetworkParameter.
   * 
   * @param sHost          the ue host address
   * @param nHTTPport      the ue HTTP port
   * @param bUseHTTPS      use HTTPS for connecting?
   * @param nSSLport       the ue SSL port
   * @param nSoTimeout     timeout for reading from socket
   * @param timeoutFromConfiguration  true if nSoTimeout was read from the configuration
   * @param sUserPWD       username/password, [0]=user, [1]=pwd
   * @return               instance of NetworkParameter
   */
  public static NetworkParameter createNetworkParameter(String sHost, int nHTTPport, boolean bUseHTTPS, int nSSLport, int nSoTimeout,
      boolean timeoutFromConfiguration, String[] sUserPWD) {

    return new NetworkParameter(sHost, nHTTPport, bUseHTTPS, nSSLport, nSoTimeout, timeoutFromConfiguration, sUserPWD);
  }

  /**
   * Create a copy of a NetworkParameter.
   * 
   * @param networkParameter  the instance to copy
   * @return                  new instance copied from the given one
   */
  public static NetworkParameter createNetworkParameter(NetworkParameter networkParameter) {
    return new NetworkParameter(networkParameter);
  }

  /**
   * Create NetworkParameter with the host resolved through the LTE support configuration.
   * 
   * @param lteConfig         LTE support configuration, or null.
   * @param networkParameter  Original network parameter instance, whose host is set to the resolved host
   * @return                  New network parameter instance copied from the updated original.
   */
  public static NetworkParameter createNetworkParameter(LTESupportConfiguration lteConfig, NetworkParameter networkParameter) {
    String resolvedHost = resolveHost(lteConfig, networkParameter.getHost());
    // The caller's instance is changed in place. Its host is overwritten before the copy is made,
    // so both the original and the returned copy carry the resolved host.
    networkParameter.setHost(resolvedHost);
    return new NetworkParameter(networkParameter);
  }

  public static NetworkParameter createNetworkParameter(LTESupportConfiguration lteConfig, String host, int httpPort, String[] sUserPWD) {
    String resolvedHost = resolveHost(lteConfig, host);
    return new NetworkParameter(resolvedHost, httpPort, sUserPWD);
  }

  public static NetworkParameter createNetworkParameter(LTESupportConfiguration lteConfig, String host, int httpPort, boolean usesHTTPS,
      int sslPort, int timeout, String[] sUserPWD) {
    String resolvedHost = resolveHost(lteConfig, host);
    return new NetworkParameter(resolvedHost, httpPort, usesHTTPS, sslPort, timeout, sUserPWD);
  }

  public static NetworkParameter createNetworkParameter(LTESupportConfiguration lteConfig, String host, int httpPort, boolean usesHTTPS,
      int sslPort, int timeout, boolean timeoutFromConfiguration, String[] sUserPWD) {
    String resolvedHost = resolveHost(lteConfig, host);
    return new NetworkParameter(resolvedHost, httpPort, usesHTTPS, sslPort, timeout, timeoutFromConfiguration, sUserPWD);
  }

  public static String resolveHost(LTESupportConfiguration lteConfig, String realUEipaddress) {
    // With no configuration the address is returned unchanged and no connection is attempted.
    if (lteConfig == null)
      return realUEipaddress;

    PrintWriter out = null;
    BufferedReader in = null;

    // A retry count of zero or less skips the loop, so the input address is returned after the
    // error log.
    for (int i = 0; i < lteConfig.getResolveIPRetryCount(); i++) {
      Socket sock = new Socket();
      try {
        logger.debug("Try (" + (i + 1) + ") to resolve IP address for " + realUEipaddress);
        // The same timeout value limits both the connect and each later read.
        sock.connect(new InetSocketAddress(lteConfig.getResolveIPHost(), lteConfig.getResolveIPPort()), lteConfig.getResolveIPTimeout());
        sock.setSoTimeout(lteConfig.getResolveIPTimeout());
        // Autoflush is on so println sends the address right away. Otherwise the request would
        // stay buffered while readLine waits for a reply.
        out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream()), true);
        out.println(realUEipaddress);
        in = new BufferedReader(new InputStreamReader(sock.getInputStream()));

        // Skip the first line of the response.
        in.readLine();
        // The second line holds the mapped IP address
        String virtualueipaddress = in.readLine();
        // Null (stream ended before a second line), empty or "0" means no mapping exists. The
        // input address is returned at once, with no further attempt.
        if (virtualueipaddress == null || virtualueipaddress.equals("") || virtualueipaddress.equals("0")) {
          logger.warn("No mapping exists for " + realUEipaddress + ": " + virtualueipaddress + ". Use input IP address " + realUEipaddress);
          return realUEipaddress;
        } else {
          logger.debug("Got NATed IP address for " + realUEipaddress + ": " + virtualueipaddress);
          return virtualueipaddress;
        }
      } catch (Exception e) {
        // Any failure waits the retry interval and then tries again. Only a thrown exception leads
        // to another attempt.
        logger.warn("Can't communicate with IP mapping service: " + e.getMessage());
        try {
          Thread.sleep(lteConfig.getResolveIPRetryInterval());
        } catch (InterruptedException e1) {
          // An interrupt here is logged, the interrupt flag is restored and the input address is returned.
          logger.error("Error during sleeping: " + e1.getMessage());
          Thread.currentThread().interrupt();
          return realUEipaddress;
        }
      } finally {
        // The finally block also runs on both return paths above, so the streams and socket are
        // closed after a successful lookup too.
        if (out != null) {
          out.close();
        }
        if (in != null) {
          try {
            in.close();
          } catch (IOException e) {
            logger.error("Error during closing reader: " + e.getMessage());
          }
        }
        try {
          sock.close();
        } catch (IOException e) {
          logger.error("Error during closing socket: " + e.getMessage());
        }
      }
    }

    // Reached only when every attempt threw.
    logger.error("Can't get IP address from IP mapping service. Tried " + lteConfig.getResolveIPRetryCount() + " times. Use input IP address "
        + realUEipaddress);
    return realUEipaddress;
  }
}
