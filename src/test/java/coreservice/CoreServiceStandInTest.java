/*
 * Tests start CoreServiceStandIn from a temporary entities.xml and keystore.xml, connect an
 * EntMgrProxy to it before each test, and shut both down afterwards. They check ping, entity
 * lookup, registration, location and setEntity through the proxy. One test uses a loopback server
 * socket as the DeviceManager and checks the order of the StartDevice and NOTIFY requests it
 * receives. Others check that a licence request is refused and that Crypto gets its key from the
 * key service.
 */
package coreservice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.LicenseErrors;
import de.talrator.v5.shared.crypto.Crypto;
import de.talrator.v5.shared.net.srpc.ReqNotify;
import de.talrator.v5.shared.networking.srpc.DefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.proxy.ent.Location;
import de.talrator.v5.shared.proxy.ssl.SSLProxy;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the core service stand-in on free loopback ports and talks to it through the project's own
 * client side, as the servers do at start.
 */
class CoreServiceStandInTest {

    /**
     * The camera entity's configuration is this exact text, so the tests compare configuration
     * bytes from getEntityByID and from StartDevice payloads with it as UTF-8.
     */
    private static final String CAMERA_CNF = "<DeviceConfiguration><REID>1000</REID></DeviceConfiguration>";

    @TempDir
    Path dir;

    private CoreServiceStandIn standIn;
    private EntMgrProxy proxy;

    @BeforeEach
    void start() throws Exception {
        // The entity tree the tests rely on: core service 2 of type 201, DM 1000 of type 105,
        // camera 3000 of type 209770 physically below 1000, and source 3001 physically below the
        // camera.
        Files.writeString(dir.resolve("entities.xml"), "<Entities><Entity ID=\"2\" Name=\"CoreService\" Type=\"201\"/>"
                + "<Entity ID=\"1000\" Name=\"DM\" Type=\"105\"/>"
                + "<Entity ID=\"3000\" Name=\"camera\" Type=\"209770\" PhysicalParent=\"1000\"><Configuration>" + CAMERA_CNF
                + "</Configuration></Entity><Entity ID=\"3001\" Name=\"source\" Type=\"219602\" PhysicalParent=\"3000\"/></Entities>");
        // the keystore password encrypted as the servers' Crypto reads it (key: 16 zero bytes)
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"), new IvParameterSpec(new byte[16]));
        // The password is encrypted with AES/CBC/PKCS5Padding and then Base64-encoded, the form
        // keystore.xml holds for Crypto to read.
        String password = Base64.getEncoder().encodeToString(cipher.doFinal("secret".getBytes(StandardCharsets.UTF_8)));
        Files.writeString(dir.resolve("keystore.xml"), "<Keystore><Password>" + password + "</Password></Keystore>");
        standIn = new CoreServiceStandIn(dir.resolve("entities.xml").toFile(), dir.resolve("keystore.xml").toFile(), 0);
        proxy = new EntMgrProxy();
        // The proxy connects to whatever port getPort() reports, so the test fixes no port, and
        // setup fails unless init returns 0.
        assertEquals(0, proxy.init("127.0.0.1", standIn.getPort(), CoreServiceStandIn.CORE_ID, 10000));
    }

    @AfterEach
    void stop() {
        proxy.shutdown();
        standIn.shutdown();
    }

    @Test
    void entityManagerAnswersPingEntitiesAndRegistration() throws Exception {
        // ping answers with the core service's own entity, ID 2 and type 201 from entities.xml.
        Entity core = proxy.ping(5000);
        assertEquals(2L, core.getEntityID());
        assertEquals(201L, core.getEntityType());

        Entity camera = proxy.getEntityByID(3000L, true, 5000);
        assertEquals("camera", camera.getEntityName());
        assertEquals(209770L, camera.getEntityType());
        assertEquals(1000L, camera.getPhysicalParent());
        assertEquals(CAMERA_CNF, new String(camera.getConfiguration(), StandardCharsets.UTF_8));
        // Entity 4711 is not in entities.xml, so the lookup throws a TalraTorException with error
        // code -20110.
        TalraTorException unknown = assertThrows(TalraTorException.class, () -> proxy.getEntityByID(4711L, true, 5000));
        assertEquals(-20110, unknown.getErrorCode());

        // locateEntityByID then gives back the host, port and type given at registration.
        proxy.registerEntity(1000L, 105L, "127.0.0.1", 60008, 17L, 5000);
        Location dm = proxy.locateEntityByID(1000L, 5000);
        assertEquals(105L, dm.getType());
        assertEquals("127.0.0.1", dm.getHost());
        assertEquals(60008, dm.getPort());

        // a change is kept: the DM makes itself the logical parent of the camera
        assertEquals(0, proxy.setEntity(3000L, "camera", 209770L, null, true, camera.getConfiguration(), null, 1000L, null, 1000L, null, null, 5000));
        // Reading the entity back shows that the logical parent set by setEntity has been kept.
        assertEquals(1000L, proxy.getEntityByID(3000L, false, 5000).getLogicalParent());
    }

    @Test
    void registeredDeviceManagerGetsItsDevicesStartedAgainAfterChangesItIsNotifiedOf() throws Exception {
        // Collects every request the loopback DM receives, in arrival order, for next() to take.
        BlockingQueue<SrpcMessage> received = new LinkedBlockingQueue<SrpcMessage>();
        try (ServerSocket dm = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            Thread acceptor = new Thread(() -> {
                try {
                    Socket socket = dm.accept();
                    // The first 64 bytes on the connection are read before SrpcFactory takes over
                    // the socket, so SRPC parsing starts after them.
                    new DataInputStream(socket.getInputStream()).readFully(new byte[64]);
                    // Each request is recorded and answered at once with a response that has no
                    // payload.
                    SrpcFactory.getSrpc(socket, new DefaultRequestHandlerFactoryImpl((request, callback) -> {
                        received.add(request);
                        callback.onRequestHandled(request, SrpcMessage.createResponse(request, null));
                    }), 1000L, null, false);
                } catch (Exception ex) {
                    // A failure here is not reported to the test thread, and the test then fails
                    // in next() when no request arrives.
                    throw new IllegalStateException(ex);
                }
            });
            acceptor.start();
            // The test expects DM 1000 to receive NOTIFY requests for entity-changed events after
            // this subscription.
            assertEquals(0, proxy.subscribe(1000L, List.of(EventType.ENT_EVENTTYPE_ENTITY_CHANGED.getType()), 5000));
            // Registering with the acceptor's port leads to a StartDevice request for camera 3000
            // at that socket.
            proxy.registerEntity(1000L, 105L, "127.0.0.1", dm.getLocalPort(), 17L, 5000);

            SrpcMessage start = next(received, Methods.ENT_FUNCTION_START_DEVICE, 3000L);
            // Child 3 of the StartDevice payload carries the device configuration bytes.
            assertEquals(CAMERA_CNF, new String(start.getPayload().getChildAt(3).getAsArrayOfByte(), StandardCharsets.UTF_8));

            // the camera writes its definition back without parents or orders: it stays below the DM,
            // which is notified of the change and then started again (no StopDevice)
            byte[] defined = CAMERA_CNF.replace("</DeviceConfiguration>", "<DeviceDefinition/></DeviceConfiguration>").getBytes(StandardCharsets.UTF_8);
            // The parents are passed as null, and the next assertion shows that physical parent
            // 1000 is kept.
            assertEquals(0, proxy.setEntity(3000L, "camera", 209770L, null, true, defined, null, null, null, null, null, null, 5000));
            assertEquals(1000L, proxy.getEntityByID(3000L, false, 5000).getPhysicalParent());
            ReqNotify changed = (ReqNotify) ReqNotify.parseGObject(next(received, Methods.NOTIFY, 3000L).getPayload());
            assertEquals(EventType.ENT_EVENTTYPE_ENTITY_CHANGED.getType(), changed.getEventType());
            // After the NOTIFY comes a second StartDevice with the written configuration. A
            // StopDevice would fail next() on its method.
            assertArrayEquals(defined, next(received, Methods.ENT_FUNCTION_START_DEVICE, 3000L).getPayload().getChildAt(3).getAsArrayOfByte());

            // a change to the camera's video source starts the camera again; a set that changes nothing does not
            assertEquals(0, proxy.setEntity(3001L, "source", 219602L, null, true, new byte[] {'x'}, null, null, null, null, null, null, 5000));
            // Changing source 3001 gives a NOTIFY about 3001 and then a StartDevice for its parent
            // camera 3000.
            next(received, Methods.NOTIFY, 3001L);
            next(received, Methods.ENT_FUNCTION_START_DEVICE, 3000L);
            assertEquals(0, proxy.setEntity(3001L, "source", 219602L, null, true, new byte[] {'x'}, null, null, null, null, null, null, 5000));
            next(received, Methods.NOTIFY, 3001L);
            // The repeated, unchanged set produces only the NOTIFY, so nothing else arrives within
            // one second.
            assertNull(received.poll(1, TimeUnit.SECONDS));
        }
    }

    /** The next request the DeviceManager received: its method, and the entity it is about. */
    private static SrpcMessage next(BlockingQueue<SrpcMessage> received, Methods method, long entity) throws InterruptedException {
        // A timeout leaves request null, and the method is then compared as null, so the assertion
        // fails before request is read further.
        SrpcMessage request = received.poll(20, TimeUnit.SECONDS);
        assertEquals(method, request == null ? null : request.getMethod());
        // For NOTIFY the entity is the source ID of the parsed ReqNotify, and for other methods it
        // is payload child 0 read as a long.
        assertEquals(entity, method == Methods.NOTIFY ? ((ReqNotify) ReqNotify.parseGObject(request.getPayload())).getSourceID() : request.getPayload().getChildAt(0).getAsLong());
        return request;
    }

    @Test
    void licenceIsRefused() {
        TalraTorException refused = assertThrows(TalraTorException.class, () -> proxy.getLicense(5000));
        // The refusal arrives as a thrown TalraTorException carrying
        // ERR_LICENSE_KEY_FILE_MISSING's code.
        assertEquals(LicenseErrors.ERR_LICENSE_KEY_FILE_MISSING.getErrorCode(), refused.getErrorCode());
    }

    @Test
    void keyServiceHandsTheKeyToTheKeystoreHolder() {
        // The current key is saved before setKeyData is called with null values, so the later
        // equality shows that init fetched the same key from the key service.
        byte[] key = Crypto.getKeyData().getKey();
        Crypto.setKeyData(true, null, null);
        Crypto crypto = new Crypto(new SSLProxy());
        try {
            assertEquals(0, crypto.init(dir.resolve("keystore.xml").toString(), "127.0.0.1", standIn.getPort(), "-1", -1, CoreServiceStandIn.CORE_ID,
                    new byte[16]));
            assertArrayEquals(key, Crypto.getKeyData().getKey());
        } finally {
            // Shut down even when an assertion fails, so that no Crypto connection outlives the
            // test.
            crypto.shutdown();
        }
    }
}
