/*
 * Translates generic pan/tilt/zoom, focus and preset requests into HTTP GET query strings for the
 * camera's CGI interface. Every command passes through sendCameraCommand. It picks the CGI path,
 * notifies the video service and sends the request with networkParameter, returning 0 or an error
 * code. Continuous moves cache the last pan, tilt and zoom speeds in inherited fields, so a null
 * argument repeats the previous speed. Presets are tracked in the inherited presetList. Each is
 * keyed by a URL-encoded name with spaces turned to underscores and mapped to a slot number from 1
 * to 255 that the camera stores.
 */
package de.talrator.v5.re.cm.device.video.dynacolor;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.URLEncoder;
import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * This class represents the camera control for all dynacolor ip based cameras.
 * 
 * @see DynacolorCameraSrv
 */
public class DynacolorCameraControl extends CameraControl {

	/**
	 * 
	 * @param url
	 *            The GET-URL for setting the camera.
	 * @param preset
	 *            A flag for sending a preset operation.
	 * @param autofocus
	 *            A flag for sending a autofocus operation.
	 * @return An errorCode in case of failure, 0 otherwise.
	 */
	private int sendCameraCommand(String url, boolean preset, boolean autofocus) {
		try {
			// The CGI path depends on the operation. Preset commands go to ptzconfig.cgi, and
			// autofocus on the device type checked below goes to server_ptz.cgi. Everything else
			// goes to ptz.cgi.
			if (preset) {
				url = "/cgi-bin/com/ptzconfig.cgi?" + url;
			} else if (videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_C0735P_C0745P_DynaColor && autofocus) {
				url = "/cgi-bin/server_ptz.cgi?" + url;
			} else {
				url = "/cgi-bin/com/ptz.cgi?" + url;
			}
			// Callers build queries starting with "&", so prefixing produces "?&". This collapses
			// it: "&move=home" becomes "/cgi-bin/com/ptzconfig.cgi?move=home".
			url = url.replace("?&", "?");
			
			// Logged at info level, but only when debug logging is enabled.
			if (logger.isDebugEnabled()) {
				logger.info("Sending URL=[" + url + "] for " + this + " ...");
			}

			// The video service is notified before each request is sent.
			videoSrv.notifyForCameraControl();

			// The response body is only logged. Any completed request returns 0, and a
			// TalraTorException becomes -21600.
			String response = new String(NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, true));
			if (logger.isDebugEnabled()) {
				logger.info("Response:\n" + response);
			}
			return 0;
		} catch (final TalraTorException t) {
			logger.error(t, t);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}

	@Override
	public int setAbsolutePTZ(final VideoServiceClientRequestHandler sender, final Integer pan, final Integer tilt, final Integer zoom) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setContinuousPTZ(final Integer panSpeed, final Integer tiltSpeed, final Integer zoomSpeed) {
		final StringBuilder url = new StringBuilder();

		int pan;
		if (panSpeed != null) {
			// Speeds are divided by 1000 with integer division, which truncates toward zero: 2500
			// becomes 2, -1999 becomes -1 and 999 becomes 0.
			pan = panSpeed / 1000;
			// Stored so that a later call with null for this axis reuses the last speed.
			previousPanSpeed = pan;
		} else {
			pan = previousPanSpeed;
		}

		int tilt;
		if (tiltSpeed != null) {
			tilt = tiltSpeed / 1000;
			previousTiltSpeed = tilt;
		} else {
			tilt = previousTiltSpeed;
		}

		int zoom;
		if (zoomSpeed != null) {
			zoom = zoomSpeed / 1000;
			previousZoomSpeed = zoom;
		} else {
			zoom = previousZoomSpeed;
		}

		try {
			int errorCode;
			// Pan and tilt are sent together only when at least one of them was given, and the
			// missing axis uses its cached value. For example, panSpeed 3000 with tiltSpeed null
			// and a previous tilt of -2 sends "continuouspantiltmove=3,-2".
			if (panSpeed != null || tiltSpeed != null) {
				url.append("&continuouspantiltmove=").append(pan).append(",").append(tilt);
				if ((errorCode = sendCameraCommand(url.toString(), false, false)) != 0) {
					logger.error("Error while sending PT command for " + this);
					return errorCode;
				}
			}
			// Without a zoom speed the method ends after pan/tilt. When all three arguments are
			// null, nothing is sent and 0 is returned.
			if (zoomSpeed == null) {
				return 0;
			}
			// url still holds the pan/tilt part if it was sent, so the zoom request repeats it, as
			// in "&continuouspantiltmove=3,-2&continuouszoommove=1".
			url.append("&continuouszoommove=").append(zoom);
			if ((errorCode = sendCameraCommand(url.toString(), false, false)) == 0) {
				return 0;
			}
			logger.error("Error while sending Zoom command for " + this);
			return errorCode;
		} catch (final Throwable t) {
			logger.error(t, t);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}

	@Override
	public int setCenterPT(final Integer xPosition, final Integer yPosition, final int resolution[]) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setZoomArea(final Integer xPosition, final Integer yPosition, final Integer width, final Integer height, final int resolution[]) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setAbsoluteIris(final Integer value) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setContinuousIris(final Integer value) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setAutoIris(final Boolean active) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setAbsoluteFocus(final Integer value) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setContinuousFocus(final Integer value) {
		// Autofocus is switched off first and that result is not checked. The method returns the
		// result of the move command.
		sendCameraCommand("&autofocus=off", false, false);
		// Only the sign of value matters: any negative value sends -10, any positive value sends
		// 10, and zero sends 0 to stop.
		if (value < 0) {
			return sendCameraCommand("&continuousfocusmove=-10", false, false);
		} else if (value > 0) {
			return sendCameraCommand("&continuousfocusmove=10", false, false);
		} else {
			return sendCameraCommand("&continuousfocusmove=" + value, false, false);
		}
	}

	@Override
	public int setAutoFocus(final Boolean active) {
		if (active) {
			// The autofocus flag is true here, so on the device type checked in sendCameraCommand
			// this request goes through server_ptz.cgi.
			return sendCameraCommand("&autofocus=on", false, true);
		} else {
			return sendCameraCommand("&autofocus=off", false, true);
		}
	}

	@Override
	public int setZeroLux(final Boolean active) {
		// Zero-lux settings send nothing and report success.
		return 0;
	}

	@Override
	public int setAutoZeroLux(final Boolean active) {
		return 0;
	}

	@Override
	public int setHomePosition() {
		// Sent as a preset command, so it goes to ptzconfig.cgi.
		return sendCameraCommand("&move=home", true, false);
	}

	@Override
	public int addPresetPosition(final Vector<byte[]> result, final Long presetID, final String presetName) {
		int presetPosition = -1;
		try {
			// All three preset methods normalise the name the same way: trimmed, spaces turned to
			// underscores, then URL-encoded, so " Gate 1 " becomes "Gate_1". The encoded form is
			// stored in PresetCnf and matched later.
			final String encodedPresetName = URLEncoder.encode(presetName.trim().replace(" ", "_"), "UTF-8");

			// Occupancy table for positions 0 to 255. A stored position that is not numeric or
			// lies outside this range throws, and the catch below returns ERR_CM_UNKNOWN.
			final int freeSlots[] = new int[256];
			for (int i = 0; i < presetList.size(); i++) {
				final PresetCnf presetCnf = presetList.elementAt(i);
				freeSlots[Integer.parseInt(presetCnf.getPresetPosition())] = 1;
			}
			// The search starts at 1, so slot 0 is never assigned, and the lowest free slot wins.
			// With 1, 2 and 4 taken, the new preset gets 3.
			for (int i = 1; i < freeSlots.length; i++) {
				if (freeSlots[i] == 0) {
					presetPosition = i;
					break;
				}
			}
			// Reached only when all slots from 1 to 255 are taken.
			if (presetPosition < 0) {
				logger.error("Cannot add preset [" + encodedPresetName + "], 'cause no more free preset positions are available for " + this + " :-(");
				return DMConstantsIntf.ERR_CM_UNKNOWN;
			} else {
				// The local list and result are updated only after the camera took the name.
				final int errorCode = sendCameraCommand("&setserverpresetname=" + presetPosition + "," + encodedPresetName, true, false);
				if (errorCode != 0) {
					return errorCode;
				}
				final PresetCnf presetCnf = PresetCnf.createPresetCnf(presetID, String.valueOf(presetPosition), encodedPresetName);
				presetList.addElement(presetCnf);
				// result receives the PresetCnf data produced by getPresetCnf.
				result.addElement(presetCnf.getPresetCnf());
				return 0;
			}
		} catch (final Exception ex) {
			logger.error(ex, ex);
			logger.error("Adding preset [" + presetName + "] failed :-(");
		}
		return DMConstantsIntf.ERR_CM_UNKNOWN;
	}

	@Override
	public int setPresetPosition(final String presetName) {
		try {
			final String encodedPresetName = URLEncoder.encode(presetName.trim().replace(" ", "_"), "UTF-8");
			for (int i = 0; i < presetList.size(); i++) {
				final PresetCnf presetCnf = presetList.elementAt(i);
				if (encodedPresetName.equals(presetCnf.getPresetName())) {
					// The first matching entry wins. Going to a preset uses the ptz.cgi path
					// (preset flag false), while setting and removing a preset use ptzconfig.cgi.
					return sendCameraCommand("&gotoserverpresetno=" + presetCnf.getPresetPosition(), false, false);
				}
			}
		} catch (final Exception ex) {
			logger.error(ex, ex);
			logger.error("Setting preset [" + presetName + "] failed :-(");

			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		// Reached when no stored name matches, which yields ERR_CM_UNKNOWN_PRESET.
		logger.error("Preset [" + presetName + "] not available :-(");
		logger.error("PresetList=" + presetList);
		return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;

	}

	@Override
	public int removePresetPosition(final String presetName) {
		try {
			final String encodedPresetName = URLEncoder.encode(presetName.trim().replace(" ", "_"), "UTF-8");
			for (int i = 0; i < presetList.size(); i++) {
				final PresetCnf presetCnf = presetList.elementAt(i);
				if (encodedPresetName.equals(presetCnf.getPresetName())) {
					// The entry is removed locally before the camera request, and a camera error
					// is only logged as a warning. The method therefore returns 0 whenever the
					// name was found.
					presetList.removeElementAt(i);

					// The camera is addressed by the stored encoded name, not by slot number.
					final int errorCode = sendCameraCommand("&removeserverpresetname=" + presetCnf.getPresetName(), true, false);
					if (errorCode != 0) {
						logger.warn("Removing preset [" + presetCnf.getPresetName() + "] from " + this + " failed with error [" + errorCode + "] :-(");
					}
					return 0;
				}
			}
		} catch (final Exception ex) {
			logger.error(ex, ex);
			logger.error("Removing preset [" + presetName + "] failed :-(");
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		logger.error("Preset [" + presetName + "] not available :-(");
		logger.error("PresetList=" + presetList);
		return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
	}
}
