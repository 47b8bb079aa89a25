package de.talrator.v5.re.cm.device.shared.videosource;

/**
 * Parses the packet type of received data: RTP, RTCP SenderReport, RTCP ReceiverReport, RTCP SourceDescription
 *
 */
public final class PacketTypeParser
{
    /**
     * SR, RR and SDES only require the top two bits of byte 0 to be 10 (version 2); padding and
     * count bits are ignored.
     */
    private static final byte SENDERREPORT = (byte)0xC8;
    private static final byte RECEIVERREPORT = (byte)0xC9;
    private static final byte SOURCEDESCRIPTION = (byte)0xCA;
    
    /**
     * Suppressed default constructor.
     */
    private PacketTypeParser()
    {
        // This throws so that instantiation fails even through reflection.
        throw new UnsupportedOperationException();
    }
    
    /**
     * Anything that is not a recognised RTCP SR, RR or SDES packet is reported as RTP, including
     * arrays shorter than 14 bytes.
     */
    public static PacketType parsePacketType(final byte[] packetData)
    {
        PacketType packetType = PacketType.RTP;
        
        if(isRTCPSenderReport(packetData))
        {
            packetType = PacketType.RTCP_SENDER_REPORT;
        }
        else if(isRTCPReceiverReport(packetData))
        {
            packetType = PacketType.RTCP_RECEIVER_REPORT;
        }
        else if(isRTCPSourceDescription(packetData))
        {
            packetType = PacketType.RTCP_SOURCE_DESCRIPTION;
        }
       
        return packetType;
    }
    
    private static boolean isRTCPSenderReport(final byte[] data)
    {
        return checkForCorrectType(data, SENDERREPORT);
    }
    
    private static boolean isRTCPReceiverReport(final byte[] data)
    {
        return checkForCorrectType(data, RECEIVERREPORT);
    }
    
    private static boolean isRTCPSourceDescription(final byte[] data)
    {
        // Masking with ~63 keeps only bits 7 and 6, so a first byte of 0x81 (one source) passes
        // for SDES as it does for SR and RR.
        return (checkForNeededRTCPLength(data) && data[1] == SOURCEDESCRIPTION && checkForCorrectRTCPVersion((byte)(data[0] & ~63)));
    }
        
    private static boolean checkForCorrectType(final byte[] data, final byte typeToCheck)
    {
        return (checkForNeededRTCPLength(data) && checkForCorrectRTCPVersion(data) && data[1] == typeToCheck);
    }
    
    private static boolean checkForCorrectRTCPVersion(final byte[] data)
    {
        return checkForCorrectRTCPVersion((byte)(data[0] & ~63));
    }
    
    private static boolean checkForCorrectRTCPVersion(final byte data)
    {
        //should be "10000000"...
        return (data == Byte.MIN_VALUE);
    }
    
    private static boolean checkForNeededRTCPLength(final byte[] data)
    {
        // This length check guards the reads of bytes 0 and 1.
        return (data.length >= 14);
    }
}
