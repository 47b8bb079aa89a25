package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;

import org.apache.logging.log4j.LogManager;

public final class GenericOnvifMotionDetectionHandler extends MotionDetectionHandler
{
    private static final String CLASS_NAME =
            "de.talrator.v5.re.cm.device.video.onvif.generic.GenericOnvifMotionDetectionHandler";

    // Event handler of the device; set while motion detection is active, otherwise null.
    private GenericOnvifEventHandler genericOnvifEventHandler = null;
  
    public GenericOnvifMotionDetectionHandler()
    {
        logger = LogManager.getLogger(CLASS_NAME);
    }  
    
	@Override
	public int init(HardwareMotionDetection<? extends MotionDetectionHandler> listener)
	{
		// The listener is stored before the check, so a null listener also leaves the field null.
		this.listener = listener; 
		
		if (listener == null)
		{
			return ERR_SSL_MISSING_MANDATORY_ARG;
		}

		// Retrieve the genericOnvifEventHandler from the device
		GenericOnvifDevice genericOnvifDevice = (GenericOnvifDevice)listener.getVideoSrv().getDevice();
        genericOnvifEventHandler = genericOnvifDevice.getGenericOnvifEventHandler();
		
		// Set us up to be notified of motion changes
		genericOnvifEventHandler.activateMotionDetection(this.listener);

		return 0;
	}
	
	/**
	 * Disables motion detection for this client
	 * 
	 * @return Errorcode
	 * 0: OK
	 */
	@Override
	public int shutdown()
	{
		if (genericOnvifEventHandler != null)
		{
			genericOnvifEventHandler.deactivateMotionDetection(listener);

			genericOnvifEventHandler = null;
		}
		
		// When startShutdown returns true, super.shutdown is skipped; motion detection was already
		// deactivated above.
		if (startShutdown(CLASS_NAME))
		{
		    return 0;
		}
		
		super.shutdown();
		
		return 0;
	}
}
