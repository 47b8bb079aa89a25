/*
 * Carries a channel id and a batch of content frames for a frame-transcoding request. It converts
 * them to and from a GObject list with channelId at index 0 and a nested list of frames at index
 * 1. Each frame is itself a five-element list.
 */
package de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * request for method "TranscodeFrames".
 */
public final class ReqTranscodeFrames extends RequestWrapper
{
    public static final String METHOD_NAME = Methods.RE_SRPC_TRANSCODING_TRANSCODE_FRAMES.methodName();

    // Members
    private Long channelId = null;
    private ContentFrame[] contentFrames = null;

    private ReqTranscodeFrames(Long channelId, ContentFrame[] contentFrames)
    {
        this.channelId = channelId;
        this.contentFrames = contentFrames;
    }

    /**
     * Rebuilds each frame in list order from its five children: media type and attributes as int,
     * start and end timestamps as long, data as a byte array. Zero frames yield a zero-length
     * array, never null. A frame with fewer than five children makes List.get throw.
     */
    public static final RequestWrapper parseGObject(GObject goRequest)
    {
        List<ContentFrame> contentFrames = new ArrayList<>();
        List<GObject> goResponse = goRequest.getChildren();

        Long channelId = goResponse.get(0).getAsLong();
        List<GObject> frames = goResponse.get(1).getChildren();
        for (GObject frame : frames)
        {
            List<GObject> frameElements = frame.getChildren();
            Integer mediatype = frameElements.get(0).getAsInt();
            Integer attributes = frameElements.get(1).getAsInt();
            Long start = frameElements.get(2).getAsLong();
            Long end = frameElements.get(3).getAsLong();
            byte[] data = frameElements.get(4).getAsArrayOfByte();

            ContentFrame contentFrame = new ContentFrame(mediatype, attributes, start, end, data);
            contentFrames.add(contentFrame);
        }

        return new ReqTranscodeFrames(channelId, contentFrames.toArray(new ContentFrame[contentFrames.size()]));
    }

    @Override
    public final GObject createGObject()
    {
        GObject goResponse = GObject.createList();

        goResponse.addChild(this.channelId);

        GObject frames = GObject.createList();
        // The frame element order here mirrors parseGObject, and
        // TranscodingSrpcProxy.TranscodeFrames writes the same order; changing one place alone
        // breaks the round trip.
        for (ContentFrame contentFrame : this.contentFrames)
        {
            GObject frame = GObject.createList();
            frame.addChild(contentFrame.getMediatype());
            frame.addChild(contentFrame.getAttributes());
            frame.addChild(contentFrame.getStartTimestamp());
            frame.addChild(contentFrame.getEndTimestamp());
            frame.addChild(contentFrame.getData());

            frames.addChild(frame);
        }

        goResponse.addChild(frames);

        return goResponse;
    }

    public final String toString()
    {
        // Arrays.toString renders each frame with String.valueOf inside brackets; for example, two
        // frames appear as two comma-separated entries.
        return "[" + METHOD_NAME + ", ChannelId=[" + this.channelId + "], ContentFrames=[" + Arrays.toString(this.contentFrames) + "]]";
    }
}
