package de.talrator.v5.re.shared;

/**
 * Refactored RE enum using Onvif naming context.
 */
public enum TransmissionType {

    /**
     * Undefined content
     */
    UNKNOWN(0, ""),
    /**
     * HTTP OVER TCP with a server push media data
     */
    HTTP_SERVERPUSH(1, ""),
    /**
     * RTP over UDP & IP unicast
     */
    RTP_OVER_UDP_UNICAST(2, "RtspUnicast"),
    /**
     * Proprietary UDP & IP unicast protocol streaming video ,audio and data
     */
    PROPRIETARY_UNICAST(3, ""),
    /**
     * HTTP over TCP/IP
     */
    HTTP(4, ""),
    /**
     * RTP over UDP&IP multicast
     */
    RTP_OVER_UDP_MULTICAST(5, "RtspMulticast"),
    /**
     * RTP over RTSP over HTTP unicast
     */
    RTP_OVER_RTSP_OVER_HTTP_UNICAST(6, "RtspOverHttp"),
    /**
     * Proprietary UDP&IP multicast mechanism streaming video ,audio and data
     */
    PROPRIETARY_MULTICAST(7, ""),
    /**
     * RTP over RTSP/TCP ->TRANSPORT/TCP = Video and audio are streamed over
     * RTP/TCP.
     */
    RTP_OVER_RTSP_OVER_TCP(8, "RTSP"),

    /**
     * RTP over RTSP/HTTP/TCP ->TRANSPORT/HTTP = Video and audio are streamed
     * over RTP/HTTP/TCP.
     */
    RTP_OVER_HTTP(9, ""),
    /**
     * TTS OVER HTTP (TTS = Transparent Transport Streaming)
     */
    TTS_OVER_HTTP(10, ""),
    /**
     * SRTP over UDP & IP unicast
     */
    SRTP_OVER_UDP_UNICAST(11, ""),
    /**
     * SRTP over UDP & IP multicast
     */
    SRTP_OVER_UDP_MULTICAST(12, "");
    /**
     * Numeric value from 0 to 12, unique per constant. The int lookups below return the first
     * match, so they depend on that uniqueness.
     */
    private final int type;
    // Refactored RE enum using Onvif naming context
    private String onvifProtocolName;

    /**
     * An empty string, never null, marks types without an Onvif protocol name.
     */
    TransmissionType(int i, String onvifProtocolName) {
        type = i;
        this.onvifProtocolName = onvifProtocolName;
    }

    public int getType() {
        return type;
    }

    /**
     * Gives the same result as valueOf(givenType) != null.
     */
    public static boolean isExisting(int givenType) {
        boolean isExisting = false;
        for (TransmissionType t : TransmissionType.values()) {
            if (givenType == t.type) {
                isExisting = true;
                break;
            }
        }
        return isExisting;
    }

    /**
     * Overloads the built-in valueOf(String). An unknown number yields null, not an exception.
     */
    public static TransmissionType valueOf(int givenType) {
        TransmissionType type = null;
        for (TransmissionType t : TransmissionType.values()) {
            if (givenType == t.type) {
                type = t;
                break;
            }
        }
        return type;
    }

    public String onvifName() {
        return onvifProtocolName;
    }

    /**
     * Because toString is overridden, name() is needed to get the plain constant name.
     */
    @Override
    public String toString() {
        return "TransmissionType: " + this.getType() + ", Name: " + this.name();
    }
}
