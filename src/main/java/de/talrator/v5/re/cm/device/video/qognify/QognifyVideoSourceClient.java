package de.talrator.v5.re.cm.device.video.qognify;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * An RTSP video source client for Qognify. init reports a status, runs the base init, builds the
 * stream URL, configures RTSPStreamSettings and starts the RTSP handler, keeping the outcome in
 * errorCode. Shutdown goes through startShutdown keyed by the class name. A network error forwards
 * its status to the listener and shuts down once. Incoming bytes are handed to the RTP processing.
 */
public final class QognifyVideoSourceClient extends StreamingVideoSourceClientRTSP {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.qognify.QognifyVideoSourceClient";
	/**
	 * Integer.MIN_VALUE means no override, so only another value replaces the port taken from the
	 * settings.
	 */
	private int rtspPort = Integer.MIN_VALUE;

	@Override
	public int init() {

		// Status goes to the listener through sendStatusService before any connection attempt is
		// made.
		this.sendStatusService(-21_600);
		if ((this.errorCode = super.init()) != 0) {
			this.logger.error("Error while initializing. Code: " + this.errorCode + " for " + this);
		} else {

			this.rtspUrl = "rtsp://" + this.networkParameter.getHost() + "/video" + this.videoSourceNr;
			this.rtspUrl += "0" + (this.listener.getVideoProfileHandler().getDynamicVideoProfileID() + 1);
			this.logger.info(this.rtspUrl);

			try {
				// The timeout must be set first because its value is read back and passed into
				// rtspSettings.init below.
				this.networkParameter.setSoTimeout(5_000);

				this.rtspSettings = new RTSPStreamSettings();
				if ((this.errorCode = this.rtspSettings.init(this, this.audioSourceClient, this.networkParameter,
					this.listener.getVideoSourceParameter().getRtspPort(), this.rtspUrl, this.printDebug, this.transmissionID,
					this.networkParameter.getSoTimeout(), this.isAudioEnabled, 3, this.rtspUrl)) != 0) {
					this.logger.error("Error while setting RTSP parameters for " + this.getVideoSrv());
					// This early return skips the "init done" log line.
					return this.errorCode;
				}

				// override rtsp port
				if (this.rtspPort != Integer.MIN_VALUE) {
					this.rtspSettings.setRTSPPort(this.rtspPort);
				}
				this.rtspSettings.setUdpBuffer(65_535);

				this.rtspSettings.setUserAgent("Java / Qognify");
				this.rtspHandler = this.rtspSettings.getRTSPHandler();
				if ((this.errorCode = this.rtspHandler.start()) != 0) {
					this.logger.error("Error while starting RTSP stream for " + this.getVideoSrv());
				}
			} catch (final TalraTorException ex) {
				this.logger.info(ex);
				this.logger.error("Error while first RTSP request. errorCode: " + ex.getErrorCode() + " for " + this.getVideoSrv());
				this.errorCode = ex.getErrorCode();
			} catch (final Exception ex) {
				// Any exception other than TalraTorException is mapped to the inherited
				// ERR_SSL_UNKNOWN code.
				this.errorCode = ERR_SSL_UNKNOWN;
				this.logger.info(ex);
				this.logger.error("Error while first RTSP request. errorCode: " + this.errorCode + " for " + this.getVideoSrv());
			}
		}
		this.logger.info("init done for" + this.getVideoSrv());
		return this.errorCode;
	}

	@Override
	public synchronized int shutdown() {
		// When startShutdown reports true, the method returns 0 and the base shutdown is not run
		// again.
		if (this.startShutdown(CLASS_NAME)) {
			return 0;
		}
		return super.shutdown();
	}

	@Override
	public void onNetworkError(final int error) {
		// This guard stops repeated network errors from re-sending status and re-running shutdown.
		if (this.isShutdown()) {
			return;
		}
		this.logger.warn("Shutting down : " + error);
		this.listener.sendStatusService(error);
		this.shutdown();
	}

	@Override
	public boolean isShutdown() {
		return super.isShutdown(CLASS_NAME);
	}

	@Override
	public void processData(final byte[] data) {

		this.processRtpData(data);
	}

	@Override
	public void sendStatusService(final int status) {

		this.listener.sendStatusService(status);
	}
}
