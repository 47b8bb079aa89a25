package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.BitInputStream;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.util.Arrays;

/**
 * Helper class for Streaming Data.
 */
public class StreamingHelper {

    /**
     * List of possible start sequences. Note that 001 inclides 001 and 0001.
     */
    public static final byte[] START_SEQUENCE = new byte[] { (byte) 0x00, (byte) 0x00, (byte) 0x01 };
    /**
     * List of possible start sequences. Note that 001 inclides 001 and 0001.
     */
    public static final byte[] START_SEQUENCE_001 = new byte[] { (byte) 0x00, (byte) 0x00, (byte) 0x01 };

    /**
     * List of possible start sequences. Note that 001 inclides 001 and 0001.
     */
    public static final byte[] START_SEQUENCE_0001 = new byte[] { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x01 };

    /**
     * Next possible startsequence found in data.
     */
    final static byte[] START_SEQUENCE_VIDEO_OBJECT_LAYER_00 = new byte[] { (byte) 0x00, (byte) 0x00, (byte) 0x01,
            (byte) 0x20 };

            /**
             * Next possible startsequence found in data.
             */
            final static byte[] START_SEQUENCE_VIDEO_OBJECT_LAYER_01 = new byte[] { (byte) 0x00, (byte) 0x00, (byte) 0x01,
                (byte) 0x21 };



                /**
                 * Skips over the scaling list information , according to H.264 Standard. If no scaling list is defined,
                 * put the size of the related list to 0. ( b. 7.3.2.1 Sequence parameter set RBSP syntax )
                 * 
                 * @param sizeOfScalingList
                 *          int pcounter
                 * @param bin
                 *          input stream
                 */
                public static void scalingList(final int sizeOfScalingList, final BitInputStream bin)
                    throws IOException {

                    // This walks one H.264 scaling list only to consume its bits, and the computed
                    // values are discarded. Both scales start at 8, as in the standard.
                    int lastScale = 8;
                    int nextScale = 8;
                    int scalingList = 0;

                    for (int j = 0; j < sizeOfScalingList; j++) {
                        // Once nextScale becomes 0, no more deltas are read and the remaining
                        // entries repeat lastScale.
                        if (nextScale != 0) {
                            final int deltaScale = readSignedExpGolomb(bin);
                            // Adding 256 keeps the sum non-negative before the modulo. For
                            // example, lastScale 8 with delta -8 gives 0, and 250 with delta 10
                            // gives 4.
                            nextScale = (lastScale + deltaScale + 256) % 256;
                        }

                        scalingList = (nextScale == 0) ? lastScale : nextScale;
                        lastScale = scalingList;
                    }
                }

                /**
                 * Signed exponential-golomb.
                 * 
                 * @param bin
                 *          input stream.
                 * @return int decoded value
                 */
                protected static int readSignedExpGolomb(final BitInputStream bin) throws IOException {
                    int k;

                    k = calculateExpGolomb(bin);
                    // This maps the unsigned code k to a signed value, with odd k positive and
                    // even k negative. k = 1, 2, 3, 4 give 1, -1, 2, -2, and k = 0 gives 0.
                    final int sign = ((k & 0x01) << 1) - 1;
                    k = ((k >> 1) + (k & 0x01)) * sign;

                    return k;
                }

                /**
                 * reads N bits from the bitstream.
                 * 
                 * @param bin
                 *          input stream
                 * @param bitnumber
                 *          number of bits to be read
                 * @return int value represented by the desired bits
                 * @throws IOException
                 */
                protected static int readBitsAsInteger(final BitInputStream bin, final int bitnumber) throws IOException {
                    int value = 0;
                    int bit = 0;

                    // Bits are read most significant first, so bits 1,0,1 with bitnumber 3 give 5.
                    // A bitnumber of 0 or less reads nothing and returns 0.
                    for (int i = bitnumber - 1; i >= 0; i--) {
                        bit = bin.readBit();
                        value = value + (bit * (int) Math.pow(2, i));
                    }

                    return value;
                }

                /**
                 * Exponential-golomb code extraction.
                 * 
                 * @param bin
                 *          input stream.
                 * @return int decoded value
                 */
                public static int calculateExpGolomb(final BitInputStream bin) throws IOException {
                    int leadingZeroBits = 0;
                    int infoBits = 0;
                    int value = 0;

                    // Determining the number of leading zero bits
                    while (bin.readBit() == 0) {
                        leadingZeroBits++;
                    }

                    // Compute info bits value
                    if (leadingZeroBits > 0) {
                        // For i >= 1, Math.pow(2 * bit, i) is 2^i for a 1 bit and 0 for a 0 bit.
                        // The last bit is added separately because pow(0, 0) would give 1.
                        for (int i = leadingZeroBits - 1; i > 0; i--) {
                            infoBits += Math.pow(2 * bin.readBit(), i);
                        }
                        infoBits += bin.readBit();
                        // For example, bits 00101 have two leading zeros and info bits 01, giving
                        // 2^2 - 1 + 1 = 4.
                        value = (int) (Math.pow(2, leadingZeroBits) - 1 + infoBits);
                    }
                    return value;
                }

                /**
                 * Constructs a ME4-{@link MediaFrame} out of the given information passing payload to the frame.
                 * 
                 * @param codec
                 *          codec of the frame
                 * @param payload
                 *          data to be supplied by frame
                 * @return frame with given data and fields set
                 */
                public static MediaFrame createTalraTorVideoFrameHeader(final Codec codec, final byte[] payload)
                    throws TalraTorException {
                    // This overload treats the payload as RTP JPEG data.
                    return createTalraTorVideoFrameHeader(codec, payload, true);
                }


                /**
                 * Constructs a ME4-{@link MediaFrame} out of the given information passing payload to the frame.
                 * @param codec
                 * @param payload payload
                 * @param isRTPJPEG 
                 * @return
                 * @throws TalraTorException
                 */
                public static MediaFrame createTalraTorVideoFrameHeader(final Codec codec, final byte[] payload, boolean isRTPJPEG)
                    throws TalraTorException {
                    // This returns null for any codec other than MJPEG, and also when no width and
                    // height pair can be extracted, so callers have to handle null.
                    if (codec == Codec.MJPEG) {
                        // extract the resolution from the JPEG data
                        final int[] resolution = StreamingHelperJpeg.extractJpegResolution(payload, isRTPJPEG);

                        if (resolution.length == 2) {
                            // create the response
                            final int width = resolution[0];
                            final int height = resolution[1];
                            return createTalraTorVideoFrameHeader(codec, width, height, payload);
                        }
                    }
                    return null;
                }


                /**
                 * Constructs a ME4-{@link MediaFrame} out of the given information passing payload to the frame.
                 * 
                 * @param codec
                 *          codec of the frame
                 * @param width
                 *          filed value
                 * @param height
                 *          filed value
                 * @param payload
                 *          data to be supplied by frame
                 * @return frame with given data and fields set
                 */
                public static MediaFrame createTalraTorVideoFrameHeader(final Codec codec, final int width, final int height,
                    final byte[] payload) throws TalraTorException {
                    return createTalraTorVideoFrameHeader(codec, width, height, payload, null);
                }
                /**
                 * Constructs a ME4-{@link MediaFrame} out of the given information passing payload to the frame.
                 * 
                 * @param codec
                 *          codec of the frame
                 * @param width
                 *          filed value
                 * @param height
                 *          filed value
                 * @param payload
                 *          data to be supplied by frame
                 * @param configHeader
                 *          optional config header
                 * @return frame with given data and fields set
                 */
                public static MediaFrame createTalraTorVideoFrameHeader(final Codec codec, final int width, final int height,
                    final byte[] payload, final byte[] configHeader) throws TalraTorException {

                    // Codec UNKNOWN fails with code -21600, and a width or height that is not
                    // positive fails with -21710.
                    if (codec == Codec.UNKNOWN) {
                        throw new TalraTorException(-21600, "Not valid codec: " + codec);
                    }

                    if (width <= 0) {
                        throw new TalraTorException(-21710, "Not valid image width: " + width);
                    }

                    if (height <= 0) {
                        throw new TalraTorException(-21710, "Not valid image height: " + height);
                    }

                    MediaFrame f = new MediaFrame();

                    f.setImageWidth(width);
                    f.setImageHeight(height);
                    f.setCodec(codec);

                    if (configHeader != null) {
                        f.setConfigHeader(configHeader);
                    }

                    f.setPayload(payload);
                    return f;
                }


                public static MediaFrame createTalraTorAudioFrameHeader(final Codec codec, final int bitrate,
                    final byte[] payload) throws TalraTorException {
                    // Frames built through this overload carry sample rate 0.
                    return createTalraTorAudioFrameHeader(codec, bitrate, 0, payload);
                }


                public static MediaFrame createTalraTorAudioFrameHeader(final Codec codec, final int bitrate,
                    final int samplerate, final byte[] payload) throws TalraTorException {

                    // bitrate must be positive, so a 0 that callers compute from a rate not
                    // divisible by 8000 fails here. samplerate is not checked.
                    if (codec == Codec.UNKNOWN) {
                        throw new TalraTorException(-21600, "Not valid codec: " + codec);
                    }

                    if (bitrate <= 0) {
                        throw new TalraTorException(-21600, "Not valid bitrate: " + bitrate);
                    }

                    MediaFrame f = new MediaFrame();

                    f.setCodec(codec);
                    f.setBitrate(bitrate);
                    f.setSampleRate(samplerate);
                    f.setPayload(payload);

                    return f;

                }


                /**
                 * Returns true if the given data package is not from focus picture, i.e. if the most significant bit of
                 * the second byte is 0 (or the data is too short to tell).
                 * 
                 * @param data
                 *          payload.
                 * @return true if the data package isn't from focus picture.
                 */
                public static boolean isFollowUp(final byte[] data) {
                    boolean followUp = true;

                    // Null or one-byte data counts as a follow-up.
                    if (data != null && data.length > 1) {

                        // A packet is a follow-up when the top bit of byte 1 is clear, so 0x7F
                        // gives true and 0x80 gives false.
                        followUp = ((data[1] & 0x80) >> 7) == 0;

                    }

                    return followUp;
                }


    /**
     * Extracts the resolution of a MX-PEG file from the header.
     * 
     * @param contentBody
     *          body
     * @return Resolution
     * @throws TalraTorException
     */
    public static int[] extractMXPEGResolution(final byte[] contentBody) throws TalraTorException {

        // find Startsequence of Image
        final int indexFFDA = Basic.indexOfByteArray(contentBody, new byte[] { (byte) 0xFF, (byte) 0xDA }, 0, true);

        // The result stays {0, 0} when there is no FF DA marker or no matching header line.
        final int[] ret = new int[] { 0, 0 };

        if (indexFFDA != -1) {
            // keep only the header in front of the image data
            final byte[] header = Arrays.copyOf(contentBody, indexFFDA);
            // The header is decoded with the platform default charset, and its lines are split on
            // CRLF.
            final String headerString = new String(header);

            // split headerString in Strings
            final String[] headerStrings = headerString.split("\r\n");

            for (final String s : headerStrings) {
                // A line such as "XTO=640" sets the width. Lines that do not split into exactly
                // two parts on "=" are ignored, and a later matching line overwrites an earlier
                // one.
                if (s.startsWith("XTO")) {
                    final String[] resX = s.split("=");
                    if (resX.length == 2) {
                        // extrcat the resoltuion
                        try {
                            ret[0] = Integer.parseInt(resX[1]);
                        } catch (final NumberFormatException e) {
                            // A non-numeric value aborts with -21687 instead of returning a
                            // partial resolution.
                            throw new TalraTorException(-21687, "Error reading resolution width from String "
                                    + resX[1]);
                        }
                    }
                }
                if (s.startsWith("YTO")) {
                    final String[] resY = s.split("=");
                    if (resY.length == 2) {
                        // extrcat the resoltuion
                        try {
                            ret[1] = Integer.parseInt(resY[1]);
                        } catch (final NumberFormatException e) {
                            throw new TalraTorException(-21687, "Error reading resolution height from String "
                                    + resY[1]);
                        }
                    }
                }
            }
        }

        return ret;
    }
}
