/*
 * Packet subtype that carries a video input format setting as two codes: a mode byte (fixed or
 * automatic) and a format byte. The two nested enums map those bytes to constants and back. The
 * format enum also pairs each code with a resolution label and frame rate, so a constant can be
 * found from either side. deserializeBody sets the mode and format fields from incoming bodies,
 * and on an action request serializeBody writes them back as the first two bytes of the body.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class ConfVideoInputFormatEx extends Packet {

    public ConfVideoInputFormatEx() {
        super();
        // Command, data type 12 and action 0 are fixed here, but unlike the write-only packets no
        // read or write direction is set.
        setCommand(Packet.CMD_CONF_VIDEO_INPUT_FORMAT_EX);
        setDataType((byte) 12);
        setAction((byte) 0);
    }

    private final static String CLASS_DEBUG_NAME = "RCP ConfVideoInputFormatEx";

    public enum MODE {
        FIXED((byte) 0),
        AUTO((byte) 1);

        private byte mode;

        private MODE(byte mode) {
            this.mode = mode;
        }

        public byte getModeValue() {
            return mode;
        }

        /**
         * Linear search over the constants that returns null when nothing matches, for example for
         * byte 2.
         */
        public static MODE valueOf(byte givenMode) {
            MODE mode = null;
            for (MODE t : values()) {
                if (givenMode == t.getModeValue()) {
                    mode = t;
                    break;
                }
            }
            return mode;
        }
    }

    /**
     * Each constant pairs the wire code with a resolution label and a frame rate; "n/a" and -1
     * mark entries without a known value.
     */
    public static enum VIDEO_FORMAT {
        NO((byte) 0x00, "n/a", -1),
        PAL((byte) 0x01, "n/a", -1),
        NTSC((byte) 0x02, "n/a", -1),
        VGA((byte) 0x03, "640x480", 30),
        FORMAT_720P((byte) 0x04, "720P", -1),
        FORMAT_1080P((byte) 0x05, "1080P", -1),

        FORMAT_QVGA((byte) 0x06, "n/a", -1),

        FORMAT_720P25((byte) 0x07, "720P", 25),
        FORMAT_720P30((byte) 0x08, "720P", 30),
        FORMAT_720P50((byte) 0x09, "720P", 50),
        FORMAT_720P60((byte) 0x0A, "720P", 60),
        FORMAT_1080P25((byte) 0x0B, "1080P", 25),
        FORMAT_1080P30((byte) 0x0C, "1080P", 30),
        FORMAT_2592x1944P12((byte) 0x0D, "2592x1944", 12),
        FORMAT_1440x1080P25((byte) 0x0E, "1440x1080", 25),
        FORMAT_1440x1080P30((byte) 0x0F, "1440x1080", 30),
        FORMAT_640x480P25((byte) 0x10, "640x480", 25),
        FORMAT_1280x1024P25((byte) 0x11, "1280x1024", 25),
        FORMAT_1280x1024P30((byte) 0x12, "1280x1024", 30),
        FORMAT_2704x2032P25((byte) 0x13, "5MP (4:3)", 25),
        FORMAT_2704x2032P30((byte) 0x14, "5MP (4:3)", 30),
        FORMAT_2992x1680P25((byte) 0x15, "5MP (16:9)", 25),
        FORMAT_2992x1680P30((byte) 0x16, "5MP (16:9)", 30),
        FORMAT_3840x2160P15((byte) 0x17, "4K UHD (16:9)", 15),
        FORMAT_3840x2160P25((byte) 0x18, "4K UHD (16:9)", 25),
        FORMAT_3840x2160P30((byte) 0x19, "4K UHD (16:9)", 30),
        FORMAT_4000x3000P15((byte) 0x1A, "12MP (4:3)", 15),
        FORMAT_4000x3000P20((byte) 0x1B, "12MP (4:3)", 20);
        private byte videoFormat;
        private int maxFrameRate = -1;
        private String maxResolution = null;

        private VIDEO_FORMAT(byte videoFormat, String maxResolution, int maxFrameRate) {
            this.videoFormat = videoFormat;
            this.maxResolution = maxResolution;
            this.maxFrameRate = maxFrameRate;
        }

        public byte getVideoFormatValue() {
            return videoFormat;
        }

        public int getMaxFrameRate() {
            return maxFrameRate;
        }

        public String getMaxResolution() {
            return maxResolution;
        }

        /**
         * Returns null for a code no constant carries, for example 0x1C.
         */
        public static VIDEO_FORMAT valueOf(byte givenFormat) {
            VIDEO_FORMAT format = null;
            for (VIDEO_FORMAT t : values()) {
                if (givenFormat == t.getVideoFormatValue()) {
                    format = t;
                    break;
                }
            }
            return format;
        }

        /**
         * Matches the label case-insensitively plus the exact rate, and the first match in
         * declaration order wins: ("720p", 30) gives FORMAT_720P30, and ("640x480", 30) gives VGA.
         * A negative rate returns null before the loop, so entries stored with -1 can never be
         * found this way.
         */
        public static VIDEO_FORMAT valueOf(String resolution, int maxFrameRate) {
            VIDEO_FORMAT format = null;
            if (resolution == null || maxFrameRate < 0) {
                return format;
            }
            for (VIDEO_FORMAT t : values()) {
                if (t.getMaxResolution().equalsIgnoreCase(resolution) && t.getMaxFrameRate() == maxFrameRate) {
                    format = t;
                    break;
                }
            }
            return format;
        }
    }

    /**
     * A fresh packet serializes FIXED and NO until the setters or deserializeBody change them.
     */
    private MODE mode = MODE.FIXED;
    private VIDEO_FORMAT videoFormat = ConfVideoInputFormatEx.VIDEO_FORMAT.NO;

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public MODE getMode() {
        return mode;
    }

    public void setVideoFormat(VIDEO_FORMAT videoFormat) {
        this.videoFormat = videoFormat;
    }

    public VIDEO_FORMAT getVideoFormat() {
        return videoFormat;
    }

    @Override
    protected void deserializeBody(byte[] data) {
        // Bodies of fewer than two bytes are ignored and the previous values stay. Unknown mode or
        // format bytes yield null.
        if (data == null || data.length < 2) {
            return;
        }
        // Bytes after the second are not read.
        this.mode = MODE.valueOf(data[0]);
        this.videoFormat = VIDEO_FORMAT.valueOf(data[1]);
    }

    @Override
    public byte[] serializeBody() {
        if (isActionRequest()) {
            // The body is always 20 bytes, with only the first two filled and the other 18 left
            // zero; a packet that is not a request sends an empty body.
            byte[] payload = new byte[20];
            payload[0] = mode.getModeValue();
            payload[1] = videoFormat.getVideoFormatValue();
            return payload;
        } else {
            return new byte[0];
        }
    }

    @Override
    protected String getClassDebugName() {
        // Appends "Read" or "Write" straight onto the name with no separator, chosen by getRead.
        return CLASS_DEBUG_NAME + ((getRead()) ? "Read" : "Write");
    }

    @Override
    protected String getClassDebugInfo() {
        return "Mode [ " + mode + " ], VideoFormat [ " + videoFormat + " ]";
    }
}
