package de.talrator.v5.re.cm.device.video.grandeye.mpeg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.grandeye.GrandEyeCameraSrv;
import de.talrator.v5.re.cm.device.video.grandeye.GrandEyeDevice;
import de.talrator.v5.shared.EntityType;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * This class is stream client for grandeye / h264
 * 
 */
public class GrandEyeH264VideoSourceClient extends StreamingVideoSourceClientRTSP implements EntityType {
	
	/**
	 * Name of this class
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.grandeye.mpeg.GrandEyeH264VideoSourceClient";
	
	private StringBuffer url = null;
	
	private int memoryTotal;
	private int memoryH264;
	
	public GrandEyeH264VideoSourceClient() {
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
		
		GrandEyeDevice grandEyeDevice = (GrandEyeDevice) getVideoSrv().getDevice();
		
		// ret[0] is the total memory and ret[1] the H264 memory this width and height need on the
		// camera.
		int[] ret = grandEyeDevice.calculateMemoryUsed(width, height);
		memoryTotal = ret[0];
		memoryH264 = ret[1];
		
		// the memory usage on the camera must not exceed 100
		if (memoryTotal + grandEyeDevice.getMemoryUsed() > 100 || memoryH264 + grandEyeDevice.getMemoryUsedH264() > 100) {
			logger.error("Not enough ressources available on camera " + this);
			memoryTotal = 0;
			memoryH264 = 0;
			// Returns before anything is reserved, so a refused stream leaves the device counters
			// unchanged.
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		
		// Shutdown passes the negated amounts to the same setters, so this stream's share is added
		// here and taken away there.
		grandEyeDevice.setMemoryUsed(memoryTotal);
		grandEyeDevice.setMemoryUsedH264(memoryH264);
		
		int nCamera = ((GrandEyeCameraSrv) super.getVideoSrv()).getVirtualCameraID(getListener());
		
		//first we need to convert all streaming parameters to the grandeye scale
		//iframedistance should be between 1 and 120
		//frames per second: fps should be at least 1
		//bandwidth: bandwidth should be between 50 kbit/s and 4 Mbit/s
		
		// calculate iFrameDist
		iFrameDist = (fps*iFrameDistMS)/1000000;
		// Computed before fps is divided: fps 25000 and iFrameDistMS 2000 give 50000000 / 1000000
		// = 50 frames, then kept within 1..120.
		iFrameDist = iFrameDist < 1 ? 1 : iFrameDist;
		iFrameDist = iFrameDist > 120 ? 120 : iFrameDist;
		
		quality = quality/1000;
		
		fps = fps/1000;
		// Integer division truncates, so a value below 1000 becomes 0 and is raised to 1.
		fps = fps < 1 ? 1 : fps; // Minimum value for camera is 1
		
		// Bandwidth is kept within 50000..4000000.
		bandwidth = bandwidth < 50000 ? 50000 : bandwidth; // Minimum bandwidth is 50 kbps
		bandwidth = bandwidth > 4000000 ? 4000000 : bandwidth;
		
		// ok... compose variables for requesting
		//
		url = new StringBuffer("/seth264settings.cgi?");
		
		url.append("camera=");
		url.append(nCamera);
		
		// This camera takes cbrbitrate with cbr and vbrquality with vbr.
		if (isConstantBitrateUsed) {
			url.append("&ratecontrol=cbr");
			url.append("&cbrbitrate=");
			url.append(bandwidth);
		}
		else {

			url.append("&ratecontrol=vbr");
			url.append("&vbrquality=");
			url.append(quality);
		}
		
		url.append("&goplength=");
		url.append(iFrameDist);
		
		url.append("&maxfps=");
		url.append(fps);
		
		// Unlike the Evolution client, the settings are always sent, without reading the current
		// values first.
		try {
			// set settings on camera
			//
			NetworkHelper.readGetRequest(
					networkParameter,
					url.toString(),
					Integer.MAX_VALUE);
		} catch (TalraTorException e) {
			logger.error("Error while setting camera parameters for " + getVideoSrv() + ": " + e.getMessage());
			return e.getErrorCode();
		} catch (Exception e) {
			logger.error("Error while setting iFrame distance " + getVideoSrv());
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		

		// ok... now RTSP
		//
		url = new StringBuffer("rtsp://");
		url.append(getHost());
		url.append("/h264/video.sdp?");
		url.append("camera=");
		url.append(nCamera);

		// On ConfigurationException this is only logged, and the previous transmissionID is kept
		// for the RTSP setup.
		try {
			// RTSP - preparation
			//
			transmissionID = this.getListener().getVideoSourceParameter().getTransmissionID();
		} catch (ConfigurationException ex) {
			logger.error("Exception while getting streaming configuration for " + this + ": " + ex.getMessage());
		}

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
										  isAudioEnabled, 1);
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
		
		// Gives back the memory share this stream reserved in init.
		GrandEyeDevice grandEyeDevice = (GrandEyeDevice) getVideoSrv().getDevice();
		
		// release the memory used on the camera
		grandEyeDevice.setMemoryUsed(-memoryTotal);
		grandEyeDevice.setMemoryUsedH264(-memoryH264);
		memoryTotal = 0;
		memoryH264 = 0;
		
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
	
}
