/*
 * Parses raw response bytes with HTTPResponse and checks how header and body are split. The cases
 * are bare LF line ends, a lower-case www-authenticate Digest header, and a body whose own line
 * breaks must be kept exactly.
 */
package de.talrator.v5.shared.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Splitting raw HTTP responses into header and body, as the network devices read them.
 */
class HTTPResponseTest {

    @Test
    void responseWithBareLineFeedsIsSplitIntoHeaderAndBody() {
        // The header ends with two LFs instead of CRLF CRLF, and the body must still be found.
        HTTPResponse response = new HTTPResponse("HTTP/1.1 200 OK\nContent-Length: 2\n\nok".getBytes());

        assertTrue(response.hasBody());
        assertEquals(200, response.getHttpHeader().getStatusCode());
        assertEquals("ok", response.getHttpBody().getData());
    }

    @Test
    void lowerCaseDigestChallengeGivesTheRealm() {
        HTTPResponse response = new HTTPResponse(("HTTP/1.1 401 Unauthorized\r\n"
                + "www-authenticate: Digest realm=\"camera\", nonce=\"abc\", qop=\"auth\"\r\n\r\n").getBytes());

        // The header name is in lower case, so the lookup has to ignore case to find the realm and
        // the nonce.
        assertEquals("camera", response.getHttpHeader().getRealm());
        assertEquals("abc", response.getHttpHeader().getNonce());
    }

    @Test
    void bodyIsKeptAsSent() {
        // The body holds CRLF CRLF and a trailing CR, so the split must happen at the first header
        // end and leave later breaks untouched.
        String body = "line 1\nline 2\r\n\r\n\r\nline 3\r";
        HTTPResponse response = new HTTPResponse(("HTTP/1.1 200 OK\nContent-Type: text/plain\n\n" + body).getBytes());

        assertEquals(body, response.getHttpBody().getData());
    }
}
