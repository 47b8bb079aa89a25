/*
 * Manages ONVIF cameras: changes a user's password and changes the IPv4 address of the device's
 * first network interface. Both operations build an OnvifDevice from the stored network
 * parameters, choosing the authentication type by asking the device when authorization is used.
 * They then wrap it in an initialized OnvifCore and call its device service. Every failure
 * surfaces as TalraTorException -20002, with a message derived from the ONVIF error where one is
 * recognized.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.cameraadministration.CameraAdministration;
import de.talrator.v5.re.cm.device.shared.cameraadministration.CameraAdministrationBase;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifException;
import de.talrator.v5.re.cm.device.shared.onvif.services.DeviceService;
import de.talrator.v5.re.shared.DeviceCnf;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.TalratorHttpClient;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.onvif.ver10.schema.IPv4NetworkInterfaceSetConfiguration;
import org.onvif.ver10.schema.NetworkGateway;
import org.onvif.ver10.schema.NetworkInterface;
import org.onvif.ver10.schema.NetworkInterfaceSetConfiguration;
import org.onvif.ver10.schema.PrefixedIPv4Address;
import org.onvif.ver10.schema.User;

public class GenericOnvifCameraAdministration extends CameraAdministrationBase implements CameraAdministration
{

  public GenericOnvifCameraAdministration(TalratorHttpClient httpClient) throws TalraTorException
  {
    super(httpClient);
  }

  /**
   * Creates an OnvifDevice object for all the necessary actions.
   */
  protected OnvifDevice createOnvifDevice(boolean useAuthorization, NetworkParameter networkParameter)
  {
    // getUserPWD supplies the user at index 0 and the password at index 1; when it is null, the
    // device is built with null credentials.
    String user = null;
    String password = null;
    if (networkParameter.getUserPWD() != null)
    {
      user = networkParameter.getUserPWD()[0];
      password = networkParameter.getUserPWD()[1];
    }

    //The authentication type is only queried from the device when authorization is used.
    String authenticationType = checkAuthenticationType(useAuthorization, networkParameter, user, password);

    OnvifDevice onvifDevice = new OnvifDevice("", networkParameter, user, password, authenticationType, useAuthorization);
    return onvifDevice;
  }


  /**
   * Returns "PasswordDigest" without contacting the device when useAuthorization is false. It also
   * returns "PasswordDigest" when the query fails for any reason, including the 7 second timeout.
   */
  public String checkAuthenticationType(boolean useAuthorization, NetworkParameter networkParameter, String user, String password)
  {
    String returner = "PasswordDigest";
    if (useAuthorization)
    {
      try
      {
        int authenticationCheckTimeout = 7000;
        returner = GenericOnvifDevice.checkAuthenticationType(networkParameter.getHost(),
                networkParameter.getHTTPport(), networkParameter.getSSLport(),
                user, password, authenticationCheckTimeout, networkParameter.useHTTPS());
      }
      catch (Exception ex)
      {
        returner = "PasswordDigest";
      }
    }
    return returner;
  }

  /**
   * Creates and initializes an OnvifCore instance for the given device.
   */
  protected OnvifCore createOnvifCore(OnvifDevice onvifDevice) throws OnvifException
  {
    // The OnvifCore is initialized here, so callers can use its services immediately.
    OnvifCore newOnvifCore = new OnvifCore();
    newOnvifCore.init(onvifDevice, false);
    return newOnvifCore;
  }

  /**
   * Sets the password only for the device user whose name matches the stored user name, sending
   * each match in its own setUser call. If no user matches, nothing is sent and no error is
   * raised. Every failure becomes TalraTorException -20002.
   */
  @Override
  protected void modifyPasswordOnDevice(String passwordToSet, NetworkParameter networkParameter) throws TalraTorException
  {
    try
    {
      OnvifDevice onvifDevice = createOnvifDevice(true, networkParameter);
      OnvifCore onvifCore = createOnvifCore(onvifDevice);
      DeviceService deviceService = onvifCore.getDeviceService();
      String userName = networkParameter.getUserPWD()[0];
      List<User> userList;
      // getUsers is tried a second time if the first call throws; a second failure goes to the
      // outer catch blocks.
      try
      {
        userList = deviceService.getOnvifDeviceService().getUsers();
      }
      catch (Exception e)
      {
        userList = deviceService.getOnvifDeviceService().getUsers();
      }
      for (User user : userList)
      {
        // Usernames are compared with equals, so the match is exact and case-sensitive.
        if (user.getUsername().equals(userName))
        {
          user.setPassword(passwordToSet);
          List<User> listToSet = new ArrayList<>();
          listToSet.add(user);
          deviceService.getOnvifDeviceService().setUser(listToSet);
        }
      }
    }
    catch (OnvifException ex)
    {
      // Known ONVIF fault names in the message are mapped to readable text; any other
      // OnvifException is reported with an empty message.
      String errorMessage = "";
      if (ex.getMessage().contains("UsernameMissing"))
        errorMessage = "Username not recognized";
      else
        if (ex.getMessage().contains("PasswordTooLong"))
          errorMessage = "The password is too long";
        else
          if (ex.getMessage().contains("PasswordTooWeak"))
            errorMessage = "The password is too weak";
          else
            if (ex.getMessage().contains("AnonymousNotAllowed"))
              errorMessage = "User level Anonymous is not allowed";
            else
              if (ex.getMessage().contains("FixedUser"))
                errorMessage = "Password or User level may not be changed";

      throw new TalraTorException(-20002, errorMessage);
    }
    catch (Exception t)
    {
      // Non-ONVIF failures keep their original message but still use code -20002.
      String errorMessage = t.getMessage();
      throw new TalraTorException(-20002, errorMessage);
    }
  }

  @Override
  protected void upgradeFirmwareOnDevice(byte[] firmwareData, NetworkParameter networkParameter) throws TalraTorException
  {
  }


  /**
   * Uses the stored entity configuration to reach the device at its current address. It then
   * writes the new IPv4 address and prefix to the device's first network interface. Any failure
   * becomes TalraTorException -20002.
   */
  public void changeDeviceIP(String newIP, String networkMask, EntMgrProxy entMgrProxy, Entity entity, Core core) throws TalraTorException
  {
    try
    {
      // The mask is converted first, so an unparsable mask throws IllegalArgumentException and
      // becomes -20002 before any device call is made.
      int prefix = convertSubnetMaskToPrefix(networkMask);

      // read the actual entity to get contained interface configurations
      DeviceCnf deviceCnf = new DeviceCnf(null);
      int errorCode;
      // The device is reached through the address stored in the entity configuration, not through
      // newIP.
      if ((errorCode = deviceCnf.init(entity.getConfiguration())) != 0)
        throw new TalraTorException(errorCode, "Reading device configuration " + deviceCnf + " failed with error [" + errorCode + "]");

      NetworkParameter networkParameter = deviceCnf.getNetworkParameter();

      OnvifDevice onvifDevice = createOnvifDevice(true, networkParameter);
      OnvifCore onvifCore = createOnvifCore(onvifDevice);
      DeviceService deviceService = onvifCore.getDeviceService();

      // The current default gateway addresses are read and written back unchanged.
      NetworkGateway networkGateway = onvifCore.getDeviceService().getOnvifDeviceService().getNetworkDefaultGateway();
      List<String> ipv4Address = networkGateway.getIPv4Address();
      List<String> ipv6Address = networkGateway.getIPv6Address();
      onvifCore.getDeviceService().getOnvifDeviceService().setNetworkDefaultGateway(ipv4Address, ipv6Address);
      List<NetworkInterface> networkInterfaces = deviceService.getOnvifDeviceService().getNetworkInterfaces();
      // Only the first interface the device reports is changed; its token identifies it in the
      // final set call.
      NetworkInterface networkInterface = networkInterfaces.get(0);
      String networkInterfaceToken = networkInterface.getToken();
      NetworkInterfaceSetConfiguration networkInterfaceSetConfiguration = new NetworkInterfaceSetConfiguration();
      networkInterfaceSetConfiguration.setEnabled(networkInterface.isEnabled());
      IPv4NetworkInterfaceSetConfiguration ipv4NetworkInterfaceSetConfiguration = networkInterfaceSetConfiguration.getIPv4();

      // When no IPv4 part is present, one is built with DHCP off and a single manual entry holding
      // newIP and the computed prefix.
      if (ipv4NetworkInterfaceSetConfiguration == null)
      {
        ipv4NetworkInterfaceSetConfiguration = new IPv4NetworkInterfaceSetConfiguration();
        ipv4NetworkInterfaceSetConfiguration.setDHCP(false);
        ipv4NetworkInterfaceSetConfiguration.setEnabled(true);
        PrefixedIPv4Address prefixedIpv4Address = new PrefixedIPv4Address();
        prefixedIpv4Address.setAddress(newIP);
        prefixedIpv4Address.setPrefixLength(prefix);

        ipv4NetworkInterfaceSetConfiguration.getManual().add(prefixedIpv4Address);
      }
      else
      {
        ipv4NetworkInterfaceSetConfiguration.setDHCP(networkInterface.getIPv4().getConfig().isDHCP());
        ipv4NetworkInterfaceSetConfiguration.setEnabled(networkInterface.getIPv4().isEnabled());

        ipv4NetworkInterfaceSetConfiguration.getManual().get(0).setAddress(newIP);
        ipv4NetworkInterfaceSetConfiguration.getManual().get(0).setPrefixLength(prefix);
      }
      networkInterfaceSetConfiguration.setIPv4(ipv4NetworkInterfaceSetConfiguration);

      // The new address takes effect on the device with this call, so the device answers on newIP
      // afterwards.
      onvifCore.getDeviceService().getOnvifDeviceService().setNetworkInterfaces(networkInterfaceToken, networkInterfaceSetConfiguration);
    }
    catch (Exception ex)
    {
      throw new TalraTorException(-20002, ex.getMessage());
    }
  }

  /**
   * Converts the subnet mask string (e.g. "255.255.0.0") into a subnet prefix (e.g. 16)
   */
  protected int convertSubnetMaskToPrefix(String networkMask)
  {
    // A null or empty mask yields prefix 0.
    if ((networkMask != null) && (!networkMask.isEmpty()))
    {
      String[] networkMaskParts = networkMask.split("\\.");

      // Masks that do not split into exactly four dotted parts also yield 0.
      if (networkMaskParts.length == 4)
      {
        String maskAsBinary = "";

        // create a binary representation of the mask, each part left-padded with zeros
        for (String subnetPart : networkMaskParts)
        {
          try
          {
            // Each part is converted to binary and left-padded to at least four digits, then
            // appended to one string.
            int number = Integer.parseInt(subnetPart);
            maskAsBinary += StringUtils.leftPad(Integer.toBinaryString(number), 4, '0');
          }
          catch (Exception ex)
          {
            logger.error("Exception while converting string " + subnetPart + " to number for " + this);
            throw new IllegalArgumentException("Invalid subnet mask: " + networkMask, ex);
          }
        }

        // determine the subnet prefix
        int counter = 0;
        while ((counter < 32)
                && (maskAsBinary.charAt(counter) != '0'))
          counter++;

        return counter;
      }
    }

    return 0;
  }
}
