/*
 * Connects a Pelco camera to the VideoServer framework. Input and output handling goes to a
 * PelcoIOHandler, and reading the configuration back from the device yields null. A static check
 * tests whether a host and port answer a SOAP 1.2 camera-configuration request within the given
 * timeout.
 */
package de.talrator.v5.re.cm.device.video.pelco;

import com.pelco.schemas.service.cameraconfiguration._1.CameraConfigurationPortType;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class PelcoDevice extends VideoServer {
  /**
   * IOHandler for inputs and outputs
   */
  @Override
  protected IOHandler createIOHandler() {
    return new PelcoIOHandler();
  }
  
  /**
   * Responsible for IO handling of this device
   */
  @Override
  protected boolean isSupportingIO() {
    return true;
  }

  /**
   * To read out configuration (not supported by this device)
   */
  @Override
  protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {
    // Returning null tells the caller that no device definition can be read from this camera.
    return null;
  }

  /**
   * To read out configuration (not supported by this device)
   */
  @Override
  protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
    // Returning null tells the caller that no camera definition can be read from this camera.
    return null;
  }

  /**
   * Check if configured values are adequate to access device
   */
  public final static int checkDeviceInfos(long type, String host, int port, boolean useAuthorization, String user, String pass, int timeout) {
    // Builds a throwaway CXF client, makes one request and reports only whether it succeeded.
    try {
      JaxWsProxyFactoryBean f = new JaxWsProxyFactoryBean();
      // The client binds with SOAP 1.2, so it only passes if the camera's endpoint accepts SOAP
      // 1.2 messages.
      f.setBindingId("http://schemas.xmlsoap.org/wsdl/soap12/");
      f.setServiceClass(CameraConfigurationPortType.class);
      // The address is always plain HTTP, built from the host and port plus a fixed service path.
      f.setAddress("http://" + host + ":" + port + "/control/CameraConfiguration-1");

      CameraConfigurationPortType cameraConfigurationService = f.create(CameraConfigurationPortType.class);
      Client client = ClientProxy.getClient(cameraConfigurationService);
      HTTPConduit httpConduit = (HTTPConduit) (client.getConduit());
      HTTPClientPolicy httpClientPolicy = new HTTPClientPolicy();

      // The same timeout limits both opening the connection and waiting for the reply, so a silent
      // host fails after at most about twice the timeout.
      httpClientPolicy.setConnectionTimeout(timeout);
      httpClientPolicy.setReceiveTimeout(timeout);

      httpConduit.setClient(httpClientPolicy);
      // The returned configuration is discarded, because only the success of the call matters.
      cameraConfigurationService.getConfiguration();
      return 0;
    } catch (Exception e) {
      // Every failure maps to one code, including a bad host, a refused connection, a timeout or a
      // SOAP fault.
      return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
    }
  }
}
