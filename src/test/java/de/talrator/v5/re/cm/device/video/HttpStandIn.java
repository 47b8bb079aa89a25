package de.talrator.v5.re.cm.device.video;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * A small HTTP server on loopback for the stand-ins of camera web interfaces in the driver tests:
 * one connection a request, each answered by the stand-in's {@link Route}; what it does not
 * answer gets 404.
 */
public final class HttpStandIn implements AutoCloseable {

    /** Answers one request by writing a whole response; returns false when it has none. */
    public interface Route {
        boolean answer(String method, String target, String body, OutputStream out) throws IOException, InterruptedException;
    }

    private final ServerSocket serverSocket = new ServerSocket(0, 20, InetAddress.getLoopbackAddress());
    private final Route route;
    /** "METHOD target" of each request, in order; bodies of PUT and POST requests follow after a blank. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public HttpStandIn(Route route) throws IOException {
        this.route = route;
        Thread thread = new Thread(this::serve, "http stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Writes a complete 200 response. */
    public static void ok(OutputStream out, String contentType, byte[] body) throws IOException {
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + contentType + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    public static void ok(OutputStream out, String contentType, String body) throws IOException {
        ok(out, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    /** A black JPEG image of the given size, as the cameras' snapshots and streams carry. */
    public static byte[] jpeg(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** Sends JPEG images as multipart server push every 200 ms until the client closes. */
    public static void serverPush(OutputStream out, byte[] jpeg) throws IOException, InterruptedException {
        out.write("HTTP/1.0 200 OK\r\nContent-Type: multipart/x-mixed-replace;boundary=frame\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        while (true) {
            out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(jpeg);
            out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            Thread.sleep(200);
        }
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread connection = new Thread(() -> answer(socket), "http stand-in connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException closed) {
                // closed
            }
        }
    }

    private void answer(Socket socket) {
        try (socket) {
            InputStream in = socket.getInputStream();
            String head = readHead(in);
            if (head == null) {
                return;
            }
            String[] requestLine = head.substring(0, head.indexOf("\r\n")).split(" ");
            int length = 0;
            for (String line : head.split("\r\n")) {
                if (line.regionMatches(true, 0, "Content-Length:", 0, 15)) {
                    length = Integer.parseInt(line.substring(15).trim());
                }
            }
            String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
            requests.add(requestLine[0] + " " + requestLine[1] + (body.isEmpty() ? "" : " " + body));
            OutputStream out = socket.getOutputStream();
            if (!route.answer(requestLine[0], requestLine[1], body, out)) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
        } catch (IOException | InterruptedException | RuntimeException closed) {
            // connection ends
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            buffer.write(b);
            if (buffer.size() >= 4 && buffer.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                return buffer.toString(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }
}
