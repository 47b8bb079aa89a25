package de.talrator.v5.re.cm.device.video.siqura;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

import org.apache.logging.log4j.LogManager;

/**
 * Hardware Motion Detection for Siqura Encoder.
 */
public class SiquraHardwareMotionDetection extends HardwareMotionDetection<SiquraMotionDetectionHandler> {
	/** Name of the class */
	private static final String CLASS_NAME = SiquraHardwareMotionDetection.class.getName();

	/**
	 * Default constructor.
	 */
	public SiquraHardwareMotionDetection() {
		super();
		// Replaces the logger so messages are reported under this class name.
		this.logger = LogManager.getLogger(SiquraHardwareMotionDetection.CLASS_NAME);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SiquraMotionDetectionHandler getMotionDetectionHandlerInstance() {
		return new SiquraMotionDetectionHandler();
	}

	/**
	 * Shuts down hardware motion detection.<br>
	 * {@inheritDoc}
	 */
	@Override
	public int shutdown() {
		// When startShutdown returns true the base shutdown is skipped; 0 is returned in both
		// cases.
		if (startShutdown(SiquraHardwareMotionDetection.CLASS_NAME)) return 0;
		super.shutdown();
		return 0;
	}

	/**
	 * Called when there is a network problem.
	 */
	@Override
	public void notifyForNetworkProblems() {
		// A network problem leads to a full reinitialization of motion detection.
		this.reinitializeMD();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isShutdown() {
		return isShutdown(SiquraHardwareMotionDetection.CLASS_NAME);
	}

}
