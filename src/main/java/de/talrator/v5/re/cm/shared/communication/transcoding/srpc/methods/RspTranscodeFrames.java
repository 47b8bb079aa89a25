/*
 * Reply to a frame-transcoding request: an error code at child 0 and a nested list of transcoded
 * frames at child 1. Each frame is a five-element list of media type, attributes, start, end and
 * data. parseGObject builds the object from a reply payload, and createGObject writes the same
 * layout back.
 */
package de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Response for method "TranscodeFrames".
 */
public final class RspTranscodeFrames
{
    public static final String METHOD_NAME = Methods.RE_SRPC_TRANSCODING_TRANSCODE_FRAMES.methodName();

    // Members
    private Integer errorCode = Integer.MIN_VALUE;
    private ContentFrame[] contentFrames = null;

    private RspTranscodeFrames(Integer errorCode, ContentFrame[] contentFrames)
    {
        this.errorCode = errorCode;
        this.contentFrames = contentFrames;
    }

    public final GObject createGObject()
    {
        GObject goResponse = GObject.createList();

        goResponse.addChild(this.errorCode);

        GObject frames = GObject.createList();
        // Frame fields are written in the order parseGObject reads them. For any instance built by
        // parseGObject, contentFrames is an array, never null.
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

    public static final RspTranscodeFrames parseGObject(GObject goResponse)
    {
        List<ContentFrame> contentFrames = new ArrayList<>();

        Integer errorCode = goResponse.getChildAt(0).getAsInt();

        // Frames are rebuilt in list order, and an empty nested list gives a zero-length array. A
        // frame with fewer than five children makes List.get throw.
        List<GObject> frames = goResponse.getChildAt(1).getChildren();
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

        return new RspTranscodeFrames(errorCode, contentFrames.toArray(new ContentFrame[contentFrames.size()]));
    }

    public final Integer getErrorCode()
    {
        return errorCode;
    }

    public final ContentFrame[] getContentFrames()
    {
        // Returns the stored array itself, not a copy, so changes a caller makes to its elements
        // show up in this object and in toString.
        return contentFrames;
    }

    public final String toString()
    {
        return "[" + METHOD_NAME + ", ErrorCode=[" + this.errorCode + "], ContentFrames=[" + Arrays.toString(this.contentFrames) + "]]";
    }
}
