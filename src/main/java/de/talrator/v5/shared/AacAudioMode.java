package de.talrator.v5.shared;

/**
 * The AAC modes of an MPEG-4 generic audio stream, as the "mode=" parameter of the SDP fmtp line
 * names them (RFC 3640).
 */
public enum AacAudioMode {

    /** Low bit rate AAC, "AAC-lbr". */
    LOW_BITRATE_AAC("AAC-lbr"),

    /** High bit rate AAC, "AAC-hbr". */
    HIGH_BITRATE_AAC("AAC-hbr");

    private final String mode;

    private AacAudioMode(String mode) {
        this.mode = mode;
    }

    /**
     * The mode of the SDP text, compared without case; null for any other mode.
     */
    public static AacAudioMode valueOfEnum(String mode) {
        for (AacAudioMode aacAudioMode : values()) {
            if (aacAudioMode.mode.equalsIgnoreCase(mode)) {
                return aacAudioMode;
            }
        }
        return null;
    }
}
