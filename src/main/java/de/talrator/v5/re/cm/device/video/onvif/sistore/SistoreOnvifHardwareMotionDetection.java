package de.talrator.v5.re.cm.device.video.onvif.sistore;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

import org.apache.logging.log4j.LogManager;

/**
 * Akzeptiert Events und loest daraufhin MD Alarme bei den Clients aus.
 */
public final class SistoreOnvifHardwareMotionDetection
		extends HardwareMotionDetection<SistoreOnvifMotionDetectionHandler>
{
	private static final String CLASS_NAME =
			"de.talrator.v5.re.cm.device.video.onvif.sistore.SistoreOnvifHardwareMotionDetection";

// Constructor and initialization
//------------------------------------------------------------------------
	/**
	 * Standardkonstruktor fuer eine SistoreOnvifHardwareMotionDetection.
	 */
	public SistoreOnvifHardwareMotionDetection()
	{
		super();
		this.logger = LogManager.getLogger(CLASS_NAME);
	}

// Public and protected methods
//------------------------------------------------------------------------
	@Override
	public final SistoreOnvifMotionDetectionHandler getMotionDetectionHandlerInstance()
	{
		// Each call creates a new handler.
		return new SistoreOnvifMotionDetectionHandler();
	}

	/**
	 * Faehrt eine Motiondetection herunter.
	 *
	 * @return int
	 */
	@Override
	public final int shutdown()
	{
		// Checking if shutdown is already running
		if (super.startShutdown(CLASS_NAME))
		{
			// Main shutdown already running (see above)
			return 0;
		}
		else
		{
			// Only the first call reaches the base shutdown. Repeated calls return 0 at once.
			super.shutdown();
		}
		// Return 0
		return 0;
	}

	@Override
	public final void notifyForNetworkProblems()
	{
		// Network problems trigger a full reinitialization of the motion detection.
		reinitializeMD();
	}

	@Override
	protected boolean isShutdown()
	{
		// Uses the same class name as startShutdown, so both read one shutdown state.
		return isShutdown(CLASS_NAME);
	}
}
