/*
 * Stand-in for the system's core service, which is not part of this project: the server that
 * holds the system's entities, hands out the encryption key and commands the other servers. It
 * lets the DeviceManager and the media database server start on this machine. It is no rebuild:
 * built on the project's own SRPC classes, it answers
 * - the key service (TLS, on the entity manager's port + 1): Ping, GetSalt, GetEncryptionKey for
 *   the password of the servers' keystore.xml;
 * - the entity manager (SRPC over TCP): Ping, Register, Deregister, LocateEntityByID,
 *   LocateEntitiesByType, GetTicket, GetEntityByID, GetEntitiesAsList, GetEntitiesAsTree,
 *   SetEntity, DeleteEntity, SetStatus, Subscribe, Announce, CoreAnnounce, from the entities of its
 *   entity file, kept as they are changed;
 * - GetTokenForUser with a user's token signed with the key the key service hands out;
 * - GetLicense with a refusal, always: it makes no licence key.
 * It sends StartDevice to a registered DeviceManager for each entity physically below it, StopDevice
 * to the DeviceManager a device is moved away from (and StartDevice to the one it is moved to),
 * Notify to the subscribed servers when an entity or its status changes, and StartDevice again to
 * the DeviceManager whose device or an entity below it changed, once it was notified. It listens on
 * loopback only.
 */
package coreservice;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.LicenseErrors;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.TreeTypes;
import de.talrator.v5.shared.crypto.Crypto;
import de.talrator.v5.shared.crypto.digest.MessageDigestGenerator;
import de.talrator.v5.shared.net.srpc.ReqNotify;
import de.talrator.v5.shared.net.srpc.re.ReqStartDevice;
import de.talrator.v5.shared.networking.srpc.DefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.ProxyDefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;
import de.talrator.v5.shared.networking.srpc.SrpcDataType;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerIntf;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.proxy.ent.Location;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ProcessBuilder.Redirect;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.ToLongFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.keys.HmacKey;

public class CoreServiceStandIn {

    /** The ID of the core service (the entity manager) the servers connect to. */
    public static final long CORE_ID = 2L;

    /** The entity manager's port when none is given. */
    public static final int DEFAULT_PORT = 60001;

    /**
     * The key the servers decrypt the password of keystore.xml with (the keyFromCore their
     * Core.init hands to Crypto.init: 16 zero bytes).
     */
    private static final byte[] KEYSTORE_KEY = new byte[16];

    /** Size of a block of tickets handed out by GetTicket. */
    private static final long TICKET_RANGE = 1000L;

    /** Entity unknown, as the entity manager answers it. */
    private static final int ERR_UNKNOWN_ENTITY = -20110;

    /** Request not handled or malformed. */
    private static final int ERR_GENERAL = -20000;

    /** Password digest not matching the keystore: the key is not handed out. */
    private static final int ERR_KEY_REFUSED = -20231;

    private static final Logger logger = LogManager.getLogger(CoreServiceStandIn.class);

    private final EntityStore store;
    private final String keystorePassword;
    private final byte[] encryptionKey = new byte[32];
    private final String token = UUID.randomUUID().toString();
    private final ServerSocket entMgrSocket;
    private final ServerSocket keyServiceSocket;
    private final Map<Long, Location> registrations = new ConcurrentHashMap<Long, Location>();
    private final Map<Long, Long> startedSessions = new ConcurrentHashMap<Long, Long>();
    private final Map<Long, long[]> subscriptions = new ConcurrentHashMap<Long, long[]>();
    private final Map<Long, SrpcClientIntf> connections = new ConcurrentHashMap<Long, SrpcClientIntf>();
    private final Set<SrpcClientIntf> incoming = ConcurrentHashMap.newKeySet();
    private final ExecutorService commands = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "CoreServiceStandIn-command");
        thread.setDaemon(true);
        return thread;
    });
    private long nextTicket = 10000000L;
    private volatile boolean shutdown = false;

    /**
     * Reads the entities and the keystore password and opens the entity manager on 127.0.0.1:port
     * and the key service on port + 1 (port 0: a free pair of ports).
     */
    public CoreServiceStandIn(File entityFile, File keystore, int port) throws Exception {
        store = new EntityStore(entityFile);
        if (store.get(CORE_ID) == null) {
            throw new IllegalArgumentException("Entity file " + entityFile + " holds no core service entity " + CORE_ID);
        }
        keystorePassword = Crypto.getPasswordFromFile(keystore.getPath(), KEYSTORE_KEY);
        // the key service hands out this key, and the stand-in reads and writes its own messages with it
        new SecureRandom().nextBytes(encryptionKey);
        Crypto.setKeyData(true, "AES", encryptionKey);

        SSLContext sslContext = createSslContext();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        ServerSocket plain = null;
        ServerSocket tls = null;
        for (int tries = 0; tls == null; tries++) {
            plain = new ServerSocket(port, 50, loopback);
            try {
                tls = sslContext.getServerSocketFactory().createServerSocket(plain.getLocalPort() + 1, 50, loopback);
            } catch (IOException ex) {
                plain.close();
                if (port != 0 || tries >= 20) {
                    throw ex;
                }
            }
        }
        entMgrSocket = plain;
        keyServiceSocket = tls;
        startAcceptor(entMgrSocket, false);
        startAcceptor(keyServiceSocket, true);
        logger.info("Core service stand-in: entity manager at " + getHost() + ":" + getPort() + ", key service at port " + (getPort() + 1));
    }

    public String getHost() {
        return entMgrSocket.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return entMgrSocket.getLocalPort();
    }

    public EntityStore getStore() {
        return store;
    }

    public void shutdown() {
        shutdown = true;
        try {
            entMgrSocket.close();
            keyServiceSocket.close();
        } catch (IOException ex) {
            logger.warn("Closing the server sockets failed: " + ex.getMessage());
        }
        commands.shutdownNow();
        for (SrpcClientIntf srpc : incoming) {
            srpc.shutdown();
        }
        for (SrpcClientIntf srpc : connections.values()) {
            srpc.shutdown();
        }
    }

    /** A self-signed key for the key service's TLS, made with the JDK's keytool at every start. */
    private static SSLContext createSslContext() throws Exception {
        Path dir = Files.createTempDirectory("corestub");
        Path file = dir.resolve("key.p12");
        String password = UUID.randomUUID().toString();
        try {
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-alias",
                    "corestub", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-validity", "3650", "-storetype", "PKCS12",
                    "-keystore", file.toString(), "-storepass", password, "-keypass", password).redirectErrorStream(true)
                    .redirectOutput(Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed with exit code " + keytool.exitValue());
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file.toFile())) {
                keyStore.load(in, password.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } finally {
            Files.deleteIfExists(file);
            Files.deleteIfExists(dir);
        }
    }

    private void startAcceptor(ServerSocket server, boolean keyService) {
        Thread thread = new Thread(() -> {
            while (!shutdown) {
                try {
                    Socket socket = server.accept();
                    Thread connection = new Thread(() -> open(socket, keyService), "CoreServiceStandIn-connection");
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException ex) {
                    if (!shutdown) {
                        logger.error("Accepting at " + server + " failed: " + ex.getMessage());
                    }
                    return;
                }
            }
        }, "CoreServiceStandIn-" + (keyService ? "keyservice" : "entmgr"));
        thread.setDaemon(true);
        thread.start();
    }

    /** Reads the 64-byte connection header that SrpcTcp sends and takes the connection over. */
    private void open(Socket socket, boolean keyService) {
        try {
            socket.setSoTimeout((int) TimeUnit.SECONDS.toMillis(20));
            byte[] header = new byte[64];
            new DataInputStream(socket.getInputStream()).readFully(header);
            if (Basic.byteArrayToInt4(header, 0, 4) != Basic.byteArrayToInt4(SSLConstantsIntf.SSL_SRPC_TCP_HEADER)) {
                logger.warn("No SRPC connection from " + socket);
                socket.close();
                return;
            }
            logger.debug("Connection from " + socket + " for service [" + Basic.byteArrayToInt8(header, 4, 8) + "]");
            incoming.add(SrpcFactory.getSrpc(socket, new DefaultRequestHandlerFactoryImpl(new Handler(keyService)), CORE_ID, null, false));
        } catch (IOException ex) {
            logger.warn("Connection from " + socket + " failed: " + ex.getMessage());
            try {
                socket.close();
            } catch (IOException ignore) {
                // closed anyway
            }
        }
    }

    /** Answers the requests of one connection; the salt is the one this connection asked for. */
    private class Handler implements SrpcRequestHandlerIntf {
        private final boolean keyService;
        private String salt = null;

        Handler(boolean keyService) {
            this.keyService = keyService;
        }

        @Override
        public void handleRequest(SrpcMessage request, RequestHandlerCallback callback) {
            GObject payload = null;
            int error = 0;
            try {
                payload = answer(request);
            } catch (TalraTorException ex) {
                error = ex.getErrorCode();
                logger.info("[" + request.getMethodName() + "] answered with error [" + error + "]: " + ex.getMessage());
            } catch (Exception ex) {
                error = ERR_GENERAL;
                logger.warn("[" + request.getMethodName() + "] failed", ex);
            }
            SrpcMessage response = SrpcMessage.createResponse(request, payload);
            response.setError(error);
            callback.onRequestHandled(request, response);
        }

        private GObject answer(SrpcMessage request) throws Exception {
            GObject params = request.getPayload();
            switch (request.getMethod()) {
            case PING: {
                Entity core = store.get(CORE_ID);
                GObject go = GObject.createList();
                go.addChild(core.getEntityID());
                go.addChild(core.getEntityName());
                go.addChild(core.getEntityType());
                return go;
            }
            case ENT_FUNCTION_GET_SALT:
                byte[] random = new byte[16];
                new SecureRandom().nextBytes(random);
                salt = Basic.byteArrayToHexString(random);
                return GObject.create(salt);
            case SSL_FUNCTION_GET_ENCRYPTION_KEY: {
                // children: user (null), SHA-512 of salt + keystore password, second value, null
                String digest = params.getChildAt(1).tryGetAsString();
                if (!keyService || salt == null || digest == null || !digest.equals(MessageDigestGenerator.getSHA512Digest(salt + keystorePassword))) {
                    throw new TalraTorException(ERR_KEY_REFUSED, "Encryption key refused");
                }
                GObject go = GObject.createList();
                go.addChild("AES");
                go.addChild(encryptionKey);
                go.addChild(token);
                return go;
            }
            case ENT_FUNCTION_GET_LICENSE:
                // always refused: the stand-in makes no licence key
                throw new TalraTorException(LicenseErrors.ERR_LICENSE_KEY_FILE_MISSING.getErrorCode(), "No licence");
            case ENT_FUNCTION_REGISTER:
                register(params.getChildAt(0).getAsLong(), params.getChildAt(1).getAsLong(), params.getChildAt(2).getAsString(),
                        params.getChildAt(3).getAsInt(), params.getChildAt(4).tryGetAsLong());
                return null;
            case ENT_FUNCTION_DEREGISTER:
                if (registrations.remove(params.getAsLong()) == null) {
                    throw new TalraTorException(ERR_UNKNOWN_ENTITY, "Entity [" + params.getAsLong() + "] not registered");
                }
                return null;
            case ENT_FUNCTION_LOCATE_ENTITY_BY_ID:
                return toGObject(locate(params.getAsLong()));
            case ENT_FUNCTION_LOCATE_ENTITIES_BY_TYPE: {
                GObject go = GObject.createList();
                for (Location location : registrations.values()) {
                    if (location.getType() == params.getAsLong()) {
                        go.addChild(toGObject(location));
                    }
                }
                return go;
            }
            case ENT_FUNCTION_GET_TICKET:
                synchronized (CoreServiceStandIn.this) {
                    GObject go = GObject.createList();
                    go.addChild(nextTicket);
                    go.addChild(TICKET_RANGE);
                    nextTicket += TICKET_RANGE;
                    return go;
                }
            case ENT_FUNCTION_GET_ENTITY_BY_ID:
                return EntityStore.toGObject(getEntity(params.getChildAt(0).getAsLong()), params.getChildAt(1).getAsBoolean());
            case ENT_FUNCTION_GET_ENTITIES_AS_LIST: {
                GObject go = GObject.createList();
                for (Entity entity : store.getByTypes(params.getChildAt(0).tryGetAsArrayOfLong())) {
                    go.addChild(EntityStore.toShortGObject(entity, params.getChildAt(1).getAsBoolean()));
                }
                return go;
            }
            case ENT_FUNCTION_GET_ENTITIES_AS_TREE: {
                long id = params.getChildAt(0).getAsLong();
                Entity root = id == 0L ? new Entity(0L, "Root", 0L, null, true, 0, null) : getEntity(id);
                boolean physical = params.getChildAt(3).getAsInt() == TreeTypes.PHYSICALTREE.getType();
                return store.toTree(root, params.getChildAt(1).tryGetAsArrayOfLong(), params.getChildAt(2).getAsBoolean(), physical);
            }
            case ENT_FUNCTION_SET_ENTITY:
                setEntity(params);
                return null;
            case ENT_FUNCTION_DELETE_ENTITY: {
                Entity removed = store.remove(params.getAsLong());
                if (removed == null) {
                    throw new TalraTorException(ERR_UNKNOWN_ENTITY, "Entity [" + params.getAsLong() + "] unknown");
                }
                notifySubscribers(removed.getEntityID(), EventType.ENT_EVENTTYPE_ENTITY_DELETED, "<entityType>" + removed.getEntityType() + "</entityType>", null);
                return null;
            }
            case ENT_FUNCTION_SET_STATUS: {
                Entity entity = getEntity(params.getChildAt(0).getAsLong());
                int status = params.getChildAt(1).getAsInt();
                if (entity.getStatus() == null || entity.getStatus() != status) {
                    entity.setStatus(status);
                    notifySubscribers(entity.getEntityID(), EventType.ENT_EVENTTYPE_STATUS_CHANGED, "<Status>" + status + "</Status>", null);
                }
                return null;
            }
            case ENT_FUNCTION_SUBSCRIBE:
                // children: entity, profile, client type, event types, anywhere client, user, branches
                subscriptions.put(params.getChildAt(0).getAsLong(), params.getChildAt(3).getAsArrayOfLong());
                return null;
            case ENT_FUNCTION_GET_TOKEN_FOR_USER:
                return GObject.create(userToken(params).getBytes(StandardCharsets.UTF_8));
            case ENT_FUNCTION_ANNOUNCE:
            case ENT_FUNCTION_CORE_ANNOUNCE: {
                ReqNotify event = (ReqNotify) ReqNotify.parseGObject(params);
                logger.info("Event [" + event.getEventType() + "] from source [" + event.getSourceID() + "], cause [" + event.getCauseID() + "]");
                return null;
            }
            default:
                logger.warn("Request [" + request.getMethodName() + "] is not answered by the core service stand-in");
                throw new TalraTorException(ERR_GENERAL, "Not supported: " + request.getMethodName());
            }
        }
    }

    /**
     * A user's token as the servers read it (TokenValueProviderImpl): HMAC-SHA512 signed with the key
     * the key service hands out, for the installation named by the core service's ID. Children: the
     * user's ID, or an Active Directory user's secure ID and group IDs.
     */
    private String userToken(GObject params) throws Exception {
        JwtClaims claims = new JwtClaims();
        claims.setExpirationTimeMinutesInTheFuture(60);
        claims.setClaim("installationId", String.valueOf(CORE_ID));
        long userId;
        if (!params.getChildAt(0).isType(SrpcDataType.STRING.getType())) {
            userId = params.getChildAt(0).getAsLong();
        }
        else {
            // the user ID the DMs store for an Active Directory user
            userId = 1003L;
            claims.setClaim("secureId", params.getChildAt(0).getAsString());
            List<String> groups = new ArrayList<String>();
            for (GObject group : params.getChildAt(1).getChildren()) {
                groups.add(String.valueOf(group.getAsLong()));
            }
            claims.setStringListClaim("activeDirectoryGroupIds", groups);
        }
        claims.setClaim("userId", userId);
        claims.setClaim("userName", "user " + userId);
        JsonWebSignature signature = new JsonWebSignature();
        signature.setPayload(claims.toJson());
        signature.setAlgorithmHeaderValue(AlgorithmIdentifiers.HMAC_SHA512);
        // the key service's key is shorter than HMAC-SHA512 asks for; the servers accept it
        signature.setDoKeyValidation(false);
        signature.setKey(new HmacKey(encryptionKey));
        return signature.getCompactSerialization();
    }

    private Entity getEntity(long id) throws TalraTorException {
        Entity entity = store.get(id);
        if (entity == null) {
            throw new TalraTorException(ERR_UNKNOWN_ENTITY, "Entity [" + id + "] unknown");
        }
        return entity;
    }

    private Location locate(long id) throws TalraTorException {
        if (id == CORE_ID) {
            return new Location(CORE_ID, store.get(CORE_ID).getEntityType(), getHost(), getPort());
        }
        Location location = registrations.get(id);
        if (location == null) {
            throw new TalraTorException(ERR_UNKNOWN_ENTITY, "Entity [" + id + "] not registered");
        }
        return location;
    }

    private static GObject toGObject(Location location) {
        GObject go = GObject.createList();
        go.addChild(location.getID());
        go.addChild(location.getType());
        go.addChild(location.getHost());
        go.addChild(location.getPort());
        return go;
    }

    /**
     * Children as EntityDataObject.createGObjectWithoutStatusInformation writes them; a parent or
     * order sent as none (Long.MIN_VALUE) keeps the stored one.
     */
    private void setEntity(GObject params) {
        long id = params.getChildAt(0).getAsLong();
        Long mid = params.getChildAt(3).tryGetAsLong();
        Boolean enabled = params.getChildAt(4).tryGetAsBoolean();
        Entity old = store.get(id);
        Entity entity = new Entity(id, params.getChildAt(1).tryGetAsString(), params.getChildAt(2).getAsLong(),
                mid == null || mid == Long.MIN_VALUE ? null : mid, enabled == null ? Boolean.TRUE : enabled,
                old == null ? Integer.valueOf(0) : old.getStatus(), params.getChildAt(5).tryGetAsArrayOfByte(),
                orStored(params.getChildAt(6), old, Entity::getPhysicalParent), orStored(params.getChildAt(7), old, Entity::getPhysicalOrder),
                orStored(params.getChildAt(8), old, Entity::getLogicalParent), orStored(params.getChildAt(9), old, Entity::getLogicalOrder));
        if (params.getChildren().size() > 10) {
            entity.setDescription(params.getChildAt(10).tryGetAsString());
        }
        store.put(entity);
        logger.info((old == null ? "Created " : "Changed ") + entity);
        // the DMs stop a device when it or an entity below it changes (name, type, enabled or
        // configuration) and wait to be started again, but not when it moves to another physical parent
        Entity device = old == null || old.getPhysicalParent() != entity.getPhysicalParent() ? null : deviceOf(entity);
        boolean changed = old != null && !(Objects.equals(old.getEntityName(), entity.getEntityName()) && Objects.equals(old.getEntityType(), entity.getEntityType())
                && Objects.equals(old.isEnabled(), entity.isEnabled()) && Arrays.equals(old.getConfiguration(), entity.getConfiguration()));
        notifySubscribers(id, EventType.ENT_EVENTTYPE_ENTITY_CHANGED, "<entityType>" + entity.getEntityType() + "</entityType>",
                changed && device != null && device.isEnabled() ? device : null);
        if (old != null && old.getPhysicalParent() != entity.getPhysicalParent()) {
            commandDevice(old.getPhysicalParent(), Methods.ENT_FUNCTION_STOP_DEVICE, GObject.create(id), id);
            if (entity.isEnabled()) {
                commandDevice(entity.getPhysicalParent(), Methods.ENT_FUNCTION_START_DEVICE,
                        new ReqStartDevice(id, entity.getEntityName(), entity.getEntityType(), entity.getConfiguration()).createGObject(), id);
            }
        }
    }

    /** A parent or order as sent; none (Long.MIN_VALUE) keeps the stored entity's. */
    private static Long orStored(GObject value, Entity old, ToLongFunction<Entity> stored) {
        Long sent = EntityStore.orNone(value.tryGetAsLong());
        return sent == Long.MIN_VALUE && old != null ? Long.valueOf(stored.applyAsLong(old)) : sent;
    }

    /** The entity, or the one above it, that stands physically below a registered DeviceManager; null if none does. */
    private Entity deviceOf(Entity entity) {
        for (Entity e = entity; e != null && e.getPhysicalParent() != e.getEntityID(); e = store.get(e.getPhysicalParent())) {
            Location dm = registrations.get(e.getPhysicalParent());
            if (dm != null && dm.getType() == 105L) {
                return e;
            }
        }
        return null;
    }

    /** Sends StartDevice or StopDevice for a device to its parent if that is a registered DeviceManager. */
    private void commandDevice(long dmId, Methods method, GObject payload, long deviceId) {
        Location dm = registrations.get(dmId);
        if (dm == null || dm.getType() != 105L) {
            return;
        }
        commands.execute(() -> {
            try {
                SrpcMessage response = send(dmId, method, payload, TimeUnit.SECONDS.toMillis(30));
                logger.info(method.methodName() + " [" + deviceId + "] at DeviceManager [" + dmId + "]: error [" + response.getError() + "]");
            } catch (Exception ex) {
                logger.warn(method.methodName() + " [" + deviceId + "] at DeviceManager [" + dmId + "] failed: " + ex);
            }
        });
    }

    private void register(long id, long type, String host, int port, Long session) {
        Location location = new Location(id, type, host, port);
        Location old = registrations.put(id, location);
        if (old != null && (old.getPort() != port || !old.getHost().equals(host))) {
            SrpcClientIntf connection = connections.remove(id);
            if (connection != null) {
                connection.shutdown();
            }
        }
        logger.info("Registered " + location + ", session [" + session + "]");
        // a DeviceManager gets its devices started once a session
        Long sessionKey = session == null ? Long.valueOf(Long.MIN_VALUE) : session;
        if (type == 105L && !sessionKey.equals(startedSessions.put(id, sessionKey))) {
            commands.execute(() -> startDevices(id, sessionKey, store.getChildren(id, true)));
        }
    }

    /**
     * Sends StartDevice for each of the devices physically below the DeviceManager. A device the DM
     * could not be reached for or did not answer for is tried again every 5 s until two minutes have
     * passed, then at the DM's next registration (of another session than the one given).
     */
    private void startDevices(long dmId, Long session, List<Entity> toStart) {
        long deadline = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(2);
        List<Entity> devices = new ArrayList<Entity>(toStart);
        while (!devices.isEmpty() && !shutdown) {
            Entity device = devices.get(0);
            try {
                SrpcMessage response = send(dmId, Methods.ENT_FUNCTION_START_DEVICE,
                        new ReqStartDevice(device.getEntityID(), device.getEntityName(), device.getEntityType(), device.getConfiguration()).createGObject(),
                        TimeUnit.SECONDS.toMillis(30));
                logger.info("StartDevice [" + device.getEntityID() + "] at DeviceManager [" + dmId + "]: error [" + response.getError() + "]");
                devices.remove(0);
            } catch (Exception ex) {
                logger.warn("StartDevice [" + device.getEntityID() + "] at DeviceManager [" + dmId + "] failed: " + ex);
                if (System.currentTimeMillis() > deadline) {
                    startedSessions.remove(dmId, session);
                    return;
                }
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    /**
     * Sends Notify to each registered subscriber of the event type; once the DeviceManager the device
     * to restart (if any) stands below has been notified, it gets StartDevice for it.
     */
    private void notifySubscribers(long sourceId, EventType eventType, String data, Entity restart) {
        for (Map.Entry<Long, long[]> subscription : subscriptions.entrySet()) {
            long subscriber = subscription.getKey();
            boolean subscribed = false;
            for (long type : subscription.getValue()) {
                subscribed |= type == eventType.getType();
            }
            if (!subscribed || !registrations.containsKey(subscriber)) {
                continue;
            }
            long eventId;
            synchronized (this) {
                eventId = nextTicket++;
            }
            GObject notify = new ReqNotify(eventId, eventType.getType(), sourceId, -1L, System.currentTimeMillis(), data.getBytes(StandardCharsets.UTF_8))
                    .createGObject();
            commands.execute(() -> {
                try {
                    send(subscriber, Methods.NOTIFY, notify, TimeUnit.SECONDS.toMillis(30));
                    if (restart != null && restart.getPhysicalParent() == subscriber) {
                        startDevices(subscriber, null, List.of(restart));
                    }
                } catch (Exception ex) {
                    logger.warn("Notifying [" + subscriber + "] of [" + eventType.getDescription() + "] for [" + sourceId + "] failed: " + ex);
                }
            });
        }
    }

    /**
     * Sends a request to a registered server over one connection kept per server. A connection that
     * failed or gave no answer is dropped, so the next request opens a new one.
     */
    private SrpcMessage send(long id, Methods method, GObject payload, long timeout) throws Exception {
        Location location = locate(id);
        SrpcClientIntf srpc;
        synchronized (connections) {
            srpc = connections.get(id);
            if (srpc == null || srpc.isShutdown()) {
                srpc = SrpcFactory.getSrpc(new Socket(location.getHost(), location.getPort()), new ProxyDefaultRequestHandlerFactoryImpl(), id, null, true);
                connections.put(id, srpc);
            }
        }
        try {
            return srpc.send(SrpcMessage.createRequest(method, payload), timeout);
        } catch (Exception ex) {
            connections.remove(id, srpc);
            srpc.shutdown();
            throw ex;
        }
    }

    /**
     * Starts the stand-in: ENTITYFILE [PORT [KEYSTORE]]; the keystore defaults to keystore.xml next to
     * the entity file, the port to 60001 (the key service takes the port after it).
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: CoreServiceStandIn ENTITYFILE [PORT [KEYSTORE]]");
            System.exit(2);
        }
        File entityFile = new File(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        File keystore = args.length > 2 ? new File(args[2]) : new File(entityFile.getAbsoluteFile().getParentFile(), "keystore.xml");
        CoreServiceStandIn standIn = new CoreServiceStandIn(entityFile, keystore, port);
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::shutdown));
        System.out.println("[CoreServiceStandIn] is READY at " + standIn.getHost() + ":" + standIn.getPort() + " (key service at port " + (standIn.getPort() + 1) + ")");
        Thread.currentThread().join();
    }
}
