/*
 * Maps generic camera-control calls onto HTTP CGI commands, sent through the device found behind
 * videoSrv. Continuous pan/tilt turns signed speeds into a direction code and two speed steps from
 * 1 to 7, reuses earlier speeds for null arguments, and skips a command equal to the last one
 * sent. Zoom keeps a direction state and sends stop before a reversal. Presets live in a local
 * list of positions 1 to 255, which addPresetPosition registers on the camera and
 * setPresetPosition recalls by name. Every command first notifies videoSrv, and sendCameraCommand
 * logs failures and returns null for them.
 */
package de.talrator.v5.re.cm.device.video.sanyo;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SanyoCameraControl extends CameraControl 
{		
	// ##############################    public methods    ###############################
	@Override
	public int setAbsolutePTZ(VideoServiceClientRequestHandler requestHandler, Integer pan, Integer tilt, Integer zoom)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed)
	{
		int pan = 0;
		int tilt = 0;
		int zoom = 0;
		
		// A null speed reuses the speed from the previous call, kept in the base class; a given
		// speed replaces the stored one.
		if (panSpeed != null)
		{
			pan = panSpeed;
			super.previousPanSpeed = panSpeed;
		}
		else
		{
			pan = super.previousPanSpeed;
		}
		if (tiltSpeed != null)
		{
			tilt = tiltSpeed;
			super.previousTiltSpeed = tiltSpeed;
		}
		else
		{
			tilt = super.previousTiltSpeed;
		}
		if (zoomSpeed != null)
		{
			zoom = zoomSpeed;
			super.previousZoomSpeed = zoomSpeed;
		}
		else
		{
			zoom = super.previousZoomSpeed;
		}
		

		int localPanSpeed = 0;
		int localTiltSpeed = 0;
		
		try 
		{
			// Pan/tilt is left alone when both arguments are null, even if the remembered speeds
			// are non-zero.
			if (panSpeed != null || tiltSpeed != null)
			{
				StringBuilder sb = new StringBuilder(256);
				// Stop is sent twice and waits for the reply. Storing it as previousPTCommand lets
				// a later move with the same speeds as before the stop be sent again.
				if (tilt == 0 && pan == 0)
				{
					sb.append("/cgi-bin/opecmd.cgi?ope=51&cmd=12"); //stop
					this.previousPTCommand = sb.toString();
					sendCameraCommand(sb.toString(), true);
					sendCameraCommand(sb.toString(), true);
				}
				else
				{
					sb.append("/cgi-bin/opecmd.cgi?ope=51&cmd=");
										
					// Magnitudes map to steps by thresholds: above 80000 gives 7, above 40000
					// gives 6, above 20000 gives 5, above 10000 gives 4, above 5000 gives 3, above
					// 2500 gives 2, otherwise 1; 0 stays 0. For example, pan -30000 gives step 5.
					localPanSpeed = Math.abs(pan);
					
					if(localPanSpeed != 0)
					{
						if (localPanSpeed > 80000)
						{
							localPanSpeed= 7;
						}
						else 
						{
							if (localPanSpeed > 40000)
							{
								localPanSpeed = 6;
							}
							else 
							{
								if (localPanSpeed > 20000)
								{
									localPanSpeed = 5;
								}
								else 
								{
									if (localPanSpeed > 10000)
									{
										localPanSpeed = 4;
									}
									else 
									{
										if (localPanSpeed > 5000)
										{
											localPanSpeed = 3;
										}
										else 
										{
											if (localPanSpeed > 2500)
											{
												localPanSpeed = 2;
											}
											else
											{
												localPanSpeed = 1;
											}
										}
									}
								}
							}
						}
					}
					
					// Uses the same thresholds as pan; the outer if keeps a zero tilt at step 0.
					localTiltSpeed = Math.abs(tilt);
					
					if(localTiltSpeed != 0)
					if (localTiltSpeed > 80000)
					{
						localTiltSpeed= 7;
					}
					else 
					{
						if (localTiltSpeed > 40000)
						{
							localTiltSpeed = 6;
						}
						else 
						{
							if (localTiltSpeed > 20000)
							{
								localTiltSpeed = 5;
							}
							else 
							{
								if (localTiltSpeed > 10000)
								{
									localTiltSpeed = 4;
								}
								else 
								{
									if (localTiltSpeed > 5000)
									{
										localTiltSpeed = 3;
									}
									else 
									{
										if (localTiltSpeed > 2500)
										{
											localTiltSpeed = 2;
										}
										else
										{
											localTiltSpeed = 1;
										}
									}
								}
							}
						}
					}
					// Picks the direction code from the two signs. For example, pan -30000 with
					// tilt 0 yields cmd=4&p_speed=5&t_speed=0.
					if (pan < 0 && tilt < 0)
					{
						sb.append("6");
					}
					else if (pan < 0 && tilt > 0)
					{
						sb.append("1");
					}
					else if (pan > 0 && tilt > 0)
					{
						sb.append("3");
					}
					else if (pan > 0 && tilt < 0)
					{
						sb.append("8");
					}
					else if (pan == 0 && tilt > 0)
					{
						sb.append("2");
					}
					else if (pan == 0 && tilt < 0)
					{
						sb.append("7");
					}
					else if (pan > 0 && tilt == 0)
					{
						sb.append("5");
					}
					else if (pan < 0 && tilt == 0)
					{
						sb.append("4");
					}
					
					sb.append("&p_speed=");
					sb.append(localPanSpeed);
					sb.append("&t_speed=");
					sb.append(localTiltSpeed);
					// A URL equal to the last one sent is not sent again, so repeated calls with
					// unchanged speeds send nothing.
					if(sb.toString().equals(previousPTCommand)==false)
					{
						sendCameraCommand(sb.toString(), true);
					}
					this.previousPTCommand = sb.toString();
				}
			}
			// Sign of zoom selects zoom in/out
			if (zoomSpeed != null)
			{
				if(zoom < 0)
				{
					this.zoomDirection = ZOOM_OUT;
				}
				else if(zoom > 0)
				{
					this.zoomDirection = ZOOM_IN;
				}
				else
				{
					this.zoomDirection = ZOOM_STOP;
				}
				
				// Commands go out only when the direction changes. In to out sends stop twice and
				// then wide (10); stop to in sends only tele (9); any change to stop sends stop
				// twice.
				if(oldZoomDirection != zoomDirection)
				{
					if((oldZoomDirection == ZOOM_IN && zoomDirection == ZOOM_OUT) || (oldZoomDirection == ZOOM_OUT && zoomDirection == ZOOM_IN) || (zoomDirection == ZOOM_STOP))
					{
						StringBuilder sb = new StringBuilder(256);
						sb.append("/cgi-bin/opecmd.cgi?ope=51&cmd=11");//STOP
						sendCameraCommand(sb.toString(), false);
						sendCameraCommand(sb.toString(), false);
					}
					
					oldZoomDirection = this.zoomDirection;
					
					if(this.zoomDirection != ZOOM_STOP)
					{
						StringBuilder sb = new StringBuilder(256);
						sb.append("/cgi-bin/opecmd.cgi?ope=51&cmd=");
						if(zoomDirection == ZOOM_OUT)
						{
							sb.append("10");//Wide
						}
						else if(zoomDirection == ZOOM_IN)
						{
							sb.append("9");//Tele
						}
						sendCameraCommand(sb.toString(), false);
					}
				}				
			}
		}
		catch (Throwable ex)
		{
			// sendCameraCommand catches its own failures, so this path covers other runtime errors
			// in building the commands.
			logger.error(ex,ex);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		
		return 0;
	}

	@Override
	public int setCenterPT(Integer xPosition, Integer yPosition, int[] arrResolution)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer height, int[] arrResolution)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	
	@Override
	public int setAbsoluteIris(Integer value)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	
	@Override
	public int setContinuousIris(Integer value)
	{
		// Null or 0 changes nothing; the sign picks open (above 0) or close (below 0).
		if (value!=null && value != 0)
		{
			if (sanyoDevice == null)
			{
				sanyoDevice = (SanyoDevice)((SanyoCameraSrv)videoSrv).getDevice();
			}
			// Entity type 201900 takes one step per call. Other types first switch auto iris off
			// and then send the step five times.
			int entityID = sanyoDevice.getDeviceEntity().getEntityType().intValue();
			if (entityID==201900L)
			{
				if (value > 0)
				{
					sendCameraCommand("/cgi-bin/opecmd.cgi?ope=50&action=0"); // Iris open
				}
				else
				{
					sendCameraCommand("/cgi-bin/opecmd.cgi?ope=50&action=1"); // Iris close
				}
			}
			else
			{
				sendCameraCommand("/cgi-bin/camera_quality.cgi?iris_sw=1"); // Autoiris off
				if (value > 0)
				{
					for(int i=0;i<5;i++)
					{
						sendCameraCommand("/cgi-bin/opecmd.cgi?ope=50&action=0"); // Iris open
					}
				}
				else
				{
					for(int i=0;i<5;i++)
					{
						sendCameraCommand("/cgi-bin/opecmd.cgi?ope=50&action=1"); // Iris close
					}
				}
			}
		}
		return 0;
	}

	@Override
	public int setAutoIris(Boolean active)
	{
		String url = null;
		// active must not be null, since it is unboxed. A null result from sendCameraCommand,
		// which includes caught failures, becomes ERR_CM_INVALID_PTZ_PARAMETERS.
		if (active)
		{
			url = "/cgi-bin/camera_quality.cgi?iris_sw=0"; 
		}
		else
		{
			url = "/cgi-bin/camera_quality.cgi?iris_sw=1";
		}
		if (sendCameraCommand(url)==null)
		{
			return DMConstantsIntf.ERR_CM_INVALID_PTZ_PARAMETERS;
		}
		return 0;
	}

	@Override
	public int setAbsoluteFocus(Integer value)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	
	@Override
	public int setContinuousFocus(Integer value) 
	{
		// Null or 0 does nothing; a positive value sends action 0 and a negative one sends action
		// 1.
		if (value!=null && value != 0)
		{
			if (value > 0)
			{
				sendCameraCommand("/cgi-bin/opecmd.cgi?ope=49&action=0");
			}
			else
			{
				sendCameraCommand("/cgi-bin/opecmd.cgi?ope=49&action=1");
			}
		}
		return 0;
	}

	@Override
	public int setAutoFocus(Boolean active)
	{
		// false sends nothing and still returns 0.
		if (active)
		{
			sendCameraCommand("/cgi-bin/opecmd.cgi?ope=49&action=3"); // Autofocus on (one-shot)
		}
		return 0;
	}

	@Override
	public int setZeroLux(Boolean active)
	{
		if (active)
		{
			sendCameraCommand("/cgi-bin/opecmd.cgi?ope=12&num=2");  //zeroLux on	
		}
		else
		{
			sendCameraCommand("/cgi-bin/opecmd.cgi?ope=12&num=1"); //Night mode off
		}
		return 0;
	}
	
	@Override
	public int setAutoZeroLux(Boolean active)
	{
		// Only true sends a command; false leaves the current mode as it is.
		if (active)
		{
			sendCameraCommand("/cgi-bin/opecmd.cgi?ope=12&num=0"); //Night mode auto	
		}
		return 0;
	}

	/**
	 * Home position is not supported by this device; does nothing
	 * @return  0
	 */ 
	@Override
	public int setHomePosition()
	{
		return 0;
	}
		
	/**
	 * Adds a preset position to list
	 * @param presetResultList	return parameter receiving the created preset configuration
	 * @param presetID			preset-ID from the Vms
	 * @param presetName		preset-name from the Vms
	 * @return Error-code
	 */ 
	@Override
	public int addPresetPosition(Vector<byte[]> presetResultList, Long presetID, String presetName)
	{
		int presetPosition = -1;

		try
		{
			// Marks the positions already in presetList. A stored position that is not a number
			// from 0 to 255 throws, and the catch returns ERR_CM_UNKNOWN.
			byte[] usedPresets = new byte[256]; //stores all the used entries
			for (int i=0; i<this.presetList.size(); i++)
			{
				PresetCnf presetCnf = this.presetList.elementAt(i);
				usedPresets[Integer.parseInt(presetCnf.getPresetPosition())] = 1; //mark position as used
			}
			//position 0 is never assigned
			for (int i=1; i<usedPresets.length; i++)
			{
				if (usedPresets[i] == 0)
				{
					presetPosition = i;
					break;
				}
			}
			if (presetPosition < 0)
			{
				// No preset free anymore
				logger.error("Cannot add preset ["+presetName+"], 'cause no more free preset positions are available for "+this+" :-(");
				return DMConstantsIntf.ERR_CM_UNKNOWN;
			}
			
			// The preset is stored locally and in the result before the registration command is
			// sent. The command's result is not checked, so the method returns 0 even if the send
			// fails.
			PresetCnf presetCnf = PresetCnf.createPresetCnf(presetID, presetPosition+"", presetName);
			this.presetList.addElement(presetCnf);
			presetResultList.addElement(presetCnf.getPresetCnf());
			sendCameraCommand("/cgi-bin/opecmd.cgi?ope=8&registration="+presetPosition); //add current as new preset

			return 0;
		}
		catch (Throwable ex)
		{
			logger.error(ex,ex);
		}
		
		logger.error("Adding preset ["+presetName+"] failed :-(");
		return DMConstantsIntf.ERR_CM_UNKNOWN;
	}
	
	/**
	 * Sets the preset on device
	 * @param	presetName		Preset-Name to be set on device
	 * @return Error-code
	 */ 
	@Override
	public int setPresetPosition(String presetName)
	{
		try
		{
			// The first entry with a matching name wins. A null presetName throws and returns
			// ERR_CM_UNKNOWN.
			for (int i=0; i<this.presetList.size(); i++)
			{
				PresetCnf presetCnf = this.presetList.elementAt(i);
				if (presetName.equals(presetCnf.getPresetName()) == true)
				{
					sendCameraCommand("/cgi-bin/opecmd.cgi?ope=11&execution="+presetCnf.getPresetPosition()); //goto preset
					return 0;
				}
			}
		}
		catch (Exception ex)
		{
			logger.error(ex,ex);
			logger.error("Setting preset ["+presetName+"] failed :-(");
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		
		logger.error("Preset ["+presetName+"] not available :-(");
		logger.error("PresetList="+this.presetList);
		return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
	}

	/**
	 * Removes the preset from device
	 * @param	presetName		Preset-Name to be removed
	 * @return Error-code
	 */ 	
	@Override
	public int removePresetPosition(String presetName)
	{
		try
		{
			// Removes only the first local entry with that name. No command reaches the camera,
			// and the position becomes free for the next addPresetPosition.
			for (int i=0; i<this.presetList.size(); i++)
			{
				PresetCnf presetCnf = this.presetList.elementAt(i);
				if (presetName.equals(presetCnf.getPresetName()) == true)
				{
					this.presetList.removeElementAt(i);
					return 0;
				}
			}
		}
		catch (Exception ex)
		{
			logger.error(ex,ex);
			logger.error("Removing preset ["+presetName+"] failed :-(");
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		logger.error("Preset ["+presetName+"] not available :-(");
		logger.error("PresetList="+this.presetList);
		return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
	}

	/**
	 * Sends a command to the device without reading the response
	 * @param	cmd		command url
	 * @return response or <code>null</code> on error
	 */ 
	private byte[] sendCameraCommand(String cmd)
	{
		return sendCameraCommand(cmd, false);
	}
	
	/**
	 * Sends a command to the device
	 * @param	cmd				command url
	 * @param	waitForResponse	whether the response is read
	 * @return response or <code>null</code> on error
	 */ 
	private byte[] sendCameraCommand(String cmd, boolean waitForResponse)
	{
		try
		{
			byte result[] = null;
			
			// The device is looked up from videoSrv on first use and cached in sanyoDevice, which
			// setContinuousIris shares.
			if (sanyoDevice == null)
			{
				sanyoDevice = (SanyoDevice)((SanyoCameraSrv)videoSrv).getDevice();
			}
			
			// The video service is notified before every command, whether or not the reply is
			// awaited.
			this.videoSrv.notifyForCameraControl();
			if(waitForResponse)
			{
				result = sanyoDevice.readGetRequest(this.networkParameter, cmd, Integer.MAX_VALUE);
			}
			else
			{
				result = sanyoDevice.readGetRequest(this.networkParameter, cmd, Integer.MIN_VALUE);
			}
			return result;
		}
		catch (TalraTorException ex)
		{
			// logged at info level only
			logger.info(ex.getMessage());
		}
		catch (Throwable ex)
		{
			logger.error(ex,ex);
		}
		
		return null;
	}

	// ##############################    fields    ############################
	SanyoDevice sanyoDevice = null;
	
	//zoom
	private int zoomDirection, oldZoomDirection = 0;
	/**
	 * Direction states compared in setContinuousPTZ. Both tracking fields start at 0, equal to
	 * ZOOM_STOP, so a first zoom in or out sends no stop before it.
	 */
	private final static int ZOOM_IN = 1;//Tele
	private final static int ZOOM_OUT = -1;//Wide
	private int ZOOM_STOP = 0;
	
	/**
	 * Last pan/tilt URL sent; it starts as null, so the first move is always sent.
	 */
	private String previousPTCommand;
}
