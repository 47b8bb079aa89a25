/*
 * Configures an Axis camera over its HTTP API, then opens an H.264 or H.265 RTSP stream from it.
 * init runs the superclass init and pushes channel settings, the RTSP port, view areas and audio
 * association to the device. It then builds the media.amp query from the scaled frame rate,
 * compression, bitrate, camera selection and overlay flags, and puts a codec/profile prefix in
 * front of it based on the H.264 profiles the camera reports. Finally it initializes
 * RTSPStreamSettings and starts its RTSP handler. Incoming packets go through processData, which
 * checks for SEI user data before RTP processing. Shutdown state is keyed by CLASS_NAME.
 */
package de.talrator.v5.re.cm.device.video.axis.videosource;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.axis.AxisCameraSrv;
import de.talrator.v5.re.cm.device.video.axis.AxisDevice;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisFirmwareVersion;
import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * <p>Implements {@link VideoSource} for Axis Devices for transmission via H264.</p>
 */
public class AxisH264VideoSourceClient extends StreamingVideoSourceClientRTSP  
{		
	/**
	 * Key passed to startShutdown and isShutdown, so the shutdown state of this client is tracked
	 * under this string.
	 */
	private static final String       CLASS_NAME =							"de.talrator.v5.re.cm.device.video.axis.mpeg.AxisH264VideoSourceClient";
	
	
	/**
	 * Path on the camera to which baseParameter and the accumulated query parameters are appended
	 * to form rtspUrl.
	 */
	private static final String BASE_URL						=			"/axis-media/media.amp";
	
	/**
	 * Prefix used when no profile can be or should be requested; init also derives the H.265
	 * prefix from it by replacing "h264".
	 */
	private static final String AXIS_H264_NO_PROFILE			=		 	"?videocodec=h264";
	private static final String AXIS_H264_MAIN_PROFILE			=			"?videocodec=h264&h264profile=main";
	private static final String AXIS_H264_HIGH_PROFILE			=			"?videocodec=h264&h264profile=high";
	
	/**
	 * Query prefix chosen in init: one of the three profile constants, or "?videocodec=h265" when
	 * videoCodec is not H264.
	 */
	private String baseParameter = null;

	/** Base parameter. */
	private StringBuilder parameterStringBuilder = new StringBuilder();

	/** Central class for handling device specific operation. */
	private AxisDevice axisDevice = null;

	/** Internal camera service. */
	private AxisCameraSrv axisCameraSrv = null;
	
	@Override
	public int init()
	{
		try
		{
			// Stops here, before any device request, if the superclass setup fails, and returns
			// its error code unchanged.
			if((errorCode = super.init()) != 0)
			{
				logger.error("Error while initializing [" + errorCode + "] for " + this); 
				return errorCode;
			}

			networkParameter = getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
			axisCameraSrv = (AxisCameraSrv)getVideoSrv();
			axisDevice = (AxisDevice)getVideoSrv().getDevice();
			
			// A failure here is only logged, because the title and date/time flags are also sent
			// as clock, date, text and textstring parameters in the stream URL.
			try
			{
				axisCameraSrv.setChannelParameters(useTitle, title, useDateTime, rotationAngle);
			}
			catch(Exception ex)
			{
				logger.info("Could net set title and date/time over API. Will set them over RTSP command for " + this);
			}

			// fps is clamped to at least 1000 before the key-frame distance is derived; it is
			// divided by 1000 below. Example: fps 25000 and iFrameDistMS 2000 give
			// 25000*2000/1000000 = 50 frames between key frames, and fps becomes 25.
			fps = (fps < 1000) ? 1000 : fps;
			iFrameDist = (fps * iFrameDistMS) / 1000000;
			iFrameDist = (iFrameDist < 1) ? 1 : iFrameDist;

			// The socket timeout is raised to at least three key-frame intervals, so a gap between
			// key frames is not taken for a dead connection; with iFrameDistMS 2000 it becomes at
			// least 6000.
			networkParameter.setSoTimeout(Math.max(networkParameter.getSoTimeout(), iFrameDistMS * 3));

			compression /=  1000;  
			fps /= 1000;
			// bandwidth is divided by 1024, then zeroed without constant bitrate or raised to at
			// least 5 with it. Example: 4096 becomes 4, then 5.
			bandwidth /= 1024;

			if(!isConstantBitrateUsed)
			{
				bandwidth  = 0;
			}
			else
			{
				bandwidth =  (bandwidth < 5) ? 5 : bandwidth;
			}

			// With HTTP tunneling the RTSP port is left as configured on the device; otherwise a
			// failure to set it aborts init.
			if(!isHTTPTunneling)
			{
				if ((errorCode = axisDevice.setRTSPPort(listener.getVideoSourceParameter().getRtspPort())) != 0)
				{
					return errorCode;
				}
			}
			
			try
			{
				if ((errorCode = axisCameraSrv.setViewAreas(listener)) != 0)
				{
					return errorCode;
				}
			}
			catch(Exception e)
			{
				logger.error("Exception while setting view area for " + axisCameraSrv, e); 
				// An exception here gives -20001, which sets it apart from the generic -20000
				// returned by the outer catch.
				return -20001;
			}
			
			// On fisheye models the requested width and height are replaced by the nearest
			// resolution tag the camera offers for this source.
			if(AxisDevice.isFisheyeCamera(axisDevice.getDeviceType()))
			{
				resolutionTag = axisCameraSrv.getNearestResolution(videoSourceNr, width, height);
			}
			
			if (resolutionTag != null && resolutionTag.trim().length() > 0)
			{
				parameterStringBuilder.append("&resolution=").append(resolutionTag.trim());
			}
			else
			{
				parameterStringBuilder.append("&resolution=").append(width).append("x").append(height);				
			}
			parameterStringBuilder.append("&fps=").append(fps);
			parameterStringBuilder.append("&compression=").append(compression);
			parameterStringBuilder.append("&videokeyframeinterval=").append(iFrameDist);


			// set bitrate mode.
			AxisFirmwareVersion axisFirmwareVersion = new AxisFirmwareVersion(axisDevice);

			// Firmware 12.0 and newer gets an explicit bitrate mode: mbr with videomaxbitrate
			// under constant bitrate, otherwise vbr. Older firmware only gets videobitrate, which
			// is 0 when constant bitrate is off.
			if(axisFirmwareVersion.getShortFirmwareVersion() >= 12.0)
			{
				if(isConstantBitrateUsed)
				{
					parameterStringBuilder.append("&videobitratemode=mbr&videomaxbitrate=").append(bandwidth);
				}
				else
				{
					parameterStringBuilder.append("&videobitratemode=vbr");
				}	
			}
			else
			{
				parameterStringBuilder.append("&videobitrate=").append(bandwidth);
			}

			parameterStringBuilder.append("&camera=");

			// Camera selection: with dewarping, and in all other cases except one, the plain
			// source number is sent. Source 5 on a non-fisheye device without a virtual camera
			// instead gets the device's own specifier for that source.
			if(((AxisDevice)getVideoSrv().getDevice()).getAxisDeviceParameters().isDewarpEnabled())
			{
				parameterStringBuilder.append(videoSourceNr);
			}
			else if(videoSourceNr == 5 && !AxisDevice.isFisheyeCamera(axisDevice.getDeviceType()))
			{
				if(axisDevice.getDeviceCnf().isVirtualCameraUsed())
				{
					parameterStringBuilder.append(videoSourceNr);
				}
				else
				{
					parameterStringBuilder.append(axisDevice.getVideoSourceSpecifier(axisDevice.getAxisDeviceParameters(), videoSourceNr));
				}
			}
			else
			{
				parameterStringBuilder.append(videoSourceNr);
			}

			parameterStringBuilder.append("&clock=").append(useDateTime ? "1" : "0");
			parameterStringBuilder.append("&date=").append(useDateTime ? "1" : "0");
			parameterStringBuilder.append("&text=").append(useTitle ? "1" : "0");

			if(useTitle)
			{
				if(title != null && title.trim().length() > 0)
				{
					parameterStringBuilder.append("&textstring=").append(title);
				}
			}

			// Rotation is requested in the URL only when the device parameters report that this
			// source (zero-based index videoSourceNr-1) cannot rotate the image itself.
			if(!((AxisDevice)getVideoSrv().getDevice()).getAxisDeviceParameters().canSourceImageRotation(videoSourceNr -1))
			{
				parameterStringBuilder.append("&rotation=").append(rotationAngle);
			}

			int audioChannelNumber = getAudioChannelNumber();

			// enable and connect audio per API
			StringBuilder url = AxisAudioSourceClient.generateAudioParameterUrl(isAudioEnabled, audioCodec, audioBitrate, audioChannelNumber,(AxisDevice)getVideoSrv().getDevice());
			// If the audio association request fails, init aborts and returns that error code. A
			// failure of the following enable/disable request is only logged.
			try
			{
				axisDevice.getHttpHandler().readGetRequest(url.toString());
			}
			catch(TalraTorException e)
			{
				logger.error("Exception [" + e.getErrorCode() + "|" + e.getMessage() + "] while setting Audio association for " + this.getVideoSrv(), e);
				return e.getErrorCode();
			}

			// enable / disable audio source per API
			url = AxisAudioSourceClient.generateAudioSourceParameterUrl(isAudioEnabled, audioChannelNumber, (AxisDevice)getVideoSrv().getDevice());
			try
			{
				// An empty URL from generateAudioSourceParameterUrl means no request is needed.
				if(url.length() > 0)
				{
					axisDevice.getHttpHandler().readGetRequest(url.toString());
				}
			}
			catch(TalraTorException e)
			{
				logger.error("Exception [" + e.getErrorCode() + "|" + e.getMessage() + "] while enabling/disabling Audio source. Will continue to start the stream anyway for " + this.getVideoSrv(), e);
			}			

			// Check base url.
			if(videoCodec == Codec.H264)
			{
				try
				{
					// Profile detection: the profile list is lowercased (null becomes ""), so the
					// contains checks in the create methods match regardless of case. Any
					// exception here falls back to AXIS_H264_NO_PROFILE.
					String result = axisDevice.getHttpHandler().readGetRequest("/axis-cgi/param.cgi?action=list&group=Properties.Image.H264.Profiles");

					// enumeration of profiles might be empty of an old API Version. Therefore check and catch that.
					// Just to be sure use lowercase values!!!!
					String h264ProfilesResult = (result != null) ? result.toLowerCase() : "";

					// now analyze the current firmware.
					if(AxisDevice.isGenericDriver(videoSrv.getEntityType()))	// check for smart driver
					{
						baseParameter = createProfilePartForSmartDriver(h264ProfilesResult, listener.getVideoSourceParameter().getMpegProfile());
					}
					else
					{
						baseParameter = createProfilePartForStaticDrivers(h264ProfilesResult);
					}
					
					try
					{
						// Asks the camera to send parameter sets in the stream; a reply without
						// "ok", or an exception, only logs a warning, and the profile chosen above
						// is kept.
						result = axisDevice.getHttpHandler().readGetRequest("/axis-cgi/view/param.cgi?action=update&root.Image.I0.MPEG.H264.PSEnabled=yes");
						
						if(result != null)
						{
							if(!result.toLowerCase().contains("ok"))
							{
								logger.warn("Can't set flag PSEnabled to 'yes' to receive SPS data in the stream, for " + this);
							}
						}
					}
					catch(Exception e)
					{
						logger.warn("Setting flag PSEnabled failed: " + e.getMessage());
					}
				}
				catch(Exception e)
				{
					// Use no profile. Exception might be a fact for older camera types.
					logger.warn("Exception [" + e.getMessage() + "] while requesting coding capabilities for " + this);
					baseParameter = AXIS_H264_NO_PROFILE;
				}
			}
			else
			{
				// For any codec other than H264, the prefix becomes "?videocodec=h265" and no
				// profile query is made.
				baseParameter =  AXIS_H264_NO_PROFILE.replace("h264", "h265");
			}			

			respectEveryParameterSet = true;

			// set the channel syntax.
			rtspUrl   =  "rtsp://" + getHost()  + BASE_URL + baseParameter + parameterStringBuilder;

			if(isAudioEnabled)
			{
				// audioChannelNumber is zero-based, while the URL parameter is one-based, so
				// channel 0 is sent as audiochannel=1.
				rtspUrl += "&audiochannel=" + (audioChannelNumber+1);		
			}
			
			rtspSettings = new RTSPStreamSettings();
			boolean useNewHttp = ((AxisDevice) videoSrv.getDevice()).useNewHttp;

			if((errorCode = rtspSettings.init(this,audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug,   transmissionID, networkParameter.getSoTimeout(),isAudioEnabled, 4, "*", useNewHttp, true)) != 0)
			{
				logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + getVideoSrv());
				return errorCode;
			}

			// enable SRTP by operator if neccessary
			if(	transmissionID == TransmissionType.SRTP_OVER_UDP_UNICAST ||
				transmissionID == TransmissionType.SRTP_OVER_UDP_MULTICAST		) 
			{
				rtspSettings.setIsClientProvidingSrtpMasterKey(true);
				// A failing request throws TalraTorException, and init then returns that exception's
				// error code.
				axisDevice.getHttpHandler().readGetRequest("/axis-cgi/param.cgi?action=update&root.Network.RTSPS.Enabled=yes");		
			}

			// disable basic auth for all AXIS devices
			rtspSettings.disableBasicAuthentication();

			// The handler has to be taken after the SRTP and authentication settings above are
			// applied, and it is started only at the end.
			rtspHandler = rtspSettings.getRTSPHandler();

			// For RTSP over HTTP, receiver reports are turned off and the handler gets
			// authentication method 101.
			if(transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST)
			{
				rtspHandler.setAuthenticationMethod(101);
				rtspSettings.setReceiverReportsEnabled(false);
			}

			if((errorCode = rtspHandler.start()) != 0)
			{
				logger.error("Starting RTSP Handler failed [" + errorCode + "] for " + this.getVideoSrv());
				return errorCode;
			}
			return 0;
		}catch(TalraTorException exception)
		{
			// TalraTorException errors thrown anywhere above, such as the RTSPS request, come back
			// as their own error code; any other Throwable is logged and mapped to -20000.
			return exception.getErrorCode();
		}
		catch(Throwable t)
		{
			logger.error("Unexpected exception while initialization for " + this, t);
			return -20000;
		}
	}

	/**
	 * <p>Get and returns the AudioChannelNumber. </p>
	 * @return the audio channel number >= 0.
	 * @throws ConfigurationException configuration error.
	 */
	private int getAudioChannelNumber()throws  ConfigurationException 
	{
		// Turns the stream index into a zero-based channel and clamps it at 0. Example: index 3
		// gives 2, and index 0 or 1 both give 0.
		int audioChannelNumber = (int)listener.getVideoSourceParameter().getAudioStreamIndex() - 1;

		if(audioChannelNumber < 0)
		{
			audioChannelNumber = 0;
		}
		return audioChannelNumber;
	}
	
	/**
	 * <p>Create the central part of Profile of the url via parameters.</p>
	 * @param h264ProfilesResult result
	 * @return url part
	 */
	protected String createProfilePartForStaticDrivers(String h264ProfilesResult)
	{
		// Static drivers never request the high profile: main is used if the lowercased list
		// mentions "main", otherwise no profile.
		String result = null;

		// might be null in case of a old firmware!!!:
		if(	h264ProfilesResult != null && h264ProfilesResult.contains("main"))
		{
			result =  AXIS_H264_MAIN_PROFILE;			
		}
		else
		{
			result = AXIS_H264_NO_PROFILE;  
		}
		return result;
	}
	
	
	/**
	 * <p>Create the central part of Profile of the url via parameters.</p>
	 * @param h264ProfilesResult result
	 * @param configuredProfile configured profile
	 * @return url part 
	 */
	protected String createProfilePartForSmartDriver(String h264ProfilesResult, MpegProfile configuredProfile)
	{
		// The configured profile is honored only if the camera lists it. Example: HIGH with a list
		// lacking "high" falls through to no profile. BASELINE always gives the no-profile prefix,
		// since baseline has no own constant.
		if((configuredProfile == null) || (h264ProfilesResult == null))
		{
			return AXIS_H264_NO_PROFILE;
		}
		
		if(configuredProfile == MpegProfile.MAIN )
		{
			if(h264ProfilesResult.contains("main"))
			{
				return AXIS_H264_MAIN_PROFILE;
			}
		}
		else if(configuredProfile == MpegProfile.HIGH )
		{
			if(h264ProfilesResult.contains("high"))
			{
				return AXIS_H264_HIGH_PROFILE;
			}
		}
		else if(configuredProfile == MpegProfile.BASELINE)
		{
			if(h264ProfilesResult.contains("baseline"))
			{
				return AXIS_H264_NO_PROFILE;
			}
		}
		
		return AXIS_H264_NO_PROFILE;
	}

	@Override
	public int shutdown()
	{
		// When startShutdown returns true, this returns 0 at once and the superclass shutdown is
		// not called.
		if(startShutdown(CLASS_NAME ))
		{
			return 0;
		}
		return super.shutdown();
	}
	
	@Override
	public void onNetworkError(int error)
	{
		try
		{
			// Reports the error to the listener and shuts down only while not yet shut down, so
			// repeated network errors are not handled twice. Any Throwable is caught so it does
			// not reach the caller.
			if(!isShutdown())
			{
				logger.warn("Shutting down [" + error + "] for " + this);
				listener.sendStatusService(error);
				shutdown();
			}
		}
		catch(Throwable e)
		{
			logger.error("Exception [" + e.getMessage() + "] in onNetworkError for " + this, e);
		}
	}
	
	@Override
	public final boolean isShutdown()
	{
		return isShutdown(CLASS_NAME );
	}
	

	public void notifyForNetworkProblems()
	{
		logger.error("Network problem from HTTPStreamHandler signalied. Shutting down.");
		shutdown();
	}

	@Override
	public void sendStatusService(int nStatusCode) 
	{
		if(listener != null)
		{
			listener.sendStatusService(nStatusCode);
		}
		else
		{
			logger.error("Listener null for " + this);
		}
	}

	@Override
	public void processData(byte data[])
	{					
		((AxisCameraSrv)getVideoSrv()).checkForSeiUserData(listener, data, true);
		processRtpData(data);
	}
}
