package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.BitInputStream;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.util.Arrays;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class StreamingHelper {

	/**
	 * Same bytes as START_SEQUENCE_001.
	 */
	public static final byte[] START_SEQUENCE = { 0x00, 0x00, 0x01 };
	public static final byte[] START_SEQUENCE_001 = { 0x00, 0x00, 0x01 };
	public static final byte[] START_SEQUENCE_0001 = { 0x00, 0x00, 0x00, 0x01 };

	static final byte[] START_SEQUENCE_VIDEO_OBJECT_LAYER_00 = { 0x00, 0x00, 0x01, 0x20 };
	static final byte[] START_SEQUENCE_VIDEO_OBJECT_LAYER_01 = { 0x00, 0x00, 0x01, 0x21 };

	public final static int DEFAULT_RTSP_PORT = 554;

	/**
	 * Used from SPS scaling_list parsing
	 * 
	 * Section 7.3.2.1.1.1 in the docs
	 * 
	 * @param sizeOfScalingList
	 * @param bin
	 * @throws IOException
	 */
	public static void scalingList(final int sizeOfScalingList, final BitInputStream bin) throws IOException {
		int lastScale = 8;
		int nextScale = 8;

		for (int j = 0; j < sizeOfScalingList; j++) {
			// Once nextScale reaches 0, no more deltas are read and every remaining entry repeats
			// lastScale. The values are read only to advance the stream past the list. Adding 256
			// before the modulo keeps the result in 0..255 even for a negative delta. Example: 8 +
			// (-8) gives 0.
			if (nextScale != 0) {
				final int deltaScale = StreamingHelper.readSignedExpGolomb(bin);
				nextScale = (lastScale + deltaScale + 256) % 256;
			}
			final int scalingList = (nextScale == 0 ? lastScale : nextScale);
			lastScale = scalingList;
		}
	}

	/**
	 * Read a signed exp golomb value
	 * 
	 * @param bin
	 * @throws IOException
	 */
	protected static int readSignedExpGolomb(final BitInputStream bin) throws IOException {
		final int value = calculateExpGolomb(bin);
		// Odd code numbers map to positive values and even ones to negative: 0->0, 1->1, 2->-1,
		// 3->2, 4->-2.
		final int sign = ((value & 0x01) << 1) - 1;
		return ((value >> 1) + (value & 0x01)) * sign;
	}

	/**
	 * Reads the given number of bits from the stream as an unsigned integer, most
	 * significant bit first
	 * 
	 * @param bin
	 * @param numberOfBits
	 * @throws IOException
	 */
	protected static int readBitsAsInteger(final BitInputStream bin, final int numberOfBits) throws IOException {
		int value = 0;
		for (int i = numberOfBits - 1; i >= 0; i--) {
			final int bit = bin.readBit();
			value += (int) (bit * Math.pow(2, i));
		}
		return value;
	}

	public static int calculateExpGolomb(final BitInputStream bin) throws IOException {
		int significantBits = 0;
		int tmpValue = 0;

		// Counts leading zero bits. The terminating 1 bit is consumed here.
		while (bin.readBit() == 0) {
			significantBits++;
		}

		if (significantBits > 0) {
			// Reads all but the last suffix bit. pow(2*bit, i) is 2^i for a 1 bit and 0 for a 0
			// bit, since i is at least 1.
			for (int i = significantBits - 1; i > 0; i--) {
				tmpValue += (int) (Math.pow(2 * bin.readBit(), i));
			}
			// The last bit is added directly because Math.pow(0, 0) is 1 and would count a zero
			// bit as one. Example: bits 00111 give 2 zeros and suffix 11 = 3, so the result is
			// 2^2-1+3 = 6.
			tmpValue += bin.readBit();
			return (int) (Math.pow(2, significantBits) - 1 + tmpValue);
		} else {
			// A leading 1 bit encodes 0.
			return 0;
		}
	}

	/**
	 * Creates a frame header for a video frame.
	 * 
	 * @param codec
	 *            The codec of the frame data
	 * @param payload
	 *            The frame data as a byte array
	 * @return a new MediaFrame
	 * @throws TalraTorException
	 */
	public static MediaFrame createTalraTorVideoFrameHeader(final Codec codec, final byte[] payload)
			throws TalraTorException {
		return createTalraTorVideoFrameHeader(codec, payload, true);
	}

	/**
	 * Creates a frame header for a video frame.
	 * 
	 * @param codec
	 *            The codec of the frame data
	 * @param payload
	 *            The frame data as a byte array
	 * @param isRTPJPEG
	 *            True, if the payload is in RTP JPEG format
	 * @return a new MediaFrame
	 * @throws TalraTorException
	 */
	public static MediaFrame createTalraTorVideoFrameHeader(final Codec codec, final byte[] payload,
			final boolean isRTPJPEG) throws TalraTorException {
		// Only MJPEG is handled. Any other codec, or a result without both width and height,
		// returns null instead of throwing.
		if (codec == Codec.MJPEG) {
			final int[] resolution = StreamingHelperJpeg.extractJpegResolution(payload, isRTPJPEG);
			if (resolution.length == 2) {
				final int width = resolution[0];
				final int height = resolution[1];
				return createTalraTorVideoFrameHeader(codec, width, height, payload);
			}
		}
		// Unsupported codec or no resolution found
		return null;
	}

	public static MediaFrame createTalraTorVideoFrameHeader(final Codec codec, final int width, final int height,
			final byte[] payload) throws TalraTorException {
		return createTalraTorVideoFrameHeader(codec, width, height, payload, null); // W/o a header
	}

	public static MediaFrame createTalraTorVideoFrameHeader(final Codec codec, final int width, final int height,
			final byte[] payload, final byte[] configHeader) throws TalraTorException {
		if (codec == Codec.UNKNOWN) {
			throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "Not valid codec: " + codec);
		}
		if (width <= 0) {
			throw new TalraTorException(DMConstantsIntf.ERR_CM_INVALID_RESOLUTION, "Not valid image width: " + width);
		}
		if (height <= 0) {
			throw new TalraTorException(DMConstantsIntf.ERR_CM_INVALID_RESOLUTION, "Not valid image height: " + height);
		}

		final MediaFrame mediaFrame = new MediaFrame();
		mediaFrame.setImageWidth(width);
		mediaFrame.setImageHeight(height);
		mediaFrame.setCodec(codec);
		if (configHeader != null) {
			mediaFrame.setConfigHeader(configHeader);
		}
		mediaFrame.setPayload(payload);
		return mediaFrame;
	}

	/**
	 * Creates a frame header for an audio frame.
	 * 
	 * @param codec
	 *            The codec of the frame data
	 * @param bitrate
	 *            The bitrate of the frame data
	 * @param payload
	 *            The frame data as a byte array
	 * @return a new MediaFrame
	 * @throws TalraTorException
	 */
	public static MediaFrame createTalraTorAudioFrameHeader(final Codec codec, final int bitrate, final byte[] payload)
			throws TalraTorException {
		if (codec == Codec.UNKNOWN) {
			throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "Not valid codec: " + codec);
		}
		if (bitrate <= 0) {
			throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "Not valid bitrate: " + bitrate);
		}

		final MediaFrame mediaFrame = new MediaFrame();
		mediaFrame.setCodec(codec);
		mediaFrame.setBitrate(bitrate);
		mediaFrame.setPayload(payload);
		return mediaFrame;
	}

	/**
	 * Helper method to determine if this RTP packet is a follow up
	 * 
	 * @param data
	 *            The header data for the frame or package
	 * @return true, if this package is a follow up
	 */
	public static boolean isFollowUp(final byte[] data) {
		// Null or too short data counts as a follow up. Otherwise a clear marker bit means a
		// follow up, the reverse of RtpPacket.hasMarkerFlag.
		boolean followUp = true;

		if ((data != null) && (data.length > 1)) {
			followUp = ((((data[1] & 0x80) >> 7) == 0) ? true : false);
		}

		return followUp;
	}

	public static int[] extractMXPEGResolution(final byte[] contentBody) throws TalraTorException {
		// Only the text before the first FF DA marker is scanned, as CRLF separated lines.
		final int indexFFDA = Basic.indexOfByteArray(contentBody, new byte[] { (byte) 0xFF, (byte) 0xDA }, 0, true);
		final int[] ret = new int[] { 0, 0 };

		if (indexFFDA != -1) {
			final byte[] header = Arrays.copyOf(contentBody, indexFFDA);
			final String headerString = new String(header);
			final String[] headerStrings = headerString.split("\r\n");
			String[] Res;

			for (final String s : headerStrings) {
				if (s.startsWith("XTO")) {
					Res = s.split("=");
					// "XTO=" with an empty value splits into one part and is ignored, so a width
					// or height not found stays 0. A later matching line overwrites an earlier
					// one.
					if (Res.length == 2) {
						try {
							ret[0] = Integer.parseInt(Res[1]);
						} catch (final NumberFormatException ex) {
							throw new TalraTorException(DMConstantsIntf.ERR_CM_INVALID_CONTENTFRAME,
									"Error reading resolution width from String " + Res[1]);
						}
					}
				}

				if (s.startsWith("YTO")) {
					Res = s.split("=");
					if (Res.length == 2) {
						try {
							ret[1] = Integer.parseInt(Res[1]);
						} catch (final NumberFormatException ex) {
							throw new TalraTorException(DMConstantsIntf.ERR_CM_INVALID_CONTENTFRAME,
									"Error reading resolution height from String " + Res[1]);
						}
					}
				}
			}
		}

		return ret;

	}

}
