package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Arrays;
import de.talrator.v5.re.shared.REConstantsIntf;

/**
 * Class to parse a byte array into a RTP header.<br>
 * 
 * 
 */
public class RTPHeader
{
    
    private byte[] extension;
    private boolean hasExtension = false;
    private int extensionLength = 0;
    private boolean hasMarker;
    private byte[] ssrc;
    private long timestamp;
    private int sequenceNumber;
    private int profile;
    
    /**
     * Creates a RTPHeader with the corresponding RTP header byte array.
     * 
     * @param rtpHeader
     *            byte array of the RTP header
     * @throws TalraTorException
     *             thrown if data in the array are not valid
     */
    public RTPHeader(final byte[] rtpHeader) throws TalraTorException
    {
        // 12 bytes is the fixed RTP header. Only bit 7 of byte 0 is tested, so 0x80 and 0xC0 both
        // pass.
        if (rtpHeader == null || rtpHeader.length < 12)
        {
            throw new TalraTorException(REConstantsIntf.ERR_RE_UNKNOWN, "No valid RTP header length.");
        }
        if ((rtpHeader[0] & 0x80) != 0x80)
        {
            throw new TalraTorException(REConstantsIntf.ERR_RE_UNKNOWN, "No valid image data found ");
        }
        // The extension is read at fixed offset 12; the CSRC count in byte 0 is not used. Bytes
        // 14-15 give the length in 32-bit words: 0x0003 means 12 bytes, copied from byte 16 and
        // requiring at least 28 bytes.
        if ((rtpHeader[0] & 0x10) == 0x10)
        {
            if (rtpHeader.length < 16)
            {
                throw new TalraTorException(REConstantsIntf.ERR_RE_UNKNOWN, "No valid RTP header extension length.");
            }
            this.hasExtension = true;
            int tmpLen = 0;
            tmpLen |= 0x000000FF & rtpHeader[14];
            tmpLen <<= 8;
            tmpLen |= 0x000000FF & rtpHeader[15];
            tmpLen = tmpLen * 4;
            if (tmpLen > rtpHeader.length - 16)
            {
                throw new TalraTorException(REConstantsIntf.ERR_RE_UNKNOWN, "No valid RTP header extension length.");
            }
            this.extensionLength = tmpLen;
            this.extension = Arrays.copyOfRange(rtpHeader, 16, 16 + this.extensionLength);
            // Only byte 13 is kept, sign-extended: 0xBE becomes -66.
            this.profile = rtpHeader[13];
        }
        
        // Without the extension bit, extension stays null and extensionLength and profile stay 0.
        // Bytes 8-11 of the fixed header hold the SSRC.
        this.ssrc = Arrays.copyOfRange(rtpHeader, 8, 12);
        // Bytes 4-7 hold the 32-bit timestamp; four leading zero bytes pad it to eight bytes for
        // the conversion.
        final byte[] timeStamp = {0, 0, 0, 0, rtpHeader[4], rtpHeader[5], rtpHeader[6], rtpHeader[7]};
        this.timestamp = BasicVideoProfileHandler.byteArrayToInt8(timeStamp);
        // The marker is the top bit of byte 1.
        this.hasMarker = (rtpHeader[1] & 0x80) == 0x80;
        // Bytes 2-3 hold the unsigned 16-bit sequence number.
        this.sequenceNumber = ((rtpHeader[2] & 0xFF) << 8) | (rtpHeader[3] & 0xFF);
    }
    
    public int getProfile()
    {
        return this.profile;
    }
    
    public byte[] getExtension()
    {
        return extension;
    }
    
    public boolean isHasExtension()
    {
        return hasExtension;
    }
    
    public int getExtensionLength()
    {
        return extensionLength;
    }
    
    public boolean isHasMarker()
    {
        return hasMarker;
    }
    
    public byte[] getSsrc()
    {
        return ssrc;
    }
    
    public long getTimestamp()
    {
        return timestamp;
    }
    
    public long getSequenceNumber()
    {
        return sequenceNumber;
    }
    
}
