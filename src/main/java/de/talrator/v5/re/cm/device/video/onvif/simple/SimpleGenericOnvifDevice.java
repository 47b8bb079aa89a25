/*
 * Video server device that talks ONVIF. On initialisation it builds an OnvifCore from the
 * configured network parameters and credentials. The camera control, IO handler and video source
 * client of this package later take that core and the tokens of the first two media profiles from
 * it. These callers check isOnvifDevice first, which holds only for device type 209600. Profile
 * tokens are fetched from the camera on first request and then cached.
 */
package de.talrator.v5.re.cm.device.video.onvif.simple;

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

import java.util.Collection;

import org.onvif.ver10.media.wsdl.Media;
import org.onvif.ver10.schema.Profile;

/**
 * Device using <i>Generic ONVIF</i> .
 */
public final class SimpleGenericOnvifDevice extends VideoServer {

	/**
	 * Null until initializeDevice runs for an ONVIF-type device with network parameters; it is
	 * kept, not recreated, on later initialisations.
	 */
	private OnvifCore onvifCore;
	/**
	 * Token of the profile at index 0, used for PTZ and for the basic video stream; profileToken2
	 * holds index 1 for the additional stream.
	 */
	private String profileToken1;
	private String profileToken2;

	public SimpleGenericOnvifDevice() {
		onvifCore = null;
		profileToken1 = null;
		profileToken2 = null;
	}

	/**
	 * We must build and create an onvif core
	 */
	@Override
	public int initializeDevice(long nSrvType) {
		super.initializeDevice(nSrvType);
		// Remains 0 when the device is not of the ONVIF type, has no network parameters, or raises
		// a ConfigurationException, which is only logged at info level.
		int errorCode = 0;

        if (isOnvifDevice()) {
            try {
                NetworkParameter networkParam = this.getDeviceCnf().getNetworkParameter();

                // create an OnvifCore
                if (networkParam != null) {
                	if(this.onvifCore == null){
                		this.onvifCore = new OnvifCore();
                	}
                    String user=null;
                    // User and password are read from positions 0 and 1 of getUserPWD.
                    // requiresAuth is true only when both are present; a user without a password
                    // is still passed on, but with authentication off.
                    if (networkParam.getUserPWD() != null && networkParam.getUserPWD()[0] != null) {
                    	user = networkParam.getUserPWD()[0] ;
                    }
                    String pw=null;
                    if (networkParam.getUserPWD() != null && networkParam.getUserPWD()[1] != null) {
                    	pw = networkParam.getUserPWD()[1];
                    }
                    boolean requiresAuth = false;
                    if (user!=null && pw!=null) {
                    	requiresAuth = true;
                    }
                    // "PasswordDigest" selects the WS-Security password digest form of
                    // credentials.
                    OnvifDevice onvifDevice = new OnvifDevice(this.getDeviceEntity().getEntityName(),
                            networkParam,
                            user,
                            pw,
                            "PasswordDigest",
                            requiresAuth
                    );

			        try {
			    		this.onvifCore.init(onvifDevice, logger.isDebugEnabled());
			        } catch (OnvifException e) {
			        	// The core is shut down but stays in the field, so getOnvifCore still
			        	// returns it; the OnvifException's own code becomes the result.
			        	this.onvifCore.shutdown();
			        	errorCode = e.getErrorCode();
			        	logger.error(e.getCause().getMessage());
			        }
                }
            } catch (ConfigurationException e) {
            	logger.info(e);
            }
        }
		
		return errorCode;
	}

	@Override
	protected IOHandler createIOHandler() {
		return new SimpleGenericOnvifIoHandler();
	}

	@Override
	protected boolean isSupportingIO() {
		return true;
	}

	//
	// Public methods
	//

	public final OnvifCore getOnvifCore() {
		return onvifCore;
	}

	public final boolean isOnvifDevice() {

		// The device type is unboxed here, so a null type would throw rather than return false.
		return (this.getDeviceType()).longValue() == 209600L;
	}
	
	/**
	 * Asks the camera's media service for its profiles on every call and picks one by position in
	 * the returned order. An index past the end throws ArrayIndexOutOfBoundsException; for
	 * example, a camera with one profile fails for index 1.
	 */
	public String getProfileToken(int profileNumber)
	{		
		Media media = onvifCore.getMediaService().getOnvifMediaService();
		
		Collection<Profile> profiles =  media.getProfiles();
		
		// get the Profile Token depending on the profileNumber
		Object profile = profiles.toArray()[profileNumber];
		String profileToken = ((org.onvif.ver10.schema.Profile)profile).getToken();
		
		return profileToken;
	}
	
	public final String getProfileToken1() throws ArrayIndexOutOfBoundsException {
		// The token is cached only after a successful lookup, so a failed lookup leaves null and
		// is retried on the next call.
		if (this.profileToken1 == null) {
			this.profileToken1 = getProfileToken(0);
		}		
		return profileToken1;		
	}
	
	public final String getProfileToken2() throws ArrayIndexOutOfBoundsException {
		if (this.profileToken2 == null) {
			this.profileToken2 = getProfileToken(1);
		}		
		return profileToken2;		
	}

	//
	// VideoServer
	//
	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name,
			String comments) throws TalraTorException {
		return null;
	}

	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
		return null;
	}

}
