/*
 * Reads motion-window flags from a byte array and tells the owning HardwareMotionDetection which
 * of up to three windows to evaluate.
 */
package de.talrator.v5.re.cm.device.video.vivotek;

import de.talrator.v5.re.cm.device.shared.BitInputStream;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;

public class VivotekMotionDetectionHandler extends MotionDetectionHandler{

	@Override
    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
		// Returns 0 only with a non-null detection; without a listener, triggered windows are not
		// reported.
		listener = hardwareMotionDetection;
		return (hardwareMotionDetection != null) ? 0 : ERR_SSL_MISSING_MANDATORY_ARG;
    }

    public void processMotionDetection(final byte[] bytesToCheck) {
		final  BitInputStream bin =new BitInputStream(bytesToCheck);
		try{
			// Each window starts with a presence bit, and only a present window has a trigger bit
			// plus 47 further bits; bits 1,1 evaluate index 0 and skip 47 bits, while a 0 moves
			// straight to the next window's presence bit.
			for (int i = 1; i <= 3; i++){
				if(bin.readBit() == 1){
					if (bin.readBit() == 1)
						if (listener != null)
							listener.evaluateWindow(i - 1);

					bin.skipBits(47);
				}
			}
		}catch(final Exception ee){
			logger.error(ee, ee);
			logger.error("Error extracting MD info from JPEG for "
					+ listener.getVideoSrv().getDevice());
		}
	}
}
