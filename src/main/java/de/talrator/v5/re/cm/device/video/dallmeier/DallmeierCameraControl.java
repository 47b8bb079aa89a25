/*
 * Drives a Dallmeier camera's pan/tilt/zoom and named presets through the device's ONVIF PTZ
 * service. Each working command first casts the owning service and its device, then checks
 * `isOnvifDevice()`. Only for ONVIF devices does it call `initializeOnvifCoreAndPtzService()` and
 * send the request. For other devices it returns 0 without doing anything. The ONVIF core, PTZ
 * port and profile token are cached in fields on first use and shared by all later calls. Most
 * other commands either throw a RuntimeException or return 0 without acting.
 */
package de.talrator.v5.re.cm.device.video.dallmeier;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;

import java.net.URLEncoder;
import java.util.Vector;

import javax.xml.ws.Holder;

import org.onvif.ver10.schema.PTZPreset;
import org.onvif.ver10.schema.Profile;
import org.onvif.ver20.ptz.wsdl.PTZ;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class DallmeierCameraControl extends CameraControl
{
	private OnvifCore onvifCore	= null;
	private PTZ ptzService	= null;	
	/**
	 * Token of the device's first media profile. Every continuous move and preset call here
	 * targets this single profile.
	 */
	private String profileToken = null;	

	public DallmeierCameraControl()
	{
		super();
	}
	/**********************
	  *****   PTZ ABSOLUTE COMMANDS
	  *****/
	public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	/**********************
	  *****   PTZ CONTINUOUS COMMANDS
	  *****/
	public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed)
	{
		// The casts require `videoSrv` to be a `DallmeierCameraSrv` whose device is a
		// `DallmeierDevice`. Here they sit outside any try, so a ClassCastException reaches the
		// caller.
		DallmeierDevice dallmeierDevice	= (DallmeierDevice)((DallmeierCameraSrv)videoSrv).getDevice();
		if(dallmeierDevice.isOnvifDevice())
		{
			// Called outside the try below, so a failure while caching the core, port or profile
			// token propagates instead of being logged.
			initializeOnvifCoreAndPtzService();
			try
			{
				// Device errors are only logged as warnings, and the method still returns 0.
				// Callers therefore cannot tell a failed move from a sent one.
				onvifCore.getPtzService().sendContinuousPtzCommand(profileToken,panSpeed, tiltSpeed, zoomSpeed, 10, 100);
				// Listeners are notified only when the command was sent without an exception.
				videoSrv.notifyForCameraControl();
			}
			catch(Exception e)
			{
				logger.warn("Continuous PTZ command coud not be executed on " + dallmeierDevice.toString());
				logger.warn(e);
			}
		}
		return 0;
	}
	public int setCenterPT(Integer xPosition, Integer yPosition, int[] resolution)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer height, int[] resolution)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	/**********************
	  *****   IRIS
	  *****/
	public int setAbsoluteIris(Integer value)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	public int setContinuousIris(Integer value)
	{
		return(0);
	}
	public int setAutoIris(Boolean active)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	/**********************
	  *****   FOCUS
	  *****/
	public int setAbsoluteFocus(Integer value)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	public int setContinuousFocus(Integer value)
	{
		return(0);
	}
	public int setAutoFocus(Boolean active)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	/**********************
	  *****   ZERO LUX SHITCH
	  *****/
	public int setZeroLux(Boolean active)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	public int setAutoZeroLux(Boolean active)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}
	/**********************
	  *****   HOME POSITION
	  *****/
	public int setHomePosition()
	{
		return(0);
	}
	/**********************
	  *****   PRESET POSITION
	  *****/
	public int addPresetPosition(Vector<byte[]> vResult, Long presetID, String presetName)
	{
		try
		{
			DallmeierDevice dallmeierDevice	= (DallmeierDevice)((DallmeierCameraSrv)videoSrv).getDevice();
			if(dallmeierDevice.isOnvifDevice())
			{
				initializeOnvifCoreAndPtzService();
				// The name is trimmed and URL-encoded as UTF-8, so "Gate 1 " becomes "Gate+1".
				// Both the duplicate search and the stored preset use this encoded form. A null
				// name throws here and ends up as ERR_CM_UNKNOWN.
				String encodedPresetName = URLEncoder.encode(presetName.trim(), "UTF-8");
				// An existing preset with the same encoded name is removed first. Unnamed presets met
				// before it are removed as well, and the loop stops at the first name match.
				for (PTZPreset preset : ptzService.getPresets(profileToken))
				{
					try
					{
						if(preset.getName().equals(encodedPresetName))
						{
							ptzService.removePreset(profileToken, preset.getToken());
							break;
						}                    
					}
					catch(NullPointerException e)
					{
						// preset without a name
						ptzService.removePreset(profileToken, preset.getToken());
					}
				}
				Holder<String> presetToken = new Holder<String>();
				// The device fills the new preset's token into the holder, which is then read for
				// the `PresetCnf`.
				ptzService.setPreset(profileToken, encodedPresetName, presetToken);
				// The record pairs the caller's ID with the device token and encoded name. It is
				// kept in `presetList`, and its serialized bytes are appended to `vResult` for the
				// caller.
				PresetCnf presetCnf	= PresetCnf.createPresetCnf(presetID.longValue(), presetToken.value, encodedPresetName);
				presetList.addElement(presetCnf);
				vResult.addElement(presetCnf.getPresetCnf());
			}
		}
		catch(Exception e)
		{
			logger.error("Setting preset [" + presetName + "] failed :-(", e);
			return(DMConstantsIntf.ERR_CM_UNKNOWN);
		}
		return(0);
	}
	public int setPresetPosition(String presetName)
	{
		try
		{
			DallmeierDevice dallmeierDevice	= (DallmeierDevice)((DallmeierCameraSrv)videoSrv).getDevice();
			if(dallmeierDevice.isOnvifDevice())
			{
				initializeOnvifCoreAndPtzService();
				String token = null;
				// The given name is compared as passed, without the trim and encoding done in
				// `addPresetPosition`. A name with spaces matches only in its encoded form, e.g.
				// "Gate+1".
				for (PTZPreset preset : ptzService.getPresets(profileToken))
				{
					try
					{
						if(preset.getName().equals(presetName))
						{
							token = preset.getToken();
							break;
						}                    
					}
					catch(NullPointerException e)
					{
						// preset without a name is skipped
					}
				}
				ptzService.gotoPreset(profileToken,token,null);
				videoSrv.notifyForCameraControl();
			}
		}
		catch(Exception e)
		{
			logger.error("Going to preset [" + presetName + "] failed :-(", e);
			return(DMConstantsIntf.ERR_CM_UNKNOWN);
		}
		return(0);
	}
	public int removePresetPosition(String presetName)
	{
		try
		{
			DallmeierDevice dallmeierDevice	= (DallmeierDevice)((DallmeierCameraSrv)videoSrv).getDevice();
			if(dallmeierDevice.isOnvifDevice())
			{
				initializeOnvifCoreAndPtzService();
				String token = null;
				for (PTZPreset preset : ptzService.getPresets(profileToken))
				{
					try
					{
						if(preset.getName().equals(presetName))
						{
							token = preset.getToken();
							break;
						}                    
					}
					catch(NullPointerException e)
					{
						// preset without a name is skipped
					}
				}
				ptzService.removePreset(profileToken,token);
			}
		}
		catch(Exception e)
		{
			logger.error("Going to preset [" + presetName + "] failed :-(", e);
			return(DMConstantsIntf.ERR_CM_UNKNOWN);
		}
		return(0);
	}
	/**
	 * Fills each cached field only while it is still null, so the first call performs the remote
	 * lookups and later calls reuse the results. If the device has no ONVIF core, the PTZ lookup
	 * throws a NullPointerException. An empty profile list makes `get(0)` throw.
	 */
	private void initializeOnvifCoreAndPtzService()
	{
		DallmeierDevice dallmeierDevice	= (DallmeierDevice)((DallmeierCameraSrv)this.videoSrv).getDevice();
		if(onvifCore == null)   	onvifCore	= dallmeierDevice.getOnvifCore();
		if(ptzService == null)  	ptzService	= onvifCore.getPtzService().getOnvifPtzService();
		if(profileToken == null)	profileToken = dallmeierDevice.getOnvifCore().getMediaService().getOnvifMediaService().getProfiles().get(0).getToken();
	}
}
