package de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The codec of a DESCRIBE answer is read from its SDP body.
 */
class SamsungRTSPResponseTest {

    @Test
    void codecNamedOnlyByTheTextInfoLineIsFound() {
        SamsungRTSPResponse response = new SamsungRTSPResponse();
        response.deserialize(("RTSP/1.0 200 OK\r\nCSeq: 2\r\n\r\n"
                + "v=0\r\no=- 0 0 IN IP4 0.0.0.0\r\ns=Session\r\na=x-qt-text-inf:H264\r\nm=video 0 RTP/AVP 96\r\na=control:trackID=1").getBytes());

        assertEquals("h264", response.getCodec());
    }
}
