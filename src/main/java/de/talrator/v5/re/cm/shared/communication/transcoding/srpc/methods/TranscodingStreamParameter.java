/*
 * Holds six public stream settings and compares two instances field by field.
 */
package de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods;

/**
 *  The class represents a transcoding stream parameter
 */
public class TranscodingStreamParameter
{
    public long videoSourceId;
    public long framerate;
    public int videoWidth;
    public int quality;
    public int mediaCodec;
    public long maxBandwidth;

    public TranscodingStreamParameter(long videoSourceId, long framerate, int videoWidth, int quality, int mediaCodec, long maxBandwidth)
    {
        this.videoSourceId = videoSourceId;
        this.framerate = framerate;
        this.videoWidth = videoWidth;
        this.quality = quality;
        this.mediaCodec = mediaCodec;
        this.maxBandwidth = maxBandwidth;
    }

    /**
     * Returns true only when all six fields match by ==, which compares values for these
     * primitives. The argument must be non-null because its fields are read directly. Example: two
     * objects that differ only in quality, 50 versus 60, give false.
     */
    public boolean equals(TranscodingStreamParameter transcodingStreamParameter)
    {
        boolean result = false;
        if (this.videoSourceId == transcodingStreamParameter.videoSourceId &&
                this.framerate == transcodingStreamParameter.framerate &&
                this.videoWidth == transcodingStreamParameter.videoWidth &&
                this.quality == transcodingStreamParameter.quality &&
                this.mediaCodec == transcodingStreamParameter.mediaCodec &&
                this.maxBandwidth  == transcodingStreamParameter.maxBandwidth)
        {
            result = true;
        }
        return result;
    }
}
