/*
 * Turns camera control requests into ONVIF PTZ calls on the device behind the video service:
 * continuous movement, and named presets that are stored, recalled or deleted on the camera. Each
 * ONVIF-backed method casts videoSrv to SimpleGenericOnvifCameraSrv and takes its
 * SimpleGenericOnvifDevice. It does nothing unless that device reports the ONVIF type, then calls
 * initializeOnvifCoreAndPtzService so the cached core and PTZ port exist before the device's first
 * profile token is used. Preset names go through getEncodedPresetNameEmptyNotAllowed and are
 * matched against the names the camera reports.
 */
package de.talrator.v5.re.cm.device.video.onvif.simple;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;

import java.util.List;
import java.util.Vector;

import javax.xml.ws.Holder;

import org.onvif.ver10.schema.PTZPreset;
import org.onvif.ver20.ptz.wsdl.PTZ;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SimpleGenericOnvifCameraControl extends CameraControl {
	/**
	 * Taken from the device on first use and kept afterwards; later changes to the device's core
	 * are not re-read.
	 */
	private OnvifCore onvifCore = null;
	/**
	 * PTZ port derived from onvifCore; the preset methods call it directly.
	 */
	private PTZ ptzService = null;

	public SimpleGenericOnvifCameraControl() {

	}

	@Override
	public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed) {
		// Stays 0 both when the command succeeds and when the device is not of the ONVIF type.
		int errorCode = 0;

		SimpleGenericOnvifDevice onvifDevice = (SimpleGenericOnvifDevice) ((SimpleGenericOnvifCameraSrv) videoSrv).getDevice();
		if (onvifDevice.isOnvifDevice()) {
			// Must run before onvifCore is dereferenced below, because the field starts out null.
			// This call is outside the try, so its exceptions reach the caller.
			initializeOnvifCoreAndPtzService();

			try {
				// Failures are logged and -21600 is returned.
				onvifCore.getPtzService().sendContinuousPtzCommand(onvifDevice.getProfileToken1(), panSpeed, tiltSpeed,
						zoomSpeed, 10, 100L);
				// Reached only when the PTZ command returned without throwing.
				videoSrv.notifyForCameraControl();
			} catch (Exception ex) {
				logger.warn("Continuous PTZ command coud not be executed on " + onvifDevice.toString());
				logger.warn(ex);
				errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
			}

		}

		return errorCode;
	}

	@Override
	public int setCenterPT(Integer xPosition, Integer yPosition, int[] resolution) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer height, int[] resolution) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setAbsoluteIris(Integer value) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setContinuousIris(Integer value) {
		return 0;
	}

	@Override
	public int setAutoIris(Boolean active) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setAbsoluteFocus(Integer value) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setContinuousFocus(Integer value) {
		return 0;
	}

	@Override
	public int setAutoFocus(Boolean active) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setZeroLux(Boolean active) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setAutoZeroLux(Boolean active) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setHomePosition() {
		return 0;
	}

	@Override
	public int addPresetPosition(Vector<byte[]> result, Long presetID, String presetName) {
		// Overwritten with 0 whenever no exception occurs, including the case where the device is
		// not of the ONVIF type and nothing is stored.
		int nErrorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
		try {

			SimpleGenericOnvifDevice onvifDevice = (SimpleGenericOnvifDevice) ((SimpleGenericOnvifCameraSrv) videoSrv).getDevice();
			if (onvifDevice.isOnvifDevice()) {
				initializeOnvifCoreAndPtzService();

				// Encoded before the presets are listed, so the comparison below uses the same
				// form that setPreset stores.
				String encodedPresetName = getEncodedPresetNameEmptyNotAllowed(presetName);

				List<org.onvif.ver10.schema.PTZPreset> presets = ptzService
						.getPresets(onvifDevice.getProfileToken1());

				// Remove unnamed presets and presets with the same name before setting the new one
				for (org.onvif.ver10.schema.PTZPreset preset : presets) {
					// Deletes every unnamed preset and every preset already carrying this name, so
					// only one preset has the name after setPreset. Example: with presets "A",
					// unnamed and "B", adding "A" removes the first two and keeps "B".
					if (preset.getName() == null || preset.getName().equals(encodedPresetName)) {
						ptzService.removePreset(onvifDevice.getProfileToken1(), preset.getToken());
					}
				}

				// Receives the token the camera assigns to the new preset.
				Holder<String> presetToken = new Holder<>();
				ptzService.setPreset(onvifDevice.getProfileToken1(), encodedPresetName, presetToken);

				// Pairs the caller's ID with the camera's token and the encoded name; presetList
				// and result are updated only after setPreset succeeded.
				PresetCnf presetCnf = PresetCnf.createPresetCnf(presetID, presetToken.value, encodedPresetName);
				presetList.addElement(presetCnf);
				result.addElement(presetCnf.getPresetCnf());
			}
			nErrorCode = 0;
		} catch (Exception e) {
			logger.error("Setting preset [" + presetName + "] failed");
			nErrorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		return nErrorCode;
	}

	@Override
	public int setPresetPosition(String presetName) {
		int nErrorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
		try {
			SimpleGenericOnvifDevice onvifDevice = (SimpleGenericOnvifDevice) ((SimpleGenericOnvifCameraSrv) videoSrv).getDevice();
			if (onvifDevice.isOnvifDevice()) {
				initializeOnvifCoreAndPtzService();

				String encodedPresetName = getEncodedPresetNameEmptyNotAllowed(presetName);

				List<org.onvif.ver10.schema.PTZPreset> presets = ptzService
						.getPresets(onvifDevice.getProfileToken1());

				for (org.onvif.ver10.schema.PTZPreset preset : presets) {
					// The null check skips unnamed presets; only the first match is used, and
					// finding no match still returns 0.
					if (preset.getName() != null && preset.getName().equals(encodedPresetName)) {
						ptzService.gotoPreset(onvifDevice.getProfileToken1(), preset.getToken(), null);
						videoSrv.notifyForCameraControl();
						break;
					}
				}
			}
			nErrorCode = 0;
		} catch (Exception ex) {
			logger.warn("Going to preset [" + presetName + "] failed");
			nErrorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		return nErrorCode;
	}

	@Override
	public int removePresetPosition(String presetName) {
		int nErrorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
		try {
			// Encoding sits inside the try, so any exception it raises is reported as
			// ERR_CM_UNKNOWN even before the device type is checked.
			String encodedPresetName = getEncodedPresetNameEmptyNotAllowed(presetName);
			SimpleGenericOnvifDevice onvifDevice = (SimpleGenericOnvifDevice) ((SimpleGenericOnvifCameraSrv) videoSrv).getDevice();
			if (onvifDevice.isOnvifDevice()) {
				initializeOnvifCoreAndPtzService();

				List<org.onvif.ver10.schema.PTZPreset> presets = ptzService
						.getPresets(onvifDevice.getProfileToken1());

				for (org.onvif.ver10.schema.PTZPreset preset : presets) {
					// Same rule as in addPresetPosition: unnamed presets are deleted too, not only
					// those with the given name.
					if (preset.getName() == null || preset.getName().equals(encodedPresetName)) {
						ptzService.removePreset(onvifDevice.getProfileToken1(), preset.getToken());
					}
				}

			}
			nErrorCode = 0;
		} catch (Exception e) {
			logger.error("Removing preset [" + presetName + "] failed");
			nErrorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		return nErrorCode;
	}

	/**
	 * Fills each cache only while it is still null. The core must be fetched first because the PTZ
	 * port is obtained from it.
	 */
	private void initializeOnvifCoreAndPtzService() {
		SimpleGenericOnvifDevice onvifDevice = (SimpleGenericOnvifDevice) ((SimpleGenericOnvifCameraSrv) videoSrv).getDevice();
		if (onvifCore == null) {
			onvifCore = onvifDevice.getOnvifCore();
		}

		if (ptzService == null) {
			ptzService = (onvifCore.getPtzService().getOnvifPtzService());
		}

	}

}
