package de.talrator.v5.re.cm.device.video.panasonic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import de.talrator.v5.re.cm.device.video.HttpStandIn;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.HTTPHandler;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.http.GetUIDReq;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The HTTP requests of the Panasonic MPEG client (HTTPHandler) against a stand-in of the camera's
 * web server on loopback.
 */
class PanasonicHTTPHandlerTest {

    @Test
    void readsTheBodyWhenTheBlankLineComesInALaterRead() throws Exception {
        try (HttpStandIn camera = new HttpStandIn((method, target, body, out) -> {
            // Only getuid targets get this answer; any other target is refused by returning false.
            if (!target.startsWith("/cgi-bin/getuid?")) {
                return false;
            }
            // the headers first, the blank line that ends them with the body a moment later
            out.write("HTTP/1.1 200 OK\r\nContent-Length: 10\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            Thread.sleep(300);
            // Content-Length 10 matches the body that follows the blank line: UID=2673 is eight
            // characters, plus CRLF.
            out.write("\r\nUID=2673\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            // The second pause keeps the connection open after the body, so the handler has to end
            // the body by its length rather than by the socket closing.
            Thread.sleep(300);
            return true;
        })) {
            HTTPHandler httpHandler = new HTTPHandler();
            assertEquals(0, httpHandler.init("127.0.0.1", camera.getPort()));
            GetUIDReq request = new GetUIDReq();
            request.init(null, 1);
            try {
                GetUIDReq response = (GetUIDReq) httpHandler.send(request);
                assertNotNull(response);
                // A successful exchange shows up as the HTTP status 200 in the response's error
                // code.
                assertEquals(200, response.getErrorCode());
                assertEquals(2673L, response.getUID());
            } finally {
                httpHandler.shutdown();
            }
        }
    }
}
