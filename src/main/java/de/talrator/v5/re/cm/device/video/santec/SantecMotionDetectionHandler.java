/*
 * Forwards motion-detection window numbers to the HardwareMotionDetection listener set by init,
 * which returns 0, or ERR_SSL_MISSING_MANDATORY_ARG when the listener is null.
 */
package de.talrator.v5.re.cm.device.video.santec;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;

public class SantecMotionDetectionHandler extends MotionDetectionHandler 
{
	// ##############################    public methods    ###############################
	@Override
	public int init(HardwareMotionDetection<? extends MotionDetectionHandler> listener)
	{
		this.listener = listener;
		return (listener != null?0:ERR_SSL_MISSING_MANDATORY_ARG);
	}

	public void processMotionDetection(int window)
	{
		// Before init, or after init with a null listener, window events are dropped.
		if (this.listener != null)
		{
			this.listener.evaluateWindow(window);
		}
	}
}
