/*
 * Configures an IP camera through HTTP GET requests to its /httpapi interface, then opens an RTSP
 * stream from it. init first reads the video input format (PAL or NTSC). It maps the requested
 * width, height, frame rate and bitrate or quality to the camera's numeric codes, chosen per
 * entity or device type, and writes them in one request. Further requests set relay duration, RTSP
 * port and, if enabled, audio. After a two-second pause it builds the stream URL, initialises
 * RTSPStreamSettings and starts the handler it returns. Network errors report a status to the
 * listener and shut the client down, and incoming buffers go to the superclass RTP processing.
 */
package de.talrator.v5.re.cm.device.video.convision.mpeg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * RTSP streaming client whose camera setup happens entirely inside init; the other overrides only
 * forward status, shutdown and data to the listener or superclass.
 */
public class ConvisionH264VideoSourceClient extends StreamingVideoSourceClientRTSP {
	private static final String	CLASS_NAME					= ConvisionH264VideoSourceClient.class.getName();
	/**
	 * Path prefix of the RTSP URL; the video source number is appended, so source 1 gives
	 * "/video1".
	 */
	private static final String	VIDEO_CHANNEL_NAME			= "video";

	/**
	 * Starts as PAL and stays so when the input-format request returns null; it selects the height
	 * compared in the resolution tables and the PAL or NTSC frame-rate table.
	 */
	private boolean				isPal						= true;
	/**
	 * Camera resolution code; -1 until init assigns it, and some width and height pairs in the
	 * default table leave it untouched.
	 */
	private int					resolution					= -1;
	/**
	 * Held as a double but truncated to int when written as VID_IINTERVAL.
	 */
	private double				iFrameDistance				= -1d;
	private int					framerate					= -1;

	@Override
	public int init() {
		// The superclass init runs first, and a nonzero code returns before any request reaches
		// the camera.
		this.errorCode = super.init();
		if (this.errorCode != 0) {
			logger.error("Error while initializing. Code: " + this.errorCode + " for " + this);
			return this.errorCode;
		}
		this.networkParameter.setSoTimeout(5000);
		byte[] result = null;
		StringBuilder sb = new StringBuilder(256);
		sb.append("/httpapi");
		sb.append("/ReadParam?action=readparam&VID_INPUTFORMAT=0");

		try {
			if ((result = NetworkHelper.readGetRequest(this.networkParameter, sb.toString(), Integer.MAX_VALUE, true)) != null) {
				// Only a reply containing "VID_INPUTFORMAT=257" counts as NTSC; any other non-null
				// reply sets PAL.
				if (new String(result).indexOf("VID_INPUTFORMAT=257") != -1) { // NTSC
					this.isPal = false;
					if (logger.isDebugEnabled()) {
						logger.info("Camera is set to NTSC ");
					}
				} else { // PAL
					this.isPal = true;
					if (logger.isDebugEnabled()) {
						logger.info("Camera is set to PAL ");
					}
				}
			}
		} catch (TalraTorException see) {
			logger.error(see, see);
			this.errorCode = see.getErrorCode();
			return this.errorCode;
		} catch (Exception e) {
			logger.error(e, e);
			// Any non-TalraTor exception here aborts init with this fixed code.
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		// The resolution tables branch on the video source's entity type, while the CC6004
		// frame-rate table and the bandwidth caps also test the device's type.
		long entityType = this.getVideoSrv().getEntityType();
		long deviceType = this.getVideoSrv().getDevice().getDeviceType();

		if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_CONVISION_CC6331_6337_6400 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_PCS_CC6331_6337_6400 ||
			entityType == EntityType.ENT_ENTITYTYPE_SOURCE_CONVISION_CC6306_6357_6362 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_PCS_CC6306_6357_6362 ||
			entityType == EntityType.ENT_ENTITYTYPE_SOURCE_CONVISION_CC6353_6358 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_PCS_CC6353_6358 ||
			entityType == EntityType.ENT_ENTITYTYPE_SOURCE_CONVISION_CC6355_6361 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_PCS_CC6355_6361) {
			// These eight entity types share one table: width 720 or 352, with the full height
			// (576 PAL, 480 NTSC) giving codes 0 or 2 and any other height 1 or 3; any other width
			// gives 18.
			sb = new StringBuilder("/httpapi/WriteParam?action=writeparam&page=video");
			if (logger.isDebugEnabled()) {
				logger.info("Setting Resolution for entity " + entityType);
			}
			if (this.isPal) {
				if (this.width == 720) {
					if (this.height == 576) {
						this.resolution = 0;
					} else {
						this.resolution = 1;
					}
				} else if (this.width == 352) {
					if (this.height == 576) {
						this.resolution = 2;
					} else {
						this.resolution = 3;
					}
				} else {
					this.resolution = 18;
				}
			} else {
				if (this.width == 720) {
					if (this.height == 480) {
						this.resolution = 0;
					} else {
						this.resolution = 1;
					}
				} else if (this.width == 352) {
					if (this.height == 480) {
						this.resolution = 2;
					} else {
						this.resolution = 3;
					}
				} else {
					this.resolution = 18;
				}
			}
		} else if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_OTHER_STAND_CCTV || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_OTHER_PTZ_CCTV) {
			// This group addresses the channel by source number instead of the video page; every
			// width other than 720 falls into the CIF branch, e.g. PAL 352x288 gives 7 and NTSC
			// 352x480 gives 2.
			sb = new StringBuilder("/httpapi/WriteParam?action=writeparam&channel=" + this.videoSourceNr);
			if (this.isPal) {
				if (this.width == 720) { // D1
					if (this.height == 576) {
						this.resolution = 4;
					} else { // 2CIF
						this.resolution = 5;
					}
				} else { // CIF
					if (this.height == 576) {
						this.resolution = 6;
					} else {
						this.resolution = 7;
					}
				}
			} else {
				if (this.width == 720) { // D1
					if (this.height == 480) {
						this.resolution = 0;
					} else { // 2CIF
						this.resolution = 1;
					}
				} else { // CIF
					if (this.height == 480) {
						this.resolution = 2;
					} else {
						this.resolution = 3;
					}
				}
			}
		} else {
			// Exact width and height lookup, e.g. 1280x720 gives 16 and 720x576 gives 4; an
			// unlisted width gives 18, but a listed width with an unlisted height, such as
			// 640x360, leaves resolution at its previous value.
			sb = new StringBuilder("/httpapi/WriteParam?action=writeparam&page=video");
			if (this.width == 352) {
				if (this.height == 240) {
					this.resolution = 3;
				} else if (this.height == 288) {
					this.resolution = 7;
				} else if (this.height == 480) {
					this.resolution = 2;
				} else {
					this.resolution = 6;
				}
			} else if (this.width == 640) {
				if (this.height == 480) {
					this.resolution = 8;
				}
			} else if (this.width == 720) {
				if (this.height == 240) {
					this.resolution = 1;
				} else if (this.height == 288) {
					this.resolution = 5;
				} else if (this.height == 480) {
					this.resolution = 0;
				} else if (this.height == 576) {
					this.resolution = 4;
				}
			} else if (this.width == 800) {
				if (this.height == 600) {
					this.resolution = 9;
				}
			} else if (this.width == 1024) {
				if (this.height == 768) {
					this.resolution = 10;
				}
			} else if (this.width == 1280) {
				if (this.height == 720) {
					this.resolution = 16;
				} else if (this.height == 960) {
					this.resolution = 11;
				} else if (this.height == 1024) {
					this.resolution = 12;
				}
			} else if (this.width == 1440) {
				if (this.height == 900) {
					this.resolution = 13;
				}
			} else if (this.width == 1600) {
				if (this.height == 900) {
					this.resolution = 14;
				}
			} else if (this.width == 1680) {
				if (this.height == 1050) {
					this.resolution = 15;
				}
			} else if (this.width == 1920) {
				if (this.height == 1080) {
					this.resolution = 17;
				}
			} else { // Megapixel (default)
				this.resolution = 18;
			}
		}
		// fps is compared in thousandths of a frame per second, so each threshold lies between two
		// adjacent rates: PAL 15000 is above 14000 and gives code 2 (16 fps).
		if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_CONVISION_CC7200 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_PCS_CC7200) {
			if (this.isPal) {
				if (this.fps > 22500) {
					this.framerate = 0; // 25 fps
				} else if (this.fps > 18000) {
					this.framerate = 1; // 20 fps
				} else if (this.fps > 14000) {
					this.framerate = 2; // 16 fps
				} else if (this.fps > 11000) {
					this.framerate = 3; // 12.5 fps
				} else if (this.fps > 9000) {
					this.framerate = 4; // 10 fps
				} else if (this.fps > 7000) {
					this.framerate = 5; // 8 fps
				} else if (this.fps > 5500) {
					this.framerate = 6; // 6.25 fps
				} else if (this.fps > 4500) {
					this.framerate = 7; // 5 fps
				} else if (this.fps > 3500) {
					this.framerate = 8; // 4 fps
				} else if (this.fps > 2500) {
					this.framerate = 9; // 3 fps
				} else if (this.fps > 1500) {
					this.framerate = 10; // 2 fps
				} else {
					this.framerate = 11; // 1 fps
				}
			} else // NTSC
			{
				if (this.fps > 27500) {
					this.framerate = 0; // 30 fps
				} else if (this.fps > 22500) {
					this.framerate = 1; // 25 fps
				} else if (this.fps > 17500) {
					this.framerate = 2; // 20 fps
				} else if (this.fps > 12500) {
					this.framerate = 3; // 15 fps
				} else if (this.fps > 9000) {
					this.framerate = 4; // 12 fps
				} else if (this.fps > 7000) {
					this.framerate = 5; // 10 fps
				} else if (this.fps > 5500) {
					this.framerate = 6; // 7.5 fps
				} else if (this.fps > 4500) {
					this.framerate = 7; // 6 fps
				} else if (this.fps > 3500) {
					this.framerate = 8; // 5 fps
				} else if (this.fps > 2500) {
					this.framerate = 9; // 3.75 fps
				} else if (this.fps > 1500) {
					this.framerate = 10; // 2.5 fps
				} else {
					this.framerate = 11; // 2 fps
				}
			}
		} else if (deviceType == EntityType.ENT_ENTITYTYPE_CONVISION_JPG_CC6004 || deviceType == EntityType.ENT_ENTITYTYPE_PCS_JPG_CC6004) {
			if (this.fps > 27500) {
				this.framerate = 0; // 30 fps
			} else if (this.fps > 22500) {
				this.framerate = 1; // 25 fps
			} else if (this.fps > 17500) {
				this.framerate = 2; // 20 fps
			} else if (this.fps > 12500) {
				this.framerate = 3; // 15 fps
			} else if (this.fps > 9000) {
				this.framerate = 4; // 12 fps
			} else if (this.fps > 7000) {
				this.framerate = 5; // 10 fps
			} else if (this.fps > 5500) {
				this.framerate = 6; // 7.5 fps
			} else if (this.fps > 4500) {
				this.framerate = 7; // 6 fps
			} else if (this.fps > 3500) {
				this.framerate = 8; // 5 fps
			} else if (this.fps > 2500) {
				this.framerate = 9; // 3.75 fps
			} else if (this.fps > 1500) {
				this.framerate = 10; // 2.5 fps
			} else {
				this.framerate = 11; // 2 fps
			}
		} else {
			// The default table adds codes 12 to 14 for rates below 1 fps, so PAL 400 (0.4 fps)
			// gives 13.
			if (this.isPal) {
				if (this.fps > 22500) {
					this.framerate = 0; // 25 fps
				} else if (this.fps > 18000) {
					this.framerate = 1; // 20 fps
				} else if (this.fps > 14000) {
					this.framerate = 2; // 16 fps
				} else if (this.fps > 11000) {
					this.framerate = 3; // 12.5 fps
				} else if (this.fps > 9000) {
					this.framerate = 4; // 10 fps
				} else if (this.fps > 7000) {
					this.framerate = 5; // 8 fps
				} else if (this.fps > 5500) {
					this.framerate = 6; // 6.25 fps
				} else if (this.fps > 4500) {
					this.framerate = 7; // 5 fps
				} else if (this.fps > 3500) {
					this.framerate = 8; // 4 fps
				} else if (this.fps > 2500) {
					this.framerate = 9; // 3 fps
				} else if (this.fps > 1500) {
					this.framerate = 10; // 2 fps
				} else if (this.fps > 800) {
					this.framerate = 11; // 1 fps
				} else if (this.fps > 500) {
					this.framerate = 12; // 2/3 fps
				} else if (this.fps > 300) {
					this.framerate = 13; // .5 fps
				} else {
					this.framerate = 14; // .25 fps
				}
			} else {
				if (this.fps > 27500) {
					this.framerate = 0; // 30 fps
				} else if (this.fps > 22500) {
					this.framerate = 1; // 25 fps
				} else if (this.fps > 17500) {
					this.framerate = 2; // 20 fps
				} else if (this.fps > 12500) {
					this.framerate = 3; // 15 fps
				} else if (this.fps > 9000) {
					this.framerate = 4; // 12 fps
				} else if (this.fps > 7000) {
					this.framerate = 5; // 10 fps
				} else if (this.fps > 5500) {
					this.framerate = 6; // 7.5 fps
				} else if (this.fps > 4500) {
					this.framerate = 7; // 6 fps
				} else if (this.fps > 3500) {
					this.framerate = 8; // 5 fps
				} else if (this.fps > 2500) {
					this.framerate = 9; // 3.75 fps
				} else if (this.fps > 1500) {
					this.framerate = 10; // 2.5 fps
				} else if (this.fps > 800) {
					this.framerate = 11;
				} else if (this.fps > 500) {
					this.framerate = 12;
				} else if (this.fps > 300) {
					this.framerate = 13;
				} else {
					this.framerate = 14;
				}
			}
		}
		// All settings are appended to whichever base path the entity type chose above.
		sb.append("&VID_SCALEENABLE=1");
		sb.append("&VID_RESOLUTION=");
		sb.append(this.resolution);
		sb.append("&VID_FRAMERATE=");
		sb.append(this.framerate);

		if (this.isConstantBitrateUsed) {
			// bandwidth is divided by 1024 before the cap, so 5242880 becomes 5120, then 4000 for
			// the default case; the field itself is overwritten, so a second init would divide
			// again.
			this.bandwidth /= 1024;
			if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_CONVISION_CC7200 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_PCS_CC7200 ||
				entityType == EntityType.ENT_ENTITYTYPE_SOURCE_CONVISION_CC7131 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_PCS_CC7131 ||
				this.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_CONVISION_JPG_CC6000 ||
				this.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PCS_JPG_CC6000) {
				this.bandwidth = this.bandwidth > 8000 ? 8000 : this.bandwidth;// max. 8000kbit/sec
			} else if (this.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_CONVISION_JPG_CC6004 ||
						this.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PCS_JPG_CC6004) {
				this.bandwidth = this.bandwidth > 2000 ? 2000 : this.bandwidth;// max. 2000kbit/sec
			} else {
				this.bandwidth = this.bandwidth > 4000 ? 4000 : this.bandwidth;// max. 4000kbit/sec
			}

			// VID_PREFERENCE=1 sends a bandwidth value and 0 sends a quality value instead.
			sb.append("&VID_PREFERENCE=1");
			sb.append("&VID_BANDWIDTH=");
			sb.append(this.bandwidth);
		} else {
			// Higher input quality gives a lower code: 80000 becomes 20000 / 14285 = 1, and 0
			// becomes 100000 / 14285 = 7; the cap only matters for negative input. The field is
			// overwritten in place.
			this.quality = 100000 - this.quality;
			this.quality /= 14285; // invert and scale quality to 0..7
			this.quality = this.quality > 7 ? 7 : this.quality;
			sb.append("&VID_PREFERENCE=0");
			sb.append("&VID_QUALITY=");
			sb.append(this.quality);
		}
		sb.append("&VID_IINTERVAL=");
		this.iFrameDistance = Tools.convertIFrameDistMStoFrameCount(this.fps, this.iFrameDistMS, 1, 255); // I-frame interval in frames from 1 till
																										 // 255
		sb.append((int) this.iFrameDistance);
		sb.append("&VID_FRAMEENCODE=1");
		// The useDateTime setting decides whether the camera burns the time into the image.
		if (!this.useDateTime) {
			sb.append("&VID_BURNINTIME=0"); // 0=Off,1=On
		} else {
			sb.append("&VID_BURNINTIME=1"); // 0=Off,1=On
		}
		try {

			if (logger.isDebugEnabled()) {
				logger.info("URL for setting the parameters is: " + sb.toString());
			}
			// The write's reply is not checked; only the relay request's reply, which replaces it
			// in result, is tested for null.
			result = NetworkHelper.readGetRequest(this.networkParameter, sb.toString(), Integer.MIN_VALUE, true);

			result = NetworkHelper.readGetRequest(this.networkParameter, "/httpapi/WriteParam?action=writeparam&EVT_RELAYDURATION_1=0",
													Integer.MIN_VALUE, true);
			if (result == null) {
				logger.error("Error setting alarm output configuration");
			}
			if (logger.isDebugEnabled() && result != null) {
				logger.info("Response: " + new String(result));
			}
		} catch (TalraTorException see) {
			logger.error(see, see);
			this.errorCode = see.getErrorCode();
			return this.errorCode;
		} catch (Exception e) {
			logger.error(e, e);
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		try {
			// A failure setting the RTSP port is only logged and init goes on, whatever the
			// exception type.
			sb = new StringBuilder("/httpapi/WriteParam?action=writeparam&page=network&NET_RTSPPORT=");
			sb.append(this.listener.getVideoSourceParameter().getRtspPort());
			result = NetworkHelper.readGetRequest(this.networkParameter, sb.toString(), Integer.MIN_VALUE, true);
			if (result == null) {
				logger.error("Error setting camera configuration");
			}
		} catch (Exception ex) {
			logger.error("Exception occured while setting RTSP Port on camera: " + ex);
		}
		// A TalraTorException while enabling audio aborts init with its code, but a null reply is
		// only logged.
		if (this.isAudioEnabled) { // enable audio for the current cam
			// Codec and bitrate are only logged; the request always sends the same audio mode
			// value.
			logger.info("Audio Parameter: " + this.audioCodec + " with " + this.audioBitrate + "bit for " + getVideoSrv().getDevice());
			String audioURL = "/httpapi/WriteParam?action=writeparam&AUD_AUDIOMODE=3";
			try {
				result = NetworkHelper.readGetRequest(this.networkParameter, audioURL, Integer.MIN_VALUE, true);
				if (result == null) {
					logger.error("Error enabling Audio on Camera ");
				}
			} catch (TalraTorException ex) {
				logger.error("Exception occured enabling Audio on Camera: " + ex);
				return ex.getErrorCode();
			}
		}
		try { // wait short time to allow the configuration to be saved on camera
			Thread.sleep(2000);
		} catch (InterruptedException interruptedException) {}
		this.rtspUrl = "rtsp://" + getHost() + "/" + VIDEO_CHANNEL_NAME + this.videoSourceNr + ((this.isAudioEnabled) ? "+audio1" : "");
		this.rtspSettings = new RTSPStreamSettings();
		// The requested size is handed to the RTSP settings after their init so the stream's
		// resolution can be checked against it.
		int[] resolutionForTest = { this.width, this.height };
		try {
			// The RTSP port comes from the listener's parameters, the same value written to the
			// camera above; any nonzero code stops init before a handler is created.
			if ((this.errorCode = this.rtspSettings.init(this, this.audioSourceClient,
															this.networkParameter,
															this.listener.getVideoSourceParameter().getRtspPort(),
															this.rtspUrl,
															this.printDebug, this.transmissionID,
															this.networkParameter.getSoTimeout(), this.isAudioEnabled,
															4,
															"*")) != 0) { // wildcard for rtsp authentication
				logger.error("Initialization of RTSPSettings failed with errorCode: " + this.errorCode + " for " + getVideoSrv());
				return this.errorCode;
			}
		} catch (ConfigurationException ex) {
			logger.warn("Could not initialize rtspSettings for " + this);
			logger.warn(ex, ex);
			// A ConfigurationException is reported with the SSL unknown-error code instead of a
			// code of its own.
			return SSLConstantsIntf.ERR_SSL_UNKNOWN;
		}
		this.rtspSettings.setCheckResolution(true, resolutionForTest);
		try {
			this.rtspHandler = this.rtspSettings.getRTSPHandler();
		} catch (TalraTorException ex) {
			logger.error("Exception while creating RTSP Handler for " + this + ": " + ex.getMessage());
			return ex.getErrorCode();
		}
		// The handler is started last, so a nonzero return here leaves the camera configured but
		// not streaming.
		if ((this.errorCode = this.rtspHandler.start()) != 0) {
			logger.error("RTSPHandler.init failed with errorCode: " + this.errorCode + " for " + getVideoSrv());
			return this.errorCode;
		}
		logger.info("init done for" + getVideoSrv());
		return 0;
	}

	@Override
	public void onNetworkError(int errorCode) {
		// Once shut down, further network errors are ignored, so the status goes to the listener
		// at most once per shutdown.
		if (isShutdown()) {
			return;
		}
		logger.warn("Shutting down : " + errorCode);
		this.listener.sendStatusService(errorCode);
		this.shutdown();
	}

	@Override
	public synchronized int shutdown() {
		// When startShutdown reports true, this returns 0 without calling the superclass shutdown;
		// being synchronized, it never overlaps another shutdown call on this client.
		if (this.startShutdown(CLASS_NAME)) {
			return 0;
		}
		return super.shutdown();
	}

	@Override
	public void sendStatusService(int errorCode) {
		// Forwards unchanged to the listener; onNetworkError calls the listener directly instead.
		this.listener.sendStatusService(errorCode);
	}

	@Override
	public final boolean isShutdown() {
		// Checks the shutdown state kept under this class's name, the same key passed to
		// startShutdown.
		return isShutdown(CLASS_NAME);
	}

	public void notifyForNetworkProblems() {
		// Unlike onNetworkError, this has no shutdown check, so every call reports ERR_CM_NETWORK
		// and notifies the listener.
		sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
		this.listener.notifyForNetworkProblems();
		this.shutdown();
	}

	public int unsignedBytesToInt(byte b1, byte b0) {
		/* combine two unsigned bytes (big-endian) into an int */
		int n = 0;
		// Masking with 0xFF stops sign extension: byte 0xFF is -1 but contributes 255, so b1=0x01,
		// b0=0xFF gives 511, and results range from 0 to 65535.
		n |= (b1 & 0x00FF);
		n <<= 8;
		n |= (b0 & 0x00FF);
		return n;
	}

	@Override
	public void processData(byte[] buffer) {
		// Every buffer goes to the superclass RTP processing without any handling here.
		this.processRtpData(buffer);
	}
}
