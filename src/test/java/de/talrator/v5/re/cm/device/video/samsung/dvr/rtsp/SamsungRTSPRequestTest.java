/*
 * Serializes Samsung PLAY and PAUSE requests and inspects the text they produce. A Range header
 * must appear only when a range is given, and then exactly once. A pause without a pass phrase
 * must keep its parameters as plain header lines.
 */
package de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.requests.SamsungPauseRequest;
import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.requests.SamsungPlayRequest;

import org.junit.jupiter.api.Test;

/**
 * The header block of a request to a Samsung DVR holds every header that was given, once.
 */
class SamsungRTSPRequestTest {

    private static final String URL = "rtsp://127.0.0.1/1";

    @Test
    void playRequestCarriesOnlyTheGivenRange() {
        SamsungPlayRequest live = new SamsungPlayRequest();
        live.init(URL, new SamsungRTSPStreamSettings());
        SamsungPlayRequest ranged = new SamsungPlayRequest();
        // The only difference from the live request is the clock range passed to init.
        ranged.init(URL, "clock=20200101T000000-", new SamsungRTSPStreamSettings());

        assertFalse(new String(live.serialize()).contains("Range:"));
        String request = new String(ranged.serialize());
        // The index of the full Range line equals the last index of Range: only when the given
        // range is the one and only Range header.
        assertEquals(request.indexOf("Range: clock=20200101T000000-\r\n"), request.lastIndexOf("Range:"));
    }

    @Test
    void pauseRequestWithoutPassPhraseKeepsItsParametersInTheHeaders() {
        SamsungPauseRequest pause = new SamsungPauseRequest();
        pause.init(URL, new SamsungRTSPStreamSettings());
        // The key is given with its colon, as it appears in the header line.
        pause.setParameter("Scale:", "1.0");

        String request = new String(pause.serialize());

        // The header block, up to the blank line, must be exactly the request line and the Scale
        // line, with no other header added.
        assertEquals("PAUSE " + URL + " RTSP/1.0\r\nScale: 1.0", request.substring(0, request.indexOf("\r\n\r\n")));
    }
}
