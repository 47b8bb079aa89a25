package de.talrator.v5.re.cm.device.video.iqinvision.mpeg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.iqinvision.IQinVisionDevice;
import de.talrator.v5.re.cm.device.video.iqinvision.IQinVisionHardwareMotionDetection;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * IQinVisionH264VideoSourceClient
 * 
 * Descendant of <code>VideoSourceClient</code> to provide the connection to
 * IQinVision H264-cameras via RTSP transport
 * 
 */
public class IQinVisionH264VideoSourceClient extends
	StreamingVideoSourceClientRTSP {

    /**
     * Key passed to both startShutdown and isShutdown. Both calls must use this same string, or
     * the shutdown state of this class is not seen.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.iqinvision.mpeg.IQinVisionH264VideoSourceClient";

    /**
     * query string with the video settings sent to the camera
     */
    private String parameterString = null;

    /**
     * path appended to the RTSP URL for the selected resolution
     */
    private String resolutionRTSPURL = "";

    @Override
    public int init() {

	// URL for request
	StringBuffer url = null;

	// Base initialization must succeed first. Its error code is returned unchanged, and nothing is
	// sent to the camera.
	if ((errorCode = super.init()) != 0) {
	    logger.error("Error while initializing. Code: " + errorCode
		    + " for " + this);
	    return errorCode;
	}

	// Frame rates are in thousandths of a frame per second. The requested fps is mapped onto one
	// of these before it is sent.
	long[] allowedIntValues = { 5000, 7500, 10000, 15000, 30000 };

	// These three device types also accept the lower rates of 1 to 4 fps.
	if (getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED30
		|| getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED31
		|| getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED32) {

	    allowedIntValues = new long[] { 1000, 2000, 3000, 4000, 5000,
		    7500, 10000, 15000, 30000 };

	}

	// Dividing by 1000.0 gives frames per second. For example, 7500 gives 7.5 and 15000 gives
	// 15.0.
	double fpsValue = Tools.convertToCameraValues(allowedIntValues,
		fps) / 1000.0;

	String fpsValueAsString = "" + fpsValue;

	// Strips the trailing ".0" so a whole rate is sent as "15" rather than "15.0". A value like
	// 7.5 has no ".0" and is kept as it is.
	if (fpsValueAsString.indexOf(".0") != -1) {

	    fpsValueAsString = fpsValueAsString.substring(0,
		    fpsValueAsString.length() - 2);

	}

	// bandwidth is divided in place, so after init the field no longer holds the value it had
	// before.
	bandwidth = bandwidth / 1024;

	try {

	    errorCode = ((IQinVisionDevice) getVideoSrv().getDevice())
		    .setRTSPPort(
			    networkParameter,
			    listener.getVideoSourceParameter().getRtspPort());

	    if (errorCode != 0) {

		logger.error("Could not set RTSP port");

		return errorCode;

	    }

	} catch (ConfigurationException cfgEx) {

	    // A port that cannot be read is only logged, and init goes on to send the camera settings.
	    logger.warn("RTSP port could not be read", cfgEx);

	}

	// set the COMMANDS
	// set the resolution

	if (width == 1920 && height == 1080) {

	    // Only these four sizes set resolutionTag. Any other size leaves it as it was before init.
	    resolutionTag = "mode1";

	} else if (width == 1280 && height == 720) {

	    resolutionTag = "mode2";

	} else if (width == 720 && height == 480) {

	    resolutionTag = "mode9";

	} else if (width == 352 && height == 240) {

	    resolutionTag = "mode10";

	    // Only the lowest mode uses its own stream path. All other modes stream from the bare host
	    // URL.
	    resolutionRTSPURL = "/rtsp/now.mp4?res=low";

	}

	// video setup - resolution mode
	parameterString = "OidSR1.17.2.6=" + resolutionTag;

	// video setup - framerate
	parameterString += "&OidTR1.17.2.4=" + fpsValueAsString;

	// video setup - max bitrate
	parameterString += "&OidTR1.17.2.2=" + bandwidth;

	if (isConstantBitrateUsed) {
	    // video setup - bitrate is constant
	    parameterString += "&OidTR1.17.2.7=CBR";

	} else {
	    // video setup - bitrate is variable
	    parameterString += "&OidTR1.17.2.7=VBR";
	}

	// video setup - OSD config - date/time visible
	parameterString += "&OidSB1.2.9.1.8.1=%22"
		+ (useDateTime ? "enabled" : "disabled") + "%22";

	// video setup - OSD config - video title
	if (useTitle) {

	    // With useTitle set but a blank title, no title parameter is sent and the camera keeps its
	    // current title.
	    if (title != null && title.trim().length() > 0) {

		parameterString += "&OidTB1.2.9.1.9.2=%22" + title + "%22";

	    }

	} else {

	    parameterString += "&OidTB1.2.9.1.9.2=%22%22";

	}

	// send the settings
	String startUrl = "/set.oid?" + parameterString;

	try {

	    NetworkHelper.readGetRequest(networkParameter, startUrl,
		    Integer.MAX_VALUE);

	    NetworkHelper.readGetRequest(networkParameter,
		    "/set.oid?OidTB1.17.2.15=1", Integer.MAX_VALUE);

	    // and rotation
	    String setRotation = "/set.oid?OidTR1.2.4="
		    + (getRotationAngle() == 0 ? "none" : "180");

	    NetworkHelper.readGetRequest(networkParameter, setRotation,
		    Integer.MAX_VALUE);

	} catch (TalraTorException ex) {

	    // An authorization failure gets its own code so it can be told apart from other errors
	    // while setting parameters.
	    if (ex.getNetworkStatus() == HTTPStatusCode.HTTP_UNAUTHORIZED) {

		logger.error("Authorization NOT successful");

		return -21657;

	    }

	    logger.error("Error setting parameters for " + this);

	    return DMConstantsIntf.ERR_CM_ARG_INVALID;

	}

	// if audio enabled, associate the audio channels to the video
	if (isAudioEnabled) {

	    logger.info("Audio Parameter: " + audioCodec + " with "
		    + audioBitrate + "bit for " + getVideoSrv().getDevice());

	    // audio output mapping
	    url = new StringBuffer("/set.oid?OidSB1.9.5=enabled&OidSB1.9.6=enabled");

	    try {

		NetworkHelper.readGetRequest(networkParameter, url.toString(),
			Integer.MAX_VALUE);

	    } catch (TalraTorException e) {

		logger.error("Exception while setting Audio association for "
			+ getVideoSrv(), e);

		return e.getErrorCode();

	    }

	}

	// give more time
	try {
	    Thread.sleep(300);
	} catch (InterruptedException e) {
	    Thread.currentThread().interrupt();
	    return FATAL_ERROR;
	}

	try {
	    // start the RTSP-streaming
	    rtspUrl = "rtsp://" + getHost() + resolutionRTSPURL;
	    rtspSettings = new RTSPStreamSettings();

	    // Uses the same RTSP port that was written to the camera above.
	    errorCode = rtspSettings.init(this, audioSourceClient,
		    networkParameter,
		    listener.getVideoSourceParameter().getRtspPort(), rtspUrl,
		    printDebug, transmissionID, networkParameter.getSoTimeout(),
		    isAudioEnabled, 0, null);

	    if (errorCode != 0) {
		logger.error("Initialization of RTSPSettings failed with errorCode: "
			+ errorCode + " for " + getVideoSrv());
		return errorCode;
	    }

	    rtspSettings.setCheckResolution(true, resolution);
	    rtspHandler = rtspSettings.getRTSPHandler();

	    errorCode = rtspHandler.start();

	    if (errorCode != 0) {
		logger.error("RTSPHandler.init failed with errorCode: "
			+ errorCode + " for " + getVideoSrv());
		return errorCode;
	    }

	} catch (TalraTorException ex) {
	    logger.error("Exception while starting RTSP streaming for "
		    + getVideoSrv() + ": " + ex.getMessage());
	    return ex.getErrorCode();
	} catch (Exception ex) {
	    // Any exception other than TalraTorException ends init with -20001.
	    logger.warn("Could not initialize rtspSettings for " + this);
	    logger.warn(ex, ex);
	    return ERR_SSL_UNKNOWN;
	}

	logger.info("init done for" + getVideoSrv());

	return 0;
    }

    /**
     * Terminates the threads and closes the connections that have been
     * initialized. By calling <code>shutdown()</code> the VideoSourceClient is
     * stopped. The VideoSourceClient will not be available for further
     * operations.
     */
    @Override
    public synchronized int shutdown() {
	// already shutting down
	if (startShutdown(CLASS_NAME)) {

	    // A repeated call returns 0 without running the base shutdown again.
	    return 0;

	}

	return super.shutdown();

    }

    /**
     * Reports the network error to the listener and shuts this client down.
     */
    @Override
    public void onNetworkError(int error) {
    	
	// Once the client is shut down, further network errors are neither reported nor trigger
	// another shutdown.
	if (isShutdown()) {
	    
	    return;
	    
	}
	
	logger.warn("Shutting down : " + error);
	getListener().sendStatusService(error);
	shutdown();
	
    }

    @Override
    public final boolean isShutdown() {

	// return boolean
	return isShutdown(CLASS_NAME);

    }

    @Override
    public void processData(byte[] data) {

	// this is hack to get the motion detection without a
	// separate control/monitoring channel
	if (getVideoSrv() != null
		&& getVideoSrv().getHardwareMotionDetection() != null
		&& Basic.indexOfByteArray(data, "motion".getBytes(), 0) != -1) {
	    
	    // \p{Print} includes the space, so the group takes every window number after "motion". For
	    // example, "motion 1 3" yields windows 0 and 2 after the shift below.
	    String regex = "motion ([\\p{Print}]+)";
	    
	    String result = "";
	    
	    Pattern p = Pattern.compile(regex);
	    Matcher m = p.matcher(new String(data));
	    
	    if (m.find()) {
		
		result = m.group(1);
		
	    }
	    
	    String[] triggeredWindows = result.split(" ");
	    
	    // Window numbers in the payload start at 1, while evaluateWindow takes them zero-based.
	    for (String w : triggeredWindows) {
		
		if (!w.matches("\\d+")) {
		    continue;
		}
		
		((IQinVisionHardwareMotionDetection) getVideoSrv()
			.getHardwareMotionDetection()).evaluateWindow(Integer
			.parseInt(w) - 1);
		
	    }
	    
	}

	// Data that carried a motion notice is still passed on as RTP data.
	processRtpData(data);

    }

    /**
     * Forwards the status to the listener.
     */
    @Override
    public void sendStatusService(int errorCode) {

	listener.sendStatusService(errorCode);

    }

}
