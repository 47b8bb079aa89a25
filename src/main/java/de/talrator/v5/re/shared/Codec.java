package de.talrator.v5.re.shared;

/**
 * All available Codec Types.
 */
public enum Codec {

    /** Unknown or no codec. */
    UNKNOWN(0),

    /** G.711u */
    G711U(1),

    /** G.726 */
    G726(2),

    /** AAC */
    AAC(3),

    /** PCM */
    PCM(4),

    /** MPEG4 */
    MPEG4(5),

    /** H264 */
    H264(6),

    /** H263 */
    H263(7),

    /** H263_VCS */
    H263_VCS(8),

    /** G.711a */
    G711A(9),

    /** MJPEG */
    MJPEG(10),
    
    /** MxPEG */
    MXPEG(11),
    
    /** RTSP video stream**/
    RTSP(12),

    /** H265 */
    H265(13);
    
    /**
     * The numeric code used by isExisting and valueOf(int). The codes run from 0 to 13, and each
     * is unique.
     */
    private int type;

    /**
     * Creates a new {@link Codec} instance.
     *
     * @param type the type
     */
    Codec(int type) {
        this.type = type;
    }

    /***
     * Returns the codec type as integer
     *
     * @return the codec type as integer
     */
    public int getType() {
        return this.type;
    }

    /**
     * checks weather the given integer value is one of the codec types.
     *
     * @param type the type
     * @return true, if given type exists. Otherwise false.
     */
    public static boolean isExisting(int type) {
        boolean result = false;
        for (Codec t : Codec.values()) {
            if (type == t.type) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the Codec by type, or null if no codec has the given type.
     *
     * @param type the type
     * @return the Codec by type
     */
    public static Codec valueOf(int type) {
        // Unlike the built-in valueOf(String), this overload returns null for an unknown code
        // instead of throwing, so 14 gives null.
        Codec streamType = null;
        for (Codec t : Codec.values()) {
            if (type == t.type) {
                streamType = t;
                break;
            }
        }
        return streamType;
    }

    /**
     * returns the Codec as String.
     *
     * @return the Codec as String
     */
    @Override
    public String toString() {
        // This replaces the plain constant name, so use name() wherever the bare name is needed,
        // as with Enum.valueOf.
        return "Codec: " + this.getType() + ", Name: " + this.name();
    }

}
