package de.talrator.v5.re.cm;

import de.talrator.v5.re.cm.shared.communication.MDSProxy;
import de.talrator.v5.re.md.server.ContentWriter;
import de.talrator.v5.re.md.server.MDSCnfMgr;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.DatabaseProxyInformation;
import de.talrator.v5.re.shared.DatabaseProxyListener;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.configuration.RECnfMgr;
import de.talrator.v5.shared.net.CoreServiceWrapper;
import de.talrator.v5.shared.net.srpc.re.ReqStatusContent;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.token.HmacTokenKey;
import de.talrator.v5.shared.token.TokenValueProvider;
import de.talrator.v5.shared.token.TokenValueProviderImpl;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Key;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.keys.HmacKey;

/**
 * A media database server over one zone in a temporary directory, with one recorded sequence, and
 * a DM core whose database proxy is connected to it as the DM connects its MDS. The core service
 * the DM would ask for entities and send its events to is a stand-in that knows the camera and
 * keeps the events; user tokens are signed and read with the token classes of the product.
 */
final class ExportTestBed implements AutoCloseable {

    static final long CONTENT = 7L;
    static final long START = 1_700_000_000_000L;
    static final int FRAMES = 40;
    static final long USER = 42L;
    static final long SERVER = 1000L;
    static final long DM = 900L;
    private static final String SECRET = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
    private static final String INSTALLATION = "dm-test";

    /** Events the DM sent to the core service, by type. */
    final BlockingQueue<EventType> events = new LinkedBlockingQueue<>();

    final Path dir;
    final de.talrator.v5.re.md.server.Core mds;
    final MDSProxy proxy;
    final Core core;

    ExportTestBed(Path dir) throws Exception {
        this(dir, dir.resolve("zone"), true);
    }

    /** A media database whose zone is the given directory, e.g. an export, without recording into it. */
    static ExportTestBed over(Path dir, Path zone) throws Exception {
        return new ExportTestBed(dir, zone, false);
    }

    private ExportTestBed(Path dir, Path zone, boolean record) throws Exception {
        Files.createDirectories(dir);
        this.dir = dir;
        System.setProperty("derby.stream.error.file", dir.resolve("derby.log").toString());
        Path cnf = dir.resolve("mds.conf.xml");
        Files.writeString(cnf, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TalraTor name=\"MDS\" version=\"1\">\n"
                + "  <EntityID>4711</EntityID>\n  <WriteCache>4096</WriteCache>\n"
                + "  <DatabasePath>" + dir.resolve("db") + "</DatabasePath>\n"
                + "  <Zones><Zone Path=\"" + zone + "\" Size=\"" + (1L << 40) + "\"/></Zones>\n"
                + "</TalraTor>\n", StandardCharsets.UTF_8);
        MDSCnfMgr cnfMgr = new MDSCnfMgr();
        if (cnfMgr.init(cnf.toString()) != 0) {
            throw new IllegalStateException("MDS configuration not readable");
        }
        mds = new de.talrator.v5.re.md.server.Core();
        int result = mds.initArchive(cnfMgr);
        if (result != 0) {
            throw new IllegalStateException("initArchive failed with " + result);
        }
        if (record) {
            record();
        }
        proxy = connect();
        TokenValueProvider tokenValueProvider = new TokenValueProviderImpl(new HmacTokenKey(SECRET), INSTALLATION);
        core = new Core() {
            {
                coreServiceWrapper = new CoreServiceWrapper() {
                    @Override
                    public Entity getEntityByID(Long entityID) {
                        // the camera's video source, below its video server, which this DM runs
                        if (entityID == CONTENT) {
                            return new Entity(CONTENT, "cam" + CONTENT, 216802L, 0L, true, 0, new byte[0], SERVER, 0L, SERVER, 0L);
                        }
                        if (entityID == SERVER) {
                            byte[] cnf = ("<VideoServer><REID>" + DM + "</REID></VideoServer>").getBytes(StandardCharsets.UTF_8);
                            return new Entity(SERVER, "server", 206802L, 0L, true, 0, cnf, DM, 0L, DM, 0L);
                        }
                        return null;
                    }

                    @Override
                    public int sendEvent(EventType eventType, long sourceID, long causeID, byte[] data) {
                        events.add(eventType);
                        return 0;
                    }
                };
            }

            @Override
            public DatabaseProxy[] createDatabaseProxies(DatabaseProxyListener listener) {
                // the productive MDS; no failover MDS is configured
                return new DatabaseProxy[] { proxy, null };
            }

            @Override
            public long getFailoverMdbID() {
                return -1L;
            }

            @Override
            public RECnfMgr getRECnfMgr() {
                return new RECnfMgr() {
                    @Override
                    public long getEntityID() {
                        return DM;
                    }
                };
            }

            @Override
            public TokenValueProvider getTokenValueProvider() {
                return tokenValueProvider;
            }
        };
    }

    /** A token of the user, as the core service signs it for this installation. */
    static String token() throws Exception {
        return token(new HmacKey(SECRET.getBytes(StandardCharsets.UTF_8)), INSTALLATION);
    }

    /** A token of the user, as the core service signs it with its key for the installation. */
    static String token(Key key, String installation) throws Exception {
        JwtClaims claims = new JwtClaims();
        claims.setExpirationTimeMinutesInTheFuture(10);
        claims.setClaim("userId", USER);
        claims.setClaim("userName", "operator");
        claims.setClaim("installationId", installation);
        JsonWebSignature signature = new JsonWebSignature();
        signature.setPayload(claims.toJson());
        signature.setKey(key);
        // the key service's key is shorter than HMAC-SHA512 asks for, as the DM accepts it
        signature.setDoKeyValidation(false);
        signature.setAlgorithmHeaderValue(AlgorithmIdentifiers.HMAC_SHA512);
        return signature.getCompactSerialization();
    }

    /** Frame data that tells the frame's timestamp apart. */
    static byte[] data(long timestamp) {
        byte[] data = new byte[64];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (timestamp >> (8 * (i % 8)));
        }
        return data;
    }

    /** One frame a second, a key frame (33) every tenth, P frames (35) between. */
    static ContentFrame frame(int index) {
        long timestamp = START + index * 1000L;
        return new ContentFrame(index % 10 == 0 ? 33 : 35, 0, timestamp, timestamp + 39, data(timestamp));
    }

    private void record() {
        ContentWriter writer = (ContentWriter) mds.getArchiveMgr().openContent(CONTENT, "cam" + CONTENT, 3);
        try {
            for (int i = 0; i < FRAMES; i++) {
                if (writer.writeFrame(frame(i), 3) != 0) {
                    throw new IllegalStateException("frame " + i + " not recorded");
                }
            }
            writer.finalizeCurrentSequence();
        } finally {
            writer.shutdown();
        }
    }

    /** The DM's proxy, connected through the server's own dispatch (the dispatcher header is read first). */
    private MDSProxy connect() throws IOException, InterruptedException {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread acceptor = new Thread(() -> {
                try {
                    Socket socket = server.accept();
                    new DataInputStream(socket.getInputStream()).readFully(new byte[64]);
                    mds.handleRequest(socket);
                } catch (IOException ex) {
                    throw new IllegalStateException(ex);
                }
            });
            acceptor.start();
            MDSProxy mdsProxy = new MDSProxy();
            DatabaseProxyListener listener = new DatabaseProxyListener() {
                @Override
                public void sendContentStatus(ReqStatusContent status) {
                }

                @Override
                public DatabaseProxyInformation getDatabaseProxyInformation() {
                    return null;
                }
            };
            if (mdsProxy.init(listener, "127.0.0.1", server.getLocalPort(), 4712L) != 0) {
                throw new IOException("MDSProxy not connected");
            }
            acceptor.join(10_000);
            return mdsProxy;
        }
    }

    @Override
    public void close() {
        proxy.shutdown();
        mds.shutdown();
    }
}
