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

public class ActiDevice extends VideoServer {
	private static final String SYSTEM_CGI 					= "/cgi-bin/system?";
	
	public ActiDevice() {
		super();
	}
	
	@Override
	protected IOHandler createIOHandler() {
		return new ActiIOHandler();
	}

	@Override
	protected boolean isSupportingIO() {
		return true;
	}

	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments)	throws TalraTorException {
		return null;
	}

	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
		return null;
	}
		
	boolean isDSCPused() {
		return getDeviceType() == 201067L;
	}
	
    public boolean isEorDSeries() {
    	long deviceType = getDeviceType();
    	return deviceType != 201000L &&
    		deviceType != 201001L &&
    		deviceType != 201002L &&
    		deviceType != 201003L &&
    		deviceType != 201004L &&
    		deviceType != 201005L &&
    		deviceType != 201006L &&
    		deviceType != 201007L &&
    		deviceType != 201008L &&
    		deviceType != 201010L &&
    		deviceType != 201011L &&
    		deviceType != 201012L &&
    		deviceType != 201013L &&
    		deviceType != 201014L &&
    		deviceType != 201015L &&
    		deviceType != 201016L &&
    		deviceType != 201017L &&
    		deviceType != 201018L &&
    		deviceType != 201019L &&
    		deviceType != 201020L &&
    		deviceType != 201021L &&
    		deviceType != 201022L &&
    		deviceType != 201023L &&
    		deviceType != 201024L &&
    		deviceType != 201025L &&
    		deviceType != 201026L &&
    		deviceType != 201027L &&
    		deviceType != 201028L &&
    		deviceType != 201029L &&
    		deviceType != 201030L &&
    		deviceType != 201031L &&
    		deviceType != 201032L &&
    		deviceType != 201033L &&
    		deviceType != 201034L &&
    		deviceType != 201035L &&
    		deviceType != 201036L &&
    		deviceType != 201037L &&
    		deviceType != 201038L &&
    		deviceType != 201039L &&
    		deviceType != 201040L &&
    		deviceType != 201041L &&
    		deviceType != 201042L &&
    		deviceType != 201043L &&
    		deviceType != 201044L &&
    		deviceType != 201045L &&
    		deviceType != 201046L &&
    		deviceType != 201047L &&
    		deviceType != 201048L &&
    		deviceType != 201049L &&
    		deviceType != 201050L &&
    		deviceType != 201051L &&
    		deviceType != 201052L &&
    		deviceType != 201053L &&
    		deviceType != 201054L &&
    		deviceType != 201055L &&
    		deviceType != 201056L &&
    		deviceType != 201057L &&
    		deviceType != 201058L &&
    		deviceType != 201059L &&
    		deviceType != 201060L &&
    		deviceType != 201061L &&
    		deviceType != 201062L &&
    		deviceType != 201063L &&
    		deviceType != 201064L &&
    		deviceType != 201065L &&
    		deviceType != 201066L &&
    		deviceType != 201067L &&
    		deviceType != 201068L &&
    		deviceType != 201069L &&
    		deviceType != 201070L &&
    		deviceType != 201071L &&
    		deviceType != 201072L &&
    		deviceType != 201073L &&
    		deviceType != 201074L &&
    		deviceType != 201075L &&
    		deviceType != 201076L &&
    		deviceType != 201077L &&
    		deviceType != 201085L;
	}
    
	public static final int checkDeviceInfos(long type, String host, int port, boolean useAuthorization, String user, String pass, int timeout) {
		NetworkParameter 	networkParameter 	= NetworkParameterFactory.createNetworkParameter(host, port, false, -1, timeout, useAuthorization ? new String[] { user, pass } : null);
		StringBuilder       passwordString		= new StringBuilder();

		passwordString.append("USER=");
		passwordString.append(useAuthorization ? user : "");
		passwordString.append("&PWD=");
		passwordString.append(useAuthorization ? pass : "");

		try {
	        byte[]	data	= NetworkHelper.readGetRequest(networkParameter, SYSTEM_CGI + passwordString.toString() + "&SYSTEM_INFO", Integer.MAX_VALUE, true);
			HTTPResponse response = new HTTPResponse(data);

			if (!response.hasBody() || response.getHttpBody() == null) {
				return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
			}

	        String	sResponse = response.getHttpBody().getData().trim();

			if (sResponse.equalsIgnoreCase("ERROR: bad account/password") || sResponse.equalsIgnoreCase("ERROR: missing USER/PWD")) {
				return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION;
			}
	        else if (sResponse.contains("Company Name = ACTi Corporation")) {
				return 0;
	        }
		}
		catch (Exception ex) {
			return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
		}

		return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
	}

}
