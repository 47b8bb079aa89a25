/*
 * A live camera service for Qognify devices. Camera control is a no-op, getJpegSnapshot returns
 * null, and video comes from a QognifyVideoSourceClient that is created and initialised each time
 * one is requested.
 */
package de.talrator.v5.re.cm.device.video.qognify;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

public class QognifyCameraSrv extends LiveCameraSrv {

	@Override
	public CameraControl createCameraControl(final Long entityType) {
		return new DoNothingCameraControl();
	}

	/**
	 * @see de.talrator.v5.re.cm.device.shared.LiveCameraSrv#createVideoSourceClient(de.talrator.v5.re.cm.Core, de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler)
	 */
	@Override
	public final VideoSourceClient createVideoSourceClient(final Core core, final VideoProfileHandler listener) throws TalraTorException {

		VideoSourceClient videoSourceClient = null;
		int errorCode = 0;

		try {
			videoSourceClient = new QognifyVideoSourceClient();
			// A non-zero init result means failure. The half-initialised client is shut down and
			// dropped before the error is logged and thrown, so the caller never receives it.
			if ((errorCode = videoSourceClient.init(core, this, listener)) != 0) {
				videoSourceClient.shutdown();
				videoSourceClient = null;
				logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
				// The thrown exception carries the same code that init returned, so callers can
				// react to the specific failure.
				throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
			}
		} catch (final TalraTorException talratorEx) {
			throw talratorEx;
		}

		return videoSourceClient;
	}

	@Override
	public final ContentFrame getJpegSnapshot(final Integer[] resolution) {
		return null;
	}
}
