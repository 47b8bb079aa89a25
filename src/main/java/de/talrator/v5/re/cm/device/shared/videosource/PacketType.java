package de.talrator.v5.re.cm.device.shared.videosource;

/**
 * Types of RTP and RTCP packets.
 */
public enum PacketType {
    /**
     * Only these four kinds are distinguished; other RTCP packet types have no constant.
     */
    RTCP_SENDER_REPORT,
    RTCP_RECEIVER_REPORT,
    RTCP_SOURCE_DESCRIPTION,
    RTP
}
