/*
 * Base class for clients that pull media from one video source of a device and hand it to a
 * VideoProfileHandler listener. The public init(core, videoSrv, listener) must run first: it
 * stores the collaborators, reads host, API and port from the device configuration, then calls the
 * protected init to read and check the video source parameters. Subclasses push frames through
 * deliverFrame, which updates device statistics, keeps per-second rate counters and forwards a
 * ContentFrame stamped with a strictly ascending server timestamp. Subclasses feed
 * checkForPacketLoss with packets, and its sequence-number history drives the loss ratio in the
 * statistics frames sent about once per second.
 */
package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.JitterCalculator;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.shared.StatisticalData;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

public abstract class VideoSourceClient extends Basic {

	public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.VideoSourceClient";
	/**
	 * Lock that guards the timestamp state in isServerTimeChangedAndCreateServerTimestamp, so
	 * callers on different threads get distinct ascending timestamps.
	 */
	public final Object Semaphore = new Object();

	// video codec
	public Codec videoCodec = Codec.UNKNOWN;
	protected Logger logger = null;
	protected Core core = null;
	protected VideoProfileHandler listener = null;
	protected VideoSrv videoSrv = null;
	protected String api = null;
	protected String host = null;
	protected int port = -1;

	protected boolean authorization = false;
	protected NetworkParameter networkParameter = null;

	/**
	 * Long.MIN_VALUE is the starting value; the setters below overwrite it.
	 */
	protected long lastVideoLossEventSent = Long.MIN_VALUE;
	protected long lastTamperingEventSent = Long.MIN_VALUE;
	protected long lastCannotCreateDeviceEventSent = Long.MIN_VALUE;

	protected int videoSourceNr = Integer.MIN_VALUE;
	protected int rotationAngle = 0;
	protected boolean useDateTime = false;
	protected boolean useTitle = false;
	protected String title = null;
	protected int quality = Integer.MIN_VALUE;
	protected int compression = Integer.MIN_VALUE;
	protected String resolutionTag = null;
	protected int[] resolution = null;
	protected int width = Integer.MIN_VALUE;
	protected int height = Integer.MIN_VALUE;
	protected boolean printDebug = false;
	protected boolean firstDeliver = true;

	/**
	 * Start of the current statistics window; the four counters below accumulate since this time
	 * and are zeroed whenever a statistics frame is flushed.
	 */
	private long lastStatsFrameSent = System.currentTimeMillis();
	private long receivedVideoFrames = 0;
	private long receivedAudioFrames = 0;
	private long receivedVideoData = 0;
	private long receivedAudioData = 0;

	private final long tsStartup = System.currentTimeMillis();
	/**
	 * -1 means no timestamp has been issued yet; the first timestamp call seeds it.
	 */
	private long timestampLastContentFrame = -1;
	private long lastSystemTime = -1;

	private final JitterCalculator jitterCalculator = new JitterCalculator();

	/**
	 * Becomes true the first time a frame arrives with an explicit start time and is never reset.
	 */
	private boolean hasRTPTimestamp = false;

	/**
	 * Keys are received sequence numbers and values are always null; only the key order is read.
	 */
	private final LinkedHashMap<Integer, Object> paketHistory = new LRULinkedHashMap();

	public VideoSourceClient() {
		logger = LogManager.getLogger(this.getClass()
				.getName());
	}

	/**
	 * Requires listener to be set, as the public init does; returns 0 on success or
	 * ERR_CM_ARG_INVALID.
	 */
	protected int init() {
		this.printDebug = false;
		int errorCode = 0;
		try {
			this.videoSourceNr = listener.getVideoSourceParameter()
					.getServerEntryNo();
			this.videoCodec = listener.getVideoSourceParameter()
					.getMediaCodec();
			this.rotationAngle = listener.getVideoSourceParameter()
					.getImageRotation() / 1000;

			this.useTitle = listener.getVideoSourceParameter().useTitle();
			this.title = listener.getVideoSourceParameter().getTitle();
			if (this.title != null) {
				// Trimmed and URL-encoded as UTF-8, so " Gate 1 " becomes "Gate+1".
				this.title = URLEncoder.encode(this.title.trim(), "UTF-8");
			}
			this.useDateTime = listener.getVideoSourceParameter().isTimeDateEnabled();
			this.quality = listener.getVideoSourceParameter().getQuality();
			// Compression mirrors quality on a 0 to 100000 scale: quality 75000 gives compression
			// 25000.
			this.compression = 100000 - this.quality;
			this.resolutionTag = listener.getVideoSourceParameter()
					.getResolution();
			this.resolution = listener.getVideoSourceParameter()
					.getImageSize();
			// Exactly two entries, width then height, are required; otherwise the error code is
			// kept while the codec and range checks below still run.
			if ((this.resolution != null) && (this.resolution.length == 2)) {
				this.width = this.resolution[0];
				this.height = this.resolution[1];
			} else {
				errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
			}
		} catch (Exception ex) {
			logger.error("Reading configuration from " + this.getVideoSrv()
					+ " failed", ex);
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		if (this.videoCodec == Codec.UNKNOWN) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		} else if ((this.quality < 0) || (this.quality > 100000)) {
			logger.error("Quality contains invalid value '" + this.quality
					+ "' for " + this);
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		} else if ((this.compression < 0) || (this.compression > 100000)) {
			logger.error("Compression contains invalid value '"
					+ this.compression + "' for " + this);
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		return errorCode;
	}

	/**
	 * Each argument is stored before its null check, so a rejected call can leave earlier fields
	 * set.
	 */
	public final int init(Core core, VideoSrv videoSrv,
			VideoProfileHandler listener) {
		this.core = core;
		if (core == null) {
			logger.error("Argument [Core] is null");
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		this.videoSrv = videoSrv;
		if (videoSrv == null) {
			logger.error("Argument [Device] is null");
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		this.listener = listener;
		if (listener == null) {
			logger.error("Argument [Listener] is null");
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		try {
			this.api = this.getVideoSrv().getDevice().getDeviceCnf().getAPI();
			this.host = this.getVideoSrv().getDevice().getDeviceCnf()
					.getHardwareHost();
			int httpPort = this.getVideoSrv().getDevice().getDeviceCnf().getHTTPport();
			int httpsPort = this.getVideoSrv().getDevice().getDeviceCnf().getSSLport();
			// A positive SSL port wins: SSL 443 and HTTP 80 give 443, while SSL 0 and HTTP 80 give
			// 80.
			this.port = (httpsPort > 0) ? httpsPort : httpPort;
			this.networkParameter = this.getVideoSrv().getDevice()
					.getDeviceCnf().getNetworkParameter();
		} catch (Exception ex) {
			logger.error("Reading configuration from "
					+ this.getVideoSrv().getDevice() + " failed", ex);
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		return this.init();
	}

	public abstract boolean isShutdown();

	protected Core getCore() {
		return this.core;
	}

	public VideoSrv getVideoSrv() {
		return this.videoSrv;
	}

	public long getLifetime() {
		return System.currentTimeMillis() - this.tsStartup;
	}

	public String getHost() {
		return this.host;
	}

	public int getPort() {
		return this.port;
	}

	/**
	 * Long.MIN_VALUE as start time tells createContentFrame to use the generated server timestamp.
	 */
	protected void deliverFrameCreateServerTimestamp(int mediaType, MediaFrame mediaFrame) {
		deliverFrame(mediaType, mediaFrame, Long.MIN_VALUE);
	}

	/**
	 * Separate from firstDeliver: this fires on the first frame that survives the length filter
	 * and triggers one log line and one resolved-connection event.
	 */
	private boolean firstCall = true;

	/**
	 * Deliver a frame to the listener
	 */
	protected void deliverFrame(int mediaType, MediaFrame mediaFrame, long starttime) {

		if (starttime != Long.MIN_VALUE && !this.hasRTPTimestamp) {
			this.hasRTPTimestamp = true;
		}

		// Status 0 goes to the listener once, on the very first call, even if that frame is later
		// dropped as too short.
		if (this.firstDeliver) {
			if (this.listener != null)
				this.listener.sendStatusService(0);
			this.firstDeliver = false;
		}
		// Null frames and frames of 20 bytes or fewer are dropped before any statistics are
		// counted.
		if (mediaFrame == null || mediaFrame.getLength() <= 20) {
			return;
		}
		// Media type 16 is counted as audio; every other type is counted as video.
		if (mediaType == 16) {
			this.core.deviceManagerStatistic.incrementGrabbedAudioFrames();
		} else {
			this.core.deviceManagerStatistic.incrementGrabbedVideoFrames();
		}
		this.core.deviceManagerStatistic.incrementGrabbedData(mediaFrame
				.getLength());

		if (this.firstCall) {
			this.firstCall = false;
			logger.info("Media streaming started for " + this.getVideoSrv());
			this.getVideoSrv().getDevice()
					.sendResolvedConnectionEvent(this.getVideoSrv().getEntityID());
		}

		// Statistics are updated before the stream-disabled check, so statistics frames keep
		// flowing while the stream is disabled.
		createAndSendStatisticalData(mediaType, mediaFrame);

		if (this.listener != null) {
			if (this.videoSrv != null && this.videoSrv.isStreamDisabled()) {
				return;
			}
			// cf is null when the system clock was seen to step backwards; it is passed to the
			// listener as it is.
			ContentFrame cf = this.createContentFrame(mediaType, mediaFrame.getData(), starttime);
			this.listener.deliverFrame(cf, this.hasRTPTimestamp);
			if (logger.isDebugEnabled()) {
				if (mediaType == 16) {
					logger.info("Delivered audio frame type: " + cf
							+ ",length: " + mediaFrame.getLength()
							+ ". Stream running since " + new Date(this.tsStartup).toString() + " for " + this);
				} else {
					logger.info("Delivered video frame type: " + cf
							+ ",length: " + mediaFrame.getLength()
							+ " ,resolution: " + this.width + "x" + this.height
							+ ". Stream running since " + new Date(this.tsStartup).toString() + " for " + this);
				}
			}

		}
	}

	/**
	 * Counts bytes and frames per call and, once more than 1000 ms have passed since the window
	 * start, converts them to rates over the real elapsed time and delivers them as a media type
	 * 65 frame.
	 */
	private void createAndSendStatisticalData(int mediaType, MediaFrame mediaFrame) {

		// 16 bytes are subtracted from every frame length before it is added to the byte counters.
		final int offset = 16;
		if (mediaType == 16) {
			// receive audio frame
			receivedAudioFrames++;
			receivedAudioData += mediaFrame.getLength() - offset;
		} else {
			// receive video frame
			receivedVideoFrames++;
			receivedVideoData += mediaFrame.getLength() - offset;

			// Jitter calculation
			try {
				jitterCalculator.calculateJitter(System.currentTimeMillis(), lastStatsFrameSent, receivedVideoFrames);
			} catch (TalraTorException talraTorException) {
				logger.warn("Exception while calculating jitter because of " + talraTorException.getErrorCode() + " for " + this);
			}
		}

		// Computed on every call, even when no statistics frame is sent.
		final long packetLossRatio = calculatePacketLossRatio();

		// create and deliver statistical data
		if (lastStatsFrameSent + 1000 < System.currentTimeMillis()) {
			long realDistance = System.currentTimeMillis() - lastStatsFrameSent;
			// Rates are scaled by the real window length: after 1250 ms the factor is 1.25, so 30
			// video frames give 24000 milli-fps and 150000 bytes give 960000 bit/s.
			float factor = (float) (realDistance / 1000.0);

			long milliFPSVideoPerSecond = (long) ((receivedVideoFrames * 1000) / factor);
			long bitVideoPerSecond = (long) ((receivedVideoData * 8) / factor);
			long milliFPSAudioPerSecond = (long) ((receivedAudioFrames * 1000) / factor);
			long bitAudioPerSecond = (long) ((receivedAudioData * 8) / factor);

			if (logger.isDebugEnabled()) {
				logger.info(String.format("fpsPerSecond video/audio: %d/%d, bitPerSecond video/audio: %d/%d, paketLossRatio: %d, maxJitter: %d for %s", milliFPSVideoPerSecond, milliFPSAudioPerSecond, bitVideoPerSecond, bitAudioPerSecond, packetLossRatio, jitterCalculator.getMaxVideoJitter(), this));
			}

			try {
				if (this.listener != null) {
					ContentFrame cf = createContentFrame(65,
							StatisticalData.createStatisticalData(
									milliFPSVideoPerSecond,
									milliFPSAudioPerSecond,
									bitVideoPerSecond,
									bitAudioPerSecond,
									packetLossRatio,
									jitterCalculator.getMaxVideoJitter() //maxAudioJitter
							), Long.MIN_VALUE);
					this.listener.deliverFrame(cf, false);
				}
			} catch (UnsupportedEncodingException e) {
				// ignored
			}

			// Reset
			lastStatsFrameSent = System.currentTimeMillis();
			receivedVideoFrames = 0;
			receivedVideoData = 0;
			receivedAudioFrames = 0;
			receivedAudioData = 0;
		}
	}

	/**
	 * Treats the first and last keys as the expected range, so missing = span minus (entries - 1);
	 * the result is a percentage times 1000. With keys 10 to 19 and 15 missing: 9 entries,
	 * (19-10)-(9-1) = 1 lost, and 1*100000/(9+1) = 10000, meaning 10%.
	 */
	private long calculatePacketLossRatio() {
		long packetLossRatio = 0;
		if (!paketHistory.isEmpty()) {
			try {
				// A concurrent checkForPacketLoss can modify the map during this copy; the
				// exception is caught and the ratio stays 0.
				Integer[] history = paketHistory.keySet().toArray(new Integer[paketHistory.keySet().size()]);
				final int estimatedLostPakets = (history[(history.length - 1)] - history[0]) - (history.length - 1);

				// A negative estimate, which can happen when sequence numbers arrive out of order,
				// leaves the ratio at 0.
				if (history.length != 0 && estimatedLostPakets >= 0) {
					packetLossRatio = ((estimatedLostPakets * 100) * 1000) / (history.length + estimatedLostPakets);
				}
			} catch (ConcurrentModificationException cme) {
				if (logger.isDebugEnabled()) {
					logger.warn(cme.getMessage() + " occured. Ignore, cause not crucial for " + this);
				}
			}
		}
		return packetLossRatio;
	}

	protected final void checkForPacketLoss(byte[] data) {
		if (data == null || data.length < 4) {
			return;
		}
		// Bytes 2 and 3 are placed after two zero bytes, so the resulting value stays within 0 to
		// 65535.
		byte[] sequenceNumber = new byte[]{0, 0, data[2], data[3]};
		int receivedSequenceNumber = Basic.byteArrayToInt4(sequenceNumber);

		// Sequence number 0 starts a fresh history, so numbers from before a restart do not widen
		// the span.
		if (receivedSequenceNumber == 0) {
			paketHistory.clear();
		}

		// A repeated sequence number only rewrites the existing key and adds no entry.
		paketHistory.put(receivedSequenceNumber, null);
	}

	/**
	 * Utility method
	 */
	protected ContentFrame createContentFrame(int mediatype, byte[] frame, long starttime) {
		ContentFrame cf = null;
		try {
			// The timestamp helper runs on every call, even when a start time is given, so the
			// server timestamp keeps advancing; a true result yields no frame.
			if (!isServerTimeChangedAndCreateServerTimestamp()) {
				if (starttime != Long.MIN_VALUE) {
					// Both timestamp fields of the frame receive the same value.
					cf = new ContentFrame(mediatype, 0, starttime, starttime, frame);
				} else {
					cf = new ContentFrame(mediatype, 0, timestampLastContentFrame, timestampLastContentFrame, frame);
				}
			}
		} catch (Throwable ex) {
			// Any Throwable is logged and null is returned.
			logger.error(ex, ex);
		}
		return cf;
	}

	/**
	 * Check if server time was changed and create an ascending and server based
	 * timestamp
	 */
	private boolean isServerTimeChangedAndCreateServerTimestamp() {
		synchronized (Semaphore) {

			final long currentSystemTime = System.currentTimeMillis();

			// The first timestamp is seeded one millisecond in the past, so the first gap is
			// positive.
			if (timestampLastContentFrame < 0) {
				timestampLastContentFrame = currentSystemTime - 1;
				lastSystemTime = currentSystemTime;
			}

			final long gap = currentSystemTime - timestampLastContentFrame;
			// Timestamps strictly ascend: with a last value of 1000 and a current time of 1000,
			// the result is 1001; if the next call is also at 1001, the gap is 0 and it returns
			// 1002.
			if (gap > 0) {
				timestampLastContentFrame = currentSystemTime;
			} else {
				timestampLastContentFrame += 1;
			}

			final long systemTimeGap = currentSystemTime - lastSystemTime;
			// lastSystemTime is not updated here, so every later call also reports a change until
			// the clock passes the old reading again.
			if (systemTimeGap < 0) {
				logger.error("System time has changed for [" + longToFormattedString(-systemTimeGap) + " ms]");
				return true;
			}
			lastSystemTime = currentSystemTime;
			return false;
		}
	}

	public VideoProfileHandler getListener() {
		return listener;
	}

	public int getVideoSourceNr() {
		return videoSourceNr;
	}

	public int getRotationAngle() {
		return rotationAngle;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public long getLastVideoLossEventSent() {
		return this.lastVideoLossEventSent;
	}

	public void setLastVideoLossEventSent(long lastVideoLossEventSent) {
		this.lastVideoLossEventSent = lastVideoLossEventSent;
	}

	public long getLastTamperingEventSent() {
		return this.lastTamperingEventSent;
	}

	public void setLastTamperingEventSent(long lastTamperingEventSent) {
		this.lastTamperingEventSent = lastTamperingEventSent;
	}

	/**
	 * Publishe the rtsp urls for the single device. Could be either the barco webproxy shortcut
	 * or the rtsp url.
	 *
	 * @param rtspUrl
	 */
	public void publishRTSPUrl(final String rtspUrl) {
		try {
			// Without core nothing is stored.
			if (this.core != null) {
				final Integer[] classifications = this.listener.getVideoSourceParameter().getClassifications();
				if (this.listener.isStandardVideoProfile()) {
					// Keys have the form serviceID:classification; the standard profile is also
					// stored under classification -1.
					this.core.storeRTSPInformation(this.getVideoSrv().getServiceID() + ":-1", rtspUrl);
				}
				if (classifications != null && classifications.length > 0) {
					for (final Integer classification : classifications) {
						final String tmp = this.getVideoSrv().getServiceID() + ":" + classification;
						this.core.storeRTSPInformation(tmp, rtspUrl);
					}
				} else {
					// store it with classification id -1 in case classifications array is null.
					logger.warn("No video classification available, so storing it with classification [0]!");
					// With no classifications the URL is stored under -1, which for a standard
					// profile repeats the entry above.
					this.core.storeRTSPInformation(this.getVideoSrv().getServiceID() + ":-1", rtspUrl);
				}
			}
		} catch (ConfigurationException ce) {
			// Entries stored before the failure are kept.
			logger.error("Error reading classification for Barco shortcut. Go on anyway.");
		}
	}

}
