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
 * Static helpers for H.264 streams: classifying NAL units into media type codes, reading the
 * resolution from an SPS, assembling frames with cached parameter sets, splitting at start
 * sequences and demasking. Codes used: 33 I-frame, 35 P-frame, 7 SPS, 8 PPS, negative for failure.
 */
public class StreamingHelperH264 extends StreamingHelper {
    private static final Logger LOGGER = LogManager.getLogger(StreamingHelperH264.class);

    /**
     * Simple method to check the h264 nal unit type. It is used to determine if this is a keyframe for example. See h.264 specs.
     *  
     * @param device for logging
     * @param data The h.264 byte array
     * @return The code of the underlying type in h.264
     */
    public static int checkForH264MediaType(Device device, byte[] data) {
        return checkForH264MediaType(device, data, 0);
    }

    /**
     * Simple method to check the h264 nal unit type. It is used to determine if this is a keyframe for example. See h.264 specs.
     *  
     * @param device for logging
     * @param data The h.264 byte array
     * @param skipBytes how many bytes of the specified byte array to skip before searching for the NALU-Start-Sequence
     * @return The code of the underlying type in h.264
     */
    public static int checkForH264MediaType(Device device, byte[] data, int skipBytes) {
        if (data == null) {
            LOGGER.error("Given data is null");
            return Integer.MIN_VALUE;
        }
        
        // A negative skip is treated as 0.
        skipBytes = skipBytes < 0 ? 0 : skipBytes;

        // Start sequences before skipBytes are ignored.
        int startIndex = Basic.indexOfByteArray(data, START_SEQUENCE, skipBytes, true);
        // If the data array contains no start sequence something went wrong 
        if (startIndex < 0) {
            LOGGER.error("Bytes to skip specified but after that no START_SEQUENCE found. skip: " + skipBytes);
            return Integer.MIN_VALUE;
        }
        
        // The NAL header byte is read 3 bytes after the match begins.
        final int OFFSET = startIndex + 3;
        
        // It is not enough information
        if (data.length - 1 < OFFSET) {
            // Reached when the header byte would lie past the end of data.
            LOGGER.error("Unexpected (Length: " + data.length + ", try to access: " + OFFSET + ") data for" + device);
            return Integer.MIN_VALUE;
        }
        
        // The low five bits are nal_unit_type; masking drops forbidden_zero_bit and nal_ref_idc.
        final int frameType = data[OFFSET] & 0x1F;
        
        switch (frameType) {
        case 1: {
            // Non-IDR slice: the slice type tells whether it is an I-frame or a P-frame
            byte[] bytesToEvaluate = new byte[data.length - (OFFSET + 1)];
            // The slice header directly follows the one-byte NAL header.
            System.arraycopy(data, OFFSET + 1, bytesToEvaluate, 0, data.length - (OFFSET + 1));

            BitInputStream bin = new BitInputStream(bytesToEvaluate);
            try {
                @SuppressWarnings("unused")
                int firstMbAddress = calculateExpGolomb(bin); // Gets the address of the first macro block in the slice
                // first_mb_in_slice is read only to reach slice_type.
                int sliceType = calculateExpGolomb(bin); // slice_type
                switch (sliceType) {
                case 2:
                case 4:
                case 7:
                case 9:
                    // ========== These are I-Frames
                    return 33;
                default: {
                    // ========== These are P-Frames
                    return 35;
                }
                }
            } catch (IOException e) {
                LOGGER.error("Exception while extracting slice type from H.264 stream: " + e.getMessage(), e);
                // An unreadable slice header is reported as a P-frame, not as a failure.
                return 35;
            }
        }
        case 5:
            return 33;
        // End of sequence (type 10) is reported as 16, not as its own type number.
        case 10:
            return 16;
        // SEI, SPS, AUD and PPS keep their nal_unit_type as code.
        case 6:
            return 6;
        case 7:
            return 7;
        case 9:
            return 9;
        case 8:
            return 8;
        default:
            // Unknown types are logged only with debug enabled, dumping at most the first 100
            // bytes.
            if (LOGGER.isDebugEnabled()) {
                LOGGER.warn("Unknown frametype '" + (data[OFFSET] & 0x1F) + "'. (length:" + data.length + ")!");
                LOGGER.warn("Given skip " + skipBytes);
                LOGGER.info(Basic.byteArrayToHexString(data, 0, data.length > 100 ? 100 : data.length));
            }
            // Integer.MIN_VALUE marks every failure; processH264Data drops negative media types.
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Extracts the resolution parameters from the SPS of a h264 stream
     * 
     * @param data with the SPS in it
     * @return The resolution with the width at index 0 and the height at index 1, otherwise null
     */
    public static final int[] extractH264Resolution(byte[] data) {
        return extractH264Resolution(data, 0);
    }
    
    /**
     * Extracts the resolution parameters from the SPS of a h264 stream
     * 
     * @param data with the SPS in it
     * @param skip how many bytes to skip before the start sequence
     * @return The resolution with the width at index 0 and the height at index 1, otherwise null
     */
    public static int[] extractH264Resolution(byte[] data, int skip) {
        if (skip < 0) {
            LOGGER.fatal("Skip must not be negative: " + skip);
        }
        
        // No start sequence is searched for here: the NAL header is taken 3 bytes after skip. A
        // negative skip is only logged and is still used.
        final int OFFSET = 3 + skip; 
        // Sanity check
        if (data != null && data.length > OFFSET + 4) {
            // Test if we got a SPS (0x7) with the bit mask
            if ((data[OFFSET] & 0x1F) == 7) {
                // data[offset]: H264 header
                // data[offset+1]: H264 profile code
                // data[offset+2]: constraint flags
                // data[offset+3]: level code
                // data[offset+4]: Beginning of seq_parameter_set_rbsp

                final int profileIDC = data[OFFSET + 1] & 0xFF;

                // Parsing starts after the NAL header, profile_idc, constraint flags and
                // level_idc. The length check above leaves at least one byte.
                byte[] bytesToEvaluate = new byte[data.length - (OFFSET + 4)];
                System.arraycopy(data, OFFSET + 4, bytesToEvaluate, 0, data.length - (OFFSET + 4));

                BitInputStream bin = new BitInputStream(bytesToEvaluate);
                // seq_parameter_set_rbsp
                try {
                    // Every field up to frame_cropping must be read in spec order even when
                    // unused. Skipping one shifts all later bits and gives a wrong resolution.
                    @SuppressWarnings("unused")
                    int sequenceParameterSetId = calculateExpGolomb(bin); // ue(v)
                    int chromaFormatIDC = 1;

                    // Cases mentioned as high profiles according spec
                    if (profileIDC == 100 || profileIDC == 110 || profileIDC == 122 || profileIDC == 144) {
                        chromaFormatIDC = calculateExpGolomb(bin); // ue(v)

                        if (chromaFormatIDC == 3) {
                            @SuppressWarnings("unused")
                            int residual_colour_transform_flag = bin.readBit(); // u(1)
                        }

                        @SuppressWarnings("unused")
                        int bit_depth_luma_minus8 = calculateExpGolomb(bin); // ue(v)
                        @SuppressWarnings("unused")
                        int bit_depth_chroma_minus8 = calculateExpGolomb(bin); // ue(v)

                        @SuppressWarnings("unused")
                        int qpprime_y_zero_transform_bypass_flag = bin.readBit(); // u(1)
                        int seq_scaling_matrix_present_flag = bin.readBit(); // u(1)

                        // The scaling lists are read only to advance past them. There are 12 lists
                        // only for chroma_format_idc 3.
                        if (seq_scaling_matrix_present_flag == 1) {
                            // 8 or 12 scaling lists, the first 6 with 16 entries, the rest with 64
                            for (int i = 0; i < (chromaFormatIDC != 3 ? 8 : 12); i++) {
                                if (bin.readBit() == 1) { // u(1)
                                    if (i < 6) {
                                        scalingList(16, bin);
                                    } else {
                                        scalingList(64, bin);
                                    }
                                }
                            }
                        }
                    }

                    @SuppressWarnings("unused")
                    int log2_max_frame_num_minus4 = calculateExpGolomb(bin); // ue(v)

                    int pic_order_cnt_type = calculateExpGolomb(bin); // ue(v)
                    // pic_order_cnt_type 2 has no further fields.
                    if (pic_order_cnt_type == 0) {
                        @SuppressWarnings("unused")
                        int log2_max_pic_order_cnt_lsb_minus4 = calculateExpGolomb(bin); // ue(v)
                    } else if (pic_order_cnt_type == 1) {
                        @SuppressWarnings("unused")
                        int delta_pic_order_always_zero_flag = bin.readBit(); // u(1)
                        @SuppressWarnings("unused")
                        int offset_for_non_ref_pic = calculateExpGolomb(bin); // se(v)
                        @SuppressWarnings("unused")
                        int offset_for_top_to_bottom_field = calculateExpGolomb(bin); // se(v)

                        int num_ref_frames_in_pic_order_cnt_cycle = calculateExpGolomb(bin); // ue(v)
                        for (int i = 0; i < num_ref_frames_in_pic_order_cnt_cycle; i++) {
                            @SuppressWarnings("unused")
                            int offset_for_ref_frame = calculateExpGolomb(bin); // se(v)
                        }
                    }

                    @SuppressWarnings("unused")
                    int num_ref_frames = calculateExpGolomb(bin); // ue(v)
                    @SuppressWarnings("unused")
                    int gaps_in_frame_num_value_allowed_flag = bin.readBit(); // u(1)

                    int pic_width_in_mbs_minus1 = calculateExpGolomb(bin); // ue(v)
                    int[] returning = new int[2];
                    // Width in whole 16-pixel macroblocks before cropping; for example 119 gives
                    // 120 * 16 = 1920.
                    returning[0] = (pic_width_in_mbs_minus1 + 1) * 16;

                    int pic_height_in_map_units_minus1 = calculateExpGolomb(bin); // ue(v)
                    // This is only a frame height after the factor applied below. The common 1080p
                    // value 67 gives 68 * 16 = 1088, which cropping later reduces to 1080.
                    returning[1] = (pic_height_in_map_units_minus1 + 1) * 16;

                    int frame_mbs_only_flag = bin.readBit(); // u(1)
                    // mb_adaptive_frame_field_flag exists only when frame_mbs_only_flag is 0, and
                    // it must be consumed before direct_8x8_inference_flag.
                    if (frame_mbs_only_flag == 0) {
                        @SuppressWarnings("unused")
                        int mb_adaptive_frame_field_flag = bin.readBit(); // u(1)
                    }
                    // Without frame_mbs_only_flag the map units count field macroblock rows, so
                    // the frame height is twice that. For example, 34 map units give 34 * 16 * 2 =
                    // 1088 lines, while with the flag set the factor is 1.
                    returning[1] = (2 - frame_mbs_only_flag) * returning[1];
                    
                    @SuppressWarnings("unused")
                    int direct_8x8_inference_flag = bin.readBit(); // u(1)
                    int frame_cropping_flag = bin.readBit(); // u(1)

                    if (frame_cropping_flag == 1) {
                        int cropUnitX, cropUnitY;
                        if (chromaFormatIDC == 0) {
                            cropUnitX = 1;
                            cropUnitY = 2 - frame_mbs_only_flag;
                        } else {
                            cropUnitX = (chromaFormatIDC == 3) ? 1 : 2;
                            cropUnitY = (chromaFormatIDC == 1) ? 2 : 1;
                            // For 4:2:0 the crop unit is 2x2 luma samples, for 4:2:2 it is 2x1 and
                            // for 4:4:4 it is 1x1. Field coding doubles the vertical unit.
                            cropUnitY *= 2 - frame_mbs_only_flag;
                        }

                        int frame_crop_left_offset = calculateExpGolomb(bin);
                        int frame_crop_right_offset = calculateExpGolomb(bin);
                        int frame_crop_top_offset = calculateExpGolomb(bin);
                        int frame_crop_bottom_offset = calculateExpGolomb(bin);

                        returning[0] -= (cropUnitX * frame_crop_left_offset) + (cropUnitX * frame_crop_right_offset);

                        // Example: 1088 lines with frame_crop_bottom_offset 4 and a crop unit of 2
                        // give 1088 - 8 = 1080.
                        returning[1] -= (cropUnitY * frame_crop_top_offset) + (cropUnitY * frame_crop_bottom_offset);

                    }

                    return returning;
                } catch (IOException e) {
                    LOGGER.error("Exception while extracting resolution from H.264 stream: " + e.getMessage(), e);
                    return null;
                }
                
            } else {
                // Any NAL type other than SPS (7) at that position yields null.
                LOGGER.warn("Inspected data not a parameter set! Can't extract resolution info.");
            }
        } else {
            // Reached both for null data and for data of at most OFFSET + 4 bytes.
            LOGGER.error("Given data is null.");
        }
        return null;
    }


    /**
     * This method assembles the frame data and creates a media frame from it.
     * 
     * @param h264Data the H.264 data of the current frame and the stream state
     * @param basic shut down on resolution mismatch or missing config frame
     * @return the assembled media frame or null if no frame is to be delivered
     * @throws TalraTorException if the media frame could not be created
     */
    public static MediaFrame processH264Data(H264Data h264Data, Basic basic) throws TalraTorException {
        if (h264Data.getMediaType() < 0) {
            return null;
        }

        // SPS and PPS are only cached and fall through to return null. Only the first of each is
        // kept unless isRespectEveryParameterSet() is set.
        if (h264Data.getMediaType() == 7) {
            // A copy is stored, not the frame array itself.
            if (h264Data.getParameterSetPart() == null || h264Data.isRespectEveryParameterSet()) {
                h264Data.setParameterSetPart(new byte[h264Data.getCompleteFrameAsByteArray().length]);
                System.arraycopy(h264Data.getCompleteFrameAsByteArray(), 0, h264Data.getParameterSetPart(), 0, h264Data.getCompleteFrameAsByteArray().length);
            }
        } else if (h264Data.getMediaType() == 8) {
            if (h264Data.getPictureSet() == null || h264Data.isRespectEveryParameterSet()) {
                h264Data.setPictureSet(new byte[h264Data.getCompleteFrameAsByteArray().length]);
                System.arraycopy(h264Data.getCompleteFrameAsByteArray(), 0, h264Data.getPictureSet(), 0, h264Data.getCompleteFrameAsByteArray().length);
            }
        } else if (h264Data.getMediaType() == 33) {
            // Without an in-band SPS, the one from the describe response is used, prefixed with
            // START_SEQUENCE. getDescribeResponse() and its arrays must not be null on this path.
            if (h264Data.getParameterSetPart() == null && h264Data.getDescribeResponse().getSequenceParameterSet().length > 0) {
                h264Data.setParameterSetPart(new byte[START_SEQUENCE.length + h264Data.getDescribeResponse().getSequenceParameterSet().length]);
                System.arraycopy(START_SEQUENCE, 0, h264Data.getParameterSetPart(), 0, START_SEQUENCE.length);
                System.arraycopy(h264Data.getDescribeResponse().getSequenceParameterSet(), 0, h264Data.getParameterSetPart(), START_SEQUENCE.length,
                        h264Data.getDescribeResponse().getSequenceParameterSet().length);
            }
            if (h264Data.getPictureSet() == null && h264Data.getDescribeResponse().getPictureParameterSet().length > 0) {
                h264Data.setPictureSet(new byte[START_SEQUENCE.length + h264Data.getDescribeResponse().getPictureParameterSet().length]);
                System.arraycopy(START_SEQUENCE, 0, h264Data.getPictureSet(), 0, START_SEQUENCE.length);
                System.arraycopy(h264Data.getDescribeResponse().getPictureParameterSet(), 0, h264Data.getPictureSet(), START_SEQUENCE.length,
                        h264Data.getDescribeResponse().getPictureParameterSet().length);
            }

            // The config header is SPS followed by PPS and is built only once both exist. With
            // isRespectEveryParameterSet() it is rebuilt on every I-frame, so a new SPS updates
            // the resolution.
            if ((h264Data.getConfigHeader() == null || h264Data.isRespectEveryParameterSet()) && h264Data.getParameterSetPart() != null && h264Data.getPictureSet() != null) {
                h264Data.setConfigHeader(new byte[h264Data.getParameterSetPart().length + h264Data.getPictureSet().length]);
                System.arraycopy(h264Data.getParameterSetPart(), 0, h264Data.getConfigHeader(), 0, h264Data.getParameterSetPart().length);
                System.arraycopy(h264Data.getPictureSet(), 0, h264Data.getConfigHeader(), h264Data.getParameterSetPart().length, h264Data.getPictureSet().length);

                // The SPS is at the front of the config header, so it is parsed with no skip. If
                // parsing fails, width and height stay unchanged.
                int[] resolutionFromStream = extractH264Resolution(h264Data.getConfigHeader());
                // With isUseResolutionFromConfiguration() the configured size is kept regardless
                // of the stream.
                if (!h264Data.isUseResolutionFromConfiguration() && resolutionFromStream != null) {
                    // With isCheckResolution() a differing size shuts down basic and delivers
                    // nothing. Without it, the stream size replaces the configured one.
                    if (h264Data.isCheckResolution() && (h264Data.getWidth() != resolutionFromStream[0] || h264Data.getHeight() != resolutionFromStream[1])) {
                        LOGGER.warn("Resolution was not changed. Required resolution: " + h264Data.getWidth() + "x" + h264Data.getHeight() + ", Resolution on stream is "
                                + resolutionFromStream[0] + "x" + resolutionFromStream[1] + " .Shutting down " + basic);
                        basic.shutdown();
                        return null;
                    } else { // take over the resolution of the stream
                        h264Data.setWidth(resolutionFromStream[0]);
                        h264Data.setHeight(resolutionFromStream[1]);
                    }
                }
            }

            // Reached when no SPS/PPS arrived in-band or from the describe response while a size
            // is known.
            if (h264Data.getConfigHeader() == null && h264Data.getWidth() > 0 && h264Data.getHeight() > 0) {
                LOGGER.fatal("Config frame not arrived as first frame. Abort!");
                basic.shutdown();
            }

            if (h264Data.isUseFrameCropping()) {
                // With frame cropping each I-frame arrives in two calls. The first part is stored
                // and yields null; the second is appended and delivered. The flag toggles to pair
                // them.
                if (h264Data.isFirstIFramePart()) {
                    h264Data.setFirstIFramePart(false);
                    h264Data.setFirstPartIFrame(h264Data.getCompleteFrameAsByteArray());
                    return null;
                }
                h264Data.setFirstIFramePart(true);
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                try {
                    b.write(h264Data.getFirstPartIFrame());
                    b.write(h264Data.getCompleteFrameAsByteArray());

                    h264Data.setCompleteFrameAsByteArray(b.toByteArray());
                } catch (IOException ex) {
                    LOGGER.info("Exception: " + ex.getMessage());
                }
            }

            // create here VideoFrame
            return StreamingHelper.createTalraTorVideoFrameHeader(Codec.H264, h264Data.getWidth(), h264Data.getHeight(), h264Data.getCompleteFrameAsByteArray(),
                    h264Data.getConfigHeader());
        } else if (h264Data.getMediaType() == 35) {

            if (h264Data.isUseFrameCropping()) {
                if (h264Data.isFirstPFramePart()) {
                    h264Data.setFirstPFramePart(false);
                    h264Data.setFirstPartPFrame(h264Data.getCompleteFrameAsByteArray());
                    return null;
                }

                h264Data.setFirstPFramePart(true);
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                try {
                    // Drop the frame if the first part is shorter than the second one
                    if (h264Data.getFirstPartPFrame().length < h264Data.getCompleteFrameAsByteArray().length) {
                        // The stored first part is dropped and the current part is held as the
                        // first part. Clearing the flag makes the next call its second part.
                        h264Data.setFirstPFramePart(false);
                        h264Data.setFirstPartPFrame(h264Data.getCompleteFrameAsByteArray());
                        return null;
                    }

                    b.write(h264Data.getFirstPartPFrame());
                    b.write(h264Data.getCompleteFrameAsByteArray());
                    h264Data.setCompleteFrameAsByteArray(b.toByteArray());
                } catch (IOException ex) {
                    LOGGER.error("Exception: " + ex.getMessage());
                }
            }

            // Here the PPS alone is passed as the config parameter. A null config header makes
            // extractH264Resolution return null, so the size stays.
            if (h264Data.isDeliverPPSBeforePFrameIfAvailable()) {
                int[] resolutionFromStream = extractH264Resolution(h264Data.getConfigHeader());
                if (!h264Data.isUseResolutionFromConfiguration() && resolutionFromStream != null) {
                    if (h264Data.isCheckResolution() && (h264Data.getWidth() != resolutionFromStream[0] || h264Data.getHeight() != resolutionFromStream[1])) {
                        LOGGER.warn("Resolution was not changed. Required resolution: " + h264Data.getWidth() + "x" + h264Data.getHeight() + ", Resolution on stream is "
                                + resolutionFromStream[0] + "x" + resolutionFromStream[1] + " .Shutting down " + basic);
                        basic.shutdown();
                        return null;
                    } else { // take over the resolution of the stream
                        h264Data.setWidth(resolutionFromStream[0]);
                        h264Data.setHeight(resolutionFromStream[1]);
                    }
                }
                return StreamingHelper.createTalraTorVideoFrameHeader(Codec.H264, h264Data.getWidth(), h264Data.getHeight(), h264Data.getCompleteFrameAsByteArray(),
                        h264Data.getPictureSet());
            } else {
                // Plain P-frames go out without any parameter set.
                return StreamingHelper.createTalraTorVideoFrameHeader(Codec.H264, h264Data.getWidth(), h264Data.getHeight(), h264Data.getCompleteFrameAsByteArray());

            }
        }
        // SPS, PPS and every other type end here without a frame.
        return null;
    }
    
    /**
     * This method parses a given h.264 array for h.264 frames. h.264 start sequences indicate a new frame.
     * 
     * @param data The data to examine
     * @return a list containing byte arrays representing the frames
     */
    public static List<byte[]> parseH264Data(byte[] data) {
        List<byte[]> list = new ArrayList<byte[]>();
        int marker = 0;
        // 1 skips the zero byte of the 4-byte start code that begins an access unit, so the
        // first chunk, like every later one, starts with the 3-byte START_SEQUENCE.
        int previousMarker = 1;
        
        // Each search starts START_SEQUENCE.length bytes past the last match so that match is not
        // found again. Every chunk after the first begins with its own start sequence.
        while ((marker = Basic.indexOfByteArray(data, START_SEQUENCE, marker + START_SEQUENCE.length, true)) != -1) {
            list.add(Arrays.copyOfRange(data, previousMarker, marker));
            previousMarker = marker;
        }
        
        // Copy last chunk with size of remaining data
        list.add(Arrays.copyOfRange(data, previousMarker, data.length));
        
        // The list always holds at least one chunk, the whole remainder when no start sequence is
        // found.
        return list;
    }
    
    /**
     * Replaces every 0x00 0x00 0x03 0x01 in the data from the offset on with 0x00 0x00 0x01.
     * 
     * @param dataToDemask The data to demask
     * @param offset the position to start demasking at, the bytes before it are copied unchanged
     * @return The demasked data, or null on error
     */
    public static byte[] demaskH264Data(byte[] dataToDemask, int offset) {
        // Only 0x03 directly followed by 0x01 is removed; other 00 00 03 xx sequences pass
        // unchanged. Each match shortens the output by one byte.
        final byte[] SEARCH_PATTERN = {0x00, 0x00, 0x03, 0x01};
        final byte[] REPLACE_PATTERN = {0x00, 0x00, 0x01};
        
        if (dataToDemask == null) {
            return null;
        }
        
        byte[] bs = null;
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        
        try {
            // Bytes before offset are copied as they are; offset 0 copies nothing here.
            if (offset > 0 && offset <= dataToDemask.length - 1) {
                result.write(Arrays.copyOfRange(dataToDemask, 0, offset));
            }
            
            for (int index = 0; (index = Basic.indexOfByteArray(dataToDemask, SEARCH_PATTERN, offset, true)) != -1; ) {
                result.write(Arrays.copyOfRange(dataToDemask, offset, index));
                result.write(REPLACE_PATTERN);
                // Scanning resumes after the whole match, so the written 00 00 01 is never
                // rescanned.
                offset = index + SEARCH_PATTERN.length;
            }
            
            // The tail after the last match, empty if the data ends with a match.
            result.write(Arrays.copyOfRange(dataToDemask, offset, dataToDemask.length));
            bs = result.toByteArray();
        } catch (IOException e) {
            // A write failure returns null, as null input does.
            bs = null;
        } finally {
            try {
                result.close();
            } catch (IOException e) {
            }
        }
        
        return bs;
    }
}
