/*
 * Represents a Dallmeier video server. Four device types are treated as ONVIF devices. For those,
 * `initializeDevice` builds an `OnvifCore` from the configured network parameter and credentials.
 * Camera control, the camera service and the IO handler later fetch this core through
 * `getOnvifCore`. Other device types get only the base initialization, and IO is handled by
 * `DallmeierIOHandler`.
 */
package de.talrator.v5.re.cm.device.video.dallmeier;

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
import de.talrator.v5.shared.EntityType;

/**
 * Class Device specifies the encapsulation for a hardware (physical) device,
 * as Matrix, DVR, ...
 */
public final class DallmeierDevice extends VideoServer
{
	/**
	 * Created once and reused when `initializeDevice` runs again. It stays null for non-ONVIF
	 * devices or when no network parameter is configured, and users of `getOnvifCore` then receive
	 * null.
	 */
	private OnvifCore onvifCore	= null;
	
	/**
	 * Constructor: generates a new Device
	 */
	public DallmeierDevice()
	{
		super();
	}
	public int initializeDevice(long nSrvType)
	{
		// The base class result is not checked. The return value reflects only the ONVIF setup
		// below.
		super.initializeDevice(nSrvType);
		try
		{
			if(this.isOnvifDevice())
			{
				NetworkParameter networkParameter;
				// A missing network parameter is not an error. The method returns 0 and the core
				// stays unset.
				if((networkParameter = this.getDeviceCnf().getNetworkParameter()) == null) return(0);
				if(onvifCore == null)
				{
					onvifCore	= new OnvifCore();
				}
				String user	= null, pw	= null; 
				// `getUserPWD()` holds the user at index 0 and the password at index 1, and either
				// entry may be null.
				if(networkParameter.getUserPWD() != null && networkParameter.getUserPWD()[0] != null)	
					user = networkParameter.getUserPWD()[0];
				if(networkParameter.getUserPWD() != null && networkParameter.getUserPWD()[1] != null)	
					pw = networkParameter.getUserPWD()[1];
				boolean useAuthorization = false;
				// Authorization is enabled only when both user and password are present. A lone
				// user name is still passed on, with `useAuthorization` false.
				if((user!=null) && (pw!=null))
				{	
					useAuthorization = true;			
				}
				OnvifDevice onvifDevice	= new OnvifDevice(
						this.getDeviceEntity().getEntityName(), 
						networkParameter,
						user, pw, 
						"PasswordDigest",
						useAuthorization);
				int errorCode;
				try
				{
					onvifCore.init(onvifDevice, logger.isDebugEnabled());
				}
				catch(OnvifException oe)
				{
					// On failure the core is shut down but stays in the field, and the ONVIF error
					// code is returned to the caller.
					onvifCore.shutdown();
					errorCode = oe.getErrorCode();
					logger.error(oe.getCause().getMessage());
					return(errorCode);
				}
			}
		}
		catch(ConfigurationException e)
		{
			// A configuration problem is only logged, and the method still reports 0.
			logger.info(e);
		}
		return(0);
	}
	protected IOHandler createIOHandler()
	{		
		return(new DallmeierIOHandler());
	}
	protected boolean isSupportingIO()
	{
		return(true);
	}
	// ================================================== getOnvifCore
	public final OnvifCore getOnvifCore()
	{
		if(onvifCore != null)
		{
			return(onvifCore);
		}
		return(null);		
	}
	public final boolean isOnvifDevice()
	{
		long deviceType;
		// A device type of 0 is treated as non-ONVIF without further checks.
		if((deviceType = this.getDeviceType()) != 0)
		{
			if(deviceType == EntityType.ENT_ENTITYTYPE_DALLMEIER_JPG_VS_DF4510HD_DDF4510HDV || 
			   deviceType == EntityType.ENT_ENTITYTYPE_DALLMEIER_JPG_VS_DF4910HD_DDF4910HDV ||
			   deviceType == EntityType.ENT_ENTITYTYPE_DALLMEIER_JPG_VS_DDF4010HDV ||
			   deviceType == EntityType.ENT_ENTITYTYPE_DALLMEIER_JPG_VS_DDZ4010YY_HS_HD)
			{
				return(true);
			}
		}
		return(false);
	}
	protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException
	{
		return(null);
	}
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException
	{
		return(null);
	}
}
