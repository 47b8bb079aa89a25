/*
 * Turns camera-control requests into HTTP GET requests on an Etrovision camera's CGI pages through
 * NetworkHelper. It uses the networkParameter, videoSrv, presetList, logger and previous speed
 * fields it inherits from CameraControl. Continuous PTZ remembers each axis speed, scales it to
 * camera steps in one of two query formats depending on device type, and skips a URL identical to
 * the last one sent. Iris and focus steps switch the automatic mode off first, and presets are
 * kept in presetList under camera preset numbers 1 to 255. Most methods return 0 on success or the
 * error code of a TalraTorException; the absolute PTZ, iris and focus setters and setHomePosition
 * return 0 without contacting the camera.
 */
package de.talrator.v5.re.cm.device.video.etrovision;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class EtrovisionCameraControl extends CameraControl {

	int errorCode = 0;

	@Override
	public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom) {
		return 0;
	}

	/**
	 * Last PTZ URL sent successfully; it is null at first, so the first command is always sent.
	 */
	private String oldUrl;

	@Override
	public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed) {
		StringBuilder sb = new StringBuilder(256);
		// A null speed reuses the stored one for that axis and a non-null speed replaces it. For
		// example, setContinuousPTZ(30000, null, null) after an earlier tilt of 20000 sends pan
		// 30000 together with tilt 20000.
		int pan = 0, tilt = 0, zoom = 0;

		if (panSpeed != null) {
			previousPanSpeed = pan = panSpeed;
		} else {
			pan = previousPanSpeed;
		}

		if (tiltSpeed != null) {
			previousTiltSpeed = tilt = tiltSpeed;
		} else {
			tilt = previousTiltSpeed;
		}

		if (zoomSpeed != null) {
			previousZoomSpeed = zoom = zoomSpeed;
		} else {
			zoom = previousZoomSpeed;
		}

		// With all three arguments null nothing is sent and 0 is returned.
		if ((panSpeed != null) || (tiltSpeed != null) || (zoomSpeed != null)) {
			// These three device types take p/t/z, each scaled by 16666; all others take pp/tt/zz,
			// with pan and zoom scaled differently from tilt.
			if ((videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_ETROVISION_JPG_EV3151)
					|| (videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_CONVISION_ETRO_JPG_CC8012)
					|| (videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PCS_ETRO_JPG_CC8012)) {
				sb.append("/config/ptz_move_cont.cgi?p=" + calculateSpeed4Encoder(pan) + "&t=" //$NON-NLS-1$ //$NON-NLS-2$
						+ calculateSpeed4Encoder(tilt) + "&z=" + calculateSpeed4Encoder(zoom)); //$NON-NLS-1$
			} else {
				sb.append("/config/ptz_move_cont.cgi?pp=" + calculateSpeed(pan) + "&tt=" //$NON-NLS-1$ //$NON-NLS-2$
						+ calculateTiltSpeed(tilt) + "&zz=" + calculateSpeed(zoom)); //$NON-NLS-1$
			}

			// The video service is notified even when the URL below is suppressed as a repeat.
			videoSrv.notifyForCameraControl();

			try {
				// Ignore consecutive identical commands
				if (!sb.toString().equals(oldUrl)) {
					NetworkHelper.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE, false, null, true);
					// oldUrl is set only after a successful request, so a command that failed is
					// sent again when it is repeated.
					oldUrl = sb.toString();
				}
			} catch (TalraTorException ex) {
				logger.error("Exception while sending PTZ command for " + this + " : " + ex.getMessage()); //$NON-NLS-1$
				return ex.getErrorCode();
			}
		}

		return 0;
	}

	private int calculateSpeed4Encoder(int speed) {
		// Integer division truncates toward zero, e.g. 50000 gives 3, -20000 gives -1, and any
		// magnitude below 16666 gives 0.
		return (speed / 16666);
	}

	/**
	 * Speeds below 10000 in magnitude are treated as standstill.
	 */
	private int calculateSpeed(int speed) {
		if (Math.abs(speed) < 10000) {
			return 0;
		} else {
			// e.g. 20000 gives 12 and -15000 gives -9.
			return (speed / 1666);
		}
	}

	/**
	 * One tilt step per 10000, e.g. 25000 gives 2. Below 10000 in magnitude a nonzero speed still
	 * gives 1 or -1, e.g. 500 gives 1.
	 */
	private int calculateTiltSpeed(int speed) {
		if (speed == 0) {
			return 0;
		} else {
			int tiltSpeed = speed / 10000;

			if (tiltSpeed == 0) {
				if ((speed > 0) && (speed < 10000)) {
					tiltSpeed = 1;
				}
				if ((speed < 0) && (speed > -10000)) {
					tiltSpeed = -1;
				}
			}
			return tiltSpeed;
		}
	}

	@Override
	public int setCenterPT(Integer xPosition, Integer yPosition, int[] resolution) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-( "); //$NON-NLS-1$
	}

	@Override
	public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer heigth, int[] resolution) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-( "); //$NON-NLS-1$
	}

	@Override
	public int setAbsoluteIris(Integer value) {
		return 0;
	}

	@Override
	public int setContinuousIris(Integer value) {
		try {
			// Auto iris is switched off before each manual step, and the step is sent whatever
			// setAutoIris returned.
			setAutoIris(false);

			String url = "/config/iris.cgi?i="; //$NON-NLS-1$

			// Only the sign of value matters: positive sends 6, negative sends -6, zero sends 0.
			if (value > 0) {
				url += 6;
			} else if (value < 0) {
				url += -6;
			} else {
				url += 0;
			}
			NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, false, null, true);
		} catch (TalraTorException ex) {
			logger.error("Exception while sending Iris command for " + this + " : " + ex.getMessage()); //$NON-NLS-1$
			return ex.getErrorCode();
		}
		return 0;
	}

	@Override
	public int setAutoIris(Boolean active) {
		try {
			NetworkHelper.readGetRequest(networkParameter, "/config/ptz_autoiris.cgi?autoiris=" //$NON-NLS-1$
					+ (active ? "yes" : "no"), Integer.MAX_VALUE, false, null, true); //$NON-NLS-1$
		} catch (TalraTorException ex) {
			logger.error("Exceptions while changing autofocus setting for " + this + " : " + ex.getMessage()); //$NON-NLS-1$
			return ex.getErrorCode();
		}
		return 0;
	}

	@Override
	public int setAbsoluteFocus(Integer value) {
		return 0;
	}

	@Override
	public int setContinuousFocus(Integer value) {
		try {
			// Same pattern as iris: auto focus is switched off first, then only the sign of value
			// picks 20, -20 or 0.
			setAutoFocus(false);
			String url = "/config/focus_cont.cgi?f="; //$NON-NLS-1$

			if (value > 0) {
				url += 20;
			} else if (value < 0) {
				url += -20;
			} else {
				url += 0;
			}
			NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, false, null, true);
		} catch (TalraTorException ex) {
			logger.error("Exception while sending Focus command for " + this + " : " + ex.getMessage()); //$NON-NLS-1$
			return ex.getErrorCode();
		}
		return 0;
	}

	@Override
	public int setAutoFocus(Boolean active) {
		try {
			NetworkHelper.readGetRequest(networkParameter, "/config/ptz_autofocus.cgi?autofocus=" //$NON-NLS-1$
					+ (active ? "yes" : "no"), Integer.MAX_VALUE, false, null, true); //$NON-NLS-1$
		} catch (TalraTorException ex) {
			logger.error("Exceptions while changing autofocus setting for " + this + " : " + ex.getMessage()); //$NON-NLS-1$
			return ex.getErrorCode();
		}
		return 0;
	}

	@Override
	public int setZeroLux(Boolean active) {
		try {
			// true selects night mode and false day mode; dn_bw=off is sent in both cases.
			NetworkHelper.readGetRequest(networkParameter, "/config/dn_set.cgi?dn_mode=" //$NON-NLS-1$
					+ (active ? "night" : "day") + "&dn_bw=off", Integer.MAX_VALUE, false, null, true); //$NON-NLS-1$
		} catch (TalraTorException ex) {
			logger.error("Exception while changing day/night mode for " + this + " : " + ex.getMessage()); //$NON-NLS-1$
			return ex.getErrorCode();
		}
		return 0;
	}

	@Override
	public int setAutoZeroLux(Boolean active) {
		// false sends nothing and returns 0.
		if (active) {
			try {
				NetworkHelper.readGetRequest(networkParameter, "/config/dn_set.cgi?dn_mode=auto", Integer.MAX_VALUE, //$NON-NLS-1$
						false, null, true);
			} catch (TalraTorException ex) {
				logger.error("Exception while enabling auto day/night mode for " + this + " : " + ex.getMessage()); //$NON-NLS-1$
				return ex.getErrorCode();
			}
		}
		return 0;
	}

	@Override
	public int setHomePosition() {
		return 0;
	}

	@Override
	public int addPresetPosition(Vector<byte[]> result, Long presetID, String presetName) {
		int presetPosition = -1;

		try {
			// Marks the positions already in presetList. A stored position that is not a number
			// from 0 to 255 throws, and the Throwable branch returns ERR_CM_UNKNOWN.
			byte[] usedPositions = new byte[256];

			for (int i = 0; i < presetList.size(); i++) {
				PresetCnf presetCnf = presetList.elementAt(i);
				usedPositions[Integer.parseInt(presetCnf.getPresetPosition())] = 1;
			}

			// Preset numbering starts at 1, so position 0 is skipped.
			for (int i = 1; i < usedPositions.length; i++) {
				// Takes the lowest free number, e.g. with 1, 2 and 4 in use the new preset gets 3.
				if (usedPositions[i] == 0) {
					presetPosition = i;
					break;
				}
			}

			// Reached when every number from 1 to 255 is taken.
			if (presetPosition < 0) {
				logger.error("Cannot add preset [ " + presetName + " ], 'cause no more free preset positions are " //$NON-NLS-1$ //$NON-NLS-2$
						+ "available for " + this + " :-( "); //$NON-NLS-1$

				return DMConstantsIntf.ERR_CM_UNKNOWN;
			}

			// The preset is added to presetList and result before the camera request, so if that
			// request fails both keep the entry and the request's error code is returned.
			PresetCnf presetCnf = PresetCnf.createPresetCnf(presetID.longValue(), "" + presetPosition, presetName); //$NON-NLS-1$
			presetList.addElement(presetCnf);
			result.addElement(presetCnf.getPresetCnf());

			NetworkHelper.readGetRequest(networkParameter, "/config/ptz_preset.cgi?name=" + presetPosition //$NON-NLS-1$
					+ "&act=add", Integer.MAX_VALUE, false, null, true); //$NON-NLS-1$
		} catch (TalraTorException ex) {
			logger.error("Exception while adding preset position for " + this + " : " + ex.getMessage()); //$NON-NLS-1$
			return ex.getErrorCode();
		} catch (Throwable ex) {
			logger.error(ex, ex);
			logger.error("Adding preset [ " + presetName + " ] failed :-( "); //$NON-NLS-1$ //$NON-NLS-2$
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		return 0;
	}

	@Override
	public int setPresetPosition(String presetName) {
		try {
			// The first preset with an equal name is used. With a non-empty list, a null
			// presetName throws and returns ERR_CM_UNKNOWN.
			for (int i = 0; i < presetList.size(); i++) {
				PresetCnf presetCnf = presetList.elementAt(i);
				if (presetName.equals(presetCnf.getPresetName())) {
					NetworkHelper.readGetRequest(
							networkParameter,
							"/config/ptz_preset.cgi?name=" + presetCnf.getPresetPosition() + "&act=go", Integer.MAX_VALUE, false, null, true); //$NON-NLS-1$
					return 0;
				}
			}
		} catch (TalraTorException ex) {
			logger.error("Exception while navigating to preset position for " + this + " : " + ex.getMessage()); //$NON-NLS-1$
			return ex.getErrorCode();
		} catch (Exception ex) {
			logger.error(ex, ex);
			logger.error("Setting preset [ " + presetName + " ] failed :-( "); //$NON-NLS-1$ //$NON-NLS-2$
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		// Reached only when no preset name matched, including when the list is empty.
		logger.error("Preset [ " + presetName + " ] not available :-( "); //$NON-NLS-1$ //$NON-NLS-2$
		logger.error("PresetList=" + presetList); //$NON-NLS-1$
		return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;

	}

	@Override
	public int removePresetPosition(String presetName) {
		try {
			for (int i = 0; i < presetList.size(); i++) {
				PresetCnf presetCnf = presetList.elementAt(i);
				if (presetName.equals(presetCnf.getPresetName())) {
					// The position is read before the entry is removed. The entry leaves
					// presetList before the camera request, so a failed request still leaves it
					// removed locally.
					String presetNumber = presetCnf.getPresetPosition();
					presetList.removeElementAt(i);
					NetworkHelper.readGetRequest(networkParameter, "/config/ptz_preset.cgi?name=" + presetNumber //$NON-NLS-1$
							+ "&act=del", Integer.MAX_VALUE, false, null, true); //$NON-NLS-1$
					if (errorCode != 0) {
						logger.warn("Removing preset [ " + presetCnf.getPresetName() //$NON-NLS-1$
								+ " ] from " + this + " failed with error [ " + errorCode + " ] :-( "); //$NON-NLS-1$
					}
					// Only the first matching preset is removed.
					return 0;
				}
			}
		} catch (TalraTorException ex) {
			logger.error("Exception while deleting preset position for " + this + " : " + ex.getMessage()); //$NON-NLS-1$
			return ex.getErrorCode();
		} catch (Exception ex) {
			logger.error(ex, ex);
			logger.error("Removing preset [ " + presetName + " ] failed :-( "); //$NON-NLS-1$ //$NON-NLS-2$
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		logger.error("Preset [ " + presetName + " ] not available :-( "); //$NON-NLS-1$ //$NON-NLS-2$
		logger.error("PresetList=" + presetList); //$NON-NLS-1$
		return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;

	}
}
