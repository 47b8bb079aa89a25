/*
 * Drives PTZ, lens, day/night and preset functions of a Vivotek camera by building CGI query
 * strings and sending them as HTTP GET requests with the shared network parameters. init asks the
 * camera for its maximum pan speed level, falls back to a table keyed by model name, and derives
 * divider from that level. setContinuousPTZ then divides incoming pan, tilt and zoom speeds by
 * divider, so speed scaling depends on what init found. Every control request goes through
 * sendCameraCommand, which chooses the CGI path from a key. The inherited preset list is updated
 * together with the add and remove requests.
 */
package de.talrator.v5.re.cm.device.video.vivotek;

import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class VivotekCameraControl extends CameraControl {

	/**
	 * Scale factor that turns incoming speed values into camera speed steps. init sets it to
	 * 100000 / limit, so 100000 maps to the top step: limit 45 gives 2222, and 100000 / 2222 = 45.
	 */
	private int		 divider	= 20000;

	/**
	 * Highest pan speed level of the camera; the default of 5 gives the same divider of 20000 as
	 * the initial value.
	 */
	private int		 limit		= 5;

	/**
	 * Last scaled pan speed, reused when setContinuousPTZ gets null for pan, so tilt can change
	 * without stopping the pan.
	 */
	private int		 oldPanSpeed = 0;

	/**
	 * Last scaled tilt speed, reused in the same way when tilt is null.
	 */
	private int		 oldTiltSpeed = 0;

	@Override
	public int init (VideoSrv videoSrv, String sApiVersion, String sOSVersion, int nOSBuild, String sOEMialect, String sOEMialectVersion, java.util.Vector<PresetCnf> vPresetCnf) {
		int n = super.init(videoSrv, sApiVersion, sOSVersion, nOSBuild, sOEMialect, sOEMialectVersion, vPresetCnf);

		try {
			byte[] responseContent = NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/viewer/getparam.cgi?capability_ptz_panspeedlv", Integer.MAX_VALUE);

			if(responseContent != null && responseContent.length > 0) {
				// The reply is read as text: it is split on the key and its opening quote, and the
				// value runs up to the next quote. A missing closing quote makes substring throw,
				// and the catch keeps the defaults.
				String[] data = new String(responseContent).split("capability_ptz_panspeedlv='");
				if(data.length > 1) {
					String limit_str = data[1].substring(0, data[1].indexOf("'"));
					limit = Integer.parseInt(limit_str);
					logger.info("Camera gave us information that max pan speed is: " + limit);
				} else {
					responseContent = NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/viewer/getparam.cgi?system_info_modelname", Integer.MAX_VALUE);

					if(responseContent != null) {
						data = new String(responseContent).split("system_info_modelname='");
						if (data.length > 1) {
							String model_str = data[1].substring(0, data[1].indexOf("'"));
							
							switch (model_str) {
							case "SD83X1":
							case "SD83X2":
							case "SD83X3":
								limit = 45;
								break;
							case "SD81X1":
								limit = 15;
								break;
							default:
								limit = 7;
								break;
							}
							
							logger.info("Model: " + model_str + " uses limit: " + limit);
						}
					} else {
                        logger.error("Error while requesting model name. Stay with defaults.");
					}
				}

				// Only recomputed when the first reply had content. A limit of 0 throws
				// ArithmeticException here, which leaves divider at its previous value while limit
				// stays 0.
				divider = (100000 / limit);
			}
		} catch (Throwable t) {
            logger.error("Error while requesting ptz capabilities. Stay with defaults.");
		}

		// For this entity type the reported limit is replaced, giving divider 1000, and this runs
		// even when the requests above failed.
		if(this.videoSrv.getDevice().getDeviceEntity().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_SD8326E) {
			limit = 100;
			divider = (100000 / limit);
		}
		
		return n;
	}

	private byte[] sendCameraCommand (String sURL) {
		return sendCameraCommand(sURL, "camctrl");
	}

	private byte[] sendPresetCommand (String sURL, String sKey) {
		return sendCameraCommand(sURL, sKey);
	}

	/**
	 * Builds the full CGI path from the key. camctrl adds the channel and camera id, preset uses
	 * the operator path, and setparam puts videoin_c plus the channel in front of the parameter.
	 * Any other key, such as recall, becomes a viewer CGI of that name. Returns the raw reply, or
	 * null after logging any failure.
	 */
	private byte[] sendCameraCommand (String sURL, String sKey) {
		try {
			// Server entry numbers start at 1 while the channel index sent to the camera starts at
			// 0.
			int videoSourceNr = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1;
			int camID = videoSrv.getVideoSourceCnf().getPtzAddress();
			
			if (sKey.equals("camctrl")) {
				sURL = "/cgi-bin/camctrl/camctrl.cgi?channel=" + videoSourceNr + "&camid=" + camID + "&" + sURL; 
			} else if (sKey.equals("preset")) {
				sURL = "/cgi-bin/operator/" + sKey + ".cgi?channel=" + videoSourceNr + "&" + sURL; 
			} else if (sKey.equals("setparam")) {
				sURL = "/cgi-bin/admin/" + sKey + ".cgi?videoin_c" + videoSourceNr + "_" + sURL; 
			} else {
				sURL = "/cgi-bin/viewer/" + sKey + ".cgi?channel=" + videoSourceNr + "&" + sURL; 
			}
			byte[] response = null;
            videoSrv.notifyForCameraControl();
			logger.info("Writing URL: " + sURL + " for " + videoSrv);
			response = NetworkHelper.readGetRequest(networkParameter, sURL, Integer.MIN_VALUE);

			return response;

		} catch (Throwable t) {
            logger.error(t, t);
		}
		return null;
	}

	@Override
	public int setAbsolutePTZ (VideoServiceClientRequestHandler videoServiceClientRequestHandler, Integer nPan, Integer nTilt, Integer nZoom) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setContinuousPTZ (Integer nPanSpeed, Integer nTiltSpeed, Integer nZoomSpeed) {
		// Speeds are scaled with integer division, which truncates toward zero: with divider
		// 20000, 30000 gives 1 and -10000 gives 0. The scaled value is what gets remembered.
		if (nPanSpeed != null) {
			nPanSpeed = nPanSpeed / divider;
			oldPanSpeed = nPanSpeed;
		} else {
			nPanSpeed = oldPanSpeed;
		}

		if (nTiltSpeed != null) {
			nTiltSpeed = nTiltSpeed / divider;
			oldTiltSpeed = nTiltSpeed;
		} else {
			nTiltSpeed = oldTiltSpeed;
		}

		// This model takes directions only. Each nonzero axis adds a move parameter, and the
		// leading ampersand is then stripped. Nothing is sent when both axes scale to zero, and
		// the magnitude is dropped.
		if (this.videoSrv.getDevice().getDeviceEntity().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_VS8801) {
			StringBuilder sIndicators = new StringBuilder(256);
			if (nTiltSpeed > 0) {
				sIndicators.append("&move=up");
			} else if (nTiltSpeed < 0) {
				sIndicators.append("&move=down");
			} 
			if (nPanSpeed > 0) {
				sIndicators.append("&move=right");
			} else if (nPanSpeed < 0) {
				sIndicators.append("&move=left");
			}
			String indicators = sIndicators.toString(); 
			if (indicators.length() > 0) {
				indicators = indicators.substring(1);
				sendCameraCommand(indicators);
			}
		} else {
			// Other models get each speed under two parameter names, plus vs as the larger
			// absolute value (pan 2, tilt -3 gives vs=3). Zero speeds are sent as well.
			StringBuilder sPT = new StringBuilder(256);
			sPT.append("vx=");
			sPT.append(nPanSpeed);
			sPT.append("&vy=");
			sPT.append(nTiltSpeed);
			sPT.append("&speedpan=");
			sPT.append(nPanSpeed);
			sPT.append("&speedtilt=");
			sPT.append(nTiltSpeed);
			sPT.append("&vs=");
			int speed = Math.max(Math.abs(nPanSpeed), Math.abs(nTiltSpeed));
			sPT.append(speed);

			sendCameraCommand(sPT.toString());
		}

		if (nZoomSpeed != null) {
			// Adding divider - 1 before dividing rounds the magnitude up, so any nonzero zoom
			// input becomes at least ±1: with divider 20000, input 1 gives 20000 / 20000 = 1, and
			// 0 stays 0.
			nZoomSpeed = (nZoomSpeed >= 0) ? nZoomSpeed + (divider -1) : nZoomSpeed - (divider -1);
			nZoomSpeed = nZoomSpeed / divider;

			StringBuilder sbZoom = new StringBuilder(256);
			if (this.videoSrv.getDevice().getDeviceEntity().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_VS8801) {
				if (nZoomSpeed < 0) {
					sbZoom.append("zoom=wide");
				} else if (nZoomSpeed > 0){
					sbZoom.append("zoom=tele");
				} 
				if (nZoomSpeed != 0){
					sendCameraCommand(sbZoom.toString());
				}
			} else {
				// A zoom of zero sends zoom=stop here, while the direction-only model above sends
				// nothing for zero.
				if (nZoomSpeed != 0) {
					if (nZoomSpeed < 0) {
						sbZoom.append("zooming=wide&zs=");
					} else {
						sbZoom.append("zooming=tele&zs=");
					}
					sbZoom.append(Math.abs(nZoomSpeed));
				} else {
					sbZoom.append("zoom=stop");
				}
				sendCameraCommand(sbZoom.toString());
			}
		}
		return 0;
	}

	@Override
    public int setCenterPT (Integer x, Integer y, int[] videoSourceResolution) {
		try {
				// Invalid coordinates or a short resolution array throw; the error is logged and
				// -21653 is returned.
				int[] coords = calcCenterPT(x, y, videoSourceResolution[0], videoSourceResolution[1]);
				sendCameraCommand("x=" + coords[0]  + "&y=" + coords[1] + "&resolution=" + videoSourceResolution[0] + "x" + videoSourceResolution[1] + "&videosize=" + videoSourceResolution[0] + "x" + videoSourceResolution[1] + "&stretch=0", "camctrl");

			return 0;
		} catch (Exception e) {
            logger.error("Exception while setting center position for: " + this, e);
			return DMConstantsIntf.ERR_CM_INVALID_PTZ_PARAMETERS;
		}
    }

    /**
     * Converts percentages of the frame into pixel positions, truncating: x=50 on an image 1920
     * wide gives 960. Only values from 0 to 100 and positive sizes are accepted; anything else,
     * null included, throws with the invalid-PTZ error code.
     */
    protected final int[] calcCenterPT (Integer nX, Integer nY, int nWidth, int nHeight) throws TalraTorException {
        if ( (nX != null && nX >= 0 && nX <= 100) && (nY != null && nY >= 0 && nY <= 100) &&
             (nWidth > 0 && nHeight > 0)
            ) {
            int nPixelX = nWidth * nX / 100;
            int nPixelY = nHeight * nY / 100;
            return new int []{nPixelX, nPixelY};
        }
        throw new TalraTorException(DMConstantsIntf.ERR_CM_INVALID_PTZ_PARAMETERS,
                                  "Invalid CenterPT parameters for " + videoSrv + ": x=" + nX + ",y=" + nY + ",w=" + nWidth + ",h=" + nHeight);
    }

	@Override
    public int setZoomArea (Integer lx, Integer ly, Integer sx, Integer sy, int[] videoSourceResolution) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

	@Override
	public int setAbsoluteIris (Integer nIris) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setContinuousIris (Integer nIris) {
		// Only the sign matters. Null or zero sends nothing, so no stop request is issued from
		// here.
		if (nIris != null && nIris != 0) {
			if (nIris > 0) {
				sendCameraCommand("iris=open");
			} else {
				sendCameraCommand("iris=close");
			}
		}
		return 0;
	}

	@Override
	public int setAutoIris (Boolean bActive) {
		// False sends nothing, and a null Boolean throws NullPointerException when it is unboxed.
		if (bActive) {
			sendCameraCommand("iris=auto");
		}
		return 0;
	}

	@Override
	public int setAbsoluteFocus (Integer nFocus) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setContinuousFocus (Integer nFocus) {
		if (nFocus != null && nFocus != 0) {
			if (nFocus > 0) {
				sendCameraCommand("focus=far");
			} else {
				sendCameraCommand("focus=near");
			}
		}
		return 0;
	}

	@Override
	public int setAutoFocus (Boolean bActive) {
		// As with auto iris, false sends nothing and null throws on unboxing.
		if (bActive) {
			sendCameraCommand("focus=auto");
		}
		return 0;
	}

	@Override
	public int setZeroLux (Boolean bEnablezeroLux) {
		// The setparam key sends this to the admin CGI as videoin_c followed by the channel and
		// _daynight.
		if (bEnablezeroLux) {
			sendCameraCommand("daynight=night", "setparam");
		} else {
			sendCameraCommand("daynight=day", "setparam");
		}
		return 0;
	}

	@Override
	public int setAutoZeroLux (Boolean bEnablezeroLux) {
		// Accepts the request and returns 0 without contacting the camera.
		return 0;
	}

	@Override
	public int setHomePosition() {
		sendCameraCommand("move=home");
		return 0;
	}

		@Override
	public int addPresetPosition (Vector<byte[]> vResult, Long nPosition, String sName) {
		String sEncodedPresetName = null;
			try {
				// The trimmed name is URL-encoded in UTF-8. This encoded form is what is stored in
				// the preset list and later matched by removePresetPosition.
				sEncodedPresetName = URLEncoder.encode(sName.trim(), "UTF-8");
			PresetCnf presetCnf = PresetCnf.createPresetCnf(nPosition.longValue(), sEncodedPresetName);
			// The preset is recorded locally and in vResult before the camera is asked, and the
			// reply is not checked, so both lists change even if the request fails.
			this.presetList.addElement(presetCnf);
			vResult.addElement(presetCnf.getPresetCnf());
            logger.info("Adding preset: " + new String(presetCnf.getPresetCnf()));

				// Only the name goes to the camera; nPosition is kept in the local PresetCnf.
				sendPresetCommand("addpos=" + sEncodedPresetName, "preset");
				return 0;
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e.getMessage());
			}
		}

	@Override
	public int setPresetPosition (String sPreset) {
			try {
				String sEncodedPresetName = URLEncoder.encode(sPreset.trim(), "UTF-8");
				// The recall key routes through the viewer CGI path as recall.cgi.
				sendCameraCommand("recall=" + sEncodedPresetName, "recall");

				return 0;
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public int removePresetPosition (String sPreset) {
		try {
			String sEncodedPresetName = URLEncoder.encode(sPreset.trim(), "UTF-8");
			// Matches encoded names, the form addPresetPosition stores. Only the first match is
			// removed, and returning at once avoids skipping entries after removeElementAt shifts
			// the indices.
			for (int i = 0; i < this.presetList.size(); i++) {
				PresetCnf presetCnf = this.presetList.elementAt(i);
				if (sEncodedPresetName.equals(presetCnf.getPresetName())) {
                    logger.info("Removing preset: " + new String(presetCnf.getPresetCnf()));
					this.presetList.removeElementAt(i);
					sendPresetCommand("delpos=" + sEncodedPresetName, "preset");
					return 0;
				}
			}
		} catch(Exception e) {
            logger.error(e, e);
            logger.error("Removing preset [" + sPreset + "] failed :-(");
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
        // Reached when no stored preset carries the encoded name.
        logger.error("Preset [" + sPreset + "] not available :-(");
        logger.error("PresetList=" + this.presetList);
		return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
	}
}
