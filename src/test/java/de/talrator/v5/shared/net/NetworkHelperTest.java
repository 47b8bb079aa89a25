/*
 * Runs NetworkHelper.readPostRequest against an HttpStandIn on loopback. The server answers the
 * first request with a Digest 401 challenge and any later one with 200 and the text "done". Two
 * requests in total show that the helper read the empty challenge response through its
 * Content-Length and then sent a second request.
 */
package de.talrator.v5.shared.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.video.HttpStandIn;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * HTTP requests as the devices send them, against a stand-in web interface on loopback.
 */
class NetworkHelperTest {

    @Test
    void postReadingTheContentLengthAnswersTheDigestChallenge() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        try (HttpStandIn camera = new HttpStandIn((method, target, body, out) -> {
            // The counter spans all requests the server gets, so only the first one receives the
            // challenge, with Content-Length 0 and Connection: close.
            if (calls.incrementAndGet() == 1) {
                out.write(("HTTP/1.1 401 Unauthorized\r\nWWW-Authenticate: Digest realm=\"cam\", nonce=\"n1\"\r\n"
                        + "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            } else {
                HttpStandIn.ok(out, "text/plain", "done");
            }
            return true;
        })) {
            NetworkParameter parameter = NetworkParameterFactory.createNetworkParameter("127.0.0.1", camera.getPort(),
                    new String[] {"user", "pass"});

            String response = new String(NetworkHelper.readPostRequest(parameter, "/cgi-bin/set", "a=1", 1024, true));

            // The returned bytes hold the whole response with its headers, so the body follows the
            // CRLF CRLF.
            assertTrue(response.endsWith("\r\n\r\ndone"), response);
            assertEquals(2, camera.requests.size());
        }
    }
}
