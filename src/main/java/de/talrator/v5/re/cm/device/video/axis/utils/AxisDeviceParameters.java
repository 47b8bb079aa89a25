package de.talrator.v5.re.cm.device.video.axis.utils;

import de.talrator.v5.re.cm.device.video.axis.AxisDevice;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Class to retrieve device parameters from an Axis device.
 *
 */
public class AxisDeviceParameters {

  /**
   * Log4J Logger for the class {@link AxisDeviceParameters}
   */
  private static final Logger LOGGER = LogManager.getLogger(AxisDeviceParameters.class);

  /**
   * constant String for enabled
   *
   */
  private static final String ENABLED = "yes";

  /**
   * {@link AxisDevice}
   */
  private final AxisDevice device;

  /**
   * {@link Map} for device parameters
   */
  protected final Map<String, String> deviceParameters = new HashMap<>();

  /**
   * Contructor
   *
   * @param axisDevice
   *          the {@link AxisDevice} to use
   */
  public AxisDeviceParameters(final AxisDevice axisDevice) {
    // The cache map is filled one group at a time and is never cleared. A later fetch adds keys or
    // overwrites them.
    this.device = axisDevice;
  }

  /**
   * Get a device parameter value from local cache or from the device.
   *
   * @param key
   *          parameter key
   * @return value
   * @throws TalraTorException
   *           when the paramter key is <code>null</code> or when the request to the device fails.
   * @see #getDeviceParameters()
   */
  public String getDeviceParameterValue(final String key) throws TalraTorException {
    return getDeviceParameterValue(key, false);
  }

  /**
   * Get the specified device parameter value with guarantee if it is from the device or from local cache.
   *
   * @param key
   *          parameter key
   * @param onlyFromDevice
   *          defines if to get from device
   * @return value
   * @throws TalraTorException
   *           when the paramter key is <code>null</code> or when the request to the device fails.
   * @see #getDeviceParameters(boolean)
   */
  public String getDeviceParameterValue(final String key, final boolean onlyFromDevice) throws TalraTorException {
    // A null key fails with -20002 before any cache lookup or request.
    if (key == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Paramter key is null for " + device);
    }

    // On a cache miss, or when forced, only the group named by the second key segment is fetched.
    // Example: "root.PTZ.Support.S1.AbsolutePan" fetches group "PTZ". A key not starting with
    // "root." fetches all of "root". If the key is still absent after the fetch, null is returned.
    if (onlyFromDevice || getDeviceParameters().get(key) == null) {
      final String[] keyhierarchy = key.split("\\.");

      String parametergroup;

      if (keyhierarchy.length >= 2 && keyhierarchy[0].equals("root")) {
        parametergroup = keyhierarchy[1];
      } else {
        parametergroup = "root";
      }

      fillDeviceParametersFromDevice(parametergroup);
    }

    return getDeviceParameters().get(key);
  }

  /**
   * Get all parameters of the device from local cache.
   *
   * @return parameters of a device
   * @throws TalraTorException
   *           when the request to the device fails.
   * @see #getDeviceParameterValue(String)
   */
  public Map<String, String> getDeviceParameters() throws TalraTorException {
    // This overload never contacts the device. It returns whatever was cached so far, possibly an
    // empty map, and it returns the cached map itself, not a copy.
    return getDeviceParameters(false);
  }

  /**
   * Get all parameters of the device. Read from device and/or local cache.
   *
   * @param onlyFromDevice
   *          define if <code>true</code> only from device otherwise get local cache<code>false</code>
   * @return parameters of a device
   * @throws TalraTorException
   *           when the request to the device fails.
   * @see #getDeviceParameterValue(String)
   */
  public Map<String, String> getDeviceParameters(final boolean onlyFromDevice) throws TalraTorException {

    if (onlyFromDevice) {
      fillDeviceParametersFromDevice("root");
    }

    return deviceParameters;
  }

  /**
   * Get a specific parameter group of an Axis device.
   * Values are cached in the variable {@link AxisDeviceParameters#deviceParameters}.
   *
   * @param parametergroup
   *          a specific Axis group for parameters or root group to gather all parameters
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  protected void fillDeviceParametersFromDevice(final String parametergroup) throws TalraTorException {
    final long start = System.currentTimeMillis();

    final String parametersAsString = readDeviceParametersFromDevice(parametergroup);

    // A line is split at its first "=" only. Example: "root.Image.I0.Enabled=yes" stores the key
    // with value "yes", and "=" inside the value is kept. A line with an empty value is dropped.
    final String[] lines = parametersAsString.split("\n");
    for (final String line : lines) {
      final String[] keyvalue = line.split("=", 2);
      if (keyvalue.length == 2 && !keyvalue[1].isEmpty()) {
        deviceParameters.put(keyvalue[0], keyvalue[1]);
      }
    }

    // Elapsed time is in whole seconds, so fetches under one second log 0.
    LOGGER.debug(Basic.generateIndentedMultiLineLog("Getting parameters [" + parametergroup + "] took " + (System.currentTimeMillis() - start) / 1000 + " sec for " + device));
  }

  /**
   * Read device parameters from Axis device. Uses the admin path if the default path is not found.
   *
   * @param parameterGroup
   *          values reading from the Axis device
   * @return String which holds all parameters in Axis format in one String
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  private String readDeviceParametersFromDevice(final String parameterGroup) throws TalraTorException {
    // If the network parameters cannot be read, this fails with -20000 before any request is sent.
    NetworkParameter axisNetworkParameter = null;
    try {
      axisNetworkParameter = device.getAxisNetworkParameter();
    } catch (final ConfigurationException ex) {
      LOGGER.error("Could not read parameters from device" + device);
      throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, ex.getMessage());
    }

    String parametersAsString = "";

    // get parameters from device
    try {
      // A 404 on the default path retries the admin path. Other TalraTorExceptions are rethrown. Any
      // other failure, including one on the admin path, is logged and then fails with -20000.
      parametersAsString = device.getHttpHandler().readGetRequest("/axis-cgi/param.cgi?action=list&group=" + parameterGroup);
    } catch (final TalraTorException ne) {
      if (ne.getNetworkStatus() == HTTPStatusCode.HTTP_NOT_FOUND) {
        try {
          parametersAsString = device.getHttpHandler().readGetRequest("/axis-cgi/admin/param.cgi?action=list&group=" + parameterGroup);
        } catch (final Exception ex) {
          LOGGER.warn("Unable to get device parameters for " + device + "[" + ex.getMessage() + "]");
          throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "Could not read parameters from device " + device + " [" + ex.getMessage() + "]");
        }
      } else {
        throw ne;
      }
    } catch (final Exception ex) {
      LOGGER.warn("Unable to get device parameters for " + device + "[" + ex.getMessage() + "]");
      throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "Could not read parameters from device " + device + " [" + ex.getMessage() + "]");
    }

    // A 302 or 301 response is treated as HTTP being refused by the device and fails with -20000
    // instead of returning the redirect text.
    final HTTPStatusCode statusCode = NetworkHelper.getStatusCode(axisNetworkParameter, parametersAsString);
    if (statusCode == HTTPStatusCode.HTTP_FOUND || statusCode == HTTPStatusCode.HTTP_MOVED_PERMANENTLY) {
      LOGGER.error("Check if the device has activated https only. HTTP is not working for " + device);
      throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "Could not read parameters from device " + device);
    }

    return parametersAsString;
  }

  /**
   * Check if the device has dewarp (4-views function) enabled.
   *
   * @return <code>true</code> it is enabled, otherwise <code>false</code>
   * @throws TalraTorException
   *           when the request to the device fails.
   * @see #getSourceForView(int)
   */
  public boolean isDewarpEnabled() throws TalraTorException {
    // This flag is compared to "yes" exactly, with case, so a missing key gives false.
    return ENABLED.equals(getDeviceParameterValue("root.Properties.Image.Dewarp"));
  }

  /**
   * Get source parameter of the device.
   *
   * @param viewNumber
   *          number
   * @return source of the view
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public String getSourceForView(final int viewNumber) throws TalraTorException {
    // The view number is inserted as given. Example: 0 reads "root.Image.I0.Source".
    return getDeviceParameterValue("root.Image.I" + viewNumber + ".Source");
  }

  /**
   * Returns if rotation on the camera can used.
   *
   * @param viewNumber of the desired view
   * @return true if can used devices rotation function
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public boolean canSourceImageRotation(int viewNumber) throws TalraTorException {
    // Unlike the other "yes" checks, rotation support ignores case. A missing or empty value means
    // false.
    String sourceRotation = getDeviceParameterValue("root.ImageSource.I" + viewNumber + ".SourceRotation");
    boolean canRotSource = false;
    if (sourceRotation != null && !sourceRotation.isEmpty()) {
      try {
        canRotSource = sourceRotation.equalsIgnoreCase(ENABLED);
      } catch (final NumberFormatException ex) {
        canRotSource = false;
      }
    }
    return canRotSource;
  }

  /**
   * Check if a view is enabled.
   *
   * @param viewNumber
   *          number
   * @return <code>true</code> it is enabled, otherwise <code>false</code>
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public boolean isViewEnabled(final int viewNumber) throws TalraTorException {
    return ENABLED.equals(getDeviceParameterValue("root.Image.I" + viewNumber + ".Enabled"));
  }

  /**
   * Check if PTZ is enabled.
   *
   * @return <code>true</code> if enabled, otherwise <code>false</code>
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public boolean isPtzEnabled() throws TalraTorException {
    return ENABLED.equals(getDeviceParameterValue("root.Properties.PTZ.PTZ"));
  }

  /**
   * Check if absolute pan is supported.
   *
   * @param viewNumber
   *          number
   * @return <code>true</code> if supported, otherwise <code>false</code>
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public boolean canAbsolutePan(final int viewNumber) throws TalraTorException {
    // The PTZ support flags are parsed as booleans, so only "true" in any case gives true. A
    // missing key gives false.
    return Boolean.parseBoolean(getDeviceParameterValue("root.PTZ.Support.S" + viewNumber + ".AbsolutePan"));
  }

  /**
   * Check if absolute tilt is supported.
   *
   * @param viewNumber
   *          number
   * @return <code>true</code> if supported, otherwise <code>false</code>
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public boolean canAbsoluteTilt(final int viewNumber) throws TalraTorException {
    return Boolean.parseBoolean(getDeviceParameterValue("root.PTZ.Support.S" + viewNumber + ".AbsoluteTilt"));
  }

  /**
   * Check if absolute zoom is supported.
   *
   * @param viewNumber
   *          number
   * @return <code>true</code> if supported, otherwise <code>false</code>
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public boolean canAbsoluteZoom(final int viewNumber) throws TalraTorException {
    return Boolean.parseBoolean(getDeviceParameterValue("root.PTZ.Support.S" + viewNumber + ".AbsoluteZoom"));
  }

  /**
   * Check if continuous pan is supported.
   *
   * @param viewNumber
   *          number
   * @return <code>true</code> if supported, otherwise <code>false</code>
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public boolean canContinuousPan(final int viewNumber) throws TalraTorException {
    return Boolean.parseBoolean(getDeviceParameterValue("root.PTZ.Support.S" + viewNumber + ".ContinuousPan"));
  }

  /**
   * Check if continuous tilt is supported.
   *
   * @param viewNumber
   *          number
   * @return <code>true</code> if supported, otherwise <code>false</code>
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public boolean canContinuousTilt(final int viewNumber) throws TalraTorException {
    return Boolean.parseBoolean(getDeviceParameterValue("root.PTZ.Support.S" + viewNumber + ".ContinuousTilt"));
  }

  /**
   * Check if continuous zoom is supported.
   *
   * @param viewNumber
   *          number
   * @return <code>true</code> if supported, otherwise <code>false</code>
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public boolean canContinuousZoom(final int viewNumber) throws TalraTorException {
    return Boolean.parseBoolean(getDeviceParameterValue("root.PTZ.Support.S" + viewNumber + ".ContinuousZoom"));
  }

  /**
   * Check if continuous focus is supported.
   *
   * @param viewNumber
   *          number
   * @return <code>true</code> if supported, otherwise <code>false</code>
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public boolean canContinuousFocus(final int viewNumber) throws TalraTorException {
    return Boolean.parseBoolean(getDeviceParameterValue("root.PTZ.Support.S" + viewNumber + ".ContinuousFocus"));
  }

  /**
   * Check if relative focus is supported.
   *
   * @param viewNumber
   *          number
   * @return <code>true</code> if supported, otherwise <code>false</code>
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public boolean canRelativeFocus(final int viewNumber) throws TalraTorException {
    return Boolean.parseBoolean(getDeviceParameterValue("root.PTZ.Support.S" + viewNumber + ".RelativeFocus"));
  }

  /**
   * Check if auto focus is supported.
   *
   * @param viewNumber
   *          number
   * @return <code>true</code> if supported, otherwise <code>false</code>
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public boolean canAutoFocus(final int viewNumber) throws TalraTorException {
    return Boolean.parseBoolean(getDeviceParameterValue("root.PTZ.Support.S" + viewNumber + ".AutoFocus"));
  }

  /**
   * Check if continuous iris is supported.
   *
   * @param viewNumber
   *          number
   * @return <code>true</code> if supported, otherwise <code>false</code>
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public boolean canContinuousIris(final int viewNumber) throws TalraTorException {
    return Boolean.parseBoolean(getDeviceParameterValue("root.PTZ.Support.S" + viewNumber + ".ContinuousIris"));
  }

  /**
   * Check if relative iris is supported.
   *
   * @param viewNumber
   *          number
   * @return <code>true</code> if supported, otherwise <code>false</code>
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public boolean canRelativeIris(final int viewNumber) throws TalraTorException {
    return Boolean.parseBoolean(getDeviceParameterValue("root.PTZ.Support.S" + viewNumber + ".RelativeIris"));
  }

  /**
   * Check if auto iris is supported.
   *
   * @param viewNumber
   *          number
   * @return <code>true</code> if supported, otherwise <code>false</code>
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public boolean canAutoIris(final int viewNumber) throws TalraTorException {
    return Boolean.parseBoolean(getDeviceParameterValue("root.PTZ.Support.S" + viewNumber + ".AutoIris"));
  }

  /**
   * Check if IR cut filter is supported.
   *
   * @param viewNumber
   *          number
   * @return <code>true</code> if supported, otherwise <code>false</code>
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public boolean canIrCutFilter(final int viewNumber) throws TalraTorException {
    return Boolean.parseBoolean(getDeviceParameterValue("root.PTZ.Support.S" + viewNumber + ".IrCutFilter"));
  }

  /**
   * Check if auto IR cut filter is supported.
   *
   * @param viewNumber
   *          number
   * @return <code>true</code> if supported, otherwise <code>false</code>
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public boolean canAutoIrCutFilter(final int viewNumber) throws TalraTorException {
    return Boolean.parseBoolean(getDeviceParameterValue("root.PTZ.Support.S" + viewNumber + ".AutoIrCutFilter"));
  }

  /**
   * Check if server preset or device preset is supported.
   *
   * @param viewNumber
   *          number
   * @return <code>true</code> if supported, otherwise <code>false</code>
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public boolean canServerPreset(final int viewNumber) throws TalraTorException {
    // DevicePreset is read, and possibly fetched, only when ServerPreset is not true.
    return Boolean.parseBoolean(getDeviceParameterValue("root.PTZ.Support.S" + viewNumber + ".ServerPreset")) || Boolean.parseBoolean(getDeviceParameterValue("root.PTZ.Support.S" + viewNumber + ".DevicePreset"));
  }

  /**
   * Get max logical zoom.
   *
   * @param viewNumber
   *          number
   * @return logical zoom
   * @throws TalraTorException
   *           when the request to the device fails.
   */
  public Integer getMaxZoom(final int viewNumber) throws TalraTorException {
    final String maxZoom = getDeviceParameterValue("root.PTZ.Limit.L" + viewNumber + ".MaxZoom");

    // A missing key gives null. A value that is not a number throws NumberFormatException.
    return maxZoom == null ? null : Integer.valueOf(Integer.parseInt(maxZoom));
  }
}
