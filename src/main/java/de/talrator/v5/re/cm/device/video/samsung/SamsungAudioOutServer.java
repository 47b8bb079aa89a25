/*
 * Sends queued audio to a Samsung camera over an RTSP back channel on a thread started by init.
 * Each pass of the thread builds RTSP settings with video disabled and the back channel enabled,
 * then starts a handler. If the start fails, it sleeps 15 seconds and retries. Otherwise it takes
 * MediaFrames and sends each payload as RTP packets of up to 512 bytes. A send error breaks out
 * and a fresh session is built. shutdown sets the volatile flag, interrupts the thread and stops
 * the handler. SSRC, sequence number and timestamp are seeded randomly on first use and then
 * advanced for each packet.
 */
package de.talrator.v5.re.cm.device.video.samsung;

import de.talrator.v5.re.cm.device.shared.AudioOutServer;
import de.talrator.v5.re.cm.device.shared.net.rtp.RtpSenderPacket;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerSuper;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Random;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class for sending PTT content to Samsung cameras
 */
public class SamsungAudioOutServer extends AudioOutServer implements Runnable, RTSPHandlerIntf {

	private final NetworkParameter networkParameter;
	private final Logger logger;

	/**
	 * Volatile because shutdown writes it on the caller's thread while run reads it in both loops.
	 */
	private volatile boolean isShutdown = false;
	private Thread thread;
	private int rtspPort;
	private TransmissionType transmissionID;
	/**
	 * Volatile because run replaces it while shutdown reads it from another thread.
	 */
	private volatile RTSPHandlerSuper rtspHandler;
	/**
	 * These three are null until their getter first seeds them.
	 */
	private Integer ssrc;
	private Integer sequenceNumber;
	private Integer timeStamp;
	private final int channelNumber;
	private final int numberOfvideoSources;

	/**
	 * Constructor
	 */
	public SamsungAudioOutServer(final NetworkParameter networkParameter, final int rtspPort, final TransmissionType transmissionID,
			final int channelNumber, final int numberOfVideoSources) {

		this.channelNumber = channelNumber;
		this.numberOfvideoSources = numberOfVideoSources;

		if (networkParameter == null) {
			throw new IllegalArgumentException("NetworkParameter is null for HikvisionAudioOutServer");
		}

		this.networkParameter = networkParameter;
		this.logger = LogManager.getLogger(this.getClass());
		this.rtspPort = rtspPort;
		this.transmissionID = transmissionID;
	}

	/**
	 * Start the server
	 *
	 * @return Errorcode
	 */
	public int init() {
		// init must be called before shutdown, because shutdown dereferences thread without a null
		// check.
		this.thread = new Thread(this, this.getClass().getName());
		this.thread.start();
		this.logger.info(this + " initialized");
		return 0;
	}

	/**
	 * Describe responses are ignored
	 *
	 * @param response
	 */
	@Override
	public void sendDescribeResponse(final RTSPResponse response) {

	}

	/**
	 * Send audio over RTSP
	 *
	 * @param audioData Bytes that will be sent
	 */
	private void sendAudio (final byte[] audioData) throws Exception {

		// Example with 1,200 bytes: the packets hold bytes 0–511 and 512–1023, and when pointer
		// reaches 1536 the rest is sent as 176 bytes and the loop ends. A length of exactly 1,024
		// sends two full packets. An empty array sends one zero-length packet. Each packet draws a
		// new sequence number and timestamp.
		final int rtpPayloadSize = 512;

		int pointer = 0;
		int previousPointer = 0;

		do {
			try {
				pointer += rtpPayloadSize;

				final byte dataToSend[];
				if (pointer > audioData.length) {
					dataToSend = new byte[audioData.length - previousPointer];
					System.arraycopy(audioData, previousPointer, dataToSend, 0, audioData.length - previousPointer);
				} else {
					dataToSend = new byte[rtpPayloadSize];
					System.arraycopy(audioData, previousPointer, dataToSend, 0, rtpPayloadSize);
					previousPointer = pointer;
				}

				final RtpSenderPacket rtpSenderPacket = new RtpSenderPacket(dataToSend, this.getSequenceNumber(),
					this.getTimeStamp(), this.getSsrc());

				final int errorCode = this.rtspHandler.sendRTPPacket(rtpSenderPacket);

				if (errorCode != 0) {
					throw new TalraTorException(errorCode, "Samsung Camera not reachable for audio packet");
				}
			} catch (final Throwable ex) {
				throw ex;
			}
		} while (pointer < audioData.length);
	}

	/**
	 * Thread ( is started when object is initialized)
	 */
	@Override
	public void run() {

		while (!this.isShutdown) {
			try {
				RTSPStreamSettings rtspSettings;
				final String rtspPath = "/profile1/media.smp";

				final String rtspUrl = "rtsp://" + this.networkParameter.getHost() + (this.numberOfvideoSources > 1 ? "/" + this.channelNumber : "")
						+ rtspPath;

				rtspSettings = new RTSPStreamSettings();

				int errorCode;
				// A non-zero code is only logged, and setup continues with these settings.
				if ((errorCode = rtspSettings.init(this, this, this.networkParameter, this.rtspPort, rtspUrl, false, this.transmissionID, 5_000,
					true, 1, rtspUrl)) != 0) {
					this.logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + this);
				}

				rtspSettings.setIsVideoEnabled(false);
				rtspSettings.setEnableBackchannel(true);
				rtspSettings.setBackChannelCallback(this);

				// The previous handler is stopped before it is replaced, so a retry does not leave
				// the old session running.
				if (this.rtspHandler != null) {
					this.rtspHandler.shutdown();
				}

				this.rtspHandler = rtspSettings.getRTSPHandler();

				if ((this.rtspHandler.start()) != 0) {
					this.logger.error("Audio Out Stream could not be started yet. Waiting 15 seconds before restarting. Device address: "
							+ this.networkParameter.getHost());
					// An interrupt from shutdown during this sleep throws InterruptedException.
					// The outer catch handles it, and the loop then sees the flag and exits.
					Thread.sleep(15_000);
					continue;
				}

				// Any exception, including a failed packet send, leaves this loop, and the outer
				// loop then builds a new session.
				while (!this.isShutdown) {
					try {
						final MediaFrame mediaFrameToSend = this.take();
						final byte[] singlePayLoad = mediaFrameToSend.getPayload();
						this.sendAudio(singlePayLoad);
					} catch (final Exception exception) {
						this.logger.info("Error while sending audio packet for " + this + " : " + exception.getMessage());
						break;
					}
				}

				this.logger.info("Shutting down " + this);
			} catch (final Exception ex) {
				this.logger.warn("Exception while starting RTSP handling for " + this);
				continue;
			}
		}

		this.logger.info("Shutting down " + this);
	}

	/**
	 * Shutdown mechanism
	 */
	@Override
	public int shutdown() {

		this.isShutdown = true;
		this.thread.interrupt();

		if (this.rtspHandler != null) {
			this.rtspHandler.shutdown();
		}

		return super.shutdown();
	}

	/**
	 * This sender ignores incoming data, network errors and status reports.
	 */
	@Override
	public void processData(final byte[] data) {

	}

	@Override
	public void onNetworkError(final int errorCode) {

	}

	@Override
	public void sendStatusService(final int errorCode) {

	}

	/**
	 * Drawn once from [0, Integer.MAX_VALUE) and reused for every packet, including after
	 * reconnects.
	 */
	private int getSsrc() {
		if (this.ssrc == null) {
			final Random r = new Random();
			this.ssrc = r.nextInt(Integer.MAX_VALUE);
		}
		return this.ssrc;
	}

	/**
	 * The first call returns a random value in [0, 32767), and each later call returns the
	 * previous value plus one.
	 */
	private int getSequenceNumber() {
		if (this.sequenceNumber == null) {
			final Random r = new Random();
			this.sequenceNumber = r.nextInt(32_767);
		} else {
			this.sequenceNumber++;
		}
		return this.sequenceNumber;
	}

	/**
	 * The 800 is added on the first call too. A seed of 100 returns 900, then 1700 on the next
	 * packet.
	 */
	private int getTimeStamp() {
		if (this.timeStamp == null) {
			final Random r = new Random();
			this.timeStamp = r.nextInt(32_767);
		}
		this.timeStamp += 800;
		return this.timeStamp;
	}

	@Override
	public void setSSRCfromRTSP(final String ssrc) {

	}

}
