/*
 * Configures a networked camera over HTTP GET requests to "/vb.htm" and then streams its first
 * profile over RTSP. init resets shared state, runs the parent init, then builds a single settings
 * query from codec, resolution, frame rate, key-frame interval, bitrate or quality. It then sends
 * audio, RTSP-port and codec requests, builds the RTSP URL, and starts the RTSP handler obtained
 * from RTSPStreamSettings. Incoming RTP data is handed to the parent's RTP processing. Network
 * errors notify the listener before shutdown. changeFramerate later re-sends only the rate and
 * key-frame settings for the profile chosen in init.
 */
package de.talrator.v5.re.cm.device.video.americandynamics;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.RTSPStatusCode;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Streaming client for the 400 series; its init must run before changeFramerate so that profileId
 * and the codec fields are in place.
 */
public final class AmericanDynamicsVideoSourceClient400 extends StreamingVideoSourceClientRTSP{
	
	/**
	 *  A constant to identify exactly this class (for 400 series). Used for logging purposes.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.americandynamics.AmericanDynamicsVideoSourceClient400";
	
	/**
	 * Camera profile used for streaming.
	 */
	private int profileId = 1;

	/**
	 * Inits everything which is necessary to stream
	 * from the device.
	 * 
	 * @see de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP#init()
	 * @see de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP#processData(byte[])
	 * @return An error code or 0 for success
	 */
	@Override
	public int init() {
		// Clears the result of an earlier run and marks the run as not finished, so the same
		// instance can be initialized again.
		errorCode = 0;
		super.setRunFinished(CLASS_NAME, false);
		
		// A fresh frame buffer per init, so no bytes left over from a previous stream are carried
		// into the new one.
		completeFrame = new ByteArrayOutputStream();
		
		
        // setting RTSP timeout
        networkParameter.setSoTimeout(5000);
        		
		try {
			// The parent init must succeed first, because getVideoSrv and the stream fields read
			// below depend on it; any non-zero code ends init at once.
			errorCode = super.init();
			if (errorCode != 0) {
				logger.error("Error while initializing. Code: " + errorCode
						+ " for " + this);
				return errorCode;
			}
			
            AmericanDynamicsCameraSrv americanDynamicsCameraSrv 
            		= (AmericanDynamicsCameraSrv)getVideoSrv();

            
            // only the first profile
            profileId = 1;
            // checking settings
            StringBuilder sb = new StringBuilder();
            // All image settings go into one query string, e.g.
            // "/vb.htm?profile1format=H.264&profile1resolution=1280x720&profile1rate=..." for a
            // 1280x720 H.264 stream.
            sb.append("/vb.htm?");
            sb.append("profile").append(profileId).append("format=");
            sb.append((videoCodec == Codec.H264) ? "H.264" : "JPEG");
            sb.append("&profile").append(profileId).append("resolution=");
            sb.append(width).append("x").append(height);
            
            // Frame rates the camera accepts: seven fixed steps for H.264, or every whole value
            // from 1 to 25 for JPEG.
            int[] iVal = new int[(videoCodec == Codec.H264) ? 7 : 25];
            if (videoCodec == Codec.H264) {
                iVal[0] = 3;
                iVal[1] = 5;
                iVal[2] = 7;
                iVal[3] = 10;
                iVal[4] = 12;
                iVal[5] = 15;
                iVal[6] = 25;
            } else {
                for (int i = 0; i < 25; i++)
                    iVal[i] = i + 1;
            }
            // fps is divided by 1000 and clamped to 1..25, e.g. 12500 becomes 12 before it is
            // mapped onto an entry of the table.
            fps = fps / 1000;
            fps = (fps < 1) ? 1 : fps;
            fps = (fps > 25) ? 25 : fps;
            fps = Tools.convertToCameraValues(iVal, (int)fps);
            sb.append("&profile").append(profileId).append("rate=");
            sb.append(fps);
            
            if (videoCodec == Codec.H264) {
                sb.append("&profile").append(profileId).append("keyframeinterval=");
                // The mapped rate is scaled back up by 1000 so the key-frame distance, given in
                // iFrameDistMS, can be turned into a frame count bounded by 1 and 30.
                iFrameDist = Tools.convertIFrameDistMStoFrameCount(fps*1000, iFrameDistMS, 1, 30);
                sb.append(iFrameDist);
                
                sb.append("&profile").append(profileId).append("qmode=");
                // qmode is "0" for constant bitrate, which adds a bps value, and "1" otherwise,
                // which adds a quality value further down.
                sb.append((isConstantBitrateUsed) ? "0" : "1");
                if (isConstantBitrateUsed) {
                    // bandwidth is divided by 1024 and mapped onto the table, e.g. 524288 becomes
                    // 512 and is sent as "512K"; any value that matches no entry is sent as "4M".
                    bandwidth = bandwidth / 1024;
                    iVal = new int[8];
                    iVal[0] = 64;
                    iVal[1] = 128;
                    iVal[2] = 200;
                    iVal[3] = 256;
                    iVal[4] = 512;
                    iVal[5] = 1024;
                    iVal[6] = 2048;
                    iVal[7] = 4096;
                    sb.append("&profile").append(profileId).append("bps=");
                    bandwidth = Tools.convertToCameraValues(iVal, bandwidth);
                    String bandwidthVal = "4M";
                    if (bandwidth == 64)
                        bandwidthVal = "64K";
                    else if (bandwidth == 128)
                        bandwidthVal = "128K";
                    else if (bandwidth == 200)
                        bandwidthVal = "200K";
                    else if (bandwidth == 256)
                        bandwidthVal = "256K";
                    else if (bandwidth == 512)
                        bandwidthVal = "512K";
                    else if (bandwidth == 1024)
                        bandwidthVal = "1M";
                    else if (bandwidth == 2048)
                        bandwidthVal = "2M";
                    else if (bandwidth == 4096)
                        bandwidthVal = "4M";
                    sb.append(bandwidthVal);
                }
                
            }
            // Quality is sent for JPEG and for variable-bitrate H.264 only; constant-bitrate H.264
            // is controlled by bps alone.
            if (videoCodec == Codec.MJPEG || (videoCodec == Codec.H264 && !isConstantBitrateUsed)) {
                quality = quality / 1000;
                int qualitysetting = 0;//very high
                // quality divided by 1000 falls into five bands, 0 being the highest setting, e.g.
                // 45000 gives 45, which gives 2.
                if(quality < 20)
                    qualitysetting = 4;
                else if(quality < 40)
                    qualitysetting = 3;
                else if(quality < 60)
                    qualitysetting = 2;
                else if(quality < 80)
                    qualitysetting = 1;
                sb.append("&profile").append(profileId).append("quality=");
                sb.append(qualitysetting);
            }
            // A response containing "UA " ends init with -21657 before any audio or RTSP setup is
            // done.
            byte [] result = NetworkHelper.readGetRequest(networkParameter,
                    sb.toString(), Integer.MAX_VALUE);
            // the camera answers unsupported settings with "UA "
            if (new String(result).contains("UA "))
                return -21657;
            
            // set image parameter (date, time, title)
            try {
            	// A failure to set date, time or title is only logged, so streaming can still
            	// start without the overlay.
            	americanDynamicsCameraSrv.setImageParameter400(this, useDateTime, useTitle, title);
            } catch (Exception e) {
            	logger.warn("Could not set image parameter for " + this);
            	logger.warn(e);
            }
            
            // setting/ changing audio settings
            if (isAudioEnabled) {
            	// Audio input is switched on or off to match isAudioEnabled. The audio type is set
            	// only for G711U or G726; any other codec leaves the camera's current type
            	// unchanged.
            	NetworkHelper.readGetRequest(networkParameter,
	                       "/vb.htm?audioinenable=1", Integer.MAX_VALUE);
            	
            	if (audioCodec == Codec.G711U)
            		NetworkHelper.readGetRequest(networkParameter,
            				"/vb.htm?audiotype=G.711", Integer.MAX_VALUE);
            	else if (audioCodec == Codec.G726)
            		NetworkHelper.readGetRequest(networkParameter,
            				"/vb.htm?audiotype=G.726", Integer.MAX_VALUE);
            } else
            	NetworkHelper.readGetRequest(networkParameter,
                        "/vb.htm?audioinenable=0", Integer.MAX_VALUE);

			// The camera is told to use the same RTSP port that the URL below and
			// RTSPStreamSettings are given, so the two must not diverge.
			NetworkHelper.readGetRequest(networkParameter, 
					"/vb.htm?rtspport=" + listener.getVideoSourceParameter().getRtspPort(),
					Integer.MAX_VALUE);
			
			// MJPEG or H.264
			NetworkHelper.readGetRequest(networkParameter,
                	"/vb.htm?videocodec", Integer.MAX_VALUE);

	        rtspUrl="rtsp://"+getHost()+ ":"+listener.getVideoSourceParameter().getRtspPort()+ "/live" + profileId + ".sdp";
			
			rtspSettings = new RTSPStreamSettings();
			// init RTSP
			errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID ,
					networkParameter.getSoTimeout(), isAudioEnabled, 4, rtspUrl);
			if (errorCode != 0) {
				logger.error("Error while initializing RTSP Settings for "
						+ this);
				// Any RTSP settings failure is reported as ERR_SSL_UNKNOWN, and the code returned
				// by rtspSettings.init is not passed on.
				errorCode = SSLConstantsIntf.ERR_SSL_UNKNOWN;
				return errorCode;
			}
			// The codec is set after rtspSettings.init, and the handler is only taken from the
			// settings object once init has succeeded.
			rtspSettings.setCodec(videoCodec);
		
			rtspHandler = rtspSettings.getRTSPHandler();
			// start the rtsp
			errorCode = rtspHandler.start();
			if (errorCode != 0) {
				logger.error("Error while starting RTSP Handler for " + this);
				return errorCode;
			}

			logger.info("init done for" + getVideoSrv());
			return (errorCode == RTSPStatusCode.RTSP_OK.getStatusCode()) ? 0
					: errorCode;

		} catch (TalraTorException e) {
			logger.error("Setting/adjusting parameters from "
					+ getVideoSrv().getDevice() + " failed :-(", e);
			if (e.getErrorCode() == -21657)
				return -21657;
			else
				return e.getErrorCode();
		} catch (Throwable t) {
			// Logged and reported as a failed initialization, so the stream is not treated as running.
			logger.error(t, t);
			// Any other throwable is logged and turned into ERR_SSL_UNKNOWN, which the final
			// return passes on to the caller.
			errorCode = SSLConstantsIntf.ERR_SSL_UNKNOWN;
		}

		return errorCode;
	}
	
	/**
	 * Sends the given status code to this VideoSourceClient's listener.
	 * 
	 * @param nStatusCode	The status code.
	 */
	@Override
	public void sendStatusService(int nStatusCode) {
		listener.sendStatusService(nStatusCode);
	}
	
	public void notifyForNetworkProblems() {
		
		// report the network problem to the listener
		sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
		
        listener.notifyForNetworkProblems();
        // The status code is sent and the listener notified before shutdown, so the listener
        // learns of the problem while this client still exists.
        shutdown();
    }
	
	@Override
	public boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}
	
	/**
	 * Whenever an error occurs on the network this method is of course called.
	 */
	@Override
	public void onNetworkError(int error) {
		// notify the listener first and then shut down
		listener.sendStatusService(error);
		// shut down the whole client
		shutdown();
	}

	@Override
	public void processData(byte[] data) {
		// Each received packet is treated as RTP and handed on unchanged to the parent's RTP
		// processing.
		processRtpData(data);
	}
	
	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient#shutdown()
	 */
	@Override
	public synchronized int shutdown() {
		// When startShutdown returns true, 0 is returned and the parent shutdown is skipped; being
		// synchronized keeps concurrent callers from overlapping here.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}
		return super.shutdown();
	}
	
	
	/**
	 * Failures are only logged and 0 is always returned, so callers cannot tell whether the camera
	 * accepted the new rate.
	 */
	public int changeFramerate(long framerate) {
		try {
            StringBuilder sb = new StringBuilder();
            sb.append("/vb.htm?");
            
            int[] iVal = new int[(videoCodec == Codec.H264) ? 7 : 25];
            if (videoCodec == Codec.H264) {
                iVal[0] = 3;
                iVal[1] = 5;
                iVal[2] = 7;
                iVal[3] = 10;
                iVal[4] = 12;
                iVal[5] = 15;
                iVal[6] = 25;
            } else {
                for (int i = 0; i < 25; i++)
                    iVal[i] = i + 1;
            }
            // Uses the same scaling, clamping and table mapping as init, e.g. 30000 becomes 30, is
            // clamped to 25, and is then mapped onto the table.
            framerate = framerate / 1000;
            framerate = (framerate < 1) ? 1 : framerate;
            framerate = (framerate > 25) ? 25 : framerate;
            framerate = Tools.convertToCameraValues(iVal, (int)framerate);
            sb.append("&profile").append(profileId).append("rate=");
            sb.append(framerate);
            
            if (videoCodec == Codec.H264) {
                sb.append("&profile").append(profileId).append("keyframeinterval=");
                iFrameDist = Tools.convertIFrameDistMStoFrameCount(framerate*1000, iFrameDistMS, 1, 30);
                sb.append(iFrameDist);
            }
            byte [] result = NetworkHelper.readGetRequest(networkParameter,
                    sb.toString(), Integer.MAX_VALUE);
            // The camera's response is only logged and is not checked for "UA " as it is in init.
            logger.info(new String(result));
        } catch (TalraTorException e) {
        	logger.warn("Framerate could not be changed for " + this);
        	logger.warn(e);
        }
		return 0;
	}
}
