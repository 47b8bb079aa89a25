/*
 * Device-level support for this camera family: it supplies the IO handler, reports IO support,
 * classifies the configured device type and offers a static probe that checks whether a host
 * answers as such a device. Device and camera definitions are not read from the device; both
 * getters return null. isEorDSeries drives stream numbering and resolution handling in the camera
 * service. checkDeviceInfos needs no instance and builds its own network parameter from the given
 * host, port and credentials.
 */
package de.talrator.v5.re.cm.device.video.acti;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class ActiDevice extends VideoServer {
	/**
	 * Query parameters are appended directly after the '?' with no further separator.
	 */
	private static final String SYSTEM_CGI 					= "/cgi-bin/system?";
	
	public ActiDevice() {
		super();
	}
	
	@Override
	protected IOHandler createIOHandler() {
		// Returns a new handler on every call.
		return new ActiIOHandler();
	}

	@Override
	protected boolean isSupportingIO() {
		return true;
	}

	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments)	throws TalraTorException {
		// Ignores all arguments and derives no definition from the device.
		return null;
	}

	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
		return null;
	}
		
	/**
	 * True only for the TCM6610_6630 video-server type.
	 */
	boolean isDSCPused() {
		return getDeviceType() == EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM6610_6630;
	}
	
    /**
     * Works as an exclusion list: any device type not named here, including one missing from the
     * list, counts as EorD.
     */
    public boolean isEorDSeries() {
    	long deviceType = getDeviceType();
    	return deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM5301HP &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM11XXP &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM11XXN &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM13XX_14XXP &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM13XX_14XXN &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM52XXP &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM52XXN &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM53XXP &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM53XXN &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM65XX_66XXP &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACD_2100 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACD_2200 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_SED_2120P &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_SED_2320QP &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_SED_2610P &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM_31XXP &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM_31XXN &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM_32XXP &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM_32XXN &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM72XXP &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM72XXN &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM73XXP &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM73XXN &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM41XXP &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM41XXN &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM42XX &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM65XX_66XXN &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_SED_2120N &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_SED_2320QN &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_SED_2610N &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM56XX &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM57XXP &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM57XXN &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM12XX &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_SED_2140P &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_SED_2140N &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM34XX &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM74XX &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM35XX &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM4301 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM5311 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM1111 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM30XX &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM36XX &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM37XX &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM5001 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM58XX &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM75XX &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM12XX_15xx &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM30XX &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM34XX &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM35XX &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM56XX &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM74XX &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_TCD2100 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_TCD2500 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM82x1 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM8511P &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM8511N &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM3211 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM5111 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM5211 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM5311 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM7111 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM7211 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM4201 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM6610_6630 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM7811 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM3911 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_TCMX111_4511 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACD2300 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_ACD2400 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM5611 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM3311 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM7311 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM5401 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM5511 &&
    		deviceType != EntityType.ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM8111;
	}
    
	/**
	 * Probes a host and returns 0 when the system-info reply identifies the expected vendor,
	 * INVALID_AUTHORIZATION for the two credential error replies, and INVALID_TYPE for everything
	 * else, including any exception.
	 */
	public static final int checkDeviceInfos(long type, String host, int port, boolean useAuthorization, String user, String pass, int timeout) {
		// Credentials go into the network parameter only when useAuthorization is set; otherwise
		// null is passed.
		NetworkParameter 	networkParameter 	= NetworkParameterFactory.createNetworkParameter(host, port, false, -1, timeout, useAuthorization ? new String[] { user, pass } : null);
		StringBuilder       passwordString		= new StringBuilder();

		// The query always carries USER and PWD; without authorization both are empty, giving
		// "/cgi-bin/system?USER=&PWD=&SYSTEM_INFO".
		passwordString.append("USER=");
		passwordString.append(useAuthorization ? user : "");
		passwordString.append("&PWD=");
		passwordString.append(useAuthorization ? pass : "");

		try {
	        byte[]	data	= NetworkHelper.readGetRequest(networkParameter, SYSTEM_CGI + passwordString.toString() + "&SYSTEM_INFO", Integer.MAX_VALUE, true);
			HTTPResponse response = new HTTPResponse(data);

			// A reply without a body is treated as a wrong device type, not as an authorization
			// problem.
			if (!response.hasBody() || response.getHttpBody() == null) {
				return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
			}

	        // Trimmed so that trailing whitespace or line breaks do not break the exact matches
	        // below.
	        String	sResponse = response.getHttpBody().getData().trim();

			// Both error texts must match the whole trimmed body, ignoring case; this is checked
			// before the vendor test.
			if (sResponse.equalsIgnoreCase("ERROR: bad account/password") || sResponse.equalsIgnoreCase("ERROR: missing USER/PWD")) {
				return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION;
			}
	        else if (sResponse.contains("Company Name = ACTi Corporation")) {
				return 0;
	        }
		}
		catch (Exception ex) {
			// Network, parsing and other failures all map to INVALID_TYPE, so callers cannot tell
			// an unreachable host from a wrong device.
			return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
		}

		// A body with neither an error text nor the company line is a wrong type.
		return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
	}

}
