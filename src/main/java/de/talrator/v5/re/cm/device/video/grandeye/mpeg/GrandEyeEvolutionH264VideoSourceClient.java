package de.talrator.v5.re.cm.device.video.grandeye.mpeg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.grandeye.GrandEyeCameraSrv;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.EntityType;
import de.talrator.v5.shared.net.HTTPBody;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * This class is stream client for grandeye / h264
 * 
 */
public class GrandEyeEvolutionH264VideoSourceClient extends StreamingVideoSourceClientRTSP implements EntityType {
	
	/**
	 * Name of this class
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.grandeye.mpeg.GrandEyeEvolutionH264VideoSourceClient";
	
	/**
	 * Holds the settings request path first and is then replaced by the RTSP URL, so both requests
	 * address the same camera number.
	 */
	private StringBuilder url = null;
	
	public GrandEyeEvolutionH264VideoSourceClient() {
	}
	
	/**
	 * Initializes this class. If you override this method, call <i>super.init()</i>
	 * on top of your specific implementation's <i>init()</i>
	 * @return errorCode value
	 */
	@Override
	public int init() {
		
		// call super class initialization
		errorCode = super.init();
		if (errorCode != 0) {
			logger.error("Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}
		
		// iframedistance is converted to a frame count between 1 and 120
		iFrameDist = Tools.convertIFrameDistMStoFrameCount(fps, iFrameDistMS, 1, 120);
		
		// convert the remaining streaming parameters to the grandeye scale
		fps /= 1000;
		// Integer division truncates: 25000 becomes 25, and anything below 1000 becomes 0 and is
		// raised to 1.
		fps = fps < 1 ? 1 : fps; // Minimum value for camera is 1
		quality /= 1000;
		bandwidth = bandwidth < 64 ? 64 : bandwidth; // Minimum bandwidth is 64
		// Bandwidth is kept within 64..5000000 before it goes into both the URL and the comparison
		// with the camera's values.
		bandwidth = bandwidth > 5000000 ? 5000000 : bandwidth;
		
		GrandEyeCameraSrv grandEyeCameraSrv = (GrandEyeCameraSrv) getVideoSrv();
		
		// The camera number comes from the stream width and is used in both the settings request
		// and the RTSP URL.
		int camera = grandEyeCameraSrv.getCameraNumber(width);
		
		// ok... compose URL variables for requesting
		//
		String getUrl = "/geth264settings.cgi?" +
						"camera=" + camera + "&" +
						"bitrate&" +
						"h264quality&" +
						"goplength&" + 
						"ratecontrol&" + 
						"maxfps";
		
		url = new StringBuilder("/seth264settings.cgi?");
		url.append("camera=");
		url.append(camera);
		
		try {
			boolean setSettings = false;
			byte[] result = NetworkHelper.readGetRequest(
												networkParameter,
												getUrl,
												Integer.MAX_VALUE, true);
			
			HTTPResponse response = new HTTPResponse(result);
			HTTPBody body = response.getHttpBody();
			String camSettings = body.getData();
			

			// only send the settings if the camera does not have them already
			setSettings = !hasSetting(camSettings, "goplength=" + iFrameDist) ||
						  !hasSetting(camSettings, "ratecontrol=" + (isConstantBitrateUsed ? "cbr" : "off")) ||
						  !hasSetting(camSettings, "maxfps=" + fps);

			// The URL and the change check both follow the rate mode: cbr sends and compares
			// bitrate, otherwise h264quality is used.
			if (isConstantBitrateUsed) {
				url.append("&ratecontrol=cbr");
				url.append("&bitrate=");
				url.append(bandwidth);
				setSettings |= !hasSetting(camSettings, "bitrate=" + bandwidth);
			}
			else {
				url.append("&ratecontrol=off");
				url.append("&h264quality=");
				url.append(quality);
				setSettings |= !hasSetting(camSettings, "h264quality=" + quality);
			}
			
			url.append("&goplength=");
			url.append(iFrameDist);
			
			url.append("&maxfps=");
			url.append(fps);
			
			// The set request is sent only when at least one value differs from what the camera
			// reported, so a camera that already matches is not reconfigured.
			if (setSettings) {
				NetworkHelper.readGetRequest(
						networkParameter,
						url.toString(),
						Integer.MAX_VALUE);
			}
		} catch (TalraTorException e) {
			logger.error("Error while setting camera parameters for " + getVideoSrv() + ": " + e.getMessage());
			return e.getErrorCode();
		} catch (Exception e) {
			logger.error("Error while setting iFrame distance " + getVideoSrv());
			// Any failure other than TalraTorException, including reading the response body, maps to
			// -21601.
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		
		// ok... now RTSP
		//
		url = new StringBuilder("rtsp://");
		url.append(getHost());
		url.append("/h264/video.sdp?");
		url.append("camera=");
		url.append(camera);
		
		try {
			// setup RTSP settings
			//
			rtspSettings = new RTSPStreamSettings();
			errorCode = rtspSettings.init(this,
										  this.audioSourceClient,
										  this.networkParameter,
										  listener.getVideoSourceParameter().getRtspPort(),
										  url.toString(),
										  printDebug,
										  transmissionID,
										  networkParameter.getSoTimeout(),
										  isAudioEnabled,
										  1);
			if (errorCode != 0) {
				logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + getVideoSrv());
				return errorCode;
			}
			
			// setup and start RTSP handler
			//
			rtspHandler = rtspSettings.getRTSPHandler();
			errorCode = rtspHandler.start();
			if (errorCode != 0) {
				logger.error("Initialization of RTSP Handling failed with errorCode: " + errorCode + " for " + getVideoSrv());
				return errorCode;
			}
		} catch (TalraTorException ex) {
			logger.error("Exception while starting RTSP Handling for " + getVideoSrv() + ": " + ex.getMessage());
			return ex.getErrorCode();
		} catch (Exception ex) {
			// Unexpected exceptions during RTSP setup are logged and reported as an error.
			logger.warn("Could not initialize rtspSettings for " + this);
			logger.warn(ex,ex);
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		
		logger.info("init done for" + getVideoSrv());
		return 0;
	}
	
	@Override
	public synchronized int shutdown() {
		// When startShutdown reports true, 0 is returned and the superclass shutdown is not run.
		if (startShutdown(CLASS_NAME))
			return 0;
		
		return super.shutdown();
	}
	
    @Override
    public void onNetworkError(int reason) {
		
		// Once shut down, no status message is sent and shutdown is not called again.
		if (isShutdown())
			return;
		
		logger.warn("Shutting down : " + reason);
		
		// send a status service message
		//
		getListener().sendStatusService(reason);
		
		// shutdown
		//
		shutdown();			
    }

    @Override
	public void processData(byte[] inputData) {
		
		// process RTP data
		//
		processRtpData(inputData);		
	}

	@Override
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	@Override
	public void sendStatusService(int errorCode) {
		listener.sendStatusService(errorCode);
	}
	
	/**
	 * Checks whether the settings contain the given entry as a whole value.
	 */
	private static boolean hasSetting(String settings, String entry) {
		int idx = settings.indexOf(entry);
		while (idx >= 0) {
			int end = idx + entry.length();
			if (end == settings.length() || !Character.isLetterOrDigit(settings.charAt(end)))
				return true;
			idx = settings.indexOf(entry, idx + 1);
		}
		return false;
	}
	
}
