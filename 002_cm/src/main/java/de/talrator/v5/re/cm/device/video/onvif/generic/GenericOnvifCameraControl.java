/*
 * Drives an ONVIF camera's pan, tilt, zoom, focus, exposure, IR cut filter and presets through the
 * device's ONVIF PTZ, Media or Media2, and Imaging services. init resolves the PTZ service and a
 * media profile token, kept in profileName. If that profile has no PTZ configuration, init
 * attaches one. It also records the video source token, the imaging service and the continuous
 * focus speed limits that later commands read. PTZ commands address the camera by profileName,
 * while imaging commands address it by videoSourceToken. Presets are stored on the camera by name
 * and mirrored as PresetCnf entries in the inherited presetList.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.CameraPreset;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifHelper;
import de.talrator.v5.re.cm.device.shared.onvif.services.ImagingService;
import de.talrator.v5.re.cm.device.shared.onvif.services.PtzService;
import de.talrator.v5.re.cm.shared.PtzInfo;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.ws.Holder;
import javax.xml.ws.soap.SOAPFaultException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.onvif.ver10.media.wsdl.Media;
import org.onvif.ver10.schema.AutoFocusMode;
import org.onvif.ver10.schema.ContinuousFocus;
import org.onvif.ver10.schema.ContinuousFocusOptions;
import org.onvif.ver10.schema.Exposure20;
import org.onvif.ver10.schema.ExposureMode;
import org.onvif.ver10.schema.FloatRange;
import org.onvif.ver10.schema.FocusConfiguration20;
import org.onvif.ver10.schema.FocusMove;
import org.onvif.ver10.schema.ImagingSettings20;
import org.onvif.ver10.schema.IrCutFilterMode;
import org.onvif.ver10.schema.PTZConfiguration;
import org.onvif.ver10.schema.PTZNode;
import org.onvif.ver10.schema.PTZPreset;
import org.onvif.ver10.schema.PTZSpaces;
import org.onvif.ver10.schema.PTZSpeed;
import org.onvif.ver10.schema.PTZStatus;
import org.onvif.ver10.schema.PTZVector;
import org.onvif.ver10.schema.Profile;
import org.onvif.ver10.schema.Space2DDescription;
import org.onvif.ver10.schema.Vector2D;
import org.onvif.ver20.media.wsdl.ConfigurationRef;
import org.onvif.ver20.media.wsdl.MediaProfile;

public class GenericOnvifCameraControl extends CameraControl
{
	/**
	 * PTZ service of the device. The profile and configuration stage of init runs only while this
	 * is null, so a repeated init skips that stage.
	 */
	private PtzService ptzService = null;
	/**
	 * Token of the media profile chosen in init, from Media or from Media2. Every PTZ call here
	 * passes it as the profile token.
	 */
	private String profileName = null;
	private GenericOnvifDevice device;
	private VideoCameraDefinition cameraConfig;
	/**
	 * Focus speed bounds taken from the imaging move options. setContinuousFocus sends the max for
	 * positive values and the min for negative ones. They are left unchanged when the options
	 * cannot be read.
	 */
	private float minContinuousFocusSpeed;
	private float maxContinuousFocusSpeed;
	/**
	 * Token of the Media video source at index serverEntryNo - 1. All Imaging service calls target
	 * this source.
	 */
	private String videoSourceToken;
	/**
	 * Imaging service of the device. It stays null if the video source lookup in init fails before
	 * it is assigned.
	 */
	private ImagingService imagingService;


	public GenericOnvifCameraControl()
	{
	}

	/**
	 * Runs in three stages: profile and PTZ configuration setup, then video source and focus
	 * limits, then super.init. A configuration error in the first stage returns -21602, and a
	 * TalraTorException returns its own code; otherwise the result of super.init is returned.
	 */
	@Override
	public int init(VideoSrv videoSrv, String api, String host, int port, String usr, String pwd,
			Vector<PresetCnf> presetList)
	{
		if (this.ptzService == null)
		{
			try
			{
				GenericOnvifDevice onvifDevice;
				// Both checks are needed because the cast below goes through the server type. If
				// they fail, device stays null, so the video source lookup further down throws and
				// is only logged.
				if (videoSrv.getDevice() instanceof GenericOnvifDevice && videoSrv instanceof GenericOnvifCameraSrv)
				{
					onvifDevice = (GenericOnvifDevice) ((GenericOnvifCameraSrv) videoSrv).getDevice();
					OnvifCore onvifCore = onvifDevice.getOnvifCore();
					this.ptzService = onvifCore.getPtzService();
					this.device = onvifDevice;

					// PTZ configuration setup
					Media mediaService = onvifCore.getMediaService().getOnvifMediaService();
					// serverEntryNo is one-based, so entry 2 selects index 1. If the configuration
					// read fails, index 0 is used.
					int videoSourceNumber = 0;
					try
					{
						videoSourceNumber = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1;
					}
					catch (final ConfigurationException exception)
					{
						logger.warn("Error while initializing ONVIF PTZ configuration, could not read VideoSourceNumber from configuration",
								exception);
					}
					final String streamName = ((GenericOnvifCameraSrv) videoSrv).getBasicVideoProfileHandler().getVideoSourceParameter().getStreamName();
					// Only element 0 of the split stream name is used; it is passed as the profile
					// to look up.
					final String[] selectedOnvifProfileAndStreamName = OnvifHelper.extractOnvifProfileAndStreamName(streamName);
					String selectedOnvifProfile = selectedOnvifProfileAndStreamName[0];
					int profileIndex = 0;
					PTZConfiguration ptzConfiguration;
					String profileToken;
					// The Media service is tried first. A SOAP fault from the lookup or from the
					// profile fetch switches both the token and the PTZ configuration to Media2.
					try
					{
						this.profileName = onvifCore.getMediaService().getProfile(selectedOnvifProfile,
								"VMS default", videoSourceNumber, profileIndex).getToken();
						Profile profile =  onvifCore.getMediaService().getOnvifMediaService().getProfile(this.profileName);
						ptzConfiguration = profile.getPTZConfiguration();
						profileToken = profile.getToken();
					}
					catch (SOAPFaultException ex) // If desired profile is not found, try Media2 service
					{
						this.profileName = onvifCore.getMedia2Service().getProfile(selectedOnvifProfile,
								"VMS default", videoSourceNumber, profileIndex).getToken();
						// Media2 returns a list even when asked for one token, so its first entry
						// is taken.
						MediaProfile mediaProfile = onvifCore.getMedia2Service().getOnvifMedia2Service().getProfiles(this.profileName, null).get(0);
						ptzConfiguration = mediaProfile.getConfigurations().getPTZ();
						profileToken = mediaProfile.getToken();
					}


					// The profile has no PTZ configuration, so the device configuration at the
					// video source index is attached. For example, index 2 with two configurations
					// falls back to configuration 0 and logs a warning.
					if (ptzConfiguration == null)
					{
						List<PTZConfiguration> ptzConfigurations = onvifCore.getPtzService().getOnvifPtzService().getConfigurations();
						String ptzConfigurationToken;
						if (videoSourceNumber < ptzConfigurations.size())
						{
							ptzConfigurationToken = ptzConfigurations.get(videoSourceNumber).getToken();
						}
						else
						{
							ptzConfigurationToken = ptzConfigurations.get(0).getToken();
							logger.warn("Error while initializing ONVIF PTZ configuration, not enough PTZ configurations available, use first one instead");
						}
						
						try
						{
							// Media AddPTZConfiguration is tried first. On a SOAP fault, the same
							// token is sent through Media2 AddConfiguration as a reference of type
							// "PTZ".
							mediaService.addPTZConfiguration(profileToken, ptzConfigurationToken);
						}
						catch (SOAPFaultException ex) // try using media2 service
						{
							List<ConfigurationRef> configurationReferences = new ArrayList<ConfigurationRef>();
							ConfigurationRef configurationRef = new ConfigurationRef();
							configurationRef.setType("PTZ");
							configurationRef.setToken(ptzConfigurationToken);
							configurationReferences.add(configurationRef );
							onvifCore.getMedia2Service().getOnvifMedia2Service().addConfiguration(profileToken, null,
									configurationReferences);
						}

						if (ptzConfigurations.size() > 0)
						{
							// Picks the same configuration as the token chosen above, so the
							// spherical space is applied to the configuration that was just
							// attached.
							setSphericalPositionSpace(ptzConfigurations.get(videoSourceNumber < ptzConfigurations.size() ? videoSourceNumber : 0));
						}
					}
					else
					{
						// A profile that already has a PTZ configuration only gets the spherical
						// space set. A failure there is logged and init goes on.
						try
						{
							setSphericalPositionSpace(ptzConfiguration);
						}
						catch (Exception ex)
						{
							logger.info("Not able to set PTZ Space for " + this);
						}
					}

					// cameraConfig is set only in this branch. It gates absolute zoom in
					// setAbsoluteZ, in refreshAbsolutePosition and at the end of init.
					this.cameraConfig = videoSrv.getDevice().getVideoCameraDefinitionFromConfiguration();
				}
			}
			catch (ConfigurationException exception)
			{
				logger.warn("Error while initializing ONVIF PTZ configuration", exception);
				// Configuration errors map to -21602, while TalraTorExceptions keep their own code.
				return -21602;
			}
			catch (TalraTorException exception)
			{
				logger.warn("Error while initializing ONVIF PTZ configuration", exception);
				return exception.getErrorCode();
			}
		}

		// Runs on every init call, even when the first stage was skipped because ptzService was
		// already set.
		try
		{
			//check if we can find the token of the video source
			int videoSourceNumber = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1;
			// Uses the same one-based to zero-based index as above. If the camera lists fewer
			// sources, get throws and imagingService is not assigned on this call.
			videoSourceToken = device.getOnvifCore().getMediaService()
					.getOnvifMediaService()
					.getVideoSources()
					.get(videoSourceNumber)
					.getToken();

			imagingService = device.getOnvifCore().getImagingService();
		}
		catch (Exception e1)
		{
			logger.warn("Exception while trying to retrieve video source token: " + e1.getMessage() + " for " + this);
		}

		try
		{
			//check the limits of the continuous focus speed
			if (imagingService != null)
			{
				// getContinuous is null for cameras without continuous focus, and then both speed
				// bounds are left as they were.
				ContinuousFocusOptions sc = imagingService.getOnvifImagingService().getMoveOptions(videoSourceToken)
						.getContinuous(); // Get the focus speed configuration
				if (sc != null)
				{
					minContinuousFocusSpeed = sc.getSpeed().getMin(); // min
																		// focus
																		// speed
																		// on
																		// Z
																		// axis
					maxContinuousFocusSpeed = sc.getSpeed().getMax(); // max
																		// focus
																		// speed
																		// on
																		// Z
																		// axis
				}
			}
		}
		catch (Exception ex)
		{
			logger.info("Could not determine focus speeds. Asuming -1 and 1 for " + this);
		}

		// super.init runs only after the fields above are filled, and its error code becomes the
		// result of init.
		int errorCode = super.init(videoSrv, api, host, port, usr, pwd, presetList);

		//load the absolute position if the camera features indicate absolute zoom support
		if (cameraConfig != null && cameraConfig.getFeatures().isCanAbsoluteZoom())
		{
			// A fresh PtzInfo is created so the refresh has a target, and the current position is
			// published through sendStatus true.
			this.ptzInfo = new PtzInfo();
			refreshAbsolutePosition(true);
		}

		return errorCode;
	}

	/**
	 * Absolute pan / tilt / zoom positioning is not performed; the request is ignored.
	 * 
	 * @param sender
	 *            the sender of the request to be notified of exceptions
	 * @param pan
	 *            the pan value defining the horizontal orientation
	 * @param tilt
	 *            the tilt value defining the vertical orientation
	 * @param zoom
	 *            the zoom interval value defining the magnification
	 * @return always 0
	 */
	@Override
	public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom)
	{
		return 0;
	}

	/**
	 * Set the zoom interval of the camera absolutely.
	 * 
	 * @param zoom
	 *            the zoom interval value
	 * @return always 0
	 */
	@Override
	public int setAbsoluteZ(VideoServiceClientRequestHandler sender, Integer zoom)
	{
		// Reads the current pan and tilt so that only zoom changes. The integer zoom is divided by
		// 1000; for example, 500 is sent as 0.5. Any failure, such as a status without pan and
		// tilt, is logged, and 0 is still returned.
		try
		{
			if (cameraConfig != null && cameraConfig.getFeatures().isCanAbsoluteZoom())
			{
				// First get the current PT values
				PTZStatus status = ptzService.getOnvifPtzService().getStatus(profileName);
				PTZVector pos = status.getPosition();
				// Then move with this PT parameters and the new desired zoom
				ptzService.sendAbsolutePtzCommand(profileName, pos.getPanTilt().getX(), pos.getPanTilt().getY(), ((float) zoom) / 1000F);

				// Reloads pan and tilt without publishing a status.
				refreshAbsolutePosition(false);
				// The requested value overwrites the zoom read back by refreshAbsolutePosition.
				this.ptzInfo.setZoom(zoom);
			}
		}
		catch (Exception ex)
		{
			logger.error("SetAbsoluteZ failed for " + this.device, ex );
		}
		return 0;
	}

	/**
	 * Loads the absolute pan / tilt / zoom values of the camera.
	 */
	private void refreshAbsolutePosition(boolean sendStatus)
	{
		// Does nothing before init has set ptzService or when the camera definition does not allow
		// absolute zoom.
		if (this.ptzService != null)
		{
			if (cameraConfig != null && cameraConfig.getFeatures().isCanAbsoluteZoom())
			{
				try
				{
					PTZStatus status = ptzService.getOnvifPtzService().getStatus(profileName);
					PTZVector position = status.getPosition();

					// The zoom limits come from the camera definition, not from the camera.
					this.ptzInfo.setMinZoom(cameraConfig.getFeatures().getMinAbsoluteZoom());
					this.ptzInfo.setMaxZoom(cameraConfig.getFeatures().getMaxAbsoluteZoom());
					// Pan and tilt are truncated to int, so 45.7 becomes 45. Missing pan and tilt,
					// or a missing zoom, count as 0.
					int pan = position.getPanTilt() != null ? (int) position.getPanTilt().getX() : 0;
					this.ptzInfo.setPan(pan);
					int tilt = position.getPanTilt() != null ? (int) position.getPanTilt().getY() : 0;
					this.ptzInfo.setTilt(tilt);
					float zoom = position.getZoom() != null ? position.getZoom().getX() : 0F;
					// Scales zoom by 1000, the inverse of setAbsoluteZ; for example, 0.25 becomes
					// 250.
					this.ptzInfo.setZoom((int) (zoom * 1000));

					if (sendStatus)
					{
						// Published with a null sender.
						this.videoSrv.sendStatusAbsolutePTZ(null, this.ptzInfo.getPan(), this.ptzInfo.getTilt(), this.ptzInfo.getZoom());
					}
					
					// Move immediately to the same PT orientation. This stops any ongoing movement.
					ptzService.getOnvifPtzService().absoluteMove(profileName, position, new PTZSpeed());
				}
				catch (Exception ex)
				{
					logger.error("RefreshAbsolutePosition failed for " + device, ex);
				}
			}
		}

	}

	/**
	 * Starts a continuous pan / tilt / zoom modification.
	 * 
	 * @param panSpeed
	 *            the horizontal speed
	 * @param tiltSpeed
	 *            the vertical speed
	 * @param zoomSpeed
	 *            the magnification speed
	 * @return 0 on success, otherwise an error code
	 */
	@Override
	public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed)
	{
		int errorCode = 0;

		try
		{
			// The Integer speeds go to PtzService unchanged, together with the constants 10 and
			// 100L. Observers are notified only if the command did not throw.
			ptzService.sendContinuousPtzCommand(profileName, panSpeed, tiltSpeed, zoomSpeed, 10, 100L);
			videoSrv.notifyForCameraControl();
		}
		catch (TalraTorException exception)
		{
			logger.error(exception);
			errorCode = exception.getErrorCode();
		}
		catch (Exception exception)
		{
			logger.error(exception);
			// Any failure other than a TalraTorException maps to -21653.
			errorCode = -21653;
		}

		return errorCode;
	}

	/**
	 * Sets the position to move to the center of the currently displayed video section.
	 * 
	 * @param xPosition
	 *            the horizontal value of the position
	 * @param yPosition
	 *            the vertical value of the position
	 * @return 0 on success, otherwise an error code
	 */
	@Override
	public int setCenterPT(Integer xPosition, Integer yPosition, int[] resolution)
	{
		int errorCode = 0;
		try
		{
			// Only the first relative pan/tilt space whose URI contains "TranslationSpaceFov" is
			// used. If no node offers one, nothing moves and 0 is returned.
			List<PTZNode> nodes = ptzService.getOnvifPtzService().getNodes();
			// Use the first node offering a FOV translation space
			for (PTZNode ptzNode : nodes)
			{
				PTZSpaces ptzSpaces = ptzNode.getSupportedPTZSpaces();
				List<Space2DDescription> spaces = ptzSpaces.getRelativePanTiltTranslationSpace();
				for (Space2DDescription space2DDescription : spaces)
				{
					if (space2DDescription.getURI().contains("TranslationSpaceFov"))
					{
						float x = calculateValueFromFovTranslationSpace(xPosition, space2DDescription.getXRange());
						float y = calculateValueFromFovTranslationSpace(yPosition, space2DDescription.getYRange());
						PTZVector ptzVector = new PTZVector();
						Vector2D panTilt = new Vector2D();
						panTilt.setX(x);
						// y is negated, so a position above 50 yields a negative tilt translation
						// and one below 50 a positive one.
						panTilt.setY(-y);
						panTilt.setSpace(space2DDescription.getURI());
						ptzVector.setPanTilt(panTilt);
						ptzService.getOnvifPtzService().relativeMove(profileName, ptzVector, null);
						videoSrv.notifyForCameraControl();
						return errorCode;
					}
				}
			}
		}
		catch (Exception exception)
		{
			logger.error(exception);
			errorCode = -21653;
		}

		return errorCode;
	}

	@Override
	public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer height, int[] resolution)
	{
		return 0;
	}

	@Override
	public int setAbsoluteIris(Integer value)
	{
		throw new RuntimeException("NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setContinuousIris(Integer value)
	{
		return 0;
	}

	@Override
	public int setAutoIris(Boolean active)
	{
		// Only the exposure mode is filled in. The true flag is the ONVIF ForcePersistence
		// argument, and exceptions here reach the caller.
		ImagingSettings20 imagingSettings20 = new ImagingSettings20();
		Exposure20 exposure20 = new Exposure20();
		exposure20.setMode(active ? ExposureMode.AUTO : ExposureMode.MANUAL);
		imagingSettings20.setExposure(exposure20);
		
		imagingService.getOnvifImagingService().setImagingSettings(videoSourceToken, imagingSettings20, true);
		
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
		// Value 0 stops any focus move. For other values only the sign matters, so 5 and 100 both
		// move at maxContinuousFocusSpeed.
		if (value == 0)
		{
			imagingService.getOnvifImagingService().stop(videoSourceToken); //stop all possible moves
		}
		else
		{
			try
			{
				// Manual focus mode is requested first. A failure is only logged, and the move is
				// still sent.
				setAutoFocus(false);
			}
			catch (Exception ex)
			{
				logger.warn("Exception while disabling auto focus for " + this + ": " + ex.getMessage());
			}

			float speed;
			if (value > 0)
			{
				speed = maxContinuousFocusSpeed;
			}
			else
			{
				speed = minContinuousFocusSpeed;
			}
			FocusMove fm = new FocusMove();
			ContinuousFocus strSpeed = new ContinuousFocus(); //Focus speed on Z axis.
			strSpeed.setSpeed(speed);
			fm.setContinuous(strSpeed);
			imagingService.getOnvifImagingService().move(videoSourceToken, fm);
		}

		return 0;
	}

	@Override
	public int setAutoFocus(Boolean active)
	{
		// The first attempt sends only the focus mode. If the camera rejects it, the device's
		// current default focus speed is read and sent together with the mode. Both failures are
		// only logged, and 0 is always returned.
		ImagingSettings20 imagingSettings20 = new ImagingSettings20();
		FocusConfiguration20 focusConfiguration20 = new FocusConfiguration20();
		focusConfiguration20.setAutoFocusMode(active ? AutoFocusMode.AUTO : AutoFocusMode.MANUAL);
		imagingSettings20.setFocus(focusConfiguration20); 
		try
		{
			imagingService.getOnvifImagingService().setImagingSettings(videoSourceToken, imagingSettings20, true);
		}
		catch (Exception ox)
		{
			logger.warn("Exception while changing Autofocus mode to " + active + " for " + this + " : "
					+ ox.getMessage() + ". Will try setting with default speed...");

			try
			{
				ImagingSettings20 imagingSettingsOnDevice = imagingService.getOnvifImagingService().getImagingSettings(videoSourceToken);
				float defaultSpeed = imagingSettingsOnDevice.getFocus().getDefaultSpeed();
				imagingSettings20 = new ImagingSettings20();
				focusConfiguration20 = new FocusConfiguration20();
				focusConfiguration20.setAutoFocusMode(active ? AutoFocusMode.AUTO : AutoFocusMode.MANUAL);
				focusConfiguration20.setDefaultSpeed(defaultSpeed);
				imagingSettings20.setFocus(focusConfiguration20);
				imagingService.getOnvifImagingService().setImagingSettings(videoSourceToken, imagingSettings20, true);
			}
			catch (Exception ex)
			{
				logger.warn("Exception while changing Autofocus mode to " + active + " for " + this + " : "
						+ ox.getMessage());
			}
		}

		return 0;

	}

	@Override
	public int setZeroLux(Boolean active)
	{
		try
		{
			ImagingSettings20 imagingSettings20 = new ImagingSettings20();
			// Active removes the IR cut filter (OFF), and inactive inserts it (ON). Any Throwable
			// yields -20001.
			imagingSettings20.setIrCutFilter(active ? IrCutFilterMode.OFF : IrCutFilterMode.ON);
			imagingService.getOnvifImagingService().setImagingSettings(videoSourceToken, imagingSettings20, true);
			return 0;
		}
		catch (Throwable ex)
		{
			logger.warn("Exception while changing Day/Night mode: " + ex.getMessage() + " for " + this);
			return -20001;
		}
	}

	@Override
	public int setAutoZeroLux(Boolean active)
	{
		// Only true changes the camera, to IR cut filter AUTO. False returns 0 and leaves the
		// current filter mode as it is.
		if (active)
		{
			try
			{
				ImagingSettings20 imagingSettings20 = new ImagingSettings20();
				imagingSettings20.setIrCutFilter(IrCutFilterMode.AUTO);
				imagingService.getOnvifImagingService().setImagingSettings(videoSourceToken, imagingSettings20, true);
			}
			catch (Throwable ex)
			{
				logger.warn("Exception while changing Day/Night mode: " + ex.getMessage() + " for " + this);
				return -20001;
			}
		}

		return 0;

	}

	/**
	 * Goes to the home position of the camera.
	 * 
	 * @return 0 on success or -21600 on failure
	 */
	@Override
	public int setHomePosition()
	{
		try
		{
			// A null speed leaves the speed of the ONVIF GotoHomePosition call to the camera.
			// Observers are notified only after the call succeeds.
			ptzService.getOnvifPtzService().gotoHomePosition(profileName, null);
			videoSrv.notifyForCameraControl();
			return 0;
		}
		catch (Exception exception)
		{
			logger.warn("Setting HomePosition failed", exception);
		}

		return -21600;
	}

	/**
	 * Adds a new preset.
	 * 
	 * @param result
	 *            receives the configuration data of the new preset
	 * @param presetID
	 *            the new preset ID value
	 * @param presetName
	 *            the name of the new preset
	 * @return 0 on success or -21600 on failure
	 */
	@Override
	public int addPresetPosition(Vector<byte[]> result, Long presetID, String presetName)
	{
		try
		{
			// The camera stores the trimmed name, but matching accepts both forms. So adding "
			// Door " replaces an existing "Door" preset.
			String trimmedPresetName = presetName.trim();

			List<PTZPreset> presets = ptzService.getOnvifPtzService().getPresets(profileName);
			for (PTZPreset preset : presets)
			{
				// Unnamed camera presets are removed as well, not only those with the same name.
				if ((preset.getName() == null) || preset.getName().equals(trimmedPresetName) || preset.getName().equals(presetName))
				{
					// Delete camera presets with this name or without a name
					ptzService.getOnvifPtzService().removePreset(profileName, preset.getToken());
				}
			}

			Holder<String> presetToken = new Holder<String>();
			// The camera assigns the token and returns it through the Holder. That token, the ID
			// and the trimmed name form the PresetCnf added to presetList, and its bytes are added
			// to result. A null name or ID throws inside the try and yields -21600.
			ptzService.getOnvifPtzService().setPreset(profileName, trimmedPresetName, presetToken);

			PresetCnf presetCnf = PresetCnf.createPresetCnf(presetID.longValue(), presetToken.value, trimmedPresetName);
			presetList.addElement(presetCnf);
			result.addElement(presetCnf.getPresetCnf());

			return 0;
		}
		catch (Exception exception)
		{
			logger.error("Setting preset [" + presetName + "] failed", exception);
		}

		return -21600;
	}

	@Override
	public int setPresetPosition(String presetName)
	{
		try
		{
			String trimmedPresetName = presetName.trim();

			List<PTZPreset> presets = ptzService.getOnvifPtzService().getPresets(profileName);
			for (PTZPreset preset : presets)
			{
				// Unnamed presets are skipped here, and only the first match is used. If no preset
				// matches, the camera does not move and 0 is still returned.
				if ((preset.getName() != null) && (preset.getName().equals(trimmedPresetName) || preset.getName().equals(presetName)))
				{
					ptzService.getOnvifPtzService().gotoPreset(profileName, preset.getToken(), null);
					videoSrv.notifyForCameraControl();
					break;
				}
			}

			return 0;
		}
		catch (Exception exception)
		{
			logger.warn("Going to preset [" + presetName + "] failed", exception);
		}

		return -21600;
	}

	/**
	 * Removes a previously stored preset.
	 * 
	 * @param presetName
	 *            the name of the preset
	 * @return 0 on success or -21600 on failure
	 */
	@Override
	public int removePresetPosition(String presetName)
	{
		try
		{
			String trimmedPresetName = presetName.trim();

			List<PTZPreset> presets = ptzService.getOnvifPtzService().getPresets(profileName);
			for (PTZPreset preset : presets)
			{
				// Like addPresetPosition, this also deletes every unnamed preset on the camera.
				// presetList is not changed here.
				if ((preset.getName() == null) || preset.getName().equals(trimmedPresetName) || preset.getName().equals(presetName))
				{
					ptzService.getOnvifPtzService().removePreset(profileName, preset.getToken());
				}
			}

			return 0;
		}
		catch (Exception exception)
		{
			logger.error("Removing preset [" + presetName + "] failed", exception);
		}

		return -21600;
	}

	@Override
	public ArrayOfCameraPreset getPresetsFromCamera()
	{
		try
		{
			OnvifCore onvifCore = this.device.getOnvifCore();
			// Presets are listed for the profile token as returned by the Media service, or for the
			// stored token when that lookup faults.
			String profileToken;
			try
			{
				Profile profile = onvifCore.getMediaService().getOnvifMediaService().getProfile(profileName);
				profileToken = profile.getToken();
			}
			catch (SOAPFaultException ex)
			{
				profileToken = profileName;
			}

			List<PTZPreset> presetListFromCamera = ptzService.getOnvifPtzService().getPresets(profileToken);
			ArrayOfCameraPreset cameraPresets = new ArrayOfCameraPreset();

			if (!presetListFromCamera.isEmpty())
			{
				for (PTZPreset ptzPreset : presetListFromCamera)
				{
					String presetName = ptzPreset.getName();
					String presetPosition = ptzPreset.getToken();

					CameraPreset cameraPreset = new CameraPreset();
					cameraPreset.setName(presetName);

					// The ID passed is whatever a freshly created CameraPreset reports. The
					// PtzData is the PresetCnf bytes decoded as UTF-8.
					PresetCnf presetCnf = PresetCnf.createPresetCnf(cameraPreset.getId(), presetPosition, presetName);
					cameraPreset.setPtzData(new String(presetCnf.getPresetCnf(), "UTF-8"));

					cameraPresets.getCameraPreset().add(cameraPreset);
				}
			}
			return cameraPresets;
		}
		catch (Exception ex)
		{
			logger.error(ex + " for " + this);
		}

		// Return an empty preset list if an exception occurred
		return new ArrayOfCameraPreset();
	}

	@Override
	public int addCameraPresets(ArrayOfCameraPreset presets)
	{
		int errorCode = 0;
		if (presets == null)
		{
			logger.warn("Received null camera presets object in addCameraPresets!");
			return -20002;
		}
		// Each entry is parsed on its own. A parse failure logs and skips that entry, and the
		// method still returns 0; only a null argument returns -20002.
		List<CameraPreset> cameraPresets = presets.getCameraPreset();
		for (CameraPreset cameraPreset : cameraPresets)
		{
			try
			{
				// getBytes uses the platform default charset, while getPresetsFromCamera encodes
				// this data as UTF-8.
				byte[] cameraPresetPtzData = cameraPreset.getPtzData().getBytes();
				ByteArrayInputStream bais = new ByteArrayInputStream(cameraPresetPtzData);
				SAXBuilder saxBuilder = new SAXBuilder();
				// Do not resolve external entities in the preset data
				saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document ptzDocument = saxBuilder.build(bais);

				// Used when the root has no PresetPosition child.
				String presetPosition = "1";
				Element root = ptzDocument.getRootElement();
				if (root != null)
				{
					Element ptzPosition = root.getChild("PresetPosition");
					if (ptzPosition != null)
					{
						presetPosition = ptzPosition.getText().trim();
					}
				}

				// The preset is only added to presetList; nothing is sent to the camera.
				PresetCnf presetCnf = PresetCnf.createPresetCnf(cameraPreset.getId(), presetPosition, cameraPreset.getName());
				presetList.addElement(presetCnf);

				logger.info("Adding preset configuration: " + presetCnf);
			}
			catch (JDOMException | IOException ex)
			{
				logger.error("Exception while parsing XML data for " + this + " : " + ex.getMessage());
			}
		}
		return errorCode;
	}

	/**
	 * Converts the given value from a range of 0-100 into the FovTranslationSpace values.
	 * 
	 * @param position
	 *            the value to be converted
	 * @return returns the converted value
	 */
	protected float calculateValueFromFovTranslationSpace(Integer position, FloatRange floatRange)
	{
		// Returns 0 when the position or the range is missing.
		float returnValue = 0F;
		if ((position == null) || (floatRange == null))
		{
			return returnValue;
		}

		float min = floatRange.getMin();
		// Infinite bounds, or bounds equal to -MAX_VALUE or MAX_VALUE, are replaced by -1 and 1.
		if ((min == Float.NEGATIVE_INFINITY) || ((min + Float.MAX_VALUE) == 0F))
		{
			min = -1F;
		}
		float max = floatRange.getMax();
		if ((max == Float.POSITIVE_INFINITY) || ((max - Float.MAX_VALUE) == 0F))
		{
			max = 1F;
		}

		// Maps the position linearly in two halves around the median. With range -1..1, 25 becomes
		// 0 - 25 * 0.02 = -0.5 and 75 becomes 1 - 25 * 0.02 = 0.5. 0, 50 and 100 map to -1, 0 and
		// 1. Positions outside 0..100 extrapolate beyond the range.
		float median = (min + max) / 2F;
		if (position < 50)
		{
			float dist = median - min;
			float positionValue = dist / 50F;
			float counter = 50F - (float) position;
			returnValue = median - (counter * positionValue);
		}
		else
		{
			float dist = max - median;
			float positionValue = dist / 50F;
			float counter = 100F - (float) position;
			returnValue = max - (counter * positionValue);
		}
		return returnValue;
	}

	/**
	 * Writes the node token and the default absolute space into the given configuration and stores
	 * it with ForcePersistence false. If no node offers the spherical degrees space, the
	 * configuration is left untouched and nothing is sent.
	 */
	private void setSphericalPositionSpace(PTZConfiguration ptzConfiguration)
	{
		/*
		 * Use the absolute spherical coordinate system for PTZ positioning on the first node that supports it.
		 */
		List<PTZNode> nodes = ptzService.getOnvifPtzService().getNodes();
		final String space = "http://www.onvif.org/ver10/tptz/PanTiltSpaces/SphericalPositionSpaceDegrees";
		for (PTZNode ptzNode : nodes)
		{
			List<Space2DDescription> space2Ds = ptzNode.getSupportedPTZSpaces().getAbsolutePanTiltPositionSpace();
			for (Space2DDescription space2D : space2Ds)
			{

				if (space2D.getURI().equals(space))
				{
					ptzConfiguration.setNodeToken(ptzNode.getToken());
					ptzConfiguration.setDefaultAbsolutePantTiltPositionSpace(space);
					ptzService.getOnvifPtzService().setConfiguration(ptzConfiguration, false);
					return;
				}
			}
		}
	}
}
