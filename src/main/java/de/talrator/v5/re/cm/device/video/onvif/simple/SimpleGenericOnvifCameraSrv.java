/*
 * Camera service for the simple generic ONVIF device. It supplies the camera control and the RTSP
 * video source client that the LiveCameraSrv base asks for, and it rejects snapshot requests.
 * createVideoSourceClient builds a SimpleGenericOnvifVideoSourceClient, initialises it with the
 * core, this service and the profile handler, and turns any failure into a TalraTorException after
 * shutting the partly built client down.
 */
package de.talrator.v5.re.cm.device.video.onvif.simple;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

public final class SimpleGenericOnvifCameraSrv extends LiveCameraSrv {
	//
	// Help Variables
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.generic.GenericOnvifCameraSrv";

	//
	// Abstract methods
	//
	@Override
	public CameraControl createCameraControl(Long entityType) {
		// A fresh control on every call; entityType plays no part in the choice.
		return new SimpleGenericOnvifCameraControl();
	}

	@Override
	public VideoSourceClient createVideoSourceClient(final Core core, final VideoProfileHandler listener) throws TalraTorException {

		// Create and init VideoSourceClient
		// --------------------------------------------------------
		int nErrorCode = 0;
		VideoSourceClient videoSourceClient = null;

		logger.info("Creating new [VideoSourceClient] with VideoProfileHandler=" + listener + " ...");

		try {

			// Create VideoSourceClient
			videoSourceClient = new SimpleGenericOnvifVideoSourceClient();
			// Init
			if ((nErrorCode = videoSourceClient.init(core, this, listener)) != 0) {
				// A non-zero init result shuts the client down before throwing with that same
				// code. The TalraTorException then passes through the first catch unchanged.
				videoSourceClient.shutdown();
				videoSourceClient = null;
				logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + nErrorCode
						+ "] :-(");

				throw new TalraTorException(nErrorCode, "Initializing [VideoSourceClient] for " + this
						+ " failed with error [" + nErrorCode + "]");

			} // if - init failed

		} // try
		catch (TalraTorException talratorEx) {
			// Rethrown as is, so the caller sees init's own error code rather than
			// ERR_SSL_UNKNOWN.
			throw talratorEx;
		} catch (Throwable ex) {
			// Any other Throwable, including errors, becomes ERR_SSL_UNKNOWN; the client is shut
			// down only if it was already constructed.
			if (videoSourceClient != null) {
				videoSourceClient.shutdown();
				videoSourceClient = null;
			}

			logger.error(ex, ex);
			logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
			throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");

		} // catch (Throwable ex)

		return videoSourceClient;
	}


	//
	// LiveCameraSrv
	//

	/**
	 * Snapshots are not supported by this camera service.
	 * 
	 * @param nResolution
	 *            Resolution of the image.
	 * @return Never returns.
	 * @throws TalraTorException
	 *             Always, as this is not implemented.
	 */
	@Override
	public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException {
		throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
	}
}
