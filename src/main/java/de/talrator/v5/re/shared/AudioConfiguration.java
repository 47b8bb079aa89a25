/*
 * Mutable holder pairing an audio Codec with a bitrate; the only constructor overwrites both field
 * defaults, so UNKNOWN and Integer.MIN_VALUE never show through.
 */
package de.talrator.v5.re.shared;

public final class AudioConfiguration {

    private Codec codec = Codec.UNKNOWN;
    private int bitrate = Integer.MIN_VALUE;

    public AudioConfiguration(Codec codec, int bitrate) {
        this.codec = codec;
        this.bitrate = bitrate;
    }

    public final Codec getCodec() {
        return codec;
    }

    public final void setCodec(Codec codec) {
        this.codec = codec;
    }

    public final int getBitrate() {
        return bitrate;
    }

    public final void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
}
