package de.talrator.v5.re.cm.device.video.aper;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifException;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * APer Device object
 */
public final class AperDevice extends VideoServer {

	/**
	 * internal error code
	 */
	private int errorCode = 0;
	
	/**
	 * internal ONVIF core
	 */
	private OnvifCore onvifCore = null;
	
	/**
	 * Initializes the device and, for ONVIF devices, starts the ONVIF session.
	 * 
	 * @see de.talrator.v5.re.cm.device.shared.VideoServer#initializeDevice(long)
	 */
	@Override
	public int initializeDevice(long srvType) {	
		// The result of the base initialization is ignored, and an ONVIF session is only started
		// for ONVIF device types.
		super.initializeDevice(srvType);
		
		// check, whether an ONVIF session should be started
		if (isOnvifDevice()) {
			try {
			
				// get basic network parameter
				NetworkParameter networkParameter = getDeviceCnf().getNetworkParameter();
				// A missing network parameter is not treated as an error: 0 is returned, no
				// session is started, and onvifCore can stay null.
				if (networkParameter == null)
					return 0;
				
				// An existing core is reused when the device is initialized again.
				if (onvifCore == null) {
					onvifCore = new OnvifCore();
				}
				
				// if user name is set, attach it
				String userName = null;
				// Index 0 of getUserPWD is the user name and index 1 is the password;
				// authorization is used only when both are present.
				if (networkParameter.getUserPWD() != null 
					&& networkParameter.getUserPWD()[0] != null)
					userName = networkParameter.getUserPWD()[0];
				
				// if password is set, attach it
				String password = null;
				if (networkParameter.getUserPWD() != null 
					&& networkParameter.getUserPWD()[1] != null)
					password = networkParameter.getUserPWD()[1];
				
				// use authorization if user and password are set
				boolean useAuthorization = false;
				
				if (userName != null && password != null)
					useAuthorization = true;
					
				OnvifDevice onvifDevice 
					= new OnvifDevice(getDeviceEntity().getEntityName(), networkParameter, userName, password, "PasswordDigest", useAuthorization);
				
				try {
					onvifCore.init(onvifDevice, logger.isDebugEnabled());
				} catch (OnvifException e) {
				
					// The core is shut down on failure but stays in the field, so the next
					// initialization reuses the same instance.
					onvifCore.shutdown();
					errorCode = e.getErrorCode();
					logger.error(e.getCause().getMessage());
					return errorCode;
					
				}
				
				return 0;
				
			} catch (ConfigurationException e) {
				// Configuration errors are logged at info level and reported as success.
				logger.info(e);
				return 0;
			}
		}
		
		return 0;
	}
  
	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.VideoServer#createIOHandler()
	 */
	@Override
	protected IOHandler createIOHandler() {
		return new AperIOHandler();
	}
	
	/**
	 * Returns a static true.
	 */
	@Override
	protected boolean isSupportingIO() {
		return true;
	}
	
	/**
	 * Returns the internal OnvifCore, which was held up during the initialization step.
	 */
	public OnvifCore getOnvifCore() {
		return onvifCore != null ? onvifCore : null;
	}
	
	/**
	 * Returns <code>true</code> if this device should be handled as an ONVIF device.
	 */
	public boolean isOnvifDevice() {
		long deviceType = getDeviceType();
		
		// Device types in either of the two inclusive ranges are treated as ONVIF.
		return
		(deviceType >= 203300L && deviceType <= 203400L) 
		|| (deviceType >= 204300L && deviceType <= 204400L) ? true : false;
	}

	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.VideoServer#getDeviceDefinitionFromDevice(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(String signature,
			String manufacturer, String name, String comments)
			throws TalraTorException {
		
		return null;
	}
	
	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
		
		return null;
	}
}
