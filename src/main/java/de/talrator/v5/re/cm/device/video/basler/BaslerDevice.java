/*
 * Drives a Basler video server over its param_if.cgi interface. setParameter wraps a configuration
 * request between switching the camera to Configure and back to Normal through setOperationMode.
 * initializeDevice sets the isBIP1Series flag from the server type. For types outside the listed
 * set, it reads the sensor's frame-rate mode entries and selects the first Fps_ entry. IO goes
 * through a BaslerIOHandler, and no device or camera definitions are read from the device.
 */
package de.talrator.v5.re.cm.device.video.basler;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class BaslerDevice extends VideoServer

{

    /**
     * Starts true and is overwritten on each initializeDevice call.
     */
    private boolean isBIP1Series = true;


    /**
     * set the operation mode temporarily to Configure or Normal
     */
    private int setOperationMode(String operationMode)
    {
        String configRequestURL = "/cgi-bin/param_if.cgi?NumActions=1&Action_0=Global.OperationMode.SetValue&Parameter_0_0=";

        // A null mode returns ERR_SSL_ARG_INVALID and a failed request returns FATAL_ERROR;
        // otherwise 0, without inspecting the response body.
        if (operationMode == null)
        {
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }
        try
        {
            logger.info("Setting operation mode to '" + operationMode + "' for " + this);
            NetworkHelper.readGetRequest(getDeviceCnf().getNetworkParameter(), configRequestURL + operationMode,
                Integer.MAX_VALUE);

        }
        catch (Exception e)
        {
            logger.error("Exception while setting camera to normal mode " + this, e);

            return FATAL_ERROR;
        }
        return 0;
    }

    /**
     * Synchronized so that the Configure, request and Normal sequences of different callers do not
     * interleave. A failed request switches back to Normal and returns -20000.
     */
    public synchronized final int setParameter(String sRequestURL)
    {
        if (sRequestURL == null)
        {
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }
        // set Operation Mode to "Configure"
        if (setOperationMode("Configure") != 0)
        {
            // operation mode is not set to "Configure"
            return FATAL_ERROR;
        }
        try
        {
            // Call the requested string
            NetworkHelper.readGetRequest(getDeviceCnf().getNetworkParameter(), sRequestURL,
                Integer.MAX_VALUE);
        }
        catch (Throwable t)
        {
            logger.error(t, t);
            // Normal is restored before the failure is reported, but the result of that switch is
            // not checked, so FATAL_ERROR is returned either way.
            setOperationMode("Normal");
            return FATAL_ERROR;
        }
        // set Operation Mode back to "Normal"
        if (setOperationMode("Normal") != 0)
        {
            // operation mode is not set to "Normal"
            return FATAL_ERROR;
        }
        return 0;

    }


    @Override
    public int initializeDevice(long nSrvType)
    {
        super.initializeDevice(nSrvType);

        // Server types in this list are marked BIP1 and return 0 at once, skipping the frame-rate
        // setup below.
        if (nSrvType == 211601L || nSrvType == 211602L
                || nSrvType == 211600L || nSrvType == 211603L
                || nSrvType == 211604L || nSrvType == 211605L
                || nSrvType == 211606L )
        {
            setBIP1Series(true);
            return 0;
        }
        else
        {
            setBIP1Series(false);
        }
        // Evaluating max global frame rate
        try
        {
            String strResource =
                "/cgi-bin/param_if.cgi?NumActions=1&Action_0=Sensor.FrameRateMode.GetEntries";

            byte[] result =
                NetworkHelper.readGetRequest(getDeviceCnf().getNetworkParameter(), strResource, Integer.MAX_VALUE);
            String resultAsString = new String(result);
            String fpsTag = "Fps_";
            int index;
            // Takes the text from the first "Fps_" up to the next double quote, e.g. a response
            // holding Fps_30" yields Fps_30, and writes it back as the frame-rate mode. A missing
            // tag or quote returns FATAL_ERROR.
            if ((index = resultAsString.indexOf(fpsTag)) != -1)
            {
                resultAsString = resultAsString.substring(index);

                if ((index = resultAsString.indexOf("\"")) != -1)
                {
                    resultAsString = resultAsString.substring(0, index);

                    strResource =
                        "/cgi-bin/param_if.cgi?NumActions=1&Action_0=Sensor.FrameRateMode.SetValue&Parameter_0_0="
                                + resultAsString;
                    NetworkHelper.readGetRequest(getDeviceCnf().getNetworkParameter(), strResource,
                        Integer.MAX_VALUE);

                    return 0;
                }
                logger.error("Can't read max frame rate.");
                return FATAL_ERROR;
            }
            logger.error("Can't read max frame rate.");
            return FATAL_ERROR;
        }
        catch (TalraTorException ex)
        {
            logger.error("Exception while evaluating/setting max global frame rate " + this + ": "
                    + ex.getMessage(), ex);
            // ERR_SSL_UNKNOWN from a request is reported as ERR_CM_TCP_NOT_REACHABLE, and any
            // other code is returned as is.
            if (ex.getErrorCode() == SSLConstantsIntf.ERR_SSL_UNKNOWN)
            {
                return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
            }
            return ex.getErrorCode();
        }
        catch (Exception e)
        {
            logger.error("Exception while evaluating/setting max global frame rate " + this, e);
            return FATAL_ERROR;
        }

    }


    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name,
        String comments) throws TalraTorException
    {
        // No definition is read from the device, so callers get null here and from the camera
        // variant below.
        return null;
    }

    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException
    {
        return null;
    }


    @Override
    protected IOHandler createIOHandler()
    {
        return new BaslerIOHandler();
    }


    @Override
    protected boolean isSupportingIO()
    {
        return true;
    }


    public boolean isBIP1Series()
    {
        return isBIP1Series;
    }


    public void setBIP1Series(boolean isBIP1Series)
    {
        this.isBIP1Series = isBIP1Series;
    }
}
