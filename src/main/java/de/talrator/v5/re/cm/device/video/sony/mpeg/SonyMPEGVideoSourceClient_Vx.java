/*
 * Configures a networked MPEG-4 video source through a series of CGI GET requests, then receives
 * its streams as HTTP server push. init converts the requested frame rate, bandwidth and I-frame
 * distance into values the camera accepts. It then sends protocol or ID, on-screen text, image
 * size and encoder settings, returning at the first failed request. If audio is enabled, an inner
 * AudioHandler starts its own push before the video push is started. Pushed video parts are
 * classified, sized and wrapped as frames, and audio parts as audio frames; network problems from
 * either push reach the listener and shut the client down.
 */
package de.talrator.v5.re.cm.device.video.sony.mpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelperMpeg4;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClient;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class SonyMPEGVideoSourceClient_Vx extends StreamingVideoSourceClient
		implements HttpServerPushListenerIntf {

	/**
	 * Key passed to startShutdown and isShutdown; the inner AudioHandler uses it too, so both
	 * report one shared shutdown state.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sony.mpeg.SonyMPEGVideoSourceClient_Vx";
	
	/**
	 * Steps that the bandwidth, after init divides it by 1024, is mapped onto with
	 * Tools.convertToCameraValues; the result is sent as M4BitRate.
	 */
	final int[] MPEG_BITRATES = { 64, 128, 256, 384, 512, 768, 1024, 1536, 2048 };

	private HttpServerPushHandler httpServerPushHandler = null;
	private AudioHandler audioHandler = null;

	/**
	 * Second push listener for the sound stream. It reads the outer client's networkParameter,
	 * audioBitrate, audioCodec and logger directly, and forwards status and network problems to
	 * the outer client.
	 */
	private class AudioHandler implements HttpServerPushListenerIntf {
		
		SonyMPEGVideoSourceClient_Vx daddy = null;

		HttpServerPushHandler httpServerPushHandler = null;
		
		public AudioHandler(SonyMPEGVideoSourceClient_Vx daddy){
			super();
			this.daddy = daddy;
		}
		
		public int init() {
			int errorCode = 0;
			boolean asynchronous = true;
			try {
				httpServerPushHandler = new HttpServerPushHandler();
				// This changes the networkParameter shared with the outer client, and so also the
				// one later used for the video push.
				networkParameter.setSoTimeout( 5000 );
				String videoSrcParameters = "/command/soundreceive.cgi";
				errorCode = httpServerPushHandler.init(this, networkParameter,
						videoSrcParameters);
				if (errorCode != 0) {
					logger.error("Error [" + errorCode + "] with "
							+ httpServerPushHandler);
					return errorCode;
				}
				// streaming
				errorCode = httpServerPushHandler.startServerPush(asynchronous);
				if (errorCode != 0) {
					logger.error("Error [" + errorCode + "] with "
							+ httpServerPushHandler);
					return errorCode;
				}
			} catch (Exception e) {
				// Any exception from creating, initialising or starting the push becomes
				// ERR_CM_ARG_INVALID.
				logger.error("Reading configuration from " + getVideoSrv().getDevice() + " failed :-(", e);
				errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
			}
			return errorCode;
		}
		
		@Override
		public final boolean isShutdown() {
			// Reports the outer client's shutdown state under the shared CLASS_NAME key.
			return daddy.isShutdown(CLASS_NAME);
		}

		@Override
		public void sendStatusService(int nStatusCode) {
			daddy.sendStatusService(nStatusCode);
		}

		@Override
		public void notifyForNetworkProblems() {
			sendStatusService(DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM);
			// shutdown() clears daddy, so keep a reference for the notification
			SonyMPEGVideoSourceClient_Vx parent = daddy;
			shutdown();
			// The outer client returns at once if it is already shut down; otherwise it reports
			// ERR_CM_NETWORK and shuts down, which calls this handler's shutdown again.
			parent.notifyForNetworkProblems();
		}

		@Override
		public void deliverContent(HttpServerPushContent httpServerPushContent) {
			MediaFrame mediaFrame = null;
			int mediaType;
			byte[] contentData = httpServerPushContent.getContentBody();
			

			if (contentData != null) {
				try {
					// Fixed media type for every audio part, passed unchanged to
					// deliverFrameCreateServerTimestamp.
					mediaType = 16;
					
					// The channel value is audioBitrate divided by 8000 when it divides evenly,
					// otherwise 0; for example 16000 gives 2 and 12000 gives 0. When audio is
					// enabled, audioBitrate is the value init has already divided by 1000.
					int audioChannel = audioBitrate % 8000 == 0? (byte) (audioBitrate/ 8000 ) : 0; 
					mediaFrame = StreamingHelper.createTalraTorAudioFrameHeader(audioCodec, audioChannel, contentData);
					deliverFrameCreateServerTimestamp(mediaType, mediaFrame);
				} catch (TalraTorException ex) {
					logger.error("Exception while creating and delivering audio frame for "+this+" : " + ex.getMessage()+" , error code: " + ex.getErrorCode());
				}
			}
		}
		
		/**
		 * The null check covers a handler whose init was never called.
		 */
		public void shutdown(){
			daddy = null;
			if( httpServerPushHandler != null ){
				httpServerPushHandler.shutdown();
			}
		}
		
	}

	/**
	 * Configures the camera and starts the video (and optional audio) server push.
	 */
	@Override
	public int init() {
		StringBuffer url = new StringBuffer();

		// The parent init fills the requested settings; errorCode is the shared field that later
		// steps overwrite.
		if ((errorCode = super.init()) != 0) {
			logger.error("Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}
		
		// Set fps
		fps /= 1000;
		
		// Set (max) bandwidth
		bandwidth /= 1024;

		// Set the iFrame interval
		iFrameDist /= 1000;
		
		// The frame rate is first divided by 1000; for example, 25000 becomes 25, maps to 25 and
		// is then sent as 0.
		final long[] allowedValues = { 1, 2, 3, 4, 5, 6, 8, 12, 25 };
		fps = Tools.convertToCameraValues(allowedValues, fps);

		// Convert framerate 25 to 0
		fps = (fps == 25) ? 0 : fps;

		// Example: a bandwidth of 524288 divided by 1024 gives 512, which is one of the
		// MPEG_BITRATES steps.
		bandwidth = Tools.convertToCameraValues(MPEG_BITRATES, bandwidth);
		
		// If 0 or less is given, use 1 as the min value.
		iFrameDist = (iFrameDist <= 0) ? 1 : iFrameDist; 
		// If iframe distance value > 5 set it to 5
		iFrameDist = (iFrameDist > 5) ? 5 : iFrameDist;

		// By this point iFrameDist lies in 1..5: a requested 8000 becomes 8 and then 5, while 500
		// becomes 0 and then 1.
		logger.info("fps:" + fps + ",iFrameDist:" + iFrameDist);
		logger.info("Requested resolution: " + width + "x" + height
				+ " (Bandwidth: " + bandwidth + ") for " + getVideoSrv());

		// Only in this case is audioBitrate rescaled; otherwise it keeps the value set by the
		// parent init.
		if (isAudioEnabled) {
			// is in kbit/s for mpeg
			audioBitrate /= 1000;
		}

		// For this entity type only Protocol=99 is sent. For any other type the ID sent is camID
		// minus one, so camID 1 is sent as ID=0.
		if (super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_OTHER_STAND_CCTV) {
			url.append("/command/system.cgi?");
			url.append("Cam").append(videoSourceNr).append("Protocol=99");
		} else {
			url.append("/command/system.cgi?");
			url.append("Cam").append(videoSourceNr).append("ID=");
			url.append(this.camID - 1);
		}

		try {
			// A null reply is reported as ERR_SSL_TCP_NOT_REACHABLE and ends init, so none of the
			// later settings are sent.
			if (NetworkHelper.readGetRequest(networkParameter, url
					.toString(), Integer.MIN_VALUE) == null) {
				logger.error("Error while setting protocol mode for " + getVideoSrv());
				return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
			}
		} catch (TalraTorException e) {
			logger.error("Exception while setting udp mode for " + getVideoSrv());
			return e.getErrorCode();
		}

		// Set Date/Title

		url = new StringBuffer(256);
		// Date/time takes precedence over the title; the title is appended as it is, without
		// encoding.
		if (useDateTime) {
			url.append("/command/osd.cgi?ChannelNo=");
			url.append(videoSourceNr);
			// display Date/Time
			url.append("&partno=1&available=1&TextMode=1");
		} else if (useTitle) {
			url.append("/command/osd.cgi?ChannelNo=");
			url.append(videoSourceNr);
			// Display user defined title
			url.append("&partno=1&available=1&TextMode=0&text=");
			url.append(this.title);
		} else {
			url.append("/command/osd.cgi?ChannelNo=");
			url.append(videoSourceNr);
			// Display nothing
			url.append("&partno=1&available=0");
		}

		try {
			if (NetworkHelper.readGetRequest(networkParameter, url
					.toString(), Integer.MIN_VALUE) == null) {
				logger.error("Error while setting date/title for "
						+ getVideoSrv());
				return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
			}
		} catch (TalraTorException e) {
			logger.error("Exception while setting date/title for "
					+ getVideoSrv());
			return e.getErrorCode();
		}

		// Set picture resolution
		url = new StringBuffer();
		url.append("/command/videoset.cgi?ChannelNO=");
		url.append(videoSourceNr);
		// Only the width picks the size: 720 gives 0, 640 gives 1 and any other width gives 2. The
		// height is not sent.
		if (width == 720) {
			url.append("&ImageSize=0");
		} else if (width == 640) {
			url.append("&ImageSize=1");
		} else {
			url.append("&ImageSize=2");
		}
		try {
			if (NetworkHelper.readGetRequest(networkParameter, url
					.toString(), Integer.MIN_VALUE) == null) {
				logger.error("Error while setting resolution for "
						+ getVideoSrv());
				return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
			}
		} catch (TalraTorException e) {
			logger.error("Exception while setting resolution for "
					+ getVideoSrv());
			return e.getErrorCode();
		}

		// Set fps
		url = new StringBuffer();
		url.append("/command/videoselect.cgi?ChannelNO=");
		url.append(videoSourceNr);
		// The encoder settings use the fps, bandwidth and iFrameDist values converted above.
		url.append("&ImageCodec=1");// 1: MPEG4
		url.append("&M4FrameRate=");
		url.append(fps);
		url.append("&M4BitRate=").append(bandwidth);
		url.append("&M4IFrameInterval=").append(iFrameDist);
		try {
			// The setting is sent twice
			if (NetworkHelper.readGetRequest(networkParameter, url
					.toString(), Integer.MIN_VALUE) == null) {
				logger.error("Error while setting fps for " + getVideoSrv());
				return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
			} else {
				if (NetworkHelper.readGetRequest(networkParameter, url
						.toString(), Integer.MIN_VALUE) == null) {
					logger.error("Error while setting fps for "
							+ getVideoSrv());
					return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
				}
			}
		} catch (TalraTorException e) {
			logger.error("Exception while setting fps for " + getVideoSrv());
			return e.getErrorCode();
		}

		// Set audio settings
		if (isAudioEnabled) {
			try {
				// The sound input is switched on before the audio push starts.
				if (NetworkHelper.readGetRequest(networkParameter,
						"/command/sound.cgi"
						+ "?AudioIn=1",
						Integer.MIN_VALUE) == null) {
					logger.error("Error while setting audio for "
							+ getVideoSrv());
					return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
				}
			} catch (TalraTorException e) {
				logger.error("Exception while setting audio for "
						+ getVideoSrv());
				return e.getErrorCode();
			}
			
			logger.info("Audio enabled for " + getVideoSrv());
			// If the audio push fails, init returns before the video push is created; the handler
			// stays assigned, so shutdown still stops it.
			this.audioHandler = new AudioHandler(this);
			if ((this.errorCode = this.audioHandler.init()) != 0) {
				logger.error("Exception while setting audio for "
						+ this.getVideoSrv());
				return this.errorCode;
			}

		}

		/*
		 * send init request and start server push
		 */
		boolean asynchronous = true;
		try {
			httpServerPushHandler = new HttpServerPushHandler();
			// The video push uses the same networkParameter and the same 5000 timeout.
			networkParameter.setSoTimeout( 5000 );
			String videoSrcParameters = "/command/image.cgi?"
					+ "ChannelNO=" + videoSourceNr;
			errorCode = httpServerPushHandler.init(this, networkParameter,
					videoSrcParameters);
			// A failed handler init skips startServerPush; either error code is then returned.
			if (errorCode != 0) {
				logger.error("Error [" + errorCode + "] with "
						+ httpServerPushHandler);
			} else {
				// streaming
				errorCode = httpServerPushHandler.startServerPush(asynchronous);
			}
			if (errorCode != 0) {
				return errorCode;
			}
		} catch (Exception e) {
			logger.error("Reading configuration from " + getVideoSrv().getDevice() + " failed :-(", e);
			errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
			return errorCode;
		}

		logger.info("Init done for " + getVideoSrv());
		return 0;
	}
	
	
	/**
	 * Stops the video and audio server push.
	 */
	@Override
	public synchronized int shutdown() {
		// When startShutdown reports true, nothing is stopped and 0 is returned.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		if (httpServerPushHandler != null) {
			httpServerPushHandler.shutdown();
		}
		// The audio handler is dropped after stopping, so a later shutdown does not reach it.
		if (audioHandler != null){
			audioHandler.shutdown();
			audioHandler = null;
		}
		audioCodec = null;
		return 0;

	}

	/**
	 * Sends the error to the listener, shuts down, then tells the hardware motion detection, if
	 * there is any, about the network problem. It does nothing once shut down.
	 */
	public void onNetworkError(int error) {
		if(isShutdown()){
			return;
		}
		logger.warn("Shutting down : " + error + " for " + this.getVideoSrv());
		listener.sendStatusService(error);
		shutdown();
		if (this.getVideoSrv() != null
				&& this.getVideoSrv().getHardwareMotionDetection() != null) {
			this.getVideoSrv().getHardwareMotionDetection()
					.notifyForNetworkProblems();
		}
	}

	@Override
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	@Override
	public void sendStatusService(int nStatusCode) {
		this.listener.sendStatusService(nStatusCode);
	}

	@Override
	public void notifyForNetworkProblems() {
		if(isShutdown()){
			return;
		}
		// This status is sent before the listener is notified and before shutdown.
		sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
		// The shutdown should be the last call in this method!		
		listener.notifyForNetworkProblems();
		shutdown();
	}

	@Override
	public void deliverContent(HttpServerPushContent httpServerPushContent) {
		MediaFrame mediaFrame = null;
		int mediaType;
		byte[] contentData = httpServerPushContent.getContentBody();

		if (contentData != null) {
			// A negative result drops the part; a result of zero or more is used as the media type
			// of the delivered frame.
			if ((mediaType = StreamingHelperMpeg4
					.checkForMPEG4Part2MediaType(contentData)) >= 0) {

				/*
				 * take the resolution from the I-Frame
				 */
				if (mediaType == 33) {
					int[] resolution = StreamingHelperMpeg4
							.extractMPEG4Part2Resolution(contentData);
					if (resolution != null) {
						// Only positive values replace the size, so other parts and unreadable
						// headers keep the last known size. That is the configured size until the
						// first readable I-frame.
						if (resolution[0] > 0 && resolution[1] > 0) {
							this.width = resolution[0];
							this.height = resolution[1];
						}
					}
				}

				try {
					// The header carries the current width and height, which may have just been
					// updated from this part.
					mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(
							Codec.MPEG4, this.width, this.height,
							contentData);
					deliverFrameCreateServerTimestamp(mediaType, mediaFrame);
				} catch (TalraTorException ex) {
					logger.error("Exception while creating and sending media frame for "+this+" : " + ex.getMessage()+" , this.errorCode: " + ex.getErrorCode());
				}
			}
		}
		// Not a valid mpeg4 packet, reject it....
	}

}
