package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;

public class MediaFrameBuilder {
    private final Device device;
    private final Basic basic;
    private byte[] parameterSetPart = null;
    private byte[] pictureSet = null;
    private RTSPResponse describeResponse = null;
    private byte[] configHeader = null;
    /**
     * Integer.MIN_VALUE until H264 processing returns a resolution.
     */
    private int width = Integer.MIN_VALUE;
    private int height = Integer.MIN_VALUE;
    private boolean useFrameCropping;
    private boolean firstIFramePart = true;
    private byte[] firstPartIFrame;
    private boolean firstPFramePart = true;
    private byte[] firstPartPFrame;

    public MediaFrameBuilder(Device device, Basic basic) {
        this.device = device;
        this.basic = basic;
    }

    /**
     * Builds a H264 media frame and keeps the parsing state for the following calls.
     * Returns null if no frame could be built.
     */

    public MediaFrameWrapper buildH264MediaFrame(byte[] myBA, boolean checkResolution) throws TalraTorException {
        // The state is copied back even when no frame results, so data that only carries parameter
        // sets is kept for later parts. If processH264Data throws, the copy-back is skipped and
        // the fields stay unchanged.
        int mediaType = StreamingHelperH264.checkForH264MediaType(device, myBA);
        H264Data h264Data = new H264Data(mediaType, myBA, checkResolution, parameterSetPart, pictureSet, describeResponse, configHeader,
        false, width, height, useFrameCropping, firstIFramePart, firstPartIFrame, firstPFramePart,
        firstPartPFrame, false, false);
        MediaFrame mediaFrame = StreamingHelperH264.processH264Data(h264Data, basic);
        parameterSetPart = h264Data.getParameterSetPart();
        pictureSet = h264Data.getPictureSet();
        configHeader = h264Data.getConfigHeader();
        describeResponse = h264Data.getDescribeResponse();
        width = h264Data.getWidth();
        height = h264Data.getHeight();
        firstIFramePart = h264Data.isFirstIFramePart();
        firstPartIFrame = h264Data.getFirstPartIFrame();
        firstPFramePart = h264Data.isFirstPFramePart();
        firstPartPFrame = h264Data.getFirstPartPFrame();
        // The wrapper keeps the media type detected for this input, next to the frame.
        return mediaFrame != null ? new MediaFrameWrapper(mediaFrame, mediaType) : null;
    }

    /**
     * Returns the media frame of the first H264 part from which a frame could be built.
     */

    public MediaFrameWrapper buildH264MediaFrameWithSpsAndPps(byte[] buffer) {
        List<byte[]> h264parts = StreamingHelperH264.parseH264Data(buffer);
        // The stream is lazy, so parts after the first successful one are never processed and
        // their state is not recorded. Parts that throw are treated like parts that produce no
        // frame.
        MediaFrameWrapper mediaFrame = h264parts
            .stream()
            .map(part -> {
                try {
                    return buildH264MediaFrame(part, false);
                } catch (TalraTorException ex) {
                    return null;
                }
        })
        .filter(m -> m != null).findFirst().orElse(null);
        return mediaFrame;
    }

    public MediaFrameWrapper buildPcmMediaFrame(byte[] myBA, int bitrate, int frequency) throws TalraTorException {
        // The built MediaFrame header has no sample rate field; the rate stays in the bitrate
        // (16 bit mono: bitrate = 16 * frequency / 8000).
        MediaFrame mediaFrame = StreamingHelper.createTalraTorAudioFrameHeader(Codec.PCM, bitrate, myBA);
        // Always wrapped with media type 16, whereas the H264 type is detected from the data.
        return new MediaFrameWrapper(mediaFrame, 16);
    }
}
