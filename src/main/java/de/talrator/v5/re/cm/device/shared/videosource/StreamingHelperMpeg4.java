/*
 * Classifies MPEG-4 Part 2 frames and reads the picture size out of the video object layer header,
 * then wraps frame data into a video media frame. processMpeg4Data ties these together. It stores
 * the first size found in the shared Mpeg4Data and reuses the stored width and height for every
 * later frame. The size is parsed by reading bits one at a time with a BitInputStream and copying
 * the wanted fields into a BitOutputStream, whose bytes are then turned into ints.
 */
package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.BitInputStream;
import de.talrator.v5.re.cm.device.shared.BitOutputStream;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helper class to process MPEG data. Offer some static methods to collect various facts about MPEG frames
 */
public class StreamingHelperMpeg4 extends StreamingHelper {

	private static final Logger LOGGER = LogManager.getLogger(StreamingHelperMpeg4.class);

	/**
	 * Same as the two-argument form with the start code expected at index 0.
	 */
	public static int checkForMPEG4Part2MediaType(byte[] frameData) {
		return checkForMPEG4Part2MediaType(frameData, 0);
	}

	/**
	 * Determines the media type from the frame type bits.
	 * 
	 * @param frameData frame data
	 * @param offset offset
	 * @return 0x21 for frame types 0 and 3, 0x23 for frame types 1 and 2, Integer.MIN_VALUE otherwise
	 */
	public static int checkForMPEG4Part2MediaType(byte[] frameData, int offset) {
		// Five bytes are needed: three for the start prefix, then byte offset+4, whose top two
		// bits choose the type; null or shorter input returns Integer.MIN_VALUE without logging.
		if (frameData != null && frameData.length >= 5 + offset) {
			if (frameData[0 + offset] == 0x0 && frameData[1 + offset] == 0x0 && frameData[2 + offset] == 0x01) {
				// The byte is sign-extended to int before the shift, so the mask keeps just its
				// top two bits; for example 0xB6 gives 2 and so 35.
				if (((frameData[4 + offset] >>> 6) & 3) == 0) {
					return 33;
				} else if (((frameData[4 + offset] >>> 6) & 3) == 1) {
					return 35;
				} else if (((frameData[4 + offset] >>> 6) & 3) == 2) {
					return 35;
				} else if (((frameData[4 + offset] >>> 6) & 3) == 3) {
					return 33;
				} else {
					LOGGER.warn("Unknown frametype '" + (frameData[4 + offset] >>> 6) + "'. (length:" + frameData.length
							+ ")!");
					return Integer.MIN_VALUE;
				}
			} else {
				LOGGER.warn("No starting sequence found.");
				return Integer.MIN_VALUE;
			}
		} else {
			return Integer.MIN_VALUE;
		}
	}

	/**
	 * Extract MPEG-4 Part2 resolution
	 * 
	 * @param frameData An MPEG-4 Part2 keyframe
	 * @return [ width,height]
	 */
	public static int[] extractMPEG4Part2Resolution(byte[] frameData) {
		if (frameData != null) {
			int startIndex = -1;
			// The 00 sequence is tried first, and the 01 sequence only if it is absent; index -1
			// from both means no layer header was found.
			if ((startIndex = Basic.indexOfByteArray(frameData,
					StreamingHelper.START_SEQUENCE_VIDEO_OBJECT_LAYER_00, 0)) == -1) {
				if ((startIndex = Basic.indexOfByteArray(frameData,
						StreamingHelper.START_SEQUENCE_VIDEO_OBJECT_LAYER_01, 0)) == -1) {
					LOGGER.warn("No typical MPEG sequence found.");
					LOGGER.info(Basic.byteArrayToHexString(frameData, 0, 100));
					return null;
				}
			}

			// Copying from the match means every bit count below is measured from the start of
			// that sequence.
			byte data[] = new byte[frameData.length - startIndex];
			System.arraycopy(frameData, startIndex, data, 0, frameData.length - startIndex);

			BitInputStream bin = new BitInputStream(data);
			ByteArrayOutputStream fout = new ByteArrayOutputStream();
			BitOutputStream bout = new BitOutputStream(fout);

			int[] resolutionLocal = new int[2];

			try {
				int videoObjectLayerVERID = 0;
				int videoObjectLayerShape = 0;
				int aspectRatioInfo = 0;
				bin.skipBits(9);
				if (bin.readBit() == 1) { // is_object_layer_identifier
					// Reads four bits, most significant first: a set first bit adds 2^3 = 8, the
					// second 4, the third 2 and the last 1, so bits 0001 give 1.
					videoObjectLayerVERID = (int) (Math.pow(2 * bin.readBit(), 3) + Math.pow(2 * bin.readBit(), 2)
							+ (2 * bin.readBit()) + bin.readBit());
					bin.skipBits(3);
				}

				aspectRatioInfo = (int) (Math.pow(2 * bin.readBit(), 3) + Math.pow(2 * bin.readBit(), 2)
						+ (2 * bin.readBit()) + bin.readBit());
				// Only the value 15 has 16 more bits after it.
				if (aspectRatioInfo == 15) {
					bin.skipBits(16);
				}

				if ((bin.readBit() == 1)) { // is_vol_control_parameters
					bin.skipBits(3);
					if ((bin.readBit() == 1)) { // vbv_parameters
						bin.skipBits(79);
					}
				}

				// Two bits, so the shape is 0 to 3; only 0 leads to width and height being read.
				videoObjectLayerShape = (2 * bin.readBit()) + bin.readBit(); // video_object_layer_shape

				if (videoObjectLayerShape == 3 && videoObjectLayerVERID == 1) {
					bin.skipBits(4);
				}

				bin.skipBits(1); // marker_bit

				// Sixteen bits are copied into two whole bytes, and those bytes are read as the
				// time increment resolution.
				for (int i = 0; i <= 15; i++) {
					bout.writeBit(bin.readBit());
				}
				bout.close();
				byte tmp[] = { fout.toByteArray()[0], fout.toByteArray()[1] };
				int vopTimeIncrementResolution = Basic.byteArrayToInt4(tmp);

				fout.reset();
				bout = new BitOutputStream(fout);

				bin.skipBits(1); // marker_bit

				if (bin.readBit() == 1) { // fixed_vop_rate
					// Skips ceil(log2(resolution)) bits, for example 15 bits for a resolution of
					// 30000.
					int skip = (int) Math.round(Math.ceil((Math.log(vopTimeIncrementResolution) / Math.log(2))));
					bin.skipBits(skip);
				}

				// video_object_layer_width, video_object_layer_height
				if (videoObjectLayerShape != 2 && videoObjectLayerShape == 0) {
					// skip 1 bits --> next_start_code == false
					bin.readBit();

					// skip 3 bits --> reserved
					bout.skipBits(3);

					// write the next 13 bits --> video_object_layer_width
					for (int i = 0; i < 13; i++) {
						// The 3 reserved bits plus 13 copied bits fill exactly two bytes, so the
						// width lands in their low 13 bits.
						bout.writeBit(bin.readBit());
					}

					bout.close();
					byte[] w = { fout.toByteArray()[0], fout.toByteArray()[1] };
					resolutionLocal[0] = Basic.byteArrayToInt4(w);

					// skip 1 marker bit
					bin.readBit();

					// A fresh buffer is needed because toByteArray reads from index 0, and the old
					// bytes would otherwise still be in front.
					fout.reset();
					bout = new BitOutputStream(fout);

					// skip 3 bits --> reserved
					bout.skipBits(3);

					// write the next 13 bits --> video_object_layer_height
					for (int i = 0; i < 13; i++) {
						bout.writeBit(bin.readBit());
					}

					bout.close();
					byte[] h = { fout.toByteArray()[0], fout.toByteArray()[1] };
					resolutionLocal[1] = Basic.byteArrayToInt4(h);
				}
			} catch (IOException ee) {
				LOGGER.error("Error extracting resolution from MPEG-4 data.", ee);
			}
			// Each stream is closed on its own, and any failure is ignored, so one failing close
			// does not skip the others.
			try {
				bin.close();
			} catch (Exception e) {
			}
			try {
				bout.close();
			} catch (Exception e) {
			}
			try {
				fout.close();
			} catch (Exception e) {
			}

			// For a shape other than 0 this is [0, 0], not null.
			return resolutionLocal;
		} else {
			return null;
		}
	}

	public static MediaFrame processMpeg4Data(Mpeg4Data mpeg4Data) throws TalraTorException {
		// Extract resolution from first keyframe received
		if (mpeg4Data.getMediaType() >= 0) {
			// Only the first type-33 frame with no stored size triggers parsing; later frames
			// reuse the stored width and height.
			if (mpeg4Data.getMediaType() == 33 && mpeg4Data.getCurrentResolution() == null) {
				mpeg4Data.setCurrentResolution(extractMPEG4Part2Resolution(mpeg4Data.getFrameData()));
				// The fallback runs only on null, meaning no layer sequence was found; a [0, 0]
				// result is kept as is.
				if (mpeg4Data.getCurrentResolution() != null) {
					mpeg4Data.setWidth(mpeg4Data.getCurrentResolution()[0]);
					mpeg4Data.setHeight(mpeg4Data.getCurrentResolution()[1]);
				} else {
					// Try again with sps
					mpeg4Data.setConfigHeader(mpeg4Data.getDescribeResponse().getSequenceParameterSet());
					if (mpeg4Data.getConfigHeader() != null && mpeg4Data.getConfigHeader().length > 0) {
						mpeg4Data.setCurrentResolution(extractMPEG4Part2Resolution(mpeg4Data.getConfigHeader()));
						if (mpeg4Data.getCurrentResolution() != null) {
							mpeg4Data.setWidth(mpeg4Data.getCurrentResolution()[0]);
							mpeg4Data.setHeight(mpeg4Data.getCurrentResolution()[1]);
						} else {
							LOGGER.warn("Resolution could not be extracted");
						}
					}
				}
			}

			// Map media type 7 to 33
			if (mpeg4Data.getMediaType() == 7) {
				mpeg4Data.setMediaType(33);
			}

			return createTalraTorVideoFrameHeader(Codec.MPEG4, mpeg4Data.getWidth(), mpeg4Data.getHeight(),
					mpeg4Data.getFrameData());
		}
		// Negative media types produce no frame.
		return null;
	}
}
