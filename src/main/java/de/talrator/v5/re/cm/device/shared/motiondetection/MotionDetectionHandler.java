/*
 * Abstract base for handlers bound to a HardwareMotionDetection listener. The constructor creates
 * a logger under a fixed name, subclasses implement init to take the listener, and shutdown
 * releases the listener reference.
 */
package de.talrator.v5.re.cm.device.shared.motiondetection;

import de.talrator.v5.shared.Basic;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class MotionDetectionHandler extends Basic  {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.MotionDetectionHandler";
	
	protected Logger logger = null;

	protected HardwareMotionDetection <? extends MotionDetectionHandler > listener = null;

	public MotionDetectionHandler() {
		
		logger = LogManager.getLogger(CLASS_NAME);
		
	}

	public abstract int init( HardwareMotionDetection <? extends MotionDetectionHandler > listener );

	@Override
	public int shutdown() {

		// When startShutdown(CLASS_NAME) reports true, shutdown returns 0 at once and the listener
		// stays set.
		if ( startShutdown( CLASS_NAME ) ) return 0;

		listener = null;

			return 0;

	}

}
