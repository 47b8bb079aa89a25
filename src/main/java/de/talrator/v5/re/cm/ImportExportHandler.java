/*
 * Accepts connections handed over by the SRPC dispatcher and keeps one ImportExportSrpcHandler per
 * socket in a map guarded by a single lock. The constructor finds the VideoBackup entity whose
 * logical parent is the DM entity from the configuration file. It starts a
 * DelayedServerSideExportManager and registers with the dispatcher under that VideoBackup's id.
 * handleRequest creates and starts a handler for each unseen socket, and each handler reports its
 * end through onShutdown, which removes it from the map. shutdown sets a flag, stops the export
 * manager, then shuts down every stored handler and closes its socket.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.shared.net.SRPCDispatcherListener;
import de.talrator.v5.shared.net.NetworkDispatcherHeader;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import de.talrator.v5.re.shared.REConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * ImportExportHandler provides methods to communicate with another DVR via the
 * SRPC interface of the ImportExportHandler.<br>
 * The ImportExportHandler is able to handle several TCP connections, each for
 * an external DVR at the same site.
 */
public final class ImportExportHandler implements SRPCDispatcherListener, ImportExportSrpcShutdownListener {

    /**
     * Timeout in milliseconds (30000) for the entity manager lookups made by the constructor.
     */
    private static final long DEFAULT_TIMEOUT = TimeUnit.SECONDS.toMillis(30);
    private final Core core;
    private final ConfigurationProvider configurationProvider;

    /**
     * Keyed by the connection's socket; every read and write of this map happens while
     * importExportSrpcHandlersLock is held.
     */
    private final Map<Socket, ImportExportSrpcHandler> importExportSrpcHandlers;
    private final Lock importExportSrpcHandlersLock;
    /**
     * Volatile so that isShutdown, read without the lock, sees the value written by shutdown on
     * another thread.
     */
    private volatile boolean isShutdown;
    private final DelayedServerSideExportManager delayedServerSideExportManager;

    public ImportExportHandler(final Core core, final ConfigurationProvider configurationProvider) throws TalraTorException, ConfigurationException {
        this.isShutdown = false;
        this.core = core;
        if (core == null) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Core null");
        }

        this.configurationProvider = configurationProvider;
        if (configurationProvider == null) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Core null");
        }
        // Boxed Long, so it is compared with equals against each entity's logical parent below.
        final Long dmEntityId = configurationProvider.getDMConfigurationFromFile().getEntityID();
        // Of the entities returned for 9992, the one whose logical parent is this DM entity is the
        // VideoBackup used as the dispatcher id. The list carries no parents, so each entity is read
        // with them.
        final Entity[] videoBackups = core.getEntMgrProxy()
                .getEntitiesAsList(Collections.singletonList(9992L), Boolean.FALSE, DEFAULT_TIMEOUT);

        Optional<Long> backupEntityId = Optional.empty();
        for (final Entity videoBackup : videoBackups) {
            // The isEmpty check keeps the first match; thanks to the short-circuit, later entities
            // are not looked up once one is found.
            if (backupEntityId.isEmpty() && dmEntityId.equals(core.getEntMgrProxy().getEntityByID(videoBackup.getEntityID(), Boolean.FALSE, DEFAULT_TIMEOUT).getLogicalParent())) {
                backupEntityId = Optional.of(videoBackup.getEntityID());
            }
        }

        // With no matching entity, including an empty result list, the constructor throws before
        // anything is created or registered.
        final long idOfVideoBackup = backupEntityId.orElseThrow(() -> new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Id of VideoBackup not found!"));

        importExportSrpcHandlers = new HashMap<>();
        importExportSrpcHandlersLock = new ReentrantLock();

        delayedServerSideExportManager = new DelayedServerSideExportManager(core.getSqlDatabaseHandler(), core, this.configurationProvider);
        delayedServerSideExportManager.init();

        // Registration comes last because the dispatcher may call handleRequest from then on, and
        // that needs the map, the lock and the export manager.
        core.registerToSRPCDispatcher(this, idOfVideoBackup);
    }

    public int handleRequest(Socket socket) {
        importExportSrpcHandlersLock.lock();
        try {
            // Checked under the lock while shutdown sets the flag before taking it, so a handler
            // added here is either refused or already in the map when shutdown walks it.
            if (isShutdown()) {
                return REConstantsIntf.ERR_RE_ALREADY_SHUTTING_DOWN;
            }

            //-- create and start a new ImportExportSrpcHandler for the given socket, if
            //-- there is no other ImportExportSrpcHandler existing for this socket
            {
                // A socket that already has a handler is left alone and the call still returns 0.
                if (null == importExportSrpcHandlers.get(socket)) {
                    final ImportExportSrpcHandler importExportSrpcHandler = new ImportExportSrpcHandler(core, socket, this, configurationProvider);
                    importExportSrpcHandler.init();

                    importExportSrpcHandlers.put(socket, importExportSrpcHandler);
                }
            }
        } catch (TalraTorException ex) {
            // A constructor failure leaves nothing in the map; the lock is still released by the
            // finally block.
            throw new RuntimeException("Creating ImportExportSrpcHandler failed because of [" + ex + "]", ex);
        } finally {
            importExportSrpcHandlersLock.unlock();
        }

        return 0;
    }

    public int handleRequest(Socket aSocket, NetworkDispatcherHeader networkDispatcherHeader) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isShutdown() {
        return this.isShutdown;
    }

    public int shutdown() {
        // Set first so that handleRequest refuses new sockets while cleanup runs.
        this.isShutdown = true;

        //-- MUST also stop DelayedServerSideExportManager
        delayedServerSideExportManager.shutdown();

        importExportSrpcHandlersLock.lock();
        try {
            //-- shutdown all running ImportExportSrpcHandlers
            for (final Map.Entry<Socket, ImportExportSrpcHandler> importExportSrpcHandler : importExportSrpcHandlers.entrySet()) {
                importExportSrpcHandler.getValue().shutdown();
                try {
                    // An IOException on close is ignored so the remaining handlers are still shut
                    // down.
                    importExportSrpcHandler.getKey().close();
                } catch (IOException e) {
                    //-- do nothing
                }
            }
        } finally {
            importExportSrpcHandlersLock.unlock();
        }

        return 0;
    }

    @Override
    public void onShutdown(final Socket socket, final ImportExportSrpcHandler importExportSrpcHandler) {
        // Null arguments are ignored and nothing is removed.
        if (socket == null) {
            return;
        }

        if (importExportSrpcHandler == null) {
            return;
        }

        importExportSrpcHandlersLock.lock();
        try {
            // Removal goes by socket only; the handler argument is not compared with the stored
            // one.
            importExportSrpcHandlers.remove(socket);
        } finally {
            importExportSrpcHandlersLock.unlock();
        }
    }
}
