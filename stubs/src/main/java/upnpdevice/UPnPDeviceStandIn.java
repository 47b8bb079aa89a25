/*
 * Stand-in for a UPnP device on the local network (camera, NVR, ...), written for running and
 * testing UPnPDiscovery on this machine. It is no device: it answers an SSDP M-SEARCH received on
 * a loopback UDP port with the LOCATION of its description file and serves that file over HTTP
 * on loopback.
 */
package upnpdevice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class UPnPDeviceStandIn implements Runnable {

    private static final String CR = "\r\n";

    private final String friendlyName;
    private final String udn = "uuid:" + UUID.randomUUID();
    private final DatagramSocket ssdpSocket;
    private final HttpServer httpServer;
    private final Thread ssdpThread;

    /**
     * Starts the device: SSDP on 127.0.0.1:ssdpPort and HTTP on a free loopback port (0 = free port
     * for SSDP as well).
     */
    public UPnPDeviceStandIn(int ssdpPort, String friendlyName) throws IOException {
        this.friendlyName = friendlyName;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        this.httpServer = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        this.httpServer.createContext("/description.xml", exchange -> {
            byte[] body = getDescription().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        this.httpServer.start();
        // Binds a plain UDP socket on loopback instead of joining the SSDP multicast group on port
        // 1900 as a real device does, so a search must be sent straight to this port; it also
        // never sends NOTIFY announcements.
        this.ssdpSocket = new DatagramSocket(new InetSocketAddress(loopback, ssdpPort));
        this.ssdpThread = new Thread(this, "UPnPDeviceStandIn-SSDP");
        this.ssdpThread.setDaemon(true);
        this.ssdpThread.start();
    }

    public int getSsdpPort() {
        return ssdpSocket.getLocalPort();
    }

    public String getLocation() {
        return "http://" + httpServer.getAddress().getAddress().getHostAddress() + ":" + httpServer.getAddress().getPort()
                + "/description.xml";
    }

    public String getDescription() {
        return "<?xml version=\"1.0\"?>" + CR
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">" + CR
                + "<specVersion><major>1</major><minor>0</minor></specVersion>" + CR
                + "<device>" + CR
                + "<deviceType>urn:schemas-upnp-org:device:Basic:1</deviceType>" + CR
                + "<friendlyName>" + friendlyName + "</friendlyName>" + CR
                + "<manufacturer>Stand-in</manufacturer>" + CR
                + "<modelName>UPnPDeviceStandIn</modelName>" + CR
                + "<UDN>" + udn + "</UDN>" + CR
                + "</device>" + CR
                + "</root>" + CR;
    }

    /** Answers every M-SEARCH for all devices or root devices. */
    @Override
    public void run() {
        byte[] buffer = new byte[2048];
        while (!ssdpSocket.isClosed()) {
            DatagramPacket request = new DatagramPacket(buffer, buffer.length);
            try {
                ssdpSocket.receive(request);
                String message = new String(request.getData(), 0, request.getLength(), StandardCharsets.US_ASCII);
                String upper = message.toUpperCase();
                // Only ssdp:all and upnp:rootdevice searches get a reply, and it is sent at once;
                // a real UPnP device also answers searches for its UDN or device type and waits a
                // random time of up to MX seconds.
                if (!upper.startsWith("M-SEARCH") || !(upper.contains("UPNP:ROOTDEVICE") || upper.contains("SSDP:ALL"))) {
                    continue;
                }
                String answer = "HTTP/1.1 200 OK" + CR
                        + "CACHE-CONTROL: max-age=1800" + CR
                        + "EXT:" + CR
                        + "LOCATION: " + getLocation() + CR
                        + "SERVER: Java/" + System.getProperty("java.version") + " UPnP/1.0 UPnPDeviceStandIn/1.0" + CR
                        + "ST: upnp:rootdevice" + CR
                        + "USN: " + udn + "::upnp:rootdevice" + CR
                        + CR;
                byte[] bytes = answer.getBytes(StandardCharsets.US_ASCII);
                ssdpSocket.send(new DatagramPacket(bytes, bytes.length, request.getSocketAddress()));
            } catch (SocketException closed) {
                return;
            } catch (IOException ex) {
                System.err.println("UPnPDeviceStandIn: " + ex.getMessage());
            }
        }
    }

    public void close() {
        ssdpSocket.close();
        httpServer.stop(0);
    }

    /** Arguments: [ssdpPort (default 0: a free port)] [friendlyName]; runs until killed. */
    public static void main(String[] args) throws Exception {
        int ssdpPort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String friendlyName = args.length > 1 ? args[1] : "UPnP stand-in device";
        UPnPDeviceStandIn device = new UPnPDeviceStandIn(ssdpPort, friendlyName);
        System.out.println("UPnP stand-in device answers M-SEARCH on 127.0.0.1:" + device.getSsdpPort()
                + ", description at " + device.getLocation());
        Thread.currentThread().join();
    }
}
