/*
 * Runs UPnPDiscovery against a UPnPDeviceStandIn on loopback, sending its SSDP search there
 * through the upnp.ssdp.address and upnp.ssdp.port system properties. Each test points the search
 * at a port, calls init(2000, 2) and reads the Hashtable that maps a device location to its
 * description. Teardown shuts discovery down and clears both properties so that later tests search
 * normally. A location can map to an empty string until its description arrives, so
 * assertDescribed polls for it.
 */
package de.talrator.v5.re.shared.upnp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Hashtable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import upnpdevice.UPnPDeviceStandIn;

/**
 * SSDP search and description fetching, pointed at loopback by upnp.ssdp.address/upnp.ssdp.port.
 */
class UPnPDiscoveryTest {

    /**
     * A new test instance is created for each test method, so tearDown shuts down only the
     * discovery that the current test used.
     */
    private final UPnPDiscovery discovery = new UPnPDiscovery();

    private static void pointSearchAt(int port) {
        System.setProperty("upnp.ssdp.address", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("upnp.ssdp.port", Integer.toString(port));
    }

    @AfterEach
    void tearDown() {
        discovery.shutdown();
        System.clearProperty("upnp.ssdp.address");
        System.clearProperty("upnp.ssdp.port");
    }

    @Test
    void findsDeviceAndFetchesItsDescription() throws Exception {
        UPnPDeviceStandIn device = new UPnPDeviceStandIn(0, "Test camera");
        try {
            pointSearchAt(device.getSsdpPort());
            assertEquals(0, discovery.init(2000, 2));

            Hashtable<String, String> devices = discovery.getDevices();
            // Exactly one entry is expected, keyed by the location the device advertises.
            assertEquals(1, devices.size(), devices.toString());
            assertTrue(devices.containsKey(device.getLocation()), devices.toString());

            assertDescribed(devices, device);
        } finally {
            device.close();
        }
    }

    @Test
    void keepsADescriptionThatHasABlankLine() throws Exception {
        // The extra CRLF before the device element puts a line break inside the body, which must
        // not cut the description off before friendlyName.
        UPnPDeviceStandIn device = new UPnPDeviceStandIn(0, "Test camera") {
            @Override
            public String getDescription() {
                return super.getDescription().replace("<device>", "\r\n<device>");
            }
        };
        try {
            pointSearchAt(device.getSsdpPort());
            assertEquals(0, discovery.init(2000, 2));

            assertDescribed(discovery.getDevices(), device);
        } finally {
            device.close();
        }
    }

    private static void assertDescribed(Hashtable<String, String> devices, UPnPDeviceStandIn device) throws InterruptedException {
        // Waits up to 10 seconds in 50 ms steps for the description to replace the empty value. On
        // timeout the check below fails and shows the text it got.
        long deadline = System.currentTimeMillis() + 10000;
        while (devices.get(device.getLocation()).isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        String description = devices.get(device.getLocation());
        assertTrue(description.contains("<friendlyName>Test camera</friendlyName>"), description);
    }

    @Test
    void findsNothingWhenNoDeviceAnswers() throws Exception {
        // A bound UDP socket that never replies receives the search, so init must still return 0
        // and leave the table empty.
        try (DatagramSocket silent = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0))) {
            pointSearchAt(silent.getLocalPort());
            assertEquals(0, discovery.init(2000, 2));
            assertTrue(discovery.getDevices().isEmpty(), discovery.getDevices().toString());
        }
    }
}
