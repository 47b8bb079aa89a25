package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.BitInputStream;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * This class contain helper methods to work with h265 encoded RTP streams.
 *
 */
public class StreamingHelperH265 extends StreamingHelper {

    private static final Logger LOGGER = LogManager.getLogger(StreamingHelperH265.class);

    /**
     * Looks for the first start sequence from index 0.
     */
    public static int checkForH265MediaType(Device associatedDevice, byte[] data) {
        return checkForH265MediaType(associatedDevice, data, 0);
    }

    /**
     * Returns Integer.MIN_VALUE when the data is null, has no start sequence, is too short, or has
     * a NAL type not listed in the switch. The device is used only in the error log text.
     */
    public static int checkForH265MediaType(Device associatedDevice, byte[] data, int skipBytes) {
        if (data == null) {
            LOGGER.error("Given data is null");
            return Integer.MIN_VALUE;
        }
        // A negative skip is treated as 0, so the search starts at the beginning of the array.
        skipBytes = skipBytes < 0 ? 0 : skipBytes;
        int startIndex = Basic.indexOfByteArray(data, START_SEQUENCE_0001, skipBytes, true);
        if (startIndex < 0) {
            LOGGER.error("Bytes to skip specified but after that no START_SEQUENCE_0001 found. skip: " + skipBytes);
            return Integer.MIN_VALUE;
        }
        // The NAL header byte is read four bytes past the start of the matched start sequence.
        int OFFSET = startIndex + 4;
        // Requires at least one byte after the start sequence. For example, a 4-byte array holding
        // only the start sequence gives OFFSET 4 and length 4, so the error branch runs.
        if (data.length - 1 >= OFFSET) {
            // fist 6 Bits are important
            int nalUnitType = (data[OFFSET] & 126) >> 1; // Bitmask 126 removes the first bit. >>1 shifts have bit zero
            // NAL types 32 to 35 map to codes 288 to 291 in order. Types 19 and 20 map to 33,
            // types 0 and 1 to 35, and types 39 and 40 to 6.
            switch (nalUnitType) { // Only a few are used...
                case 0: // Trailing Picture
                case 1: // Trailing Picture
                    return 35;
                case 19:
                case 20:
                    return 33;
                case 32:
                    return 288;
                case 33:
                    return 289;
                case 34:
                    return 290;
                case 35:
                    return 291;
                case 39:
                case 40:
                    return 6;
            }
        } else {
            LOGGER.error("Unexpected (Length: " + data.length + ", try to access: " + OFFSET + ") data for" + associatedDevice);
            return Integer.MIN_VALUE;
        }
        // Any NAL type outside the switch gets the same result as an error.
        return Integer.MIN_VALUE;
    }

    /**
     *
     * @param rtpPayloadData Raw h265 data to extract the dimensions from.
     * @return integer array where the first value is the width and the second value is the height of the video stream.
     *
     */
    public static final int[] extractH265Resolution(byte[] rtpPayloadData) {
        return extractH265Resolution(rtpPayloadData, 0);
    }

    /**
     * An IOException while reading the SPS bits gives null, so callers must check for null before
     * indexing the array.
     */
    protected static int[] extractH265Resolution(byte[] rtpPayloadData, int skip) {
        try {
            return read_sps_resolution(rtpPayloadData, skip);
        } catch (IOException ex) {
            return null;
        }
    }

    public static MediaFrame processH265Data(H265Data h265Data, Basic basic) throws TalraTorException {
        // A negative code covers the Integer.MIN_VALUE that checkForH265MediaType returns. The
        // method then falls through to return null.
        if (h265Data.getMediaType() < 0) {
            LOGGER.info("No media type");
        } else if (h265Data.getMediaType() == 291) {
            removeAccessUnitDelimiter(h265Data);
        } else if (h265Data.getMediaType() == 288) {
            // The first parameter set is kept unless isRespectEveryParameterSet is set, in which
            // case every new one replaces it. The copy holds the complete frame, start sequence
            // included.
            if (h265Data.getVideoParameterSet() == null || h265Data.isRespectEveryParameterSet()) {
                h265Data.setVideoParameterSet(new byte[h265Data.getCompleteFrameAsByteArray().length]);
                System.arraycopy(h265Data.getCompleteFrameAsByteArray(), 0, h265Data.getVideoParameterSet(), 0, h265Data.getCompleteFrameAsByteArray().length);
            }
        } else if (h265Data.getMediaType() == 289) {
            if (h265Data.getParameterSetPart() == null || h265Data.isRespectEveryParameterSet()) {
                h265Data.setParameterSetPart(new byte[h265Data.getCompleteFrameAsByteArray().length]);
                System.arraycopy(h265Data.getCompleteFrameAsByteArray(), 0, h265Data.getParameterSetPart(), 0, h265Data.getCompleteFrameAsByteArray().length);
            }
        } else if (h265Data.getMediaType() == 290) {
            if (h265Data.getPictureSet() == null || h265Data.isRespectEveryParameterSet()) {
                h265Data.setPictureSet(new byte[h265Data.getCompleteFrameAsByteArray().length]);
                System.arraycopy(h265Data.getCompleteFrameAsByteArray(), 0, h265Data.getPictureSet(), 0, h265Data.getCompleteFrameAsByteArray().length);
            }
        } else if (h265Data.getMediaType() == 33) {
            // A parameter set that has not arrived in-band is filled from the describe response,
            // with the start sequence prepended so it matches the layout of in-band sets.
            if (h265Data.getVideoParameterSet() == null && h265Data.getDescribeResponse().getVideoParameterSet() != null) {
                h265Data.setVideoParameterSet(new byte[StreamingHelper.START_SEQUENCE_0001.length + h265Data.getDescribeResponse().getVideoParameterSet().length]);
                System.arraycopy(StreamingHelper.START_SEQUENCE_0001, 0, h265Data.getVideoParameterSet(), 0, StreamingHelper.START_SEQUENCE_0001.length);
                System.arraycopy(h265Data.getDescribeResponse().getVideoParameterSet(), 0, h265Data.getVideoParameterSet(), StreamingHelper.START_SEQUENCE_0001.length,
                        h265Data.getDescribeResponse().getVideoParameterSet().length);
            }
            if (h265Data.getParameterSetPart() == null && h265Data.getDescribeResponse().getSequenceParameterSet().length > 0) {
                h265Data.setParameterSetPart(new byte[StreamingHelper.START_SEQUENCE_0001.length + h265Data.getDescribeResponse().getSequenceParameterSet().length]);
                System.arraycopy(StreamingHelper.START_SEQUENCE_0001, 0, h265Data.getParameterSetPart(), 0, StreamingHelper.START_SEQUENCE_0001.length);
                System.arraycopy(h265Data.getDescribeResponse().getSequenceParameterSet(), 0, h265Data.getParameterSetPart(), StreamingHelper.START_SEQUENCE_0001.length, 
                        h265Data.getDescribeResponse().getSequenceParameterSet().length);
            }
            if (h265Data.getPictureSet() == null && h265Data.getDescribeResponse().getPictureParameterSet().length > 0) {
                h265Data.setPictureSet(new byte[StreamingHelper.START_SEQUENCE_0001.length + h265Data.getDescribeResponse().getPictureParameterSet().length]);
                System.arraycopy(StreamingHelper.START_SEQUENCE_0001, 0, h265Data.getPictureSet(), 0, StreamingHelper.START_SEQUENCE_0001.length);
                System.arraycopy(h265Data.getDescribeResponse().getPictureParameterSet(), 0, h265Data.getPictureSet(), StreamingHelper.START_SEQUENCE_0001.length, 
                        h265Data.getDescribeResponse().getPictureParameterSet().length);
            }
            if ((h265Data.getConfigHeader() == null || h265Data.isRespectEveryParameterSet()) && h265Data.getVideoParameterSet() != null
                    && h265Data.getParameterSetPart() != null && h265Data.getPictureSet() != null) {
                h265Data.setConfigHeader(new byte[h265Data.getVideoParameterSet().length + h265Data.getParameterSetPart().length + h265Data.getPictureSet().length]);
                System.arraycopy(h265Data.getVideoParameterSet(), 0, h265Data.getConfigHeader(), 0, h265Data.getVideoParameterSet().length);
                System.arraycopy(h265Data.getParameterSetPart(), 0, h265Data.getConfigHeader(), h265Data.getVideoParameterSet().length, h265Data.getParameterSetPart().length);
                System.arraycopy(h265Data.getPictureSet(), 0, h265Data.getConfigHeader(),
                        h265Data.getVideoParameterSet().length + h265Data.getParameterSetPart().length,
                        h265Data.getPictureSet().length);
                // The SPS cache still starts with its start sequence and NAL header, which
                // read_sps_resolution strips before parsing.
                final int[] resolutionFromStream = extractH265Resolution(h265Data.getParameterSetPart());
                if (LOGGER.isDebugEnabled()) {
                    if (resolutionFromStream != null && resolutionFromStream.length >= 2) {
                        LOGGER.info("Resolution: " + resolutionFromStream[0] + " - " + resolutionFromStream[1]);
                    }
                }
                // Unless the configured resolution is forced, the stream's SPS resolution is
                // adopted. A mismatch with checkResolution set shuts the stream down instead.
                if (!h265Data.isUseResolutionFromConfiguration()) {
                    if (resolutionFromStream != null) {
                        if (h265Data.isCheckResolution() && (h265Data.getWidth() != resolutionFromStream[0] || h265Data.getHeight() != resolutionFromStream[1])) {
                            LOGGER.warn("Resolution was not changed. Required resolution: " + h265Data.getWidth() + "x" + h265Data.getHeight() + ", Resolution on stream is "
                                    + resolutionFromStream[0] + "x" + resolutionFromStream[1] + " .Shutting down " + basic);
                            basic.shutdown();
                            return null;
                        } else {
                            h265Data.setWidth(resolutionFromStream[0]);
                            h265Data.setHeight(resolutionFromStream[1]);
                        }
                    }
                }
            }
            if (h265Data.getConfigHeader() == null && h265Data.getWidth() > 0 && h265Data.getHeight() > 0) {
                LOGGER.fatal("Config frame not arrived as first frame. Abort!");
                basic.shutdown();
            }
            if (h265Data.isUseFrameCropping()) {
                if (h265Data.isFirstIFramePart()) {
                    h265Data.setFirstIFramePart(false);
                    h265Data.setFirstPartIFrame(h265Data.getCompleteFrameAsByteArray());
                    return null;
                } else {
                    h265Data.setFirstIFramePart(true);
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    try {
                        // The held first part goes before the current part. Example: parts of 900
                        // and 600 bytes give a 1500-byte frame.
                        b.write(h265Data.getFirstPartIFrame());
                        b.write(h265Data.getCompleteFrameAsByteArray());
                        h265Data.setCompleteFrameAsByteArray(b.toByteArray());
                    } catch (IOException ex) {
                        LOGGER.info("Exception: " + ex.getMessage());
                    }
                }
            }
            return StreamingHelper.createTalraTorVideoFrameHeader(Codec.H265, h265Data.getWidth(), h265Data.getHeight(), h265Data.getCompleteFrameAsByteArray(), h265Data.getConfigHeader());
        } else if (h265Data.getMediaType() == 35) {
            if (h265Data.isUseFrameCropping()) {
                if (h265Data.isFirstPFramePart()) {
                    h265Data.setFirstPFramePart(false);
                    h265Data.setFirstPartPFrame(h265Data.getCompleteFrameAsByteArray());
                    return null;
                } else {
                    h265Data.setFirstPFramePart(true);
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    try {
                        // A second part longer than the held first part drops the held part. The
                        // longer part is held as the first part, and the next call is its second part.
                        if (h265Data.getFirstPartPFrame().length < h265Data.getCompleteFrameAsByteArray().length) {
                            h265Data.setFirstPFramePart(false);
                            h265Data.setFirstPartPFrame(h265Data.getCompleteFrameAsByteArray());
                            return null;
                        } 
                        b.write(h265Data.getFirstPartPFrame());
                        b.write(h265Data.getCompleteFrameAsByteArray());
                        h265Data.setCompleteFrameAsByteArray(b.toByteArray());
                    } catch (IOException ex) {
                        LOGGER.error("Exception: " + ex.getMessage());
                    }
                }
            }
            // Here the frame goes out with the stored PPS as its header, and the resolution is
            // re-read from the stored SPS on every P frame.
            if (h265Data.isDeliverPPSBeforePFrameIfAvailable()) {
                // The SPS cache may still be null if no SPS has been seen. In that case no
                // resolution is read and the current width and height are kept.
                int[] resolutionFromStream = h265Data.getParameterSetPart() == null ? null : extractH265Resolution(h265Data.getParameterSetPart());
                if (!h265Data.isUseResolutionFromConfiguration() && resolutionFromStream != null) {
                    if (h265Data.isCheckResolution() && (h265Data.getWidth() != resolutionFromStream[0] || h265Data.getHeight() != resolutionFromStream[1])) {
                        LOGGER.warn("Resolution was not changed. Required resolution: " + h265Data.getWidth() + "x" + h265Data.getHeight() + ", Resolution on stream is " + resolutionFromStream[0] + "x"
                                + resolutionFromStream[1] + " .Shutting down " + basic);
                        basic.shutdown();
                        return null;
                    } else {
                        h265Data.setWidth(resolutionFromStream[0]);
                        h265Data.setHeight(resolutionFromStream[1]);
                    }
                }
                // The PPS cache becomes the header here. If no PPS has been cached, it is null.
                return StreamingHelper.createTalraTorVideoFrameHeader(Codec.H265, h265Data.getWidth(), h265Data.getHeight(), h265Data.getCompleteFrameAsByteArray(), h265Data.getPictureSet());
            } else {
                // Without PPS delivery, the frame goes out with no parameter set header.
                return StreamingHelper.createTalraTorVideoFrameHeader(Codec.H265, h265Data.getWidth(), h265Data.getHeight(), h265Data.getCompleteFrameAsByteArray());
            }
        }
        // Reached for codes 288 to 291, for negative codes, and for any other code such as 6.
        return null;
    }

    /**
     * @param dataToDemask
     *            The NAL unit without the headers
     * @param offset
     *            Index from which on the data is demasked; the bytes before it are copied unchanged
     * @return The demasked data, or null if the given data is null or could not be written
     */
    public static byte[] demaskH265Data(final byte[] dataToDemask, int offset) {
        // If a 00 00 03 sequence is encountered,
        // the 03 byte following the 00 00 two-byte sequence is discarded, and the RBSP bytes 00 00 are then used in the
        // following decoding steps.
        byte[] SEARCH_PATTERN = { 0x00, 0x00, 0x03 };
        // Each 00 00 03 match is written back as just 00 00. Example: 25 00 00 03 01 becomes 25 00
        // 00 01.
        byte[] REPLACE_PATTERN = { 0x00, 0x00 };
        if (dataToDemask == null) return null;
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        try {
            // The prefix copy happens only for an offset from 1 to length - 1. An offset of 0
            // copies nothing here, and the loop then starts scanning at index 0.
            if (offset > 0 && offset <= dataToDemask.length - 1) {
                result.write(Arrays.copyOfRange(dataToDemask, 0, offset));
            }
            // The loop ends once indexOfByteArray reports -1. Each pass writes the bytes between
            // the previous match and the next one.
            for (int index = 0; index != -1;) {
                index = Basic.indexOfByteArray(dataToDemask, SEARCH_PATTERN, offset, true);
                if (index != -1) {
                    result.write(Arrays.copyOfRange(dataToDemask, offset, index));
                    result.write(REPLACE_PATTERN);
                    // Scanning resumes after the removed 03 byte. This keeps the 00 00 just
                    // written from joining a following 03 to form a new match.
                    offset = index + SEARCH_PATTERN.length;
                } else {
                    // The tail after the last match is written in the same pass that ends the
                    // loop.
                    result.write(Arrays.copyOfRange(dataToDemask, offset, dataToDemask.length));
                }
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                result.close();
            } catch (IOException e) {
            }
        }
        return result.toByteArray();
    }

    /**
     * Expects an SPS NAL unit preceded by a 4-byte start sequence. It reads fields in SPS order up
     * to pic_height_in_luma_samples and returns {width, height}.
     */
    public static int[] read_sps_resolution(byte[] sps, final int skip) throws IOException {
        // Drops the 4-byte start sequence.
        final byte[] NAL_UNIT_COMPLETE = Arrays.copyOfRange(sps, 4, sps.length);
        final byte[] NAL_UNIT_WITHOUT_HEADER = Arrays.copyOfRange(NAL_UNIT_COMPLETE, 2, NAL_UNIT_COMPLETE.length);
        // Emulation prevention bytes are removed before bit parsing. Otherwise a 03 inside the
        // payload would shift every field that follows.
        final byte[] NAL_UNIT_CLEANED = demaskH265Data(NAL_UNIT_WITHOUT_HEADER, 0);
        final BitInputStream inputStream = new BitInputStream(NAL_UNIT_CLEANED);
        final int sps_video_parameter_set_id = readBitsAsInteger(inputStream, 4); // u(4)
        final int sps_max_sub_layers_minus1 = readBitsAsInteger(inputStream, 3); // u(3)
        final int sps_temporal_id_nesting_flag = readBitsAsInteger(inputStream, 1); // u(1)
        // Skips the profile, tier and level block. The bit count it returns is used only for the
        // debug log.
        final int skippedBits = profile_tier_level(inputStream, 1, sps_max_sub_layers_minus1);
        final int seq_parameter_set_id = expGolomb(inputStream);
        final int chroma_format_idc = expGolomb(inputStream);
        // With chroma_format_idc 3, one extra flag bit comes before the width, so it must be
        // consumed.
        if (chroma_format_idc == 3) {
            readBitsAsInteger(inputStream, 1); // separate_colour_plane_flag u(1)
        }
        // Worked example: 1920 is coded as ten 0 bits, a 1 bit, then ten bits worth 897. That
        // gives 1023 + 897 = 1920.
        final int width = expGolomb(inputStream); // pic_width_in_luma_samples
        final int height = expGolomb(inputStream); // pic_height_in_luma_samples
        if (LOGGER.isDebugEnabled()) {
            LOGGER.info("SPS NAL_UNIT: " + Basic.byteArrayToHexString(NAL_UNIT_COMPLETE));
            LOGGER.info("SPS NAL_UNIT CLEANED: " + Basic.byteArrayToHexString(NAL_UNIT_CLEANED));
            LOGGER.info("sps_video_parameter_set_id (4 bit): " + sps_video_parameter_set_id);
            LOGGER.info("READ sps_max_sub_layers_minus1 (3bit): " + sps_max_sub_layers_minus1);
            LOGGER.info("SKIPPING sps_temporal_id_nesting_flag (1 bit): " + sps_temporal_id_nesting_flag);
            LOGGER.info("profile_tier_level (" + skippedBits + " bits)");
            LOGGER.info("seq_parameter_set_id: " + seq_parameter_set_id);
            LOGGER.info("chroma_format_idc: " + chroma_format_idc);
            LOGGER.info("Resolution: " + width + "x" + height);
        }
        int[] resolution = new int[2];
        resolution[0] = width;
        resolution[1] = height;
        return resolution;
    }

    /**
     * Decodes an unsigned Exp-Golomb value. Each leading 0 bit doubles codeStart, and the loop
     * also consumes the terminating 1 bit. The same number of bits then follows as a suffix.
     */
    public static int expGolomb(BitInputStream inputStream) throws IOException {
        int numLeadingZeroBits = 0;
        int codeStart = 1;
        while (inputStream.readBit() == 0) { // Wenn true dann code_start bei 1
            numLeadingZeroBits++;
            codeStart *= 2;
        }
        // Example: bits 00111 give two leading zeros and codeStart 4. The suffix 11 is 3, so the
        // result is 4 - 1 + 3 = 6. A lone 1 bit gives 0.
        return codeStart - 1 + readBitsAsInteger(inputStream, numLeadingZeroBits);
    }

    /**
     * Advances the stream past profile_tier_level and returns how many bits were skipped. The
     * stream must be positioned right after sps_temporal_id_nesting_flag.
     */
    public static int profile_tier_level(BitInputStream inputStream, int profilePresentFlag, int spsMaxSubLayersMinus1) throws IOException {
        // Skip those 96 Bits in this order:
        // general_profile_space: 2
        // general_tier_flag: 1
        // general_profile_idc: 5
        // general_profile_compatibility_flag: 32
        // general_progressive_source_flag: 1
        // general_interlaced_source_flag: 1
        // general_nonpacked_constraint_flag: 1
        // general_frame_only_constraint_flag: 1
        // inbld + reserved zero = 44 bit
        // general_level_idc: 8

        int skippedBits = 0;
        // The 96 bits are the general profile, tier and level fields listed above.
        inputStream.skipBits(96); // skip the first 96 bits
        skippedBits += 96;
        List<Boolean> sub_layer_profile_present_flag = new ArrayList<>();
        List<Boolean> sub_layer_level_present_flag = new ArrayList<>();
        // Two flag bits are read per sub-layer. The lists keep them by index for the skip loop
        // below.
        for (int i = 0; i < spsMaxSubLayersMinus1; i++) {
            int tempBit = inputStream.readBit();
            sub_layer_profile_present_flag.add(tempBit == 1);
            tempBit = inputStream.readBit();
            sub_layer_level_present_flag.add(tempBit == 1);
            skippedBits += 2;
        }
        if (spsMaxSubLayersMinus1 > 0) {
            // Flag pairs are padded out to eight slots. Example: 2 sub-layers use 4 flag bits and
            // skip 2 * (8 - 2) = 12 padding bits.
            int jump = 2 * (8 - spsMaxSubLayersMinus1);
            inputStream.skipBits(jump);
            skippedBits += jump;
        }
        // Per sub-layer, 88 bits are skipped if its profile flag is set and 8 bits if its level
        // flag is set. Example: 2 sub-layers with only profile flags set give 96 + 4 + 12 + 176 =
        // 288 bits.
        for (int i = 0; i < spsMaxSubLayersMinus1; i++) {
            if (sub_layer_profile_present_flag.get(i)) {
                // skip sub_layer_profile
                inputStream.skipBits(88);
                skippedBits += 88;
            }
            if (sub_layer_level_present_flag.get(i)) {
                // skip sub_layer_level
                inputStream.skipBits(8);
                skippedBits += 8;
            }
        }
        // The count matches the bits consumed from the stream and is not needed for parsing.
        return skippedBits;
    }

    /**
     *
     * Remove the AccessUnitDelimiter from a complete Frame.
     *
     * @param h265Data H265Data to remove the AUD from
     */
    private static void removeAccessUnitDelimiter(H265Data h265Data) {
        // The frame is expected to start with a start sequence followed by the access unit
        // delimiter.
        byte[] data = h265Data.getCompleteFrameAsByteArray();
        // The search starts after the first start sequence, so the index found is that of the next
        // NAL unit.
        int startIndex = Basic.indexOfByteArray(data, START_SEQUENCE_0001, START_SEQUENCE_0001.length, true);
        // If no second start sequence is found, the frame and its media type stay unchanged.
        if (startIndex > 0) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(data, startIndex, data.length - startIndex);
            byte[] b = baos.toByteArray();
            // The cut-off data begins with a start sequence, so it is classified from index 0. The
            // null device appears only in log text.
            int mediaType = checkForH265MediaType(null, b);
            // Only a following video parameter set replaces the frame. Any other unit after the
            // delimiter leaves the frame untouched.
            if (mediaType == 288) {
                h265Data.setCompleteFrameAsByteArray(b);
                h265Data.setVideoParameterSet(b);
                h265Data.mediaType = mediaType;
            }
        }
    }
}
