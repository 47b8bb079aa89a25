package de.talrator.v5.re.cm.device.video.axis.videosource;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.axis.AxisCameraSrv;
import de.talrator.v5.re.cm.device.video.axis.AxisDevice;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisAPIVersion;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.LogManager;

/**
 * AxisAudioSourceClient handles Audio Data from Axis Cameras.
 */

public class AxisAudioSourceClient extends StreamingVideoSourceClientRTSP
{
	/**
	 * The Class Name
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.axis.mpeg.AxisAudioSourceClient";

	/**
	 * Init procedure to initialize AxisAudio.
	 */
	@Override
	public int init()
	{
		// Any Throwable thrown during setup is logged and turned into -20000. Every other failure
		// returns its own nonzero code.
		try
		{
			// Init standard things.
			errorCode = super.init();
			if(errorCode != 0)
			{
				logger.error("Error [" + errorCode + "] while initializing for " + this);
				return errorCode;
			}

			// A device that is not an AxisDevice throws ClassCastException here, which ends in
			// -20000.
			AxisDevice axisDevice = (AxisDevice) getVideoSrv().getDevice();

			// Test request to the device; a failure is only logged.
			try
			{
				// The response is discarded. A failure is only logged at debug level and setup
				// continues.
				axisDevice.getHttpHandler().readGetRequest("/axis-cgi/param.cgi?action=list&group=Properties.Image.Resolution");
			}
			catch (Exception e)
			{
				logger.debug("Error issueing test request for " + this);
			}

			// Set Audio Parameters for the Axis Camera Module.
			StringBuilder url = generateAudioParameterURL(isAudioEnabled, audioCodec, audioBitrate, videoSourceNr, (AxisDevice) getVideoSrv().getDevice());
			try
			{
				// Unlike the test request, a failure here aborts init with the device's error
				// code.
				axisDevice.getHttpHandler().readGetRequest(url.toString());
			}
			catch (TalraTorException ex)
			{
				logger.error("Exception [" + ex.getErrorCode() + "|" + ex.getMessage() + "] while setting Audio association for " + getVideoSrv(), ex);
				return ex.getErrorCode();
			}

			// Build RTSP commandline string.
			rtspUrl = "rtsp://" + getHost() + "/axis-media/media.amp";
			// Video is switched off, so only the audio stream is requested over RTSP.
			rtspSettings = new RTSPStreamSettings();
			rtspSettings.setIsVideoEnabled(false);
			rtspSettings.disableBasicAuthentication();

            boolean useNewHttp = ((AxisDevice)videoSrv.getDevice()).useNewHttp;
			// A nonzero result aborts init before the handler is created.
			if((errorCode= rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID, networkParameter.getSoTimeout(), isAudioEnabled, 4, "*", useNewHttp)) != 0)
			{
				logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + getVideoSrv());
				return errorCode;
			}

			if(errorCode != 0)
			{
				logger.error("Initialization of RTSPSettings failed [" + errorCode + "] for " + getVideoSrv());
				return errorCode;
			}

			rtspHandler = rtspSettings.getRTSPHandler();
			// The handler must start successfully for init to return 0.
			if((errorCode = rtspHandler.start()) != 0)
			{
				logger.error("Starting RTSP Handler failed [" + errorCode + "] for " + getVideoSrv());
				return errorCode;
			}

			return 0;
		}
		catch (Throwable t)
		{
			logger.error("Unexpected exception [" + t.getMessage() + "] while initialization for " + getVideoSrv(), t);
			return FATAL_ERROR;
		}
	}

	/**
	 * Build the Parameter list for the HTTP request to set the Audio parameters
	 * in the Axis Camera Module.
	 */
	static public StringBuilder generateAudioParameterURL(boolean audioEnabled, Codec audioCodec, int audioBitrate, int videoSourceNr, AxisDevice device) throws IllegalArgumentException
	{
		// A null codec or device is rejected with an IllegalArgumentException that has no message.
		if ((audioCodec == null) || (device == null))
		{
			throw new IllegalArgumentException();
		}

		// CGI/Parameters differ for API 2
		StringBuilder url;
		// API version 2 devices take updates under the admin path. All other versions use the
		// plain param.cgi.
		if (device.getAxisAPIVersion() == AxisAPIVersion.VERSION_2)
		{
			url = new StringBuilder("/axis-cgi/admin/param.cgi?action=update");
		}
		else
		{
			url = new StringBuilder("/axis-cgi/param.cgi?action=update");
		}

		if (audioEnabled)
		{
			LogManager.getLogger("de.talrator.v5.shared.SSLConstantsIntf").info("Audio Parameter: " + audioCodec + " with " + audioBitrate + "bit for " + device);

			// Set the DuplexMode if the available modes can be read
			String availableDuplexModes = null;
			// If the modes cannot be read, only a warning is logged and no DuplexMode parameter is
			// sent.
			try
			{
				availableDuplexModes = device.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Audio.DuplexMode");
			}
			catch (TalraTorException e)
			{
				LogManager.getLogger("de.talrator.v5.shared.SSLConstantsIntf").warn("Could not read available duplex modes for " + device);
			}

			if (availableDuplexModes != null)
			{
				String duplexMode = "get";
				// Preference order is full, then duplex, then half, then get. Matching is by
				// substring, so "half,full" selects full. If nothing matches, the default "get" is
				// kept.
				if (availableDuplexModes.contains("full"))
				{
					duplexMode = "full";
				}
				else if (availableDuplexModes.contains("duplex"))
				{
					duplexMode = "duplex";
				}
				else if (availableDuplexModes.contains("half"))
				{
					duplexMode = "half";
				}
				else if (availableDuplexModes.contains("get"))
				{
					duplexMode = "get";
				}

				url.append("&root.Audio.DuplexMode=" + duplexMode);
			}

			// Add the audio encoding
			String audioCodecName = "";
			// Codecs other than G711U, G726 and AAC leave the name empty. The encoding parameter
			// is still appended.
			switch (audioCodec)
			{
				case G711U:
					audioCodecName = "g711";
					break;

				case G726:
					audioCodecName = "g726";
					break;

				case AAC:
					audioCodecName = "aac";
					break;

				default:
					break;
			}

			url.append("&root.AudioSource.A0.AudioEncoding=" + audioCodecName);
			url.append("&root.AudioSource.A0.BitRate=" + audioBitrate);

			// Audio channels are zero-based. For example, videoSourceNr 2 yields
			// root.Audio.A1.Enabled. The AudioSource index above stays fixed at A0.
			url.append("&root.Audio.A" + (videoSourceNr - 1) + ".Enabled=yes");
		}
		else
		{
			url.append("&root.Audio.A" + (videoSourceNr - 1) + ".Enabled=no");
		}
		// Each call returns a new builder, so callers may append to it.
		return url;

	}

	/**
	 * Enables/disables the audio source (audio channel will be not listed in
	 * the video - source when enabled is false) When enabled the option will be
	 * listed in the video parameter "Video Source".
	 */
	static public StringBuilder generateAudioSourceParameterURL(boolean audioEnabled, int videoSourceNr, AxisDevice axisDevice)
	{
		// A null device is rejected. videoSourceNr is not range-checked.
		if (axisDevice == null)
		{
			throw new IllegalArgumentException();
		}

		// CGI/Parameters differ for API 2
		StringBuilder url;
		if (axisDevice.getAxisAPIVersion() == AxisAPIVersion.VERSION_2)
		{
			url = new StringBuilder("/axis-cgi/admin/param.cgi?action=update");
		}
		else
		{
			url = new StringBuilder("/axis-cgi/param.cgi?action=update");
		}

		// Add the audio source
		url.append("&root.AudioSource.A" + (videoSourceNr - 1) + ".AudioSupport=");

		// add single is audio not enabled
		if (audioEnabled)
		{
			// For example, videoSourceNr 2 gives root.AudioSource.A1.AudioSupport=yes.
			url.append("yes");
		}
		else
		{
			url.append("no");
		}

		return url;
	}

	/**
	 * Main Shutdown Procedure.
	 */
	@Override
	public int shutdown()
	{
		// The check is keyed by CLASS_NAME. When it returns true, 0 is returned and super.shutdown
		// is not called.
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
	public void onNetworkError(int nStatusCode)
	{
		// Any Throwable is logged here and not propagated to the caller.
		try
		{
			// After shutdown, further network errors send no status and trigger no second
			// shutdown.
			if (isShutdown())
			{
				return;
			}

			logger.warn("Shutting down : " +  nStatusCode);

			/* Send Status Service to the listener */
			listener.sendStatusService(nStatusCode);
			// The status is sent to the listener before shutting down.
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
		// A missing listener is logged and the status is dropped. Nothing is thrown.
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
		// The SEI check gets false here, whereas the H.264 client passes true.
		AxisCameraSrv parent = (AxisCameraSrv) getVideoSrv();

		// check if there are any SEI based user data in the rtp packet
		parent.checkForSEIUserData(listener, rtpData, false);
		processRtpData(rtpData);
	}
}
