/*
 * Service for one camera of this family: it builds the control object and the video source client,
 * and may start tampering detection. createVideoSourceClient first calls getInfomration, which
 * rebuilds a table of (profile ID, resolution tag, codec name) rows from the basic and additional
 * video profile handlers. It then hands that table to a new client and initialises it, and any
 * failure becomes a TalraTorException. Tampering detection is started at most once per instance,
 * guarded by tamperingEnabled.
 */
package de.talrator.v5.re.cm.device.video.dynacolor;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class DynacolorCameraSrv extends LiveCameraSrv {
	/**
	 * Row 0 describes the basic profile and rows 1 onward the additional ones. The field is null
	 * after a configuration error.
	 */
	private String[][] videoProfileInformation;

	/**
	 * The same control type is returned for any entity type.
	 */
	public CameraControl createCameraControl(Long entityType) {
		return new DynacolorCameraControl();
	}

	/**
	 * Set once hardware motion detection for tampering has started, so later client creations do
	 * not start it again.
	 */
	private boolean tamperingEnabled = false;

	private void getInfomration() {
		try {
			VideoProfileHandler[] videoProfileHandlers = getAdditionalVideoProfileHandler();
			VideoProfileHandler basicProfileHandler = getBasicVideoProfileHandler();

			// For this device type with no additional profiles, a second row is reserved. It is
			// filled below with the fixed values "1", "d1" and "H264", so the table then has two
			// rows.
			if (device.getDeviceType() == EntityType.ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_C0735P_C0745P_DynaColor && videoProfileHandlers.length == 0) {
				videoProfileInformation = new String[2][3];
			} else {
				videoProfileInformation = new String[videoProfileHandlers.length + 1][3];
			}
			videoProfileInformation[0][0] = String.valueOf(basicProfileHandler.getDynamicVideoProfileID());
			// The resolution tag comes from DynacolorDevice by image width; an image 720 pixels
			// wide gives "d1".
			videoProfileInformation[0][1] = ((DynacolorDevice) getDevice()).getResolutionTag(basicProfileHandler.getVideoSourceParameter().getImageSize());
			videoProfileInformation[0][2] = basicProfileHandler.getVideoSourceParameter().getMediaCodec().name();

			for (int i = 0; i < videoProfileHandlers.length; i++) {
				videoProfileInformation[i + 1][0] = String.valueOf(videoProfileHandlers[i].getDynamicVideoProfileID());
				videoProfileInformation[i + 1][1] = ((DynacolorDevice) getDevice()).getResolutionTag(videoProfileHandlers[i].getVideoSourceParameter().getImageSize());
				videoProfileInformation[i + 1][2] = videoProfileHandlers[i].getVideoSourceParameter().getMediaCodec().name();
			}

			if (device.getDeviceType() == EntityType.ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_C0735P_C0745P_DynaColor && videoProfileHandlers.length == 0) {
				videoProfileInformation[1][0] = "1";
				videoProfileInformation[1][1] = "d1";
				videoProfileInformation[1][2] = "H264";
			}

		} catch (ConfigurationException ex) {
			// A null table makes createVideoSourceClient throw ERR_SSL_UNKNOWN.
			ex.printStackTrace();
			videoProfileInformation = null;
		}
	}

	public VideoSourceClient createVideoSourceClient(final Core core, final VideoProfileHandler listener) throws TalraTorException {
		// The table is rebuilt on every call, so current profile settings are used.
		getInfomration();
		if (videoProfileInformation == null) {
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
		}
		VideoSourceClient videoSourceClient = null;
		int errorCode;
		logger.info("Creating new [VideoSourceClient] with VideoProfileHandler=" + listener + " ...");
		try {
			videoSourceClient = new DynacolorVideoSourceClient();
			((DynacolorVideoSourceClient) videoSourceClient).setInformation(videoProfileInformation);
			// A nonzero init result shuts the client down. HTTP 404 is mapped to
			// ERR_CM_TCP_NOT_REACHABLE, and any other code is thrown as is.
			if ((errorCode = videoSourceClient.init(core, this, listener)) != 0) {
				videoSourceClient.shutdown();
				videoSourceClient = null;
				logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "] :-(");
				if (errorCode == HTTPStatusCode.HTTP_NOT_FOUND.getStatusCode()) {
					throw new TalraTorException(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE, "Initializing [VideoSourceClient] for " + this
							+ " failed with error [" + errorCode + "]");
				} else {
					throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
				}
			}
		} catch (final TalraTorException talratorEx) {
			throw talratorEx;
		}

		try {
			if (getVideoSourceCnf().isEnableTampering()) {
				long[] nTypeList = new long[] { 9808 };
				// Looks up this camera's enabled entities of the listed type. Tampering starts
				// only if none are enabled and it has not started already.
				Entity[] entities = device.getEnabledEntities(new long[] { getEntityID() }, nTypeList);
				if (!tamperingEnabled && entities.length == 0) {
					logger.info("No hardware motion detection entities enabled. Start tampering for " + this);
					DynacolorHardwareMotionDetectionCnf dynacolorHardwareMotionDetectionCnf = new DynacolorHardwareMotionDetectionCnf();
					HardwareMotionDetectionCnf[] hardwareMotionDetectionCnf = new HardwareMotionDetectionCnf[] { dynacolorHardwareMotionDetectionCnf };
					hardwareMotionDetection = new DynacolorHardwareMotionDetection();
					hardwareMotionDetection.init(this, hardwareMotionDetectionCnf);
					tamperingEnabled = true;
				}
			}

			return videoSourceClient;
		} catch (final Throwable ex) {
			// Any failure while setting up tampering discards the already initialised client and
			// is reported as ERR_SSL_UNKNOWN.
			videoSourceClient.shutdown();
			videoSourceClient = null;
			logger.error(ex, ex);
			logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");

			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
		}
	}

	public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException {
		throw new TalraTorException(SSLConstantsIntf.ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
	}

}
