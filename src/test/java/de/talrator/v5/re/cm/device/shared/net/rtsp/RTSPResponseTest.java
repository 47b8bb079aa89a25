package de.talrator.v5.re.cm.device.shared.net.rtsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.talrator.v5.re.shared.Codec;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

public class RTSPResponseTest {

    /**
     * The only audio section does not name the playback codec, so its own control is taken, and
     * neither the session-level control nor the video track's.
     */
    @Test
    public void unmatchedSingleAudioSectionTakesOnlyItsOwnControl() {
        String describe = "RTSP/1.0 200 OK\r\nCSeq: 2\r\nContent-Type: application/sdp\r\n\r\n"
                + "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=stream\r\nt=0 0\r\na=control:*\r\n"
                + "m=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\na=control:trackID=1\r\n"
                + "m=audio 0 RTP/AVP 0\r\na=rtpmap:0 PCMU/8000\r\na=control:trackID=2\r\n";
        RTSPStreamSettings rtspSettings = new RTSPStreamSettings();
        rtspSettings.setPlaybackCodec(Codec.H264);
        RTSPResponse response = new RTSPResponse();
        response.deserialize(describe.getBytes(StandardCharsets.US_ASCII), rtspSettings);

        assertEquals(Arrays.asList("rtsp://cam/stream/trackID=2"), response.getSetupUrls("audio", "rtsp://cam/stream", "cam"));

        // a single stream whose control stands at session level only keeps it
        response = new RTSPResponse();
        response.deserialize(("RTSP/1.0 200 OK\r\nCSeq: 2\r\nContent-Type: application/sdp\r\n\r\n"
                + "v=0\r\ns=stream\r\na=control:rtsp://cam/single\r\nm=audio 0 RTP/AVP 0\r\na=rtpmap:0 PCMU/8000\r\n")
                .getBytes(StandardCharsets.US_ASCII), rtspSettings);
        assertEquals(Arrays.asList("rtsp://cam/single"), response.getSetupUrls("audio", "rtsp://cam/stream", "cam"));
    }
}
