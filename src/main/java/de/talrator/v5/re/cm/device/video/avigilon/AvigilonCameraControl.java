/*
 * Drives PTZ and preset functions of an Avigilon camera through ONVIF. init resolves the device's
 * shared PTZ service and the media profile token for this video source, and attaches a PTZ
 * configuration to that profile when it has none. Every later call reuses ptzService and
 * profileName, so init must run first. Continuous moves, the home position and presets are sent as
 * ONVIF calls on that profile, and each successful move notifies the video server. Presets are
 * matched by their encoded name, and each added preset is recorded both in the inherited
 * presetList and in the caller's list.
 */
package de.talrator.v5.re.cm.device.video.avigilon;

import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.services.PtzService;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.ws.Holder;

import org.onvif.ver10.media.wsdl.Media;
import org.onvif.ver10.schema.PTZConfiguration;
import org.onvif.ver10.schema.PTZPreset;
import org.onvif.ver10.schema.Profile;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Implementation for Avigilon.
 * 
 */
public final class AvigilonCameraControl extends CameraControl
{
	/**
	 * Shared PTZ service of the device's ONVIF core. Once it is non-null, a later init skips the
	 * ONVIF setup.
	 */
	private PtzService		ptzService	= null;
	/**
	 * Token of the media profile that every PTZ and preset call addresses, taken from
	 * getTalraTorProfile for this video source's quad number.
	 */
	private String			profileName	= null;
	
	/**
	 * Creates a new instance of AvigilonCameraControl
	 */
	public AvigilonCameraControl()
	{
	}

	/**
	 * The PTZ service and profile are resolved only while ptzService is null. If the TalraTor
	 * profile for this video source has no PTZ configuration, one is attached before the base init
	 * runs. A TalraTorException during this setup returns its error code and skips the base init.
	 */
	public int init(VideoSrv videoSrv, String api, String host, int port, String user, String password, Vector<PresetCnf> presetList)
	{
		if (ptzService == null)
		{
			try
			{
				// The casts require the video source to be an AvigilonCameraSrv whose device is an
				// AvigilonDevice; anything else throws a ClassCastException, which the catch below
				// does not handle.
				AvigilonDevice avigilonDevice = (AvigilonDevice) ((AvigilonCameraSrv) videoSrv).getDevice();
				OnvifCore onvifCore = avigilonDevice.getOnvifCore();
				ptzService = onvifCore.getPtzService();

				// check if PTZ configuration exists, otherwise create new
				Media mediaService = onvifCore.getMediaService().getOnvifMediaService();

				int quadNumber = 0;
				try
				{
					// Server entry numbers start at 1, so entry 1 gives quad 0 and entry 3 gives
					// quad 2. If the entry cannot be read, quadNumber stays 0, and the first
					// profile and the first PTZ configuration are used.
					quadNumber = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1; // quad number starts with 0
				}
				catch (ConfigurationException ce)
				{
					logger.warn("Error while initializing Avigilon PTZ configuration, could not read VideoSourceNumber from configuration", ce);
				}
				profileName = onvifCore.getMediaService().getTalraTorProfile(quadNumber, 0).getToken();
				Profile profile = onvifCore.getMediaService().getOnvifMediaService().getProfile(profileName);
				// Only a profile without a PTZ configuration gets one; an existing configuration
				// is left as it is.
				if (profile.getPTZConfiguration() == null)
				{
					String ptzToken = null;
					List<PTZConfiguration> configs = onvifCore.getPtzService().getOnvifPtzService().getConfigurations();
					// The PTZ configuration is picked by the same quad index. For example, with
					// two configurations quad 1 takes the second one, and quad 3 falls back to the
					// first.
					if (quadNumber < configs.size())
					{
						ptzToken = configs.get(quadNumber).getToken();
					}
					else
					{
						ptzToken = configs.get(0).getToken();
						logger.warn("Error while initializing Avigilon PTZ configuration, not enough PTZ configurations available, use first one instead");
					}

					// Attaching the configuration to the profile lets later ONVIF PTZ requests on
					// profileName address a PTZ node.
					mediaService.addPTZConfiguration(profile.getToken(), ptzToken);
				}

			}
			catch (TalraTorException e)
			{
				logger.warn("Error while initializing Avigilon PTZ configuration", e);
				return e.getErrorCode();
			}
		}
		// The base init runs on every call, including when an earlier call already did the ONVIF
		// setup.
		return super.init(videoSrv, api, host, port, user, password, presetList);
	}

	/**
	 * 
	 * @see de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setAbsolutePTZ(VideoServiceClientRequestHandler, java.lang.Integer, java.lang.Integer, java.lang.Integer)
	 */
	public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer panAngle, Integer tiltAngle, Integer zoomLevel)
	{		
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	/**
	 * 
	 * @see CameraControl#setContinuousPTZ(java.lang.Integer, java.lang.Integer, java.lang.Integer)
	 */
	public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed)
	{
		// If init has not set ptzService, the resulting NullPointerException is caught by the
		// general catch below.
		try
		{
			// A TalraTorException returns its own code and any other exception returns -21653. The
			// video server is notified only after the command went through.
			ptzService.sendContinuousPtzCommand(profileName, panSpeed, tiltSpeed, zoomSpeed, 10, 100L);

			videoSrv.notifyForCameraControl();

			return 0;
		}
		catch (TalraTorException ce)
		{
			logger.error(ce);
			return ce.getErrorCode();
		}	
		catch (Exception e)
		{
			logger.error(e);
			return DMConstantsIntf.ERR_CM_INVALID_PTZ_PARAMETERS;
		}
	}

	/**
	 * 
	 *  @see CameraControl#setCenterPT(Integer, Integer, int[])
	 */
	public int setCenterPT(Integer centerX, Integer centerY, int[] resolution)
	{		
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	/**
	 * 
	 *  @see CameraControl#setZoomArea(Integer, Integer, Integer, Integer, int[])
	 */
	public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer heigth, int[] resolution)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	/**
	 * 
	 * @see de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setAbsoluteIris(Integer)
	 */
	public int setAbsoluteIris(Integer absoluteIris)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	/**
	 *
	 * @see de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setContinuousIris(Integer)
	 */
	public int setContinuousIris(Integer irisSpeed)
	{
		return 0;
	}
	
	/**
	 * 
	 * @see de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setAutoIris(java.lang.Boolean)
	 */
	public int setAutoIris(Boolean enabled)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	/**
	 * 
	 * @see de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setAbsoluteFocus(java.lang.Integer)
	 */
	public int setAbsoluteFocus(Integer absoluteFocus)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	/**
	 *
	 * @see de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setContinuousFocus(Integer)
	 */
	public int setContinuousFocus(Integer focusSpeed)
	{
		return 0;
	}
	
	/**
	 * 
	 * @see de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setAutoFocus(java.lang.Boolean)
	 */
	public int setAutoFocus(Boolean enabled)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	/**
	 * 
	 * @see de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setZeroLux(java.lang.Boolean)
	 */
	public int setZeroLux(Boolean enabled)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	/**
	 * 
	 * @see de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setAutoZeroLux(java.lang.Boolean)
	 */
	public int setAutoZeroLux(Boolean enabled)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	/**
	 * 
	 * @see de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setHomePosition()
	 */
	public int setHomePosition()
	{
		// Any failure, including a missing ptzService, is logged and mapped to ERR_CM_UNKNOWN, and
		// the video server is notified only on success.
		try
		{
			// The null speed argument leaves the movement speed to the camera.
			ptzService.getOnvifPtzService().gotoHomePosition(profileName, null);

			videoSrv.notifyForCameraControl();
		}
		catch (Exception e)
		{
			logger.warn("Setting HomePosition failed", e);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		return 0;
	}

	/**
	 * 
	 * @see de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#addPresetPosition(java.util.Vector, java.lang.Long, java.lang.String)
	 */
	public int addPresetPosition(Vector<byte[]> presetEntryList, Long clientID, String presetName)
	{
		try
		{			
			// Presets are compared and stored under the encoded name, not under the name the
			// caller passed.
			String encodedPresetName = getEncodedPresetNameEmptyNotAllowed(presetName);
			
			// delete existing presets with the same name or without a name first
			Iterator<PTZPreset> it = ptzService.getOnvifPtzService().getPresets(profileName).iterator();
			// Deleting every preset with this name, and every unnamed one, first keeps one camera
			// preset per name. For example, with presets A, unnamed and B and the name A, only B
			// is left before the new A is stored.
			while (it.hasNext())
			{
				PTZPreset preset = it.next();
				if (preset.getName() == null || preset.getName().equals(encodedPresetName))
					ptzService.getOnvifPtzService().removePreset(profileName, preset.getToken());
			}

			// now set new preset position
			Holder<String> presetToken = new Holder<String>();
			// The camera returns the token of the new preset through the Holder, and the stored
			// record needs that token.
			ptzService.getOnvifPtzService().setPreset(profileName, encodedPresetName, presetToken);

			// If setPreset fails, the deletions above stay in effect and ERR_CM_UNKNOWN is
			// returned without a record. Otherwise the record pairs clientID, the camera token and
			// the encoded name, and it goes into the inherited presetList and, as bytes, into the
			// caller's presetEntryList.
			PresetCnf	presetCnf		= PresetCnf.createPresetCnf(clientID.longValue(), presetToken.value, encodedPresetName);
			presetList.addElement(presetCnf);
			presetEntryList.addElement(presetCnf.getPresetCnf());
			
			return 0;
		}
		catch (Exception e)
		{
			logger.error("Setting preset [" + presetName + "] failed", e);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}

	/**
	 * 
	 * @see de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setPresetPosition(java.lang.String)
	 */
	public int setPresetPosition(String presetName)
	{
		try
		{
			String encodedPresetName = getEncodedPresetNameEmptyNotAllowed(presetName);

			// start preset position
			Iterator<PTZPreset> it = ptzService.getOnvifPtzService().getPresets(profileName).iterator();
			while (it.hasNext())
			{
				PTZPreset preset = it.next();
				// Unlike add and remove, this skips unnamed presets, and only the first preset
				// whose name matches is started.
				if (preset.getName() != null && preset.getName().equals(encodedPresetName))
				{
					ptzService.getOnvifPtzService().gotoPreset(profileName, preset.getToken(), null);

					videoSrv.notifyForCameraControl();
					break;
				}
			}
		}
		catch (Exception e)
		{
			logger.warn("Going to preset [" + presetName + "] failed", e);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		// When no preset matches, 0 is returned without moving the camera or notifying the video
		// server.
		return 0;
	}

	/**
	 * 
	 * @see de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#removePresetPosition(java.lang.String)
	 */
	public int removePresetPosition(String presetName)
	{
		try
		{
			String encodedPresetName = getEncodedPresetNameEmptyNotAllowed(presetName);
			
			// delete all presets with this specific name or without a name
			Iterator<PTZPreset> it = ptzService.getOnvifPtzService().getPresets(profileName).iterator();
			while (it.hasNext())
			{
				PTZPreset preset = it.next();
				// Unnamed presets are removed along with the named ones, and 0 is returned even if
				// nothing matched.
				if (preset.getName() == null || preset.getName().equals(encodedPresetName))
					ptzService.getOnvifPtzService().removePreset(profileName, preset.getToken());
			}

			return 0;
		}
		catch (Exception e)
		{
			logger.error("Removing preset [" + presetName + "] failed", e);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}
}
