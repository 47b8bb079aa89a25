package de.talrator.v5.re.cm.device.video.siqura;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;
import de.talrator.v5.shared.proxy.ent.Entity;

/**
 * Configuration handler for Siqura Hardware Motion Detection.
 */
public class SiquraHardwareMotionDetectionCnf extends HardwareMotionDetectionCnf {

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public int init(final Entity parentEntity) {
		//
		// Nothing to initialize
		//
		return 0;
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public int getWindow() {
		//
		// This encoder doesn't support this
		//
		return 0;
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public long getDeadTime() {
		//
		// This encoder doesn't support this
		//	
		return 0L;
	}
}
