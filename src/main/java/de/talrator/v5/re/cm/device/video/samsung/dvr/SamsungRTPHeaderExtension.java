/*
 * Parses a Samsung RTP header extension into fields by bit offset. The constructor first reverses
 * the byte array in place, so the caller's array is changed. Profile 1 yields only payloadLength
 * and profile 2 the full set; any other profile leaves every field at zero.
 */
package de.talrator.v5.re.cm.device.video.samsung.dvr;

import de.talrator.v5.re.cm.device.video.samsung.dvr.dcp.DCPHandler;
import de.talrator.v5.shared.Basic;

import java.io.IOException;

import org.apache.commons.lang3.ArrayUtils;

public class SamsungRTPHeaderExtension {

    private long streamingTime;
    private int framesize;
    private int framerate;
    private int frametype;
    private int videoloss;
    private int motion;
    private int alarm;
    private int seqreset;
    private int audiosrc;
    private int frameType;
    private int watermark;
    private int payloadLength; // can indicate the length of the stream. 

    public SamsungRTPHeaderExtension(byte[] rtpHeaderExtension, int profile) throws IOException {
        ArrayUtils.reverse(rtpHeaderExtension);

        if (profile == 1) {
            payloadLength = DCPHandler.readBits(rtpHeaderExtension, 0, 32);
        } else if (profile == 2) {
            // Bytes 0 to 3 are read as one value and multiplied by 1000, so a value of 5 gives
            // 5000.
            streamingTime = 1000L * Basic.byteArrayToInt8(rtpHeaderExtension, 0, 4);
            framesize = DCPHandler.readBits(rtpHeaderExtension, 32, 18);
            framerate = DCPHandler.readBits(rtpHeaderExtension, 50, 6);
            // frametype is the single bit at 56, separate from the two-bit frameType at 62 and 63;
            // bits 57 to 61 are one-bit flags.
            frametype = DCPHandler.readBits(rtpHeaderExtension, 56, 1);
            videoloss = DCPHandler.readBits(rtpHeaderExtension, 57, 1);
            motion = DCPHandler.readBits(rtpHeaderExtension, 58, 1);
            alarm = DCPHandler.readBits(rtpHeaderExtension, 59, 1);
            seqreset = DCPHandler.readBits(rtpHeaderExtension, 60, 1);
            audiosrc = DCPHandler.readBits(rtpHeaderExtension, 61, 1);
            frameType = DCPHandler.readBits(rtpHeaderExtension, 62, 2);
            // watermark spans bits 64 to 191 and payloadLength 192 to 223, so profile 2 reads 224
            // bits, or 28 bytes.
            watermark = DCPHandler.readBits(rtpHeaderExtension, 64, 128);
            payloadLength = DCPHandler.readBits(rtpHeaderExtension, 192, 32);
        }
    }

    public long getStreamingTime() {
        return streamingTime;
    }

    public int getFramesize() {
        return framesize;
    }

    public int getFramerate() {
        return framerate;
    }

    public int getFrametype() {
        return frametype;
    }

    public int getVideoloss() {
        return videoloss;
    }

    public int getMotion() {
        return motion;
    }

    public int getAlarm() {
        return alarm;
    }

    public int getSeqreset() {
        return seqreset;
    }

    public int getAudiosrc() {
        return audiosrc;
    }

    public int getFrameType() {
        return frameType;
    }

    public int getWatermark() {
        return watermark;
    }

    public int getPayloadLength() {
        return payloadLength;
    }
}
