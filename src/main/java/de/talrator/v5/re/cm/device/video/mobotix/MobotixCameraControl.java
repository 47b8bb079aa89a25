/*
 * Drives a Mobotix PTZ camera over HTTP and reports each outcome as an int code, where 0 means
 * success. Absolute moves, continuous focus, click-to-center and the display-mode switch in init
 * are sent by sendCameraCommand as GET requests under "/control", after the video service is
 * notified. Continuous pan/tilt/zoom and preset store and recall are 24-byte binary frames POSTed
 * to "/control/rotorcgi". Each frame is "MxR\0" followed by five little-endian 32-bit ints:
 * protocol version, command type and three parameters. Presets are kept in the inherited
 * presetList, keyed by URL-encoded name with slot numbers stored as strings; add and remove edit
 * that list, and recall looks a slot up in it.
 */
package de.talrator.v5.re.cm.device.video.mobotix;

import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * This is the class for the Mobotix specific camera control implementation.
 */

public class MobotixCameraControl extends CameraControl implements DMConstantsIntf {

	static final String CONTENTLENGTH = "Content-Length: ";	
	
	/**
	 * Returns the given integer value in a little-endian byte array format.
	 */
	private byte[] int2LittleEndianByteArray (int value) {
		byte tempBufferArray[] = Basic.int4ToByteArray(value);
		byte ret[] = new byte[4];
		// Builds a new array holding the bytes of Basic.int4ToByteArray in reverse, so index 0
		// gets its last byte; if that helper puts the most significant byte first, 1 becomes
		// {1,0,0,0}.
		for (int i = 0; i < 4; i++) ret[i] = tempBufferArray[3-i];
		return ret;
	}
	
	//---------------------------------------------------------------------------
	
	private int sendCameraCommand(String sURL) {
		
		// Callers pass only the query or sub-path, e.g. "?continuousfocusmove=2" becomes
		// "/control?continuousfocusmove=2".
		String sCompleteURL = "/control" + sURL;
		// Returns 0 on success, the TalraTorException error code on a request failure, and -21600
		// for any other throwable, so callers only test for non-zero.
		try {
			/* Notify the video component before sending the camera command */
			videoSrv.notifyForCameraControl();
			// The response body is ignored; getting past this call without an exception is what
			// counts as success.
			NetworkHelper.readGetRequest(networkParameter, sCompleteURL, Integer.MIN_VALUE);

			return 0;
		} catch (TalraTorException ex) {
			logger.error("Sending HTTP request [" + sCompleteURL + "] failed with error [" + ex.getErrorCode() + "] :-(");
			// The exception's own code is passed back so callers can return it unchanged.
			return ex.getErrorCode();
		} catch (Throwable ex) {
			logger.error(ex, ex);
			return ERR_CM_UNKNOWN;
		}
	}
	
	//---------------------------------------------------------------------------

	private int sendContinuousCommand(String sCMD, Integer value) {
		
		if (value != null) {
			// Integer division truncates toward zero: 2500 gives "move=2", -1500 gives "move=-1",
			// and anything from -999 to 999 gives "move=0". For sCMD "focus" the query is
			// "?continuousfocusmove=2".
			return sendCameraCommand("?continuous" + sCMD + "move=" + (value.intValue()/1000));
		}
		
		// A null value means stop, sent as a zero move.
		return sendCameraCommand("?continuous" + sCMD + "move=0");
	}
	
	//---------------------------------------------------------------------------
	
	/**
	 * Sets the PTZ position to an absolute position.
	 * @param sender
	 * @param pan
	 * @param tilt
	 * @param zoom
	 * @return
	 */
	@Override
	public int setAbsolutePTZ(VideoServiceClientRequestHandler sender,
										    Integer pan,
										    Integer tilt,
										    Integer zoom)
	{
		int returnCode = 0;
		StringBuilder sb = new StringBuilder(256);
		
		try {
			// Pan arrives in thousandths of a degree and is sent in degrees as a decimal, e.g.
			// 45500 becomes "?pan=45.5".
			if (pan != null) sb.append("?pan=" + 
					((float)pan.intValue()/1000.0)); //from [chan*1000] to degree
			// The first parameter present opens the query with "?" and later ones join with "&",
			// so a null pan gives "?tilt=...".
			if (tilt != null) sb.append((sb.length() == 0 ? "?" : "&") + "tilt="+ (((float)tilt.intValue()/1000.0))); //from [chan*1000] to degree
			// Integer division: zoom 501 gives "zoom=50" and zoom 1 gives "zoom=0".
			if (zoom != null) sb.append((sb.length() == 0 ? "?" : "&") + "zoom="+ ((zoom.intValue()-1)/10)); //from [chan] to percent
			
			// With all three null the request goes to bare "/control". A camera failure returns
			// before the video service hears any status.
			if ((returnCode = sendCameraCommand(sb.toString())) != 0) return returnCode;
				
			// The status is reported only after the camera accepted the command, and a non-zero
			// status code is returned as is.
			if ((returnCode = videoSrv.sendStatusAbsolutePTZ(sender, pan, tilt, zoom)) != 0) {
				logger.error("Send HTTP request failed with error [" + returnCode + "] :-(");
				return returnCode;
			}

			return 0;
		}
		
		catch (Throwable ex) {
			logger.error(ex, ex);
			// Anything thrown here, including from sendStatusAbsolutePTZ, is collapsed into
			// ERR_CM_UNKNOWN.
			return ERR_CM_UNKNOWN;
		}
	}	
	
	//---------------------------------------------------------------------------
	
	@Override
	public int init(VideoSrv videoSrv,
								   String sSignature,
				                   String sHost,
				                   int nHttpPort,
				                   String sUserName,
				                   String sPassword,
				                   Vector<PresetCnf> presetList)
	{
		
		int returnCode = 0;
		
		/* ------------------------------------------------ */
		/* 1. Initialize instance */
		
		if ((returnCode = super.init(videoSrv, sSignature, sHost, nHttpPort, sUserName, sPassword, presetList))
				!=
				0) {
			logger.error("Could not initialize Mobotix Camera Control");
			return returnCode;
		}
		
		// Only the entity types listed below get the display-mode command; every other type
		// returns right after base initialization.
		long srvType = videoSrv.getEntityType();
		if (srvType == 210215L ||
			      srvType == 210205L ||
			        srvType == 210216L ||
			          srvType == 210221L ||
			            srvType == 210222L ||
			        	srvType == 210223L ||
			              srvType == 210224L ||  
			                srvType == 210226L ||
			                  srvType == 210228L ||
			                    srvType == 210231L ||
			                      srvType == 210232L)
		{
				// With the prefix of sendCameraCommand this is /control/control, the settings CGI that the
				// video source client uses too.
				String normalModeCommandString = "/control?set&section=imagecontrol&display_mode=lenscorr_l11";
				
			// A failed mode switch aborts init with that command's code, even though the base init
			// already succeeded.
			if ((returnCode = sendCameraCommand(normalModeCommandString)) != 0) {
					logger.error("Could not set camera to normal mode");
					return returnCode;
				}
		}
		
		// Always 0 here, either from super.init or from the mode command.
		return returnCode;
	}

	//---------------------------------------------------------------------------
	
	/**************************************************************************
	 * Sets the PTZ continuously.
	 **************************************************************************/
	@Override
	public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed) {
		
		// The full path is posted directly, so no "/control" prefix is added and the video service
		// is not notified as it is in sendCameraCommand.
		String ptzUrl = "/control/rotorcgi";	
			
		int pan = 0;
		int tilt = 0;
		int zoom = 0;
		
		if (panSpeed != null) {
			// Shifting left 14 bits multiplies by 16384: 2 becomes 32768 and -1 becomes -16384.
			// The result is exact only for speeds from -131072 to 131071. The value is also
			// stored, so a later call with a null pan reuses it.
			previousPanSpeed = pan = panSpeed.intValue() << 14;
		} else {
			// A null axis keeps its last sent speed, so a call that changes only tilt keeps pan
			// moving.
			pan = previousPanSpeed;
		}
		
		if (tiltSpeed != null) {
			previousTiltSpeed = tilt = tiltSpeed.intValue() << 14;
		} else {
			tilt = previousTiltSpeed;
		}

		if (zoomSpeed != null) {
			previousZoomSpeed = zoom = zoomSpeed.intValue() << 14;
		} else {
			zoom = previousZoomSpeed;
		}

		String startSequence = "MxR";
		int    protocolVersion = 1;
		
		int commandTypeMove = 1;
		int commandTypeZoom = 3;
		
		byte[] startSequenceBytes = startSequence.getBytes();	
		// Frame layout: bytes 0-3 start marker, 4-7 version, 8-11 command type, 12-15 first
		// parameter, 16-19 second, 20-23 third.
		byte[] ptCommands = new byte[24];
		System.arraycopy(startSequenceBytes, 0, ptCommands, 0, startSequenceBytes.length);	
		ptCommands[3] = 0; // Termination sequence is "MxR\0", so the length is 4, not 3
		int arrayPointer = 4; // Startpointer after startsequence
		
		byte[] protocolVersionByteArray = int2LittleEndianByteArray (protocolVersion);		
			System.arraycopy(protocolVersionByteArray, 0, ptCommands, arrayPointer, protocolVersionByteArray.length);
			arrayPointer += 4;
		
		byte[] commandTypeMoveByteArray = int2LittleEndianByteArray (commandTypeMove);
			System.arraycopy(commandTypeMoveByteArray, 0, ptCommands, arrayPointer, commandTypeMoveByteArray.length);
			arrayPointer += 4;

		// Pan speed is the first parameter, in bytes 12-15.
		byte[] xSpeedByteArray = int2LittleEndianByteArray (pan);
		System.arraycopy(xSpeedByteArray, 0, ptCommands, arrayPointer, xSpeedByteArray.length);
		arrayPointer += 4;
		
		// Tilt speed is the second parameter, in bytes 16-19.
		byte[] ySpeedByteArray = int2LittleEndianByteArray (tilt);
		System.arraycopy(ySpeedByteArray, 0, ptCommands, arrayPointer, ySpeedByteArray.length);
		arrayPointer += 4;
			
		// The third parameter is zero. The new array is already zero-filled, so this leaves bytes
		// 20-23 unchanged.
		byte[] param3ByteArray = new byte[] {0,0,0,0};
		System.arraycopy (param3ByteArray, 0, ptCommands, arrayPointer, param3ByteArray.length);
		
		/* Init the Camera command in a zoom mode*/
		 byte[] zoomCommands = new byte[24];
		 // The zoom frame reuses the same start marker and version bytes as the pan/tilt frame.
		 System.arraycopy (startSequenceBytes, 0, zoomCommands, 0, startSequenceBytes.length);
		 zoomCommands[3] = 0; // Termination sequence is "MxR\0", so the length is 4, not 3
		 arrayPointer = 4; // Startpointer after startsequence
		 System.arraycopy (protocolVersionByteArray, 0, zoomCommands, arrayPointer, protocolVersionByteArray.length);
		 arrayPointer += 4;
			
		 // Command type 3 marks the zoom frame, unlike type 1 for pan/tilt.
		 byte[] commandTypeZoomByteArray = int2LittleEndianByteArray (commandTypeZoom);
		 System.arraycopy (commandTypeZoomByteArray, 0, zoomCommands, arrayPointer, commandTypeZoomByteArray.length);
		 arrayPointer += 4;

		 logger.info(">>>>>>>>>>>>>>>>>>>>>>>>>>> Zoom: " + zoom);
		 // Zoom speed is the first parameter, in bytes 12-15.
		 byte[] zoomSpeedByteArray = int2LittleEndianByteArray (zoom);
		 System.arraycopy (zoomSpeedByteArray, 0, zoomCommands, arrayPointer, zoomSpeedByteArray.length);
		 arrayPointer += 4;
		
		 // The second and third parameters are zero, filling bytes 16-23.
		 byte [] param2ByteArray = new byte[] {0,0,0,0};
		 System.arraycopy (param2ByteArray, 0, zoomCommands, arrayPointer, param2ByteArray.length);
		 arrayPointer += 4;

		 System.arraycopy (param3ByteArray, 0, zoomCommands, arrayPointer, param3ByteArray.length);
		/* Init End */
		
		try {
			// The pan/tilt frame is sent if either axis was given. The zoom frame is sent only
			// when a zoom speed was given. Exceptions other than TalraTorException propagate to the
			// caller.
			if (panSpeed != null || tiltSpeed != null)
				NetworkHelper.readPostRequest(networkParameter, ptzUrl, ptCommands, true);
			 if (zoomSpeed!=null){
				 // Logs the whole 24-byte zoom frame as hex before it is posted.
				 logger.info(">>>>>>>>>>>>>>>>>>>>>>>>>>> Send Camera command: " + ptzUrl + " ["	+ Basic.byteArrayToHexString(zoomCommands) + "]");	
				 NetworkHelper.readPostRequest(networkParameter, ptzUrl, zoomCommands, true);
			 }
		}
		catch (TalraTorException ex) {
			logger.error("Could not send data: " + ex);
			logger.info("--------------------------------------------");			
			// If the pan/tilt post fails, the zoom frame is not sent.
			return ex.getErrorCode();
		}

		return 0;
	}

	//---------------------------------------------------------------------------

	/**************************************************************************
	 * Zoom into and/or centers the PT coordinate [xPosPT;yPosPT].
	 **************************************************************************/
	@Override
	public int setCenterPT(Integer xPosition, Integer yPosition, /* [%] */ int[] resolution) {
		int returnCode = 0;
		StringBuilder sb = new StringBuilder(256);
		
		try {

			// resolution must hold width at index 0 and height at index 1. A null or short array
			// is caught below as ERR_CM_UNKNOWN.
			int[] pos = calcCenterPT(xPosition, yPosition, 
															 resolution[0], resolution[1]);
			// Sent as "/control/click.cgi?..." with pixel coordinates, mode 0 and a rand value
			// from Tools.random(1, 999999).
			sb.append("/click.cgi?x=" + pos[0] +
												 "&y=" + pos[1] +
												 "&mode=0&rand="+ Tools.random(1, 999999));				
			if ((returnCode = sendCameraCommand(sb.toString())) != 0) {
				return returnCode;
			}
		
			return 0;
		}
		
		catch (Throwable ex) {
			logger.error(ex, ex);
			return ERR_CM_UNKNOWN;
		}
	}

	//---------------------------------------------------------------------------

  protected final int[] calcCenterPT(Integer x, Integer y, int w, int h) throws TalraTorException {
    // x and y must be whole percentages from 0 to 100 inclusive and w and h positive. The
    // exception raised here reaches setCenterPT's Throwable catch and comes out as ERR_CM_UNKNOWN.
    if ((x == null) || (x < 0) || (x > 100) ||
				(y == null) || (y < 0) || (y > 100) ||
				(w <= 0) || (h <= 0))
			throw new TalraTorException(ERR_CM_INVALID_PTZ_PARAMETERS, "Invalid CenterPT parameters " +
				                        "for " + videoSrv + ": x=" + x + ",y=" + y + ",w=" + w + ",h=" + h);
    // Integer percentage of the frame size: w=640, x=50 gives 320; h=480, y=25 gives 120; w=641,
    // x=50 still gives 320.
    return new int[] {(w*x)/100, (h*y)/100};
  }

	//---------------------------------------------------------------------------

	/**************************************************************************
	 * Zooms into the area [xPos;yPos;Width;Height] (x,y,w,h [%]).
	 **************************************************************************/
	@Override
	public int setZoomArea(Integer xPosition, Integer yPosition,
													 Integer width, Integer height, /* [%] */ int[] resolution) {	
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	
	//---------------------------------------------------------------------------
	
	@Override
	public int setAbsoluteIris(Integer value) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	//---------------------------------------------------------------------------
	
	@Override
	public int setContinuousIris(Integer value) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	//---------------------------------------------------------------------------
	
	@Override
	public int setAutoIris(/*Enabled*/ Boolean active) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	//---------------------------------------------------------------------------
	
	@Override
	public int setAbsoluteFocus(Integer value) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	//---------------------------------------------------------------------------
	
	@Override
	public int setContinuousFocus(Integer value) {
		// The value is divided by 1000 and null stops, e.g. 3000 sends
		// "/control?continuousfocusmove=3".
		return sendContinuousCommand("focus", value);
	}

	//---------------------------------------------------------------------------
	
	@Override
	public int setAutoFocus(/*Enabled*/ Boolean active) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	//---------------------------------------------------------------------------
	
	@Override
	public int setZeroLux(Boolean active) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	//---------------------------------------------------------------------------
	
	@Override
	public int setAutoZeroLux(Boolean active) {
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	//---------------------------------------------------------------------------
	
  /**
	 * Sets the home position. Nothing is sent to the camera.
	 */
	@Override
	public int setHomePosition() {
		return 0;
	}
	
	//---------------------------------------------------------------------------
	
	/**
	 * Adds the current position with the given alias as preset position
	 * at the next free postion in the preset list.
	 * @param vResult
	 * @param presetID
	 * @param presetName
	 * @return
	 */
	@Override
	public int addPresetPosition(Vector<byte[]> vResult, Long presetID, String presetName) {

		int presetPosition = -1;
		// Stays 0, so reaching the end of the method reports success.
		int result = 0;
		String ptzUrl = "/control/rotorcgi";
		
		try {
			
			// Names are trimmed and stored URL-encoded, e.g. " Gate 1 " becomes "Gate+1".
			// setPresetPosition and removePresetPosition encode the same way so their comparisons
			// match. A null name throws NullPointerException out of this method.
			String encodedPresetName = URLEncoder.encode(presetName.trim(), "UTF-8");
		
			/* ------------------------------------------------ */
			/* Search for free preset position */
			
			long nBitVector = 0;
			// Each stored slot sets one bit in a long. A slot string that is not a number throws
			// NumberFormatException, which none of the catches here handles.
			for (int i = 0; i < presetList.size(); i++) {
				PresetCnf presetCnf = presetList.elementAt(i);
				nBitVector |= (1L << Integer.parseInt(presetCnf.getPresetPosition()));
			}
			
			// Takes the lowest free slot from 1 upward: with slots 1, 2 and 4 used, slot 3 is
			// chosen.
			for (int i = 1; i <= 64; i++) {
				if ((nBitVector & (1L << i)) == 0) {
					presetPosition = i;
					break;
				}
			}
			
			// With no free slot nothing is sent to the camera.
			if (presetPosition < 0) {
				logger.error("Cannot add preset [" + presetName + "], 'cause " +
						         "no more free preset positions are available " +
						         "for " + this + " :-(");
				return ERR_CM_UNKNOWN;
			}
			
			logger.info("Creating Preset [" + presetPosition + "]/[" + presetName.trim() + "] ...");
			
			/* ------------------------------------------------ */
			/* Create preset configuration */

			PresetCnf presetCnf =	PresetCnf.createPresetCnf(presetID.longValue(),
					                                          "" + presetPosition,
					                                          encodedPresetName);
			

			

			
			// Same frame layout as in setContinuousPTZ, with command type 5 and the chosen slot as
			// first parameter.
			String startSequence = "MxR";
			int    protocolVersion = 1; 
			int commandTypeSetPosition = 5;
			
			//Compose set preset command
			
			byte[] startSequenceBytes = startSequence.getBytes();	
			byte[] setCommand= new byte[24];
			System.arraycopy(startSequenceBytes, 0, setCommand, 0, startSequenceBytes.length);	
			setCommand[3] = 0; // Termination sequence is "MxR\0", so the length is 4, not 3
			int arrayPointer = 4; // Startpointer after startsequence
			
			byte[] protocolVersionByteArray = int2LittleEndianByteArray (protocolVersion);		
				System.arraycopy(protocolVersionByteArray, 0, setCommand, arrayPointer, protocolVersionByteArray.length);
				arrayPointer += 4;
			
			byte[] commandTypeMoveByteArray = int2LittleEndianByteArray (commandTypeSetPosition);
				System.arraycopy(commandTypeMoveByteArray, 0, setCommand, arrayPointer, commandTypeMoveByteArray.length);
				arrayPointer += 4;
			
			byte[] parameter1 = int2LittleEndianByteArray (presetPosition);
			System.arraycopy(parameter1, 0, setCommand, arrayPointer, parameter1.length);
			arrayPointer += 4;
				
			// The second and third parameters are zero; the array is zero-filled on creation, so
			// bytes 16-23 stay zero.
			byte[] param2ByteArray = new byte[] {0,0,0,0};
			System.arraycopy (param2ByteArray, 0, setCommand, arrayPointer, param2ByteArray.length);
			
			byte[] param3ByteArray = new byte[] {0,0,0,0};
			System.arraycopy (param3ByteArray, 0, setCommand, arrayPointer, param3ByteArray.length);

			try {
				NetworkHelper.readPostRequest(networkParameter, ptzUrl, setCommand);
//TODO - additionally test if mobotix setpos saves the position as the actual one
				
			} catch (TalraTorException ex) {
				logger.error("Could not send data: " + ex);
				// A failed store frame returns its own code, and the preset is not recorded.
				return ex.getErrorCode();
			}

			
			// After the camera accepts the frame, this GET under "/admin" is sent directly, so it
			// gets no "/control" prefix and no video-service notification.
			String url = "/admin/rcontrol?action=storeconfig";
			byte[] sReponse = NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE);
			
			// The preset enters presetList and vResult only after both requests succeed. Any
			// failure leaves both unchanged.
			if (sReponse == null) {
				logger.error("Error storing PTZ position to camera memory");
				return ERR_CM_HTTP_GET_REQUEST_FAILED;
			}
			
			/* Append for internal storage */
			presetList.addElement(presetCnf);
			
			/* Append for notification */
			vResult.addElement(presetCnf.getPresetCnf());
			
				
		} catch (TalraTorException ex) {
			// A TalraTorException escaping the outer try, such as one from the storeconfig
			// request, is reported as ERR_CM_HTTP_GET_REQUEST_FAILED rather than with its own
			// code.
			logger.error("Error storing PTZ position to camera memory");
			return ERR_CM_HTTP_GET_REQUEST_FAILED;
		} catch (ConfigurationException ex) {
			// Encoding errors are only logged, and the method then returns 0.
			logger.error("A configuration exception occured: " + ex);
			return ERR_CM_UNKNOWN;
		} catch (UnsupportedEncodingException ueex) {
			logger.error("An unsopported encoding exception occured: " + ueex);
		}
		return result;
	}
	
	//---------------------------------------------------------------------------
	
	/**************************************************************************
	 * Sets a (alias/alias:pos) preset position.
	 **************************************************************************/
	@Override
	public int setPresetPosition(String presetName) {
    
		String ptzUrl = "/control/rotorcgi";
		String startSequence = "MxR";
		int protocolVersion = 1;
		int commandTypeShowPosition = 6;
		int presetPosition = 0;		

		try {	

			// Encoded the same way as in addPresetPosition, because presetList holds the encoded
			// names.
			String encodedPresetName = URLEncoder.encode(presetName.trim(), "UTF-8");

			for (int i = 0; i < presetList.size(); i++) {
				PresetCnf presetCnf = presetList.elementAt(i);
				// The first preset whose encoded name matches is used; later duplicates are never
				// reached.
				if (!encodedPresetName.equals(presetCnf.getPresetName())) continue;
				presetPosition = Integer.parseInt(presetCnf.getPresetPosition());

				//Compose recall preset command

				byte[] startSequenceBytes = startSequence.getBytes();	
				// Same frame layout with command type 6 and the stored slot as first parameter.
				byte[] getPositionCommand= new byte[24];
				System.arraycopy(startSequenceBytes, 0, getPositionCommand, 0, startSequenceBytes.length);	
				getPositionCommand[3] = 0; // Termination sequence is "MxR\0", so the length is 4, not 3
				int arrayPointer = 4; // Startpointer after startsequence
			
				byte[] protocolVersionByteArray = int2LittleEndianByteArray (protocolVersion);		
				System.arraycopy(protocolVersionByteArray, 0, getPositionCommand, arrayPointer, protocolVersionByteArray.length);
				arrayPointer += 4;
			
				byte[] commandTypeMoveByteArray = int2LittleEndianByteArray (commandTypeShowPosition);
				System.arraycopy(commandTypeMoveByteArray, 0, getPositionCommand, arrayPointer, commandTypeMoveByteArray.length);
				arrayPointer += 4;
				
				byte[] parameter1 = int2LittleEndianByteArray (presetPosition);
				System.arraycopy(parameter1, 0, getPositionCommand, arrayPointer, parameter1.length);
				arrayPointer += 4;
					
				// The second and third parameters are zero, and bytes 16-23 already are from
				// allocation.
				byte[] param2ByteArray = new byte[] {0,0,0,0};
				System.arraycopy (param2ByteArray, 0, getPositionCommand, arrayPointer, param2ByteArray.length);

				byte[] param3ByteArray = new byte[] {0,0,0,0};
				System.arraycopy (param3ByteArray, 0, getPositionCommand, arrayPointer, param3ByteArray.length);

				try {
					// The recall returns right after the post succeeds; no storeconfig request is
					// sent.
					NetworkHelper.readPostRequest(networkParameter, ptzUrl, getPositionCommand);
					return 0;
				}
					catch (TalraTorException ex) {
						logger.error("Could not send data: " + ex);
						return ex.getErrorCode();
					}
			}
			}catch (UnsupportedEncodingException ex) {
				logger.error("An encoding exception occured: " + ex);
				}
				catch (ConfigurationException confEx) {
					logger.error("A configuration exception occured: " + confEx);
					// Returned from inside the loop, before any other preset is tried.
					return ERR_CM_UNKNOWN;
			}
		
		// Returned when no preset matches or an encoding error was logged.
		return ERR_CM_UNKNOWN_PRESET;
	}
	
	//---------------------------------------------------------------------------
	
	/**************************************************************************
	 * Removes the given preset position from the in-memory preset list.
	 **************************************************************************/
	@Override
	public int removePresetPosition(String presetName) {
		
		try {
		
			// A null name fails on trim, and the catch below turns that into ERR_CM_UNKNOWN.
			String sEncodedPresetName = URLEncoder.encode(presetName.trim(), "UTF-8");
			
			/* Only the local preset storage is updated, no command is sent to the camera */
			
			for (int i = 0; i < presetList.size(); i++) {
				PresetCnf presetCnf = presetList.elementAt(i);
				// Names are compared in URL-encoded form, the form in which addPresetPosition
				// stored them.
				if (!sEncodedPresetName.equals(presetCnf.getPresetName())) continue;
				logger.info("Removing preset: " + new String(presetCnf.getPresetCnf()));
				// Returning right after the removal means the index shift from removeElementAt
				// never affects the loop.
				presetList.removeElementAt(i);
				return 0;
			}
			
		} catch (Exception ex) {
			logger.error("Removing preset [" + presetName + "] failed :-(", ex);
			return ERR_CM_UNKNOWN;
		}
		
		// Reached when no stored name matches. The whole list is logged to show what was
		// available.
		logger.error("Preset [" + presetName + "] not available :-(");
		logger.error("PresetList=" + presetList);
		return ERR_CM_UNKNOWN_PRESET;
	}
	
	//---------------------------------------------------------------------------
	
}
