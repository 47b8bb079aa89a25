/*
 * Provides a Vivotek IO handler for this video server and probes a camera with two HTTP requests.
 * checkDeviceInfos builds its own network parameter, calls an anonymous parameter CGI to see
 * whether the host answers, then calls an admin CGI to test the credentials, and returns 0 only
 * when both succeed.
 */
package de.talrator.v5.re.cm.device.video.vivotek;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.concurrent.TimeUnit;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class VivotekDevice extends VideoServer {
	
	/**
	 * Five seconds expressed in milliseconds, i.e. 5000.
	 */
	public final int legacyTimeout = (int) TimeUnit.SECONDS.toMillis(5);

	@Override
	protected IOHandler createIOHandler() {
		return new VivotekIOHandler();
	}

	@Override
	protected boolean isSupportingIO() {
		return true;
	}

	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {
		return null;
	}

	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
		return null;
	}
	
	
	/**
	 * Reports failures as error constants instead of throwing; credentials go into the network
	 * parameter only when useAuthorization is set.
	 */
	public static final int checkDeviceInfos(long type, String host, int port, boolean useAuthorization, String user, String pass, int timeout)
	{
		final NetworkParameter newNetworkParam = NetworkParameterFactory.createNetworkParameter(host, port, false, -1, timeout, useAuthorization ? new String[]{user, pass} : null);
		//Anonymous request (check HTTP response code)
		try {
			final String strURL = "/cgi-bin/anonymous/getparam.cgi?";
			NetworkHelper.readGetRequest(newNetworkParam, strURL, Integer.MAX_VALUE, true);
		}
		catch (final TalraTorException se)
		{
			// An HTTP 401 status or an Unauthorized access message means the credentials failed;
			// any other failure means the host is not taken as this device type.
			if(se.getNetworkStatus() == HTTPStatusCode.HTTP_UNAUTHORIZED || se.getMessage().contains("Unauthorized access"))
				return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION;
			else
				return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
		}
		catch (final Exception e)
		{
			// Other exceptions may carry a null message, so it is checked before matching the same
			// text.
			if ( e.getMessage() != null && e.getMessage().contains("Unauthorized access"))
				return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION;
			else
				return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
		}

		//Admin request
		try {
			final String strURL = "/cgi-bin/admin/getparam.cgi?network_ipaddress&network_http_port&network_http_alternateport";
			NetworkHelper.readGetRequest(newNetworkParam, strURL, Integer.MAX_VALUE, true);
		}
		catch (final Exception e)
		{
			// Once the anonymous step has passed, any admin failure is put down to the
			// credentials.
			return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION;
		}

		return 0;
	}
}
