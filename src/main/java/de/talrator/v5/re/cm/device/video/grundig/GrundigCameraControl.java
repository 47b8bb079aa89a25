/*
 * Drives pan/tilt/zoom moves and named presets on Grundig cameras through ONVIF, and acts only
 * when the device reports itself as an ONVIF device; for other devices the calls send nothing and
 * return 0. The ONVIF core and PTZ service are fetched from the device on first use and cached in
 * fields, so each ONVIF path calls initializeOnvifCoreAndPtzService before touching ptzService.
 * Presets are looked up by name under profile "Profile1". Preset failures are logged and returned
 * as ERR_CM_UNKNOWN.
 */
package de.talrator.v5.re.cm.device.video.grundig;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;

import java.net.URLEncoder;
import java.util.Vector;

import javax.xml.ws.Holder;

import org.onvif.ver10.schema.PTZPreset;
import org.onvif.ver20.ptz.wsdl.PTZ;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class GrundigCameraControl extends CameraControl {
	
	// Holder für bestehenden Service
	private OnvifCore onvifCore = null;
	/**
	 * Stays null until the first ONVIF call fills it from onvifCore; after that the same instance
	 * is reused.
	 */
	private PTZ ptzService = null;
	
	/*
	 * ===== PTZ =====
	 */
	@Override	
	public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom) {
		
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	
	@Override
	public int setContinuousPTZ(Integer pan, Integer tilt, Integer zoom) {
	
		GrundigCameraSrv videoSrv = (GrundigCameraSrv) this.videoSrv;
		GrundigDevice device = (GrundigDevice) videoSrv.getDevice();
		
		// The move is sent through the core's PTZ wrapper rather than the cached ptzService.
		// Camera-control listeners are notified only after the command returns without error; a
		// failure is logged and the method still returns 0.
		if (device.isOnvifDevice()) {
			initializeOnvifCoreAndPtzService();
			try {
				onvifCore.getPtzService().sendContinuousPtzCommand("Profile1", pan, tilt, zoom, 7, 250);
			    videoSrv.notifyForCameraControl();
			}
			catch (Exception e) {
				logger.warn("Continuous PTZ command coud not be executed on " + device.toString());
				logger.warn(e);
			}
		}
		
		return 0;
	}
	
	@Override
	public int setCenterPT(Integer x, Integer y, int[] resolution) {
		
		
		
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	
	@Override
	public int setZoomArea(Integer x0, Integer y0, Integer x1, Integer y1, int[] resolution) {
		
		
		
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	
	@Override
	public int setAbsoluteIris(Integer irisValue) {
		
		
		
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	
	@Override
	public int setContinuousIris(Integer direction) {
		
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
	public int setContinuousFocus(Integer direction) {
		
		return 0;
	}
	
	@Override
	public int setAutoFocus(Boolean active) {
		
		
		
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	
	@Override
	public int setZeroLux(Boolean value) {
		
		
		
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	
	@Override
	public int setAutoZeroLux(Boolean value) {
		
		
		
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	
	/*
	 * ===== HOME =====
	 */
	@Override
	public int setHomePosition() {
		
		
		
		return 0;
	}
	
	
	/*
	 * ===== Preset Position =====
	 */	
	@Override
	public int addPresetPosition(Vector<byte[]> vResult, Long nPresetID, String retainName) {
		
		try {
			PresetCnf copyPreset = null;
			
			GrundigCameraSrv videoSrv = (GrundigCameraSrv) this.videoSrv;
			GrundigDevice device = (GrundigDevice) videoSrv.getDevice();
			
			if (device.isOnvifDevice()) {
				// The name is trimmed and URL-encoded in UTF-8, so " Gate 1 " is stored on the
				// camera as "Gate+1"; that encoded form is what the loop compares to replace an
				// existing preset of the same name.
				initializeOnvifCoreAndPtzService();
				
				// encode name (spaces not allowed)
				String name = URLEncoder.encode(retainName.trim(), "UTF-8");			
				
				// check if we have "name" already set on camera
				//
				for (PTZPreset preset : ptzService.getPresets("Profile1")) {
					try {
						// check for name of preset
						//
						if (preset.getName().equals(name)) {
							ptzService.removePreset("Profile1", preset.getToken());
							// The loop stops at the first preset with a matching name, so only
							// that one is replaced; nameless presets met before it are removed
							// through the catch branch.
							break;
						}
					} catch (NullPointerException ex) {
						// presets without a name are removed as well
						ptzService.removePreset("Profile1", preset.getToken());
					}
				}
				
				// The camera returns the token of the new preset through this holder; the token,
				// nPresetID and the encoded name together form the PresetCnf kept in presetList.
				Holder<String> tokenHolder = new Holder<String>();
				// add PTZ Preset
				ptzService.setPreset("Profile1", name, tokenHolder);
				
				copyPreset = PresetCnf.createPresetCnf(nPresetID.longValue(), tokenHolder.value, name);
				
				this.presetList.addElement(copyPreset);
				
				vResult.addElement(copyPreset.getPresetCnf());
			}
		}
		catch (Exception e) {
			logger.error("Setting preset [" + retainName + "] failed :-(", e);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		
		return 0;
	}
	
	@Override
	public int setPresetPosition(String name) {
		
		try {	
			String token = null;
			
			GrundigCameraSrv videoSrv = (GrundigCameraSrv) this.videoSrv;
			GrundigDevice device = (GrundigDevice) videoSrv.getDevice();
			
			if (device.isOnvifDevice()) {
				initializeOnvifCoreAndPtzService();
		    
				// The first preset whose name equals the given name supplies the token; presets
				// without a name are skipped through the catch branch.
				for (PTZPreset preset : ptzService.getPresets("Profile1")) {
					try {
						if (preset.getName().equals(name)) {
							token = preset.getToken();
							break;
						}
					} catch (NullPointerException ex) {
						continue;
					}
				}
				
				ptzService.gotoPreset("Profile1", token, null);
				
				videoSrv.notifyForCameraControl();
			}
		}
		catch (Exception e) {
			logger.error("Going to preset [" + name + "] failed :-(", e);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		
		return 0;
	}
	
	@Override
	public int removePresetPosition(String name) {
	
		try {
			String token = null;
			
			GrundigCameraSrv videoSrv = (GrundigCameraSrv) this.videoSrv;
			GrundigDevice device = (GrundigDevice) videoSrv.getDevice();
			
			if (device.isOnvifDevice()) {
				initializeOnvifCoreAndPtzService();
				
				for (PTZPreset preset : ptzService.getPresets("Profile1")) {
					try {
						if (preset.getName().equals(name)) {
							token = preset.getToken();
							break;
						}
					} catch (NullPointerException ex) {
						continue;
					}
				}
				
				// GrundigCameraSrv.PROFILE_1 holds the same "Profile1" value used by the other
				// preset calls.
				ptzService.removePreset(GrundigCameraSrv.PROFILE_1, token);
			}
		}
		catch (Exception e) {
			logger.error("Going to preset [" + name + "] failed :-(", e);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		
		return 0;
	}
	
	
	/*
	 * ===== INTERNAL =====
	 */
	private void initializeOnvifCoreAndPtzService() {
		GrundigCameraSrv videoSrv = (GrundigCameraSrv) this.videoSrv;
		GrundigDevice device = (GrundigDevice) videoSrv.getDevice();
		
		// Each field is filled only while null, so the core and service taken from the device the
		// first time are kept for the life of this object.
		if (this.onvifCore == null)
			this.onvifCore = device.getOnvifCore();
		
		if (this.ptzService == null)
			this.ptzService = this.onvifCore.getPtzService().getOnvifPtzService();
	}

}
