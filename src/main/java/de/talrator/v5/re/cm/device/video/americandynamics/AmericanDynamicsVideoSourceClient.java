/*
 * Configures a camera's primary stream over HTTP and then receives it over RTSP. init runs the
 * superclass setup first and queries the colour system to choose the frame rate ceiling. It then
 * builds one param.cgi update from codec, resolution, frame rate and quality or bitrate, sets the
 * image parameters, and only after that creates and starts the RTSP handler on the device's RTSP
 * port. Network errors and notifications forward a status to the listener and then shut this
 * client down. changeFramerate sends a later frame rate update to the running stream.
 */
package de.talrator.v5.re.cm.device.video.americandynamics;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.RTSPStatusCode;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public final class AmericanDynamicsVideoSourceClient extends StreamingVideoSourceClientRTSP {

	private static final String CLASS_NAME = AmericanDynamicsVideoSourceClient.class.getName();

	@Override
	public int init() {
		// Reset first because the same field is returned on the generic error path at the end.
		errorCode = 0;
		super.setRunFinished(CLASS_NAME, false);
		completeFrame = new ByteArrayOutputStream();
		networkParameter.setSoTimeout(5000);
		try {
			if ((errorCode = super.init()) != 0) {
				logger.error("Error while initializing. Code: " + errorCode + " for " + this);
				return errorCode;
			}

			final AmericanDynamicsCameraSrv americanDynamicsCameraSrv = (AmericanDynamicsCameraSrv) getVideoSrv();
			final StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("/cgi-bin/admin/param.cgi?action=update");

			// The ceiling is 25 fps unless the first character after
			// "ImageSource.Sensor.ColorSystem=" is "0", in which case it is 30.
			int maxFps = 25;
			String colorSystemCheckUrl = "/cgi-bin/admin/param.cgi?action=list&group=ImageSource.Sensor.ColorSystem";
			byte[] colorSystemCheckResponse = NetworkHelper.readGetRequest(networkParameter, colorSystemCheckUrl, Integer.MAX_VALUE);
			
			String array[] = new String(colorSystemCheckResponse).split("ImageSource.Sensor.ColorSystem=");
			
			if (array[1].substring(0,1).equals("0")) {
				maxFps = 30;
			}			
			
			String adCodec = americanDynamicsCameraSrv.transformCodec(videoCodec);
			String adResolution = americanDynamicsCameraSrv.transformResolution(width, height);
			stringBuilder.append("&Image.Appearance.PrimaryStream="+adCodec+"("+adResolution+")");
			if (videoCodec == Codec.MJPEG) {
				// Quality and fps are divided by 1000 and clamped, so fps 12500 becomes 12 and
				// 40000 becomes maxFps. Quality only has a lower bound of 1.
				quality = quality / 1000;
				quality = quality < 1 ? 1 : quality;
				stringBuilder.append("&Image.Appearance.Jpeg1Quality="+quality);
				fps = fps / 1000;
				fps = fps < 1 ? 1 : fps;
				fps = fps > maxFps ? maxFps : fps;
				stringBuilder.append("&Image.Appearance.Jpeg1FrameRate="+fps);	
			} 
			if (videoCodec == Codec.H264) {
				fps = fps / 1000;
				fps = fps < 1 ? 1 : fps;
				fps = fps > maxFps ? maxFps : fps;
				stringBuilder.append("&Image.Appearance.H2641FrameRate="+fps);
				// The GOP is computed from the clamped rate multiplied back by 1000, so it matches
				// the frame rate actually sent to the camera.
				int gop = de.talrator.v5.re.cm.shared.Tools.convertIFrameDistMStoFrameCount((fps * 1000),
						iFrameDistMS, 1, 50);
				stringBuilder.append("&Image.Appearance.H2641GOP="+gop);
				// Constant bitrate sends rate control "0"; otherwise "1" is sent together with
				// quantizer limits.
				String rateControl = (isConstantBitrateUsed) ? "0" : "1";
				stringBuilder.append("&Image.Appearance.H2641RateControl="+rateControl);
				
				if (isConstantBitrateUsed) {
					// Bandwidth is divided by 1024 and clamped to 500..8000, so 2048000 gives 2000
					// and 102400 gives 500.
					bandwidth = bandwidth / 1024;
					bandwidth = bandwidth < 500 ? 500 : bandwidth;
					bandwidth = bandwidth > 8000 ? 8000 : bandwidth;
					stringBuilder.append("&Image.Appearance.H2641BitRate="+bandwidth);
				} else {
					quality = quality / 1000;
					// Quality is mapped inversely onto 0..51, as a lower quantizer gives a better
					// image: 60000 gives 60, then 20, so qpMin is 15 and qpMax rises to its floor
					// of 30. A low quality of 10000 gives 10, then 45, so qpMin is 40 and qpMax 50.
					quality = (100 - quality) * 51 / 100;
			
					int qpMin = quality - 5;
					qpMin = qpMin < 0 ? 0 : qpMin;
					qpMin = qpMin > 51 ? 51 : qpMin;
					int qpMax = quality + 5;
					qpMax = qpMax < 30 ? 30 : qpMax;
					qpMax = qpMax > 51 ? 51 : qpMax;

					stringBuilder.append("&Image.Appearance.H2641RCMinQP="+qpMin);				
					stringBuilder.append("&Image.Appearance.H2641RCMaxQP="+qpMax);
				}  
			}
		
			// All settings go out in one request. If it fails, the resulting TalraTorException
			// skips the RTSP setup entirely and its error code is returned.
			NetworkHelper.readGetRequest(networkParameter, stringBuilder.toString(), Integer.MAX_VALUE);

			try {
				// A failure here is only logged, and init continues with the stream setup.
				americanDynamicsCameraSrv.setImageParameter(this);
			}
			catch (Exception e) {
				logger.warn("Could not set image parameter for " + this);
				logger.warn(e);
			}

			// The path /primarystream matches the PrimaryStream that the update request
			// configured.
			rtspUrl = "rtsp://" + getHost() + ":" + ((AmericanDynamicsDevice) getVideoSrv().getDevice()).getRtspPort() + "/primarystream";

			rtspSettings = new RTSPStreamSettings();
			
			// Any non-zero result from the settings init is replaced by ERR_SSL_UNKNOWN, so its
			// own code is not passed on.
			if (rtspSettings.init(this, audioSourceClient, networkParameter, ((AmericanDynamicsDevice)getVideoSrv().getDevice()).getRtspPort(), rtspUrl, printDebug, transmissionID, networkParameter.getSoTimeout(), isAudioEnabled, 4, rtspUrl) != 0) {
				logger.error("Error while initializing RTSP Settings for " + this);
				errorCode = SSLConstantsIntf.ERR_SSL_UNKNOWN;
				return errorCode;
			}
			rtspSettings.setCodec(videoCodec);

			rtspHandler = rtspSettings.getRTSPHandler();
			if ((errorCode = rtspHandler.start()) != 0) {
				logger.error("Error while starting RTSP Handler for " + this);
				return errorCode;
			}
			logger.info("init done for" + getVideoSrv());
			return (errorCode == RTSPStatusCode.RTSP_OK.getStatusCode()) ? 0 : errorCode;
		}
		catch (TalraTorException talraTorException) {
			logger.error("Setting/adjusting parameters from " + getVideoSrv().getDevice() + " failed", talraTorException);
			if ((talraTorException.getErrorCode() == -21657)) {
				return -21657;
			}
			return talraTorException.getErrorCode();
		}
		catch (Throwable t) {
			logger.error(t, t);
			errorCode = SSLConstantsIntf.ERR_SSL_UNKNOWN;
		}
		return errorCode;
	}

	@Override
	public void sendStatusService(int nStatusCode) {
		listener.sendStatusService(nStatusCode);
	}

	/**
	 * Order: the network error status is sent first, then the listener is notified, then this
	 * client shuts down.
	 */
	public void notifyForNetworkProblems() {
		sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
		listener.notifyForNetworkProblems();
		shutdown();
	}

	@Override
	public boolean isShutdown() {
		return this.isShutdown(CLASS_NAME);
	}

	@Override
	public void onNetworkError(int error) {
		listener.sendStatusService(error);
		shutdown();
	}

	@Override
	public void processData(byte[] data) {
		processRtpData(data);
	}

	@Override
	public synchronized int shutdown() {
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}
		return super.shutdown();
	}

	public int changeFramerate(long framerate) {
		try {
			final StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("/cgi-bin/admin/param.cgi?action=update");
			
			// Clamped to 1..30 fps regardless of the colour system ceiling that init used. A codec
			// other than MJPEG or H264 sends the update request with no parameters.
			framerate = framerate / 1000;
			framerate = framerate < 1 ? 1 : framerate;
			framerate = framerate > 30 ? 30 : framerate;
			if (videoCodec == Codec.MJPEG) {
				stringBuilder.append("&Image.Appearance.Jpeg1FrameRate="+framerate);
			} else if (videoCodec == Codec.H264) {
				stringBuilder.append("&Image.Appearance.H2641FrameRate="+framerate);
				
				final int gop = de.talrator.v5.re.cm.shared.Tools.convertIFrameDistMStoFrameCount((framerate * 1000),
						iFrameDistMS, 1, 50);
				stringBuilder.append("&Image.Appearance.H2641GOP="+gop);
			}
			
			byte[] result = NetworkHelper.readGetRequest(networkParameter, stringBuilder.toString(), Integer.MAX_VALUE);
			logger.info(new String(result));
		} catch (TalraTorException exception) {
			logger.warn("Framerate could not be changed for " + this);
			logger.warn(exception);
		}
		
		return 0;
	}
}
