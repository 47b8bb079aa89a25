/*
 * Holds the seven settings of a set-stream-parameter request and reads and writes them as a
 * positional GObject list. The order is fixed: channelId, videoSourceId, framerate, videoHeight,
 * quality, mediaCodec, maxBandwidth.
 */
package de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

import java.util.List;

/**
 * request for method "SetTranscodingStreamParameter".
 */
public final class ReqSetTranscodingStreamParameter extends RequestWrapper
{
    public static final String METHOD_NAME = Methods.RE_SRPC_TRANSCODING_SET_TRANSCODING_STREAM_PARAMETER.methodName();

    // Members
    private Long channelId = null;
    /**
     * The boxed types follow the read calls: Long fields are read with getAsLong and Integer
     * fields with getAsInt.
     */
    private Long videoSourceId = null;
    private Long framerate = null;
    private Integer videoHeight = null;
    private Integer quality = null;
    private Integer mediaCodec = null;
    private Long maxBandwidth = null;

    private ReqSetTranscodingStreamParameter(Long channelId, Long videoSourceId, Long framerate, Integer videoHeight, Integer quality, Integer mediaCodec, Long maxBandwidth)
    {
        this.channelId = channelId;
        this.videoSourceId = videoSourceId;
        this.framerate = framerate;
        this.videoHeight = videoHeight;
        this.quality = quality;
        this.mediaCodec = mediaCodec;
        this.maxBandwidth = maxBandwidth;
    }

    /**
     * Reads indices 0 to 6 in the fixed order. Indices 3 to 5 use getAsInt, so the sender must
     * place int values there, as TranscodingSrpcProxy does. Fewer than seven children make
     * List.get throw.
     */
    public static final RequestWrapper parseGObject(GObject goRequest)
    {
        List<GObject> list = goRequest.getChildren();

        Long channelId = list.get(0).getAsLong();
        Long videoSourceId = list.get(1).getAsLong();
        Long framerate = list.get(2).getAsLong();
        Integer videoHeight = list.get(3).getAsInt();
        Integer quality = list.get(4).getAsInt();
        Integer mediaCodec = list.get(5).getAsInt();
        Long maxBandwidth = list.get(6).getAsLong();

        return new ReqSetTranscodingStreamParameter(channelId, videoSourceId, framerate, videoHeight, quality, mediaCodec, maxBandwidth);
    }

    @Override
    public final GObject createGObject()
    {
        // Writes the fields in the same order parseGObject reads them. Reordering only one side
        // shifts every later value into the wrong field.
        GObject goResponse = GObject.createList();

        goResponse.addChild(this.channelId);
        goResponse.addChild(this.videoSourceId);
        goResponse.addChild(this.framerate);
        goResponse.addChild(this.videoHeight);
        goResponse.addChild(this.quality);
        goResponse.addChild(this.mediaCodec);
        goResponse.addChild(this.maxBandwidth);

        return goResponse;
    }

    public final String toString()
    {
        // Example: channelId 1 and the other six fields 2 to 7 give ChannelId=[1],
        // VideoSourceId=[2] and so on up to MaxBandwidth=[7], after the method name.
        return "[" + METHOD_NAME + ", ChannelId=[" + this.channelId + "], VideoSourceId=[" + this.videoSourceId + "], Framerate=[" + this.framerate + "], VideoHeight=[" + this.videoHeight + "], Quality=[" + this.quality + "], MediaCodec=[" + this.mediaCodec + "], MaxBandwidth=[" + this.maxBandwidth + "]]";
    }
}
