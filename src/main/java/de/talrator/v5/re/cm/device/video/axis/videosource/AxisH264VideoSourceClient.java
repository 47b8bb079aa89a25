package de.talrator.v5.re.cm.device.video.axis.videosource;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.axis.AxisCameraSrv;
import de.talrator.v5.re.cm.device.video.axis.AxisDevice;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * AxisH264VideoSourceClient handles H264 Video data from Axis Cameras.
 */

public class AxisH264VideoSourceClient extends StreamingVideoSourceClientRTSP
{
	/**
	 * The class Name.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.axis.mpeg.AxisH264VideoSourceClient";

	/**
	 * The base URL for the RTSP Stream
	 */
	private static final String BASE_URL = "/axis-media/media.amp";

	/**
	 * The String for the Base Parameter
	 */
	private static final String AXIS_H264_NO_PROFILE = "?videocodec=h264";

	/**
	 * The String for the Base Parameter
	 */
	private static final String AXIS_H264_MAIN_PROFILE = AXIS_H264_NO_PROFILE + "&h264profile=main";

	/**
	 * The String for the Base Parameter
	 */
	private static final String AXIS_H264_HIGH_PROFILE = AXIS_H264_NO_PROFILE + "&h264profile=high";

	/**
	 * The basic Parameter String
	 */
	private String baseParameter = null;

	/**
	 * The StringBuilder to construct the URL.
	 */
	private StringBuilder parameterStringBuilder = new StringBuilder();

	/**
	 * The Axis Channel Device.
	 */
	private AxisDevice axisDevice = null;

	/**
	 * The AxisCameraSrv associated to this Axis Device.
	 */
	private AxisCameraSrv axisCameraSrv = null;

	/**
	 * Init procedure to initialize AxisH264.
	 */
	@Override
	public int init()
	{
		// Returns 0 on success or the first nonzero error code. Any Throwable becomes -20000.
		try
		{
			// Init standard things.
			errorCode = super.init();
			if (errorCode != 0)
			{
				logger.error("Error while initializing [" + errorCode + "] for " + this);
				return errorCode;
			}

			// Server- /channel setup
			networkParameter = getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
			axisCameraSrv = (AxisCameraSrv) getVideoSrv();
			axisDevice = (AxisDevice) getVideoSrv().getDevice();

			// Set Title/Datetime/rotation using an API call; title and
			// date/time are also passed in the rtsp params
			try
			{
				// A failure here is not fatal, because title and date/time are also sent as RTSP
				// parameters below.
				axisCameraSrv.setChannelParameters(useTitle, title, useDateTime, rotationAngle);
			}
			catch (Exception e)
			{
				logger.info("Could net set title and date/time over API. Will set them over RTSP command for " + this);
			}

			// Server- /channel setup using bitrate conversion
			if (fps < 1000)
			{
				fps = 1000;
			}
			iFrameDist = (fps * iFrameDistMS) / 1000000;
			if (iFrameDist < 1)
			{
				iFrameDist = 1;
			}
			// The socket timeout is at least three key-frame intervals. For example, 2000 ms gives
			// 6000 ms.
			networkParameter.setSoTimeout(Math.max(networkParameter.getSoTimeout(), (iFrameDistMS * 3)));
			// fps is converted to whole frames per second only after iFrameDist is computed, so
			// the order matters. For example, 25500 becomes 25.
			long tfps = fps / 1000;
			fps = tfps;
			// Setup for the given transmission channel

			compression /= 1000;
			// Bandwidth is divided by 1024, so 2048000 becomes 2000, and compression was divided
			// by 1000 just above. Without constant bitrate, 0 is sent. With constant bitrate, the
			// value is floored at 5.
			bandwidth /= 1024;
			if (!isConstantBitrateUsed)
			{
				bandwidth = 0;
			}
			else
			{
				if (bandwidth < 5)
				{
					bandwidth = 5;
				}
			}

			// The RTSP port is set on the device only when not tunneling over HTTP. A nonzero
			// result aborts init.
			if (!isHTTPTunneling)
			{
				if ((errorCode = axisDevice.setRTSPPort(listener.getVideoSourceParameter().getRtspPort())) != 0)
				{
					return errorCode;
				}
			}

			// Set the view areas
			try
			{
				// View areas are set before the stream URL is built. An exception here returns
				// -20001.
				errorCode = axisCameraSrv.setViewAreas(listener);
				if (errorCode != 0)
				{
					return errorCode;
				}
			}
			catch (Exception e)
			{
				logger.error("Exception while setting view area for " + axisCameraSrv, e);
				return ERR_SSL_UNKNOWN;
			}

			// Use the resolution tag if it is available
			if (AxisDevice.isFisheyeCamera(axisDevice.getDeviceType()))
			{
				// get the nearest supported resolution for this dewarp
				resolutionTag = axisCameraSrv.getNearestResolution(videoSourceNr, width, height);
			}

			// On fisheye cameras, the tag was just replaced by the nearest supported resolution. A
			// blank or null tag falls back to WIDTHxHEIGHT, for example 1920x1080.
			if ((resolutionTag != null) && (resolutionTag.trim().length() > 0))
			{
				parameterStringBuilder.append("&resolution=").append(resolutionTag.trim());
			}
			else
			{
				// Set the resolution fall back to "Width x Height"
				parameterStringBuilder.append("&resolution=").append(width).append("x").append(height);
			}

			// Set frame rate
			parameterStringBuilder.append("&fps=").append(fps);

			// Compression
			parameterStringBuilder.append("&compression=").append(compression);

			// Set the Group of Pictures (Video key frame interval)
			parameterStringBuilder.append("&videokeyframeinterval=").append(iFrameDist);

			// specify the constant bandwidth
			parameterStringBuilder.append("&videobitrate=").append(bandwidth);

			// Camera settings
			parameterStringBuilder.append("&camera=");

			if(((AxisDevice) getVideoSrv().getDevice()).getAxisDeviceParameters().isDewarpEnabled())
			{
				parameterStringBuilder.append(videoSourceNr);
			}
			// source 5 of a non-fisheye camera may use the camera = quad parameter
			else
			{
				// verify first if the virtual cameras are enabled. If then no "quad" will used as stream parameter
				if( videoSourceNr == 5 && !AxisDevice.isFisheyeCamera(axisDevice.getDeviceType()) )
				{	
					// Source 5 on a non-fisheye camera uses "quad" only when virtual cameras are
					// off and the view source at index 4 is "quad".
					if(axisDevice.getDeviceCnf().getVirtualCameras().isEnabled())
					{
						parameterStringBuilder.append(videoSourceNr);
					}
					else
					{	
						// The view index is zero-based, so source 5 maps to index 4. A null view
						// source ends in the outer catch with -20000.
						if(((AxisDevice) getVideoSrv().getDevice()).getAxisDeviceParameters().getSourceForView(videoSourceNr - 1).equalsIgnoreCase("quad"))
						{	
							parameterStringBuilder.append("quad");
						}
						else
						{
							parameterStringBuilder.append(videoSourceNr);
						}	
					}
				}
				else
				{
					parameterStringBuilder.append(videoSourceNr);
				}	
			}

			// Set time and/or date view in image settings.
			String timeDateView = useDateTime ? "1" : "0";
			// Clock and date are shown or hidden together, driven by one flag.
			parameterStringBuilder.append("&clock=").append(timeDateView);
			parameterStringBuilder.append("&date=").append(timeDateView);

			// Set title view.
			parameterStringBuilder.append("&text=").append((useTitle ? "1" : "0"));
			// textstring is sent only for a non-blank title. It is appended untrimmed.
			if (useTitle && ((title != null) && (title.trim().length() > 0)))
			{
				parameterStringBuilder.append("&textstring=").append(title);
			}

			// Add rotation only if the source can not rotate the image itself
			if(!((AxisDevice) getVideoSrv().getDevice()).getAxisDeviceParameters().canSourceImageRotation(videoSourceNr-1))
			{
				parameterStringBuilder.append("&rotation=").append(rotationAngle);
			}	
				
			// Set Audio Parameters for the Axis Camera Module.

			// Generate the URL with all the audio parameters
			StringBuilder url = AxisAudioSourceClient.generateAudioParameterURL(isAudioEnabled, audioCodec, audioBitrate, videoSourceNr, (AxisDevice) getVideoSrv().getDevice());

			// Send the audio parameters
			try
			{
				// A failure to send the audio parameters aborts init. A null audioCodec has
				// already thrown above and ends in -20000.
				axisDevice.getHttpHandler().readGetRequest(url.toString());
			}
			catch (TalraTorException e)
			{
				logger.error("Exception [" + e.getErrorCode() + "|" + e.getMessage() + "] while setting Audio association for " + getVideoSrv(), e);
				return e.getErrorCode();
			}

			// enable/disable audio source
			url = AxisAudioSourceClient.generateAudioSourceParameterURL(isAudioEnabled, videoSourceNr, (AxisDevice) getVideoSrv().getDevice());
			// Send the command to the camera
			try
			{
				axisDevice.getHttpHandler().readGetRequest(url.toString());
			}
			catch (TalraTorException se)
			{
				logger.error("Exception [" + se.getErrorCode() + "|" + se.getMessage() + "] while enabling/disabling Audio source. Will continue to start the stream anyway for " + getVideoSrv(), se);
				// not critical, the stream is started anyway
			}

			String result = null;
			// Setup the base parameter for the video stream.
			if (videoCodec == Codec.H264)
			{
				try
				{
					result = axisDevice.getHttpHandler().readGetRequest("/axis-cgi/param.cgi?action=list&group=Properties.Image.H264.Profiles");
					String h264ProfilesResult = (result != null) ? result.toLowerCase() : "";
					// Static drivers pick main whenever the device lists it. The generic driver
					// follows the configured profile only if the device lists that profile.
					if (!AxisDevice.isGenericDriver(videoSrv.getEntityType()))					
					{
						baseParameter = createProfilePartForStaticDrivers(h264ProfilesResult);
					}
					else
					{
						baseParameter = createProfilePartForSmartDriver(h264ProfilesResult, listener.getVideoSourceParameter().getMpegProfile());
					}

					// set the flag to receive SPS PS in the bitstream
					try
					{
						// PSEnabled is attempted only after the profile query succeeds. Its
						// failure is only logged.
						result = axisDevice.getHttpHandler().readGetRequest("/axis-cgi/view/param.cgi?action=update&root.Image.I0.MPEG.H264.PSEnabled=yes");
						// A null response is not treated as a failure. Only a non-null reply
						// lacking "ok" is warned about.
						if ((result != null) && !result.toLowerCase().contains("ok"))
						{
							logger.warn("Can't set flag PSEnabled to 'yes' to receive SPS data in the stream, for " + this);
						}
					}
					catch (Exception e)
					{
						logger.warn("Setting flag PSEnabled failed: " + e.getMessage());
					}
				}
				catch (Exception e)
				{
					logger.warn("Exception [" + e.getMessage() + "] while requesting coding capabilities for " + this);
					baseParameter = AXIS_H264_NO_PROFILE;
				}
			}
			else
			{
				// Every codec other than H264 is requested as h265.
				baseParameter = "?videocodec=h265";
			}

			// respect every parameter set in the stream
			respectEveryParameterSet = true;

			// Build RTSP commandline string.
			rtspUrl = "rtsp://" + getHost() + BASE_URL + baseParameter + parameterStringBuilder;
			rtspSettings = new RTSPStreamSettings();
			boolean useNewHttp = ((AxisDevice) videoSrv.getDevice()).useNewHttp;
			if ((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl,
					printDebug, transmissionID, networkParameter.getSoTimeout(), isAudioEnabled, 4, "*", useNewHttp, true)) != 0)
			{
				logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + getVideoSrv());
				return errorCode;
			}
			// Basic authentication is disabled after init and before the handler starts.
			rtspSettings.disableBasicAuthentication();
			rtspHandler = rtspSettings.getRTSPHandler();
			// For the HTTP-tunneled transport, the authentication method and receiver reports are
			// configured before start, so they apply from the first request.
			if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST)
			{
				// own authentication method for RTP over RTSP over HTTP
				rtspHandler.setAuthenticationMethod(101);
				rtspSettings.setReceiverReportsEnabled(false);
			}
			if ((errorCode = rtspHandler.start()) != 0)
			{
				logger.error("Starting RTSP Handler failed [" + errorCode + "] for " + getVideoSrv());
				return errorCode;
			}

			return 0;
		}
		catch (Throwable e)
		{
			logger.error("Unexpected exception while initialization for " + this, e);
			return FATAL_ERROR;
		}
	}

	/**
	 * Create the coding parameter string for static drivers.
	 */
	protected String createProfilePartForStaticDrivers(String h264ProfilesResult)
	{
		// Profile names are matched by substring in the lowercased response. A null response or
		// one without "main" gives the plain h264 parameter.
		return (h264ProfilesResult != null && h264ProfilesResult.contains("main")) ? AXIS_H264_MAIN_PROFILE : AXIS_H264_NO_PROFILE;
	}

	/**
	 * Create the coding parameter string for the smart driver.
	 */
	protected String createProfilePartForSmartDriver(String h264ProfilesResult, MpegProfile configuredProfile)
	{
		// Baseline, and any profile the device does not list, produce no h264profile parameter.
		if ((configuredProfile == null) || (h264ProfilesResult == null))
		{
			return AXIS_H264_NO_PROFILE;
		}
		else
		{
			if ((configuredProfile == MpegProfile.MAIN) && h264ProfilesResult.contains("main"))
			{
				return AXIS_H264_MAIN_PROFILE;
			}
			else if ((configuredProfile == MpegProfile.HIGH) && h264ProfilesResult.contains("high"))
			{
				return AXIS_H264_HIGH_PROFILE;
			}
			else if ((configuredProfile == MpegProfile.BASELINE) && h264ProfilesResult.contains("baseline"))
			{
				return AXIS_H264_NO_PROFILE;
			}
			else
			{
				return AXIS_H264_NO_PROFILE;
			}
		}
	}

	/**
	 * Main Shutdown Procedure.
	 */
	@Override
	public int shutdown()
	{
		if (startShutdown(CLASS_NAME))
		{
			return 0;
		}

		return super.shutdown();
	}

	/**
	 * Handling Network Errors.
	 */
	@Override
	public void onNetworkError(int errorCode)
	{
		try
		{
			// After shutdown, further network errors are ignored.
			if (isShutdown())
				return;

			logger.warn("Shutting down [" + errorCode + "] for " + this);
			listener.sendStatusService(errorCode);
			shutdown();
		}
		catch (Throwable t)
		{
			logger.error("Exception [" + t.getMessage() + "] in onNetworkError for " + this, t);
		}
	}

	/**
	 * Indicates if the Client was shutdown.
	 */
	@Override
	public final boolean isShutdown()
	{
		return isShutdown(CLASS_NAME);
	}

	/**
	 * Shuts the client down on network problems.
	 */
	public void notifyForNetworkProblems()
	{
		logger.error("Network problem from HTTPStreamHandler signalied. Shutting down.");
		shutdown();
	}

	/**
	 * Forwards the status code to the listener.
	 */
	@Override
	public void sendStatusService(int nStatusCode)
	{
		if (listener != null)
		{
			listener.sendStatusService(nStatusCode);
		}
		else
		{
			logger.error("Listener null for " + this);
		}
	}

	/**
	 * Process the given RTP data.
	 */
	@Override
	public void processData(byte[] rtpData)
	{
		// Always check for SEI data in H.264 stream!
		AxisCameraSrv parent = (AxisCameraSrv) getVideoSrv();
		// The SEI check gets true here, whereas the audio client passes false.
		parent.checkForSEIUserData(listener, rtpData, true);
		processRtpData(rtpData);
	}

}
