package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.net.NetworkCallback;
import de.talrator.v5.re.cm.device.shared.net.udp.UdpWriterUnicast;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Basic;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Abstract base class for streaming video source clients. Implements codec independent functions.
 */
public abstract class StreamingVideoSourceClient extends VideoSourceClient {

	protected int errorCode = 0;
	protected ByteArrayOutputStream completeFrame = null;

	/**
	 * Integer.MIN_VALUE marks a value that init has not read yet.
	 */
	protected int bandwidth = Integer.MIN_VALUE;
	protected long fps = Integer.MIN_VALUE;
	protected long iFrameDist = Integer.MIN_VALUE;
	protected int iFrameDistMS = Integer.MIN_VALUE;
	protected boolean isConstantBitrateUsed = true;

	protected TransmissionType transmissionID = TransmissionType.UNKNOWN;
	protected int camID = Integer.MIN_VALUE;

	/** Class to handle Audio of legacy devices. */
	private LegacyAudioSourceClient legacyAudioSourceClient = null;
	/** Is the support for audio streaming enabled */
	protected boolean isAudioEnabled = false;
	protected Codec audioCodec = Codec.UNKNOWN;
	protected int audioBitrate = Integer.MIN_VALUE;
	protected byte[] receiverReport = new byte[32];

	protected LegacyAudioSourceClient getLegacyAudioSourceClient() {
		return legacyAudioSourceClient;
	}

	/**
	 * Sets the legacy audio source client
	 * 
	 * @param legacyAudioSourceClient legacyAudioSourceClient
	 */
	protected void setLegacyAudioSourceClient(LegacyAudioSourceClient legacyAudioSourceClient) {
		this.legacyAudioSourceClient = legacyAudioSourceClient;
	}

	protected class LegacyAudioSourceClient implements NetworkCallback {
		private NetworkCallback listener = null;

		private byte[] receiverReportAudio = new byte[32];
		private UdpWriterUnicast udpRTCPWriterAudio = null;

		private int paddingCounter = 0;

		/**
		 * Sets up a LegacyAudioSourceClient instance
		 * 
		 * @param listener listener
		 */
		public LegacyAudioSourceClient(NetworkCallback listener) {
			this.listener = listener;

			// These four header bytes stay fixed; processData fills the other fields before each
			// send.
			this.receiverReportAudio[0] = (byte) 0x81;
			this.receiverReportAudio[1] = (byte) 0xC9;
			this.receiverReportAudio[2] = (byte) 0x00;
			this.receiverReportAudio[3] = (byte) 0x07;
		}

		/**
		 * init
		 * 
		 * @param udpRTCPWriterAudio writer used to send RTCP receiver reports
		 * @return 0
		 */
		public int init(UdpWriterUnicast udpRTCPWriterAudio) {
			this.udpRTCPWriterAudio = udpRTCPWriterAudio;
			return 0;
		}

		@Override
		public void onNetworkError(int errornum) {
			if (listener != null) {
				listener.onNetworkError(errornum);
			}
		}

		@Override
		public void onUdpData(byte[] data) {
			processData(data);
		}

		private void processData(byte[] data) {
			try {
				int extensionHeaderLength = 0;
				// 4 bytes per CSRC (count in the low 4 bits of byte 0) follow the 12-byte fixed
				// header. When the extension flag is set, bytes 2..3 of the extension give its
				// length in 32-bit words, plus 4 bytes for its own header; a length of 2 gives 12
				// bytes after the fixed header and the CSRCs.
				final int csrcLength = 4 * (data[0] & 0x0F);
				if ((data[0] & 0x10) == 0x10) {
					extensionHeaderLength = Basic.byteArrayToInt4(new byte[] { data[14 + csrcLength], data[15 + csrcLength] });
					extensionHeaderLength *= 4;
					extensionHeaderLength += 4;
				}

				// RTCP sender report, with or without report blocks: answer with a receiver report
				if (data.length >= 2 && (data[0] & ~63) == (byte) 0x80 && data[1] == (byte) 0xC8) {
					// Bytes 4..7 and 10..13 of the sender report are copied into the reply at
					// offsets 8 and 24.
					System.arraycopy(data, 4, this.receiverReportAudio, 8, 4);
					System.arraycopy(data, 10, this.receiverReportAudio, 24, 4);

					// Until init supplies a writer, sender reports get no reply.
					if (udpRTCPWriterAudio != null) {
						udpRTCPWriterAudio.send(this.receiverReportAudio);
					}
				} else {
					// Remove padding (audio)
					this.paddingCounter = 0;
					// When the padding flag is set, the last byte holds the number of padding
					// bytes to cut from the payload end.
					if ((data[0] & (1 << 5)) == 32) {
						this.paddingCounter = data[data.length - 1];
					}

					// Bytes 2..3 of the latest media packet are kept in the report, so the next
					// reply carries them.
					System.arraycopy(data, 2, this.receiverReportAudio, 18, 2);

					MediaFrame mediaFrame = StreamingHelper.createTalraTorAudioFrameHeader(audioCodec,
							(audioBitrate % 8000 == 0 ? (byte) (audioBitrate / 8000) : 0),
							Arrays.copyOfRange(data, 12 + csrcLength + extensionHeaderLength, data.length - this.paddingCounter));

					deliverFrameCreateServerTimestamp(16, mediaFrame);
				}
			} catch (Throwable t) {
				// We don't want to die completely, just ignore this packet and keep going
				logger.error("Ignoring packet due to unexpected error: " + t.getMessage(), t);
			}
		}

		/**
		 * After shutdown the report array is null, so later packets fail inside processData's
		 * catch and are only logged.
		 */
		public void shutdown() {
			this.listener = null;
			this.udpRTCPWriterAudio = null;
			this.receiverReportAudio = null;
		}

		/**
		 * Returns the live array that processData keeps overwriting, not a copy.
		 */
		public final byte[] getReceiverReportAudio() {
			return this.receiverReportAudio;
		}
	}

	/**
	 * init
	 * 
	 * @return error code, 0 on success
	 */
	@Override
	protected int init() {
		// If the base init fails, this returns before any configuration is read.
		if ((errorCode = super.init()) != 0) {
			logger.error("Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}

		try {
			iFrameDistMS = listener.getVideoSourceParameter().getIFrameDistance();
			bandwidth = listener.getVideoSourceParameter().getBandWidth();
			fps = listener.getFramerate();
			camID = listener.getVideoSourceParameter().getPtzAddress();
			isConstantBitrateUsed = listener.getVideoSourceParameter().getBandwidthControl() == 1;
			transmissionID = listener.getVideoSourceParameter().getTransmissionID();
			if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST) {
				logger.info("RTP/RTSP tunneling enabled for " + getVideoSrv());
			}

			// Audio codec and bitrate stay UNKNOWN and Integer.MIN_VALUE unless audio is enabled.
			if (listener.getVideoSourceParameter().isAudioEnabled()) {
				isAudioEnabled = true;
				audioCodec = listener.getVideoSourceParameter().getAudioCodec();
				audioBitrate = listener.getVideoSourceParameter().getAudioDefaultBitrate();
			}
		} catch (Exception ex) {
			logger.error("Reading configuration failed from " + getVideoSrv(), ex);
			// Fields read before the exception keep their values; only the error code marks the
			// failure.
			errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		return errorCode;
	}

	/**
	 * shutdown
	 * 
	 * @return 0
	 */
	@Override
	public int shutdown() {
		if (legacyAudioSourceClient != null) {
			legacyAudioSourceClient.shutdown();
		}
		legacyAudioSourceClient = null;
		return 0;
	}
}
