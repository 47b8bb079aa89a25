/*
 * Turns pan/tilt/zoom, iris, focus, day/night and preset requests into HTTP GET requests on the
 * camera's /cgi-bin/encoder endpoint. Each control method builds a command string in one of two
 * forms. When the device reports DSCP use, the command is a hex-encoded byte sequence from a
 * lazily created DSCPCommandHandler. Otherwise it is a plain KEY=VALUE text. Either form goes to
 * sendCameraCommand, which adds credentials, the channel and a mode-specific suffix or prefix.
 * Presets are tracked in the inherited presetList, where adding one claims the lowest free slot.
 * Methods return 0 on success or an error code.
 */
package de.talrator.v5.re.cm.device.video.acti;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.net.DSCPCommandHandler;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Wrapper for all ptz-control functions.
 * 
 */
public class ActiCameraControl extends CameraControl {
	/**
	 * Created once, on the first DSCP command, with the PTZ address read at that moment. After
	 * that it is reused and never re-read.
	 */
	private DSCPCommandHandler dscpCommandHandler;

	/**
	 * Holds the nonzero code of the last failing step so it can be passed straight back to the
	 * caller; it is shared by all control methods.
	 */
	private int errorCode;
	
	/**
	 * Device of the video server, resolved lazily.
	 */
	ActiDevice actiDevice;
	
	
	
	
	/**
	 * Returns true if DSCP is usable.
	 * 
	 * @return The flag indicates if DSCP usage is planned.
	 */
	private boolean isDSCPused() {
		// Caches the device on first use. The cast requires videoSrv to be an ActiCameraSrv.
		if (actiDevice == null) {
			actiDevice = (ActiDevice) ((ActiCameraSrv) videoSrv).getDevice();
		} 
		return actiDevice.isDSCPused();
	}

	/**
	 * Starts the DSCPCommandHandler.
	 */
	private int startDSCPCommandHandler() {
		// If reading the configuration fails, the handler stays null, so the next DSCP call tries
		// again.
		if (dscpCommandHandler == null) {
			int ptzChannel = 0;

			try {
				ptzChannel = videoSrv.getVideoSourceCnf().getPtzAddress();
			} catch (ConfigurationException ex) {
				logger.error("Exception while reading camera configuration for " + this + " : " + ex.getMessage());
				return SSLConstantsIntf.ERR_SSL_UNKNOWN; // Can't read ptzAddress from config.
			}
			dscpCommandHandler = new DSCPCommandHandler(ptzChannel);
		}

		return 0;
	}
	
	
	/**
	 * Transmit the command to the camera.
	 * 
	 * @param url	Command as hex String for Acti D33xR / E33xR.
	 * 
	 * @return The ErrorCode.
	 */
	private int sendCameraCommand(String url) {
		// Falls back to channel 1 when the configuration can't be read. The byte cast keeps only
		// the low 8 bits of the PTZ address.
		byte videoSourceID = 1;
		StringBuilder base = new StringBuilder("/cgi-bin/encoder?");
		
		// Credentials are added only when exactly two entries exist, taken as user then password.
		if ((networkParameter.getUserPWD() != null) && (networkParameter.getUserPWD().length == 2)) {
			base.append("USER=").append(networkParameter.getUserPWD()[0]);
			base.append("&PWD=").append(networkParameter.getUserPWD()[1]);
		}
		
		if ((videoSrv != null) && (videoSrv.getVideoSourceCnf() != null)) {
			try {
				videoSourceID = (byte) videoSrv.getVideoSourceCnf().getPtzAddress();
			} catch (ConfigurationException ce) {
				logger.warn("Error when reading 'VideoSourceID' with Message: " + ce.getMessage());
			}
			
			// The CHANNEL parameter is sent only for channels other than 1.
			if (videoSourceID != 1) {
				base.append("&CHANNEL=").append(videoSourceID);
			}
			// Separates the prefix from the command.
			base.append("&");
		} else {
			logger.warn("'VideoSourceID' not specified. Set to 01.");
			videoSourceID = 1;
			base.append("&");
		}
		
 		// Notify the videoServer.
		videoSrv.notifyForCameraControl();
		
		// With DSCP and hex "A1B2", the query ends "&SERIAL_HEX=A1B2". Plain commands are appended
		// as-is.
		if (isDSCPused()) {
			// If DSCP is used the flag is "SERIAL_HEX&CHANNEL" in combination.
			base.append("SERIAL_HEX=").append(url);
		} else {
			base.append(url);
			// Appending the current time makes every request URL unique.
			base.append("&cacheKiller=").append(System.currentTimeMillis());
		}

		try {
			// The response body is discarded, so only an exception counts as failure.
			NetworkHelper.readGetRequest(networkParameter, base.toString(), Integer.MAX_VALUE, true);
		} catch (TalraTorException e) {
			logger.error("Exception while control on " + videoSrv);
			return e.getErrorCode();
		}
		return 0;
	}

	
	@Override
	public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom) {
		throw new RuntimeException("NOT YET IMPLEMENTED");
	}

	@Override
	public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed) {
		String url = null;
		int pan, tilt, zoom;
		
		// A null speed reuses the last speed given for that axis, kept in inherited fields. This
		// lets a pan-only call still build a combined move with the previous tilt.
		if (panSpeed != null) {
			pan = panSpeed;
			previousPanSpeed = pan;
		} else {
			pan = previousPanSpeed;
		}
		
		if (tiltSpeed != null) {
			tilt = tiltSpeed;
			previousTiltSpeed = tilt;
		} else {
			tilt = previousTiltSpeed;
		}
		
		if (zoomSpeed != null) {
			zoom = zoomSpeed;
			previousZoomSpeed = zoom;
		} else {
			zoom = previousZoomSpeed;
		}

		if (isDSCPused()) {
			// Commands go out in the order zoom speed, zoom direction, pan, tilt. Each one is sent
			// only if the previous one succeeded, and only for axes given in this call.
			if ((this.errorCode = startDSCPCommandHandler()) != 0) {
				return this.errorCode;
			}
		
			if (zoomSpeed != null) {
				url = Basic.byteArrayToHexString(dscpCommandHandler.getZoomSpeedCommand(zoom));
				if ((errorCode = sendCameraCommand(url)) != 0) {
					return errorCode;
				}
							
				url = Basic.byteArrayToHexString(dscpCommandHandler.getZoomDirectionCommand(zoom));
				if ((errorCode = sendCameraCommand(url)) != 0) {
					return errorCode;
				}
			}
		
			if (panSpeed != null) {
				url = Basic.byteArrayToHexString(dscpCommandHandler.getPanCommand(pan));
				if ((errorCode = sendCameraCommand(url)) != 0) {
					return errorCode;
				}
			}
		
			if (tiltSpeed != null) {
				url = Basic.byteArrayToHexString(dscpCommandHandler.getTiltCommand(tilt));
				if ((errorCode = sendCameraCommand(url)) != 0) {
					return errorCode;
				}
			}
		}else{
			// Zoom speed is scaled down and clamped to 2..7.
			if (zoomSpeed != null) {
 				if (zoom != 0) {		
					// Example: zoom 50000 gives 50000/15000 = 3, sent as "ZOOM=TELE,3". Zoom
					// -10000 gives 0, which is raised to 2, sent as "ZOOM=WIDE,2".
					url = (zoom > 0)? "ZOOM=TELE" : "ZOOM=WIDE";
					zoom = Math.abs(zoom) / 15000;
					zoom = (zoom < 2) ? 2 : zoom;
					zoom = (zoom > 7) ? 7 : zoom;
					url = url + "," + zoom;
				} else {
					url = "ZOOM=STOP";
				}

				if ((errorCode = sendCameraCommand(url)) != 0) {
					return errorCode;
				}
			}

 			// Pan and tilt speeds are scaled down and clamped to 1..5.
 			if ((panSpeed != null) || (tiltSpeed != null)) {
	 			// Tilt's direction word comes before pan's, but pan's speed comes first. Example:
	 			// pan 60000, tilt -30000 gives "MOVE=DOWNRIGHT,3,1".
	 			url = "MOVE=";
	 			if (tilt != 0) {
	 				url = (tilt > 0) ? (url + "UP") : (url + "DOWN");
	 			}
 
	 			if (pan != 0) {
	 				url = (pan > 0) ? (url + "RIGHT") : (url + "LEFT");
					pan = Math.abs(pan) / 20000;
					pan = (pan < 1) ? 1 : pan;
					pan = (pan > 5) ? 5 : pan;
					url = url + "," + pan;
	 			}
 
	 			if (tilt != 0) {
					tilt = Math.abs(tilt) / 20000;
					tilt = (tilt < 1) ? 1 : tilt;
					tilt = (tilt > 5) ? 5 : tilt;
	 				url = url + "," + tilt;
	 			}
	 			
	 			// Scaled speeds are at least 1 whenever the input was nonzero, so this is reached
	 			// only when both inputs were 0. The URL then becomes "MOVE=STOP,1,1".
	 			if ((pan == 0) && (tilt == 0)) {
	 				return sendCameraCommand(url + "STOP,1,1");
	 			}
 			}
 
 			// The zoom command, if any, was already sent, and a zoom failure returned before this
 			// point.
 			if ((panSpeed != null) || (tiltSpeed != null)) {
				return sendCameraCommand(url);
 			}
		}

		return 0;
	}

	@Override
	public int setCenterPT(Integer xPosition, Integer yPosition, int[] resolution) {
		
		try {
			// Exceptions, such as a null resolution or null coordinates, are logged, and the
			// method then returns 0.
			CameraPosition camPos = calculateZoomAreaPoints(xPosition, yPosition, resolution);
			return(sendCameraCommand("PIXELS_TO_POSITION=" + camPos.getAbsolut_X() + "," + camPos.getAbsolut_Y() + "," + resolution[0] + "x" + resolution[1]));
		} catch (Exception ex){ 
			logger.error("Exception while reading PTZ configuration for: " + this, ex);	
		}
		
		return 0;
	}	

	/**
	 * Calculate the position of the center point relative to the middle
	 * of the image.
	 * 
	 * @param xPosition 				X position in percent of the width.
	 * @param yPosition 				Y position in percent of the height.
	 * @param resolutionForZoomArea		Resolution Array with [0] sizeX and [1] sizeY 
	 * @return							CameraPosition object.
	 */
	private CameraPosition calculateZoomAreaPoints(int xPosition, int yPosition, int[] resolutionForZoomArea) {
		// A null resolution yields position (0,0).
		CameraPosition camPos = new CameraPosition(0,0);

		if (resolutionForZoomArea != null) {
			// Percentages of 0 or below are raised to 1.
			xPosition = (xPosition <= 0) ? 1 : xPosition;
			yPosition = (yPosition <= 0) ? 1 : yPosition;
			// Integer division happens before the multiply. For 1920x1080 at x=50, y=25: X = 19*50
			// - 960 = -10 and Y = -(10*25 - 540) = 290. That produces
			// "PIXELS_TO_POSITION=-10,290,1920x1080".
			xPosition = (resolutionForZoomArea[0] / 100) * xPosition; // Center point X
			yPosition = (resolutionForZoomArea[1] / 100) * yPosition; // Center point Y

			// ACTi coordinate system
			// 				 Y+
			//				 |
			// 				 |
			// 	X-  ----------------- X+
			// 				 |
			// 				 |
			// 				 Y-
			
			// The pixel coordinate system origin point is in the upper left corner,
			// so it is shifted to the image center and Y is inverted.
			
			camPos.setAbsolut_X(xPosition - (resolutionForZoomArea[0] / 2));
			// The result is negated so that positive Y lies above the image center.
			camPos.setAbsolut_Y(-(yPosition - (resolutionForZoomArea[1] / 2)));
		}
		return camPos;
	}

	
	@Override
	public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer height, int[] resolution) {
		throw new RuntimeException("NOT YET IMPLEMENTED");
	}
	
	@Override
	public int setAbsoluteIris(Integer value) {
		throw new RuntimeException("NOT YET IMPLEMENTED");
	}
	
	@Override
	public int setContinuousIris(Integer value) {
		// Without DSCP, nothing is sent and 0 is returned.
		if (isDSCPused()) {
			if ((this.errorCode = startDSCPCommandHandler()) != 0) {
				return this.errorCode;
			}
			
			String url = Basic.byteArrayToHexString(dscpCommandHandler.getIrisCommand(value));
			if ((errorCode = sendCameraCommand(url)) != 0) {
				return errorCode;
			}
		}
		return 0;
	}
	
	@Override
	public int setAutoIris(Boolean active) {
		// A null flag is rejected before any command is sent.
		if (active == null) {
			logger.warn("Argument active is null!");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		String url;
		if (isDSCPused()) {
			if ((this.errorCode = startDSCPCommandHandler()) != 0) {
				return this.errorCode;
			}
		
			url = Basic.byteArrayToHexString(dscpCommandHandler.getAutoIrisCommand(active));
		}else{
			url = (active) ? "VIDEO_IRIS_MODE=AUTO" : "VIDEO_IRIS_MODE=MANUAL";
		}

		return sendCameraCommand(url);
	}
	
	@Override
	public int setAbsoluteFocus(Integer value) {
		throw new RuntimeException("NOT YET IMPLEMENTED");
	}
	
	@Override
	public int setContinuousFocus(Integer value) {
		int focus = 0;
		String url;
		if (isDSCPused()) {
			if ((this.errorCode = startDSCPCommandHandler()) != 0) {
				return this.errorCode;
			}

			url = Basic.byteArrayToHexString(dscpCommandHandler.getFocusCommand(value));
		}else{
			// A null value counts as 0, which results in "FOCUS=STOP".
			if (value != null) {
				focus = value;
			}
			if (focus != 0) {
				// A positive value selects NEAR and a negative value selects FAR.
				url = (focus > 0)? "FOCUS=NEAR" : "FOCUS=FAR";
			} else {
				url = "FOCUS=STOP";
			}
			// Manual focus mode is set before the direction command. The result of this first
			// request is ignored.
			sendCameraCommand("FOCUS=MANUAL");
		}

		return sendCameraCommand(url);
	}
	
	@Override
	public int setAutoFocus(Boolean active) {
		if (active == null) {
			logger.warn("Argument active is null!");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		String url;
		if (isDSCPused()) {
			if ((this.errorCode = startDSCPCommandHandler()) != 0) {
				return this.errorCode;
			}
		
			url = Basic.byteArrayToHexString(dscpCommandHandler.getAutoFocusCommand(active));
		}else{
			url = (active) ? "FOCUS=AUTO" : "FOCUS=MANUAL";
		}

		return sendCameraCommand(url);
	}
	
	@Override
	public int setZeroLux(Boolean active) {
		if (active == null) {
			logger.warn("Argument active is null!");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		
		// True selects NIGHT and false selects DAY.
		String url = (active) ? "VIDEO_DAYNIGHT_MODE=NIGHT" : "VIDEO_DAYNIGHT_MODE=DAY";
		return sendCameraCommand(url);
	}
	
	@Override
	public int setAutoZeroLux(Boolean active) {
		if (active == null) {
			logger.warn("Argument active is null!");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		
		// False sends nothing. Leaving auto mode is done through setZeroLux, which sets DAY or
		// NIGHT explicitly.
		if (active) {
			return sendCameraCommand("VIDEO_DAYNIGHT_MODE=AUTO");
		} 
		
		return 0;
	}
	
	@Override
	public int setHomePosition() {
		// The same text is used in both modes. With DSCP, it is sent after the "SERIAL_HEX="
		// prefix.
		return sendCameraCommand("MOVE=HOME");
	}
	
	@Override
	public int addPresetPosition(Vector<byte[]> vResult, Long presetID, String presetName) {
		// -1 marks that no free slot was found.
		int presetPosition = -1;
		
		if (isDSCPused()) {
			if ((this.errorCode = startDSCPCommandHandler()) != 0) {
				return this.errorCode;
			}

			try {
				PresetCnf presetCnf;
				// Index 0 is never searched, so slots 1 to 222 are available. A non-numeric stored
				// position, or one of 223 or more, throws and is caught below.
				byte[] vector = new byte[223];
				
				for (int i = 0; i < presetList.size(); i++) {
					presetCnf = presetList.elementAt(i);
					vector[Integer.parseInt(presetCnf.getPresetPosition())] = 1;
				}
				for (int i = 1; i < vector.length; i++) { 
					if (vector[i] == 0) { 
						presetPosition = i;
						break;
					}
				}  
				
				if (presetPosition < 0) {
					logger.error("Cannot add preset [ " + presetName + " ], 'cause no more free preset positions are available for " + this);
					return DMConstantsIntf.ERR_CM_UNKNOWN;
				} else {
					// The preset is recorded in presetList and vResult before the camera command
					// is sent. It stays recorded even if sending fails.
					presetCnf = PresetCnf.createPresetCnf(presetID, "" + presetPosition, presetName);
					presetList.addElement(presetCnf);
					vResult.addElement(presetCnf.getPresetCnf());
				}
				String url = Basic.byteArrayToHexString(dscpCommandHandler.getAddPresetCommand(presetPosition));
				
				if ((errorCode = sendCameraCommand(url)) != 0) {
					return errorCode;
				}
				return 0;
			} catch (Throwable ex) {
				logger.error(ex, ex);
				logger.error("Adding preset [ " + presetName + " ] failed");
				return DMConstantsIntf.ERR_CM_UNKNOWN;
			}
		} else {
			// The camera's reply wraps each value in single quotes.
			String DELIMITER = "'";
			int presetLimit = 32;
 
			// The name is checked for null only in this branch.
			if (presetName == null) {
				logger.warn("Argument presetName is null!");
				return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
			}
 			
			try {
				PresetCnf presetCnf;
				int bitVector = 0;
				
				for (int i = 0; i < presetList.size(); i++) {
					presetCnf = presetList.elementAt(i);
					// Each occupied slot sets one bit. Example: slots 1, 2 and 4 give 0b10110, so
					// the search picks 3. Java masks the shift distance to 5 bits, so slot 32 maps
					// to bit 0, and the search tests bit 0 when i is 32.
					bitVector |= 1 << Integer.parseInt(presetCnf.getPresetPosition());
				}

				for (int i = 1; i <= presetLimit; i++) { 
					if ((bitVector & (1 << i)) == 0) { 
						presetPosition = i;
						break;
					}
				}
 
				if (presetPosition < 0) {
					logger.error("Cannot add preset [" + presetName + "], 'cause no more free preset positions are available for " + this);
					return DMConstantsIntf.ERR_CM_UNKNOWN;
				}

				if (presetPosition >= 1 && presetPosition <= presetLimit) {
					String ptPosition = "0,0";
					String zPosition = "0";

					try {
						byte[] result;

						// This URL is built separately because, unlike sendCameraCommand, its
						// response is read. It asks for the current pan/tilt and zoom.
						StringBuilder positionUrl = new StringBuilder("/cgi-bin/encoder?");
						if ((networkParameter.getUserPWD() != null) && (networkParameter.getUserPWD().length == 2)) {
							positionUrl.append("USER=").append(networkParameter.getUserPWD()[0]);
							positionUrl.append("&PWD=").append(networkParameter.getUserPWD()[1]).append("&");
						}
						positionUrl.append("POSITION_GET&ZOOM_POSITION");

						// A null response is treated as failure, and no preset is stored.
						if ((result = NetworkHelper.readGetRequest(networkParameter, positionUrl.toString(), Integer.MAX_VALUE)) == null) {
							logger.error("Error while control on " + videoSrv);
							return DMConstantsIntf.ERR_CM_UNKNOWN;
						}
						
						// The value runs from POSITION_GET=' up to the next quote; for example,
						// "120,45". If the marker is absent, the defaults "0,0" and "0" remain.
						String[] parts = new String(result).split("POSITION_GET='");
						
						if (parts.length == 2 && parts[1].contains(DELIMITER)) {
							ptPosition = parts[1].substring(0, parts[1].indexOf(DELIMITER));
						}
						
						parts = new String(result).split("ZOOM_POSITION='");
						
						if (parts.length == 2 && parts[1].contains(DELIMITER)) {
							zPosition = parts[1].substring(0, parts[1].indexOf(DELIMITER));
						}
							
					} catch (TalraTorException e) {
						logger.error("Exception while control on " + videoSrv);
						return e.getErrorCode();
					}									

					// Example: slot 3 with pt "120,45" and zoom "500" sends
					// "PTZ_PRESET_SET=3,1,120,45,500,5,5,7,10,3".
					if ((errorCode = sendCameraCommand("PTZ_PRESET_SET=" + presetPosition + ",1," + ptPosition + ","
							 + zPosition + ",5,5,7,10," + presetPosition)) != 0) {
						logger.warn("Error setting preset on camera. errorCode: " + errorCode);
						return DMConstantsIntf.ERR_CM_UNKNOWN;			
					}

					// In this branch the preset is stored only after the camera accepted it.
					presetCnf = PresetCnf.createPresetCnf(presetID, "" + presetPosition, presetName);
					presetList.addElement(presetCnf);
					vResult.addElement(presetCnf.getPresetCnf());
 
					return 0;
				} else {
					logger.warn("presetID has invalid value. Must be 0x01 <= n <= 0x20. Given: " + presetPosition);
					return DMConstantsIntf.ERR_CM_UNKNOWN;
				}
			} catch (Throwable ex) {
				// Any failure, including a non-numeric stored position, maps to ERR_CM_UNKNOWN.
				logger.error("Adding preset [" + presetName + "] failed with Exception: " + ex.getMessage());
				return DMConstantsIntf.ERR_CM_UNKNOWN;
			}
		}
	}
	
	@Override
	public int setPresetPosition(String presetName) {
		if (presetName == null) {
			logger.warn("Argument presetName is null!");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}	
	 	try {
		 	PresetCnf presetCnf;
		 	// Only the first preset with a matching name is used. If no name matches, nothing is
		 	// sent and 0 is returned.
		 	for (int i = 0; i < presetList.size(); i++) {
			 	presetCnf = presetList.elementAt(i);
			 	if (presetName.equals(presetCnf.getPresetName())) {
					if (isDSCPused()) {
						if ((this.errorCode = startDSCPCommandHandler()) != 0) {
							return this.errorCode;
						}
					
						// The stored position string is parsed to an int. A parse failure lands in
						// the catch below.
						return sendCameraCommand(Basic.byteArrayToHexString(dscpCommandHandler.getGetPresetCommand(Integer.parseInt(presetCnf.getPresetPosition()))));
					} else {
						return sendCameraCommand("PTZ_PRESET_GO=" + Integer.parseInt(presetCnf.getPresetPosition()));
					}
			 	}
		 	}
	 	} catch (Exception ex) {
	 		logger.error("Setting preset [" + presetName + "] failed with Exception: " + ex.getMessage());
	 		return DMConstantsIntf.ERR_CM_UNKNOWN;
	 	}
	 	return 0;
	}
	
	@Override
	public int removePresetPosition(String presetName) {
		if (presetName == null) {
			logger.warn("Argument presetName is null!");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}	

		try {
			for (int i = 0; i < presetList.size(); i++) {
				PresetCnf presetCnf = presetList.elementAt(i);
				if (presetName.equals(presetCnf.getPresetName())) {
					logger.info("Removing preset: " + Integer.parseInt(presetCnf.getPresetPosition()));
					// The entry is removed locally before the camera is told. In DSCP mode, only
					// the local removal happens.
					presetList.removeElementAt(i);
					if (isDSCPused()) {
						return 0; // No removal command is sent to the camera over DSCP.
					} else {
						// The ",0" form of PTZ_PRESET_SET is used to clear the slot on the camera.
						return sendCameraCommand("PTZ_PRESET_SET=" + presetCnf.getPresetPosition() + ",0");
					}
				}
			}
		} catch (Exception ex) {
			logger.error("Removing preset [" + presetName + "] failed with Exception: " + ex.getMessage());
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		// An unknown name is not an error and returns 0.
		return 0;
	}


}
