/*
 * Sends one HTML mail with a part from the Attachment helper through MailTransferAgentImpl to a
 * minimal SMTP server running on another thread. It checks that the received message keeps the
 * Content-ID that the HTML refers to as cid:content0. The server replies 220 on connect, 354 to
 * DATA, 221 to QUIT and 250 to everything else, and returns only the message lines.
 */
package de.talrator.v5.shared.net.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.shared.SmtpEncryptionMethod;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class MailTransferAgentImplTest {

    @Test
    void partsFromTheAttachmentHelperKeepTheirContentIds() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The server loop starts asynchronously before the agent connects, and the backlog of
            // 1 holds the connection until accept runs.
            CompletableFuture<String> message = CompletableFuture.supplyAsync(() -> receive(server));
            Attachment attachment = new Attachment();
            // The first part from the helper is expected to get the content ID content0, which the
            // img tag in the mail body names.
            attachment.setMimeAttachment("<p>logo</p>", "text/html");
            MailTransferAgentImpl agent = new MailTransferAgentImpl();
            agent.init(server.getInetAddress().getHostAddress(), server.getLocalPort(), SmtpEncryptionMethod.UNENCRYPTED, null, null,
                    "dm@example.com", new String[] {"operator@example.com"});

            assertEquals(0, agent.sendMail("Alarm", "<html><img src=\"cid:content0\"></html>", attachment.getAttachmentList()));
            // Waiting at most 10 seconds stops a stuck exchange from hanging the test.
            assertTrue(message.get(10, TimeUnit.SECONDS).contains("Content-ID: <content0>"));
        }
    }

    /** A mail server that takes one message and returns its text. */
    private static String receive(ServerSocket server) {
        try (Socket socket = server.accept();
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
            StringBuilder data = new StringBuilder();
            // An SMTP client waits for the 220 greeting before it sends anything.
            out.print("220 ready\r\n");
            out.flush();
            for (String line; (line = in.readLine()) != null;) {
                if (line.startsWith("DATA")) {
                    out.print("354 go on\r\n");
                    out.flush();
                    // Lines up to the lone dot are the message data, and the dot line itself then
                    // gets the 250 reply below.
                    while (!(line = in.readLine()).equals(".")) {
                        data.append(line).append('\n');
                    }
                }
                out.print(line.startsWith("QUIT") ? "221 bye\r\n" : "250 ok\r\n");
                out.flush();
                if (line.startsWith("QUIT")) {
                    break;
                }
            }
            return data.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
