/*
 * Builds the RTSP URL for an H.264 stream from an Arecont camera and starts streaming it. init
 * converts the inherited settings (frame rate, I-frame distance, quality, bandwidth) into camera
 * units. It sends the scaling and rate-limit settings to the device, writes the I-frame register,
 * rotates the image and then starts the RTSP handler. Any failed step ends init early with its own
 * error code. Shutdown state is tracked under CLASS_NAME, and network errors report a status and
 * then shut the client down.
 */
package de.talrator.v5.re.cm.device.video.arecont.mpeg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.arecont.ArecontCameraSrv;
import de.talrator.v5.re.cm.device.video.arecont.ArecontDevice;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class ArecontH264VideoSourceClient extends StreamingVideoSourceClientRTSP
{

	/**
	 * Key passed to startShutdown and isShutdown, so the shutdown state is kept per class name.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.arecont.mpeg.ArecontH264VideoSourceClient";

	/** The URL */
	private StringBuilder url = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int init()
	{
		// Only when the parent init returns 0 are the stream fields used below valid, so any other
		// code is passed straight back.
		if (( errorCode = super.init()) != 0)
		{
			logger.error("Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}
		else
		{
			// iFrameDist = fps * iFrameDistMS / 1000000
			iFrameDist = fps * iFrameDistMS / 1000000;

			// quality calculation - max-quality is 51
			quality /=1000;
			quality /=2;
			quality -=50;
			// The result is the absolute distance from 50, clamped to 4..51. For example, 60000
			// gives 60, then 30, then -20, so qp becomes 20; 20000 gives 40; 100000 gives 0, so qp
			// becomes the floor of 4.
			quality = quality > 0 ? quality : quality * -1;
			quality = quality < 4 ? 4 : quality;
			quality = quality > 51 ? 51 : quality;

			// FrameRate
			fps /=1000;
			// fps has to be divided only after iFrameDist has used the undivided value. With a
			// constant bitrate, bandwidth is divided by 1024 (2048000 becomes 2000); otherwise it
			// is set to 65535.
			if(isConstantBitrateUsed)
				bandwidth /= 1024;
			else
				bandwidth = 65535;

			url = new StringBuilder("rtsp://");
			url.append(getHost());
			url.append("/h264.sdp");

			// Panoramic models put the video source number directly after h264.sdp, for example
			// h264.sdp2.
			if (((ArecontCameraSrv)getVideoSrv()).isPanoramicModel())
			{
				url.append(getVideoSourceNr());
			}

			url.append("?res=");

			try {

				// Both scaling commands must be confirmed before "full" and "&channel=scaled" are
				// appended. Any Throwable in this block, including the TalraTorExceptions thrown
				// here, ends init with -20000.
				if (((ArecontCameraSrv)getVideoSrv()).isScalingResolution(this))
				{
					String setScaling = ((ArecontDevice)getVideoSrv().getDevice()).sendSetCommand("scaling", "on");
					if (!checkSetParameter("scaling", setScaling, "on"))
						throw new TalraTorException(DMConstantsIntf.ERR_CM_INVALID_RESOLUTION, "Could not activate scaling on camera for " + this);

					String setScaleSize = ((ArecontDevice)getVideoSrv().getDevice()).sendSetCommand("scaling_size", this.width + "," + this.height);
					if (!checkSetParameter("scaling_size", setScaleSize, this.width + "," + this.height))
						throw new TalraTorException(DMConstantsIntf.ERR_CM_INVALID_RESOLUTION, "Could not set scaling size on camera for " + this);

					// Fill url with "full" when scaling is used
					url.append("full");

					url.append("&channel=scaled");
				}
				else
				{
					// When the camera does not scale, the resolution part after res= is the
					// cropping string from the camera service.
					url.append(((ArecontCameraSrv)getVideoSrv()).getCroppingString(resolutionTag, this.width, this.height, this));
				}
			} catch (Throwable t) {
				logger.info(t,t);
				return FATAL_ERROR;
			}

			// Stays 1 when there is no video service; otherwise the device's SSN is used.
			int ssn = 1;
			if (getVideoSrv() != null) {
				ssn = ((ArecontDevice)getVideoSrv().getDevice()).getSSN();
			}

			// Tune the encoder
			url.append("&ssn=");
			url.append(ssn);
			url.append("&doublescan=0");

			//Bitrate und QP dürfen nicht gleichzeitig gesetzt sein
			if(isConstantBitrateUsed){
				// Rate-limit mode is switched on before the limit value is sent, and both replies
				// go through checkSetParameter.
				try {
					String setRateLimitMode = ((ArecontDevice)getVideoSrv().getDevice()).sendSetCommand("ratelimit_mode", "on");
					String setRateLimit = ((ArecontDevice)getVideoSrv().getDevice()).sendSetCommand("ratelimit", String.valueOf(bandwidth));
					checkSetParameter("ratelimit_mode", setRateLimitMode, "on");
					checkSetParameter("ratelimit", setRateLimit, String.valueOf(bandwidth));

				} catch (Throwable t) {
					logger.info(t,t);
					return FATAL_ERROR;
				}
			}
			else{
				// When qp is used instead of a rate limit, bitrate is set to 0 and ratelimit_mode
				// is switched off before &qp= is appended.
				try {
					((ArecontDevice)getVideoSrv().getDevice()).sendSetCommand("bitrate", String.valueOf(0));
					((ArecontDevice)getVideoSrv().getDevice()).sendSetCommand("ratelimit_mode", "off");
				} catch (Throwable t) {
					logger.info(t,t);
					return FATAL_ERROR;
				}
				url.append("&qp=");
				url.append(quality);
			}
			url.append("&fps=");
			url.append(fps);

			// set i frame distance
			try {
				// Panoramic models keep the I-frame distance in register 100 and other models in
				// register 21, both on page 3; an example request is /setreg?page=3&reg=21&val=50.
				String setIFrame = "/setreg?page=3&";
				if (((ArecontCameraSrv)getVideoSrv()).isPanoramicModel()){
					setIFrame += "reg=100&val=";
				}
				else {
					setIFrame += "reg=21&val=";
				}
				setIFrame += iFrameDist;

				// Any exception from this request ends init with ERR_CM_ARG_INVALID.
				NetworkHelper.readGetRequest(networkParameter, setIFrame, Integer.MAX_VALUE);
			} catch (Exception e) {
				logger.error("Error while setting iFrame distance " + getVideoSrv());
				return DMConstantsIntf.ERR_CM_ARG_INVALID;
			}  // end try

			// rotation
			if((errorCode = ((ArecontCameraSrv) getVideoSrv()).rotateImage(this, networkParameter)) != 0)
			{
				// A nonzero code from rotateImage ends init before any RTSP objects are created.
				return errorCode;
			}  // end if

			try
			{
				transmissionID = getListener().getVideoSourceParameter().getTransmissionID();
			}
			catch (ConfigurationException exception)
			{
				// A configuration error is only logged, so init goes on and transmissionID keeps
				// its previous value.
				logger.error("Exception while getting streaming configuration for " + this + ": " +  exception.getMessage());
			}

			// microphone
			if (isAudioEnabled) url.append("&mic=on");

			// Debug Ausgabe der Url
			logger.info(url.toString());

			rtspSettings = new RTSPStreamSettings();
			// The socket timeout is three I-frame distances, but at least 10000: an iFrameDistMS
			// of 2000 gives 10000, and 5000 gives 15000.
			networkParameter.setSoTimeout(Math.max(10000, iFrameDistMS * 3));

			try {
				// The same timeout that was just set is passed on, and the last argument is always
				// 1.
				if((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), url.toString(), printDebug, transmissionID, networkParameter.getSoTimeout(), isAudioEnabled, 1)) != 0)
				{
					logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + getVideoSrv());
					return errorCode;
				}
			} catch (ConfigurationException e) {
				logger.warn("Could not initialize rtspSettings for " + this ,e);
				return SSLConstantsIntf.ERR_SSL_UNKNOWN;
			}

			// create client and pass rtsp settings
			rtspSettings.setKeepAliveInterval(3000);
			// Keep-alive and TCP channel are set after rtspSettings.init and before
			// getRTSPHandler.
			rtspSettings.setTcpChannel(0);

			try
			{
				rtspHandler = rtspSettings.getRTSPHandler();
			}
			catch (TalraTorException ex)
			{
				logger.error("Exception while initializing RTSP Handler for " + this + " : " + ex.getMessage());
				return ex.getErrorCode();
			}

			// The handler is only started after it has been obtained from the fully configured
			// settings; a nonzero start code is returned as the result of init.
			if((errorCode = rtspHandler.start()) != 0)
			{
				logger.error("Start of RTSP Handler failed with errorCode: " + errorCode + " for " + getVideoSrv());
				return errorCode;
			}

			logger.info("init done for" + getVideoSrv());
		}  // end if

		return 0;
	}  // end method

	/**
	 * When startShutdown returns true, the method returns 0 without calling the parent shutdown.
	 */
	@Override
	public synchronized int shutdown()
	{
		if (startShutdown(CLASS_NAME))
		{
			return 0;
		}
		return super.shutdown();
	}

	/**
	 * After shutdown nothing more is reported. Otherwise the error is sent to the listener before
	 * the client shuts itself down.
	 */
	@Override
	public void onNetworkError(int errorCode)
	{
		if (isShutdown()) return;
		logger.warn("Shutting down : " + errorCode);
		getListener().sendStatusService(errorCode);
		shutdown();
	}

	@Override
	public void processData(byte[] data)
	{
		processRtpData(data);
	}

	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient#isShutdown()
	 */
	@Override
	public final boolean isShutdown()
	{
		return isShutdown(CLASS_NAME);
	}

	@Override
	public void sendStatusService(int errorCode)
	{
		listener.sendStatusService(errorCode);
	}
	
	/**
	 * Returns false and logs a warning when the device reports the reply as an unavailable feature
	 * or when the reply lacks the expected value, for example "on" or "640,480".
	 */
	private boolean checkSetParameter(String parameter, String result, String expectedResult){
		if (!((ArecontDevice)getVideoSrv().getDevice()).isFeatureAvailable(result) || !result.contains(expectedResult)){
			logger.warn(parameter + " could not be set for " + this);
			return false;
		}
		return true;
	}

}  // end class
