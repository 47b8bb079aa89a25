/*
 * Groups the device's services by connection and serves them over the network. init creates one
 * NetworkProtocolHandler for each distinct connectTo:listenerPort:valueType key, adds each service
 * to the handler for its key, and registers each service with the core and with the SRPC
 * dispatcher. Each incoming socket gets a GenericNetworkCRH, and triggered actions go to the
 * service whose action ID matches. The client handler list and the protocol handler table are
 * created by init and used by shutdown and getNetworkProtocolHandler. The list is guarded by
 * semaphore so that shutdown can close it against later registrations.
 */
package de.talrator.v5.re.cm.device.other.networkio;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkDispatcherHeader;
import de.talrator.v5.shared.net.SRPCDispatcherListener;

import java.io.IOException;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.shared.REConstantsIntf;

/**
 *
 * This class handles events and actions for the TalraTor Server on a generic network socket connection.
 *
 */
public class GenericNetworkHandler extends Basic implements SRPCDispatcherListener {

    /**
     * The name of this class.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.other.networkio.GenericNetworkHandler";

    /**
     * The Logger.
     */
    private Logger logger = null;

    /**
     * A reference to the TalraTorCore.
     */
    private Core core = null;

    /**
     * The reference to the generic network device.
     */
    private GenericNetworkDevice device = null;

    /**
     * Generic services.
     */
    private GenericNetworkSrv[] services = null;

    /**
     * Vector with all GenericNetworkCRH.
     */
    private Vector<GenericNetworkCRH> clientRequestHandlerList = null;

    /**
     * Hashtable with all NetworkProtocolHandler.
     */
    private Hashtable<String, NetworkProtocolHandler> htNetworkProtocolHandler = null;

    /**
     * shutdown, registerCRH and deregisterCRH hold this lock while using clientRequestHandlerList.
     * shutdown sets the list to null under it, and registerCRH and deregisterCRH check for that.
     */
    private final Object semaphore = new Object();

    /**
     *
     * Constructor.
     *
     */
    public GenericNetworkHandler() {
        // The logger is named after the runtime class, so a subclass logs under its own name.
        logger = LogManager.getLogger(this.getClass().getName());
    }

    /**
     *
     * Initializes the references to the TalraTorCore, the device and the services and creates a
     * NetworkProtocolHandler for each distinct connection.
     *
     * @param core Core.
     * @param device Generic network device.
     * @param services Services.
     * @return Returns the error code or 0.
     *
     */
    public int init(Core core, GenericNetworkDevice device, GenericNetworkSrv[] services) {
        long serviceID;
        long serviceType;
        String networkProtokoll;
        String controlCharacter;
        String connectTo;
        int listenerPort;
        String valueType;

        int errorCode;

        // Each reference is stored before its null check, so after an ERR_CM_ARG_INVALID return
        // the field already holds the rejected null.
        this.core = core;

        if (core == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        } // END IF

        this.device = device;

        if (device == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        } // END IF

        this.services = services;

        if (services == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        } // END IF

        // Both collections are created fresh on each init, which drops any handlers from an
        // earlier call.
        clientRequestHandlerList = new Vector<>();
        htNetworkProtocolHandler = new Hashtable<>();

        for (GenericNetworkSrv service : this.services) {
            serviceID = service.getServiceID();
            serviceType = service.getServiceType();
            networkProtokoll = service.getNetworkProtocol();
            controlCharacter = service.getControlCharacter();
            connectTo = service.getConnectTo();
            listenerPort = service.getListenerPort();
            valueType = service.getValueType();

            NetworkProtocolHandler networkProtocolHandler;
            boolean keepAlive = false;
            String hashID;

            hashID = connectTo + ":" + listenerPort + ":" + valueType;

            networkProtocolHandler = htNetworkProtocolHandler.get(hashID);

            if (networkProtocolHandler == null) {
                // keepAlive is decided only by the service that first creates the handler for a
                // key. Later services of another type that share the key do not change it.
                if ((serviceType == 9806L) && (connectTo != null)) {
                    keepAlive = true;
                }

                // Create a NetworkProtocolHandler
                networkProtocolHandler = new NetworkProtocolHandler();

                if ((errorCode = networkProtocolHandler.init(device, networkProtokoll, connectTo, listenerPort, keepAlive, controlCharacter)) != 0) {
                    logger.error("Initializing of " + networkProtocolHandler + " failed with error [" + errorCode + "]");

                    // Only the failing handler is shut down here. Handlers created earlier in this
                    // loop stay in the table, and services registered earlier stay registered, for
                    // shutdown to deal with.
                    networkProtocolHandler.shutdown();

                    return errorCode;
                }

                // The handler is stored only after its init succeeded, so the table never holds a
                // handler whose init failed.
                htNetworkProtocolHandler.put(hashID, networkProtocolHandler);
            }

            // Add service to protocol handler
            if ((errorCode = networkProtocolHandler.addService(service)) != 0) {
                logger.error("Adding " + service + " to " + networkProtocolHandler + " failed with error [" + errorCode + "]");

                return errorCode;
            }

            // Register serive
            if ((errorCode = core.registerEntity(Long.valueOf(serviceID), Long.valueOf(serviceType))) != 0) {
                logger.error("Registering service " + service + " failed with error [" + errorCode + "]");

                return errorCode;
            }

            // Dispatcher registration comes after the core accepted the entity, so a service
            // rejected by the core is never registered here.
            core.registerToSRPCDispatcher(this, serviceID);
        }

        return 0;
    }

    @Override
    public final boolean isShutdown() {
        return (isShutdown(CLASS_NAME));
    }

    /**
     *
     * Shutdown the GenericNetworkHandler.
     *
     * @return Returns the error code or 0.
     *
     */
    @Override
    public int shutdown() {
        GenericNetworkCRH genericNetworkClientRequestHandler;
        NetworkProtocolHandler networkProtocolHandler;

        int errorCode;

        // When startShutdown reports true, the call returns 0 without repeating the teardown.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        } // END IF

        logger.info("Starting shutdown of " + this + " ...");

        // The client handlers are shut down under the lock, and the list is then set to null.
        // After that, registerCRH returns ERR_CM_ALREADY_SHUTTING_DOWN and deregisterCRH finds
        // nothing.
        synchronized (semaphore) {
            if (clientRequestHandlerList != null) {
                for (int i = 0; i < clientRequestHandlerList.size(); i++) {
                    genericNetworkClientRequestHandler = clientRequestHandlerList.elementAt(i);

                    if ((errorCode = genericNetworkClientRequestHandler.shutdown()) != 0) {
                        logger.warn("Shutting down " + genericNetworkClientRequestHandler + " failed with error [" + errorCode + "] :-(");
                    }
                }

                clientRequestHandlerList = null;
            }
        }

        // The protocol handlers are shut down after the client handlers and before the services.
        // Their return values are not checked.
        Enumeration<NetworkProtocolHandler> enumNetworkProtocolHandler = htNetworkProtocolHandler.elements();

        while (enumNetworkProtocolHandler.hasMoreElements()) {
            networkProtocolHandler = enumNetworkProtocolHandler.nextElement();

            networkProtocolHandler.shutdown();
        }

        // Shutdown the services
        for (GenericNetworkSrv service : services) {
            if ((errorCode = service.shutdown()) != 0) {
                logger.warn("Shutting down " + service + " failed with error [" + errorCode + "]");
            }
        }

        // GenericNetworkDevice.shutdown calls back into this handler's shutdown, which returns
        // early through startShutdown. Clearing device afterwards makes toString show null.
        if (device != null) {
            if ((errorCode = device.shutdown()) != 0) {
                logger.warn("Shutting down " + device + " failed with error [" + errorCode + "]");
            }

            device = null;
        }

        logger.info("... shutdown for " + this + " done");

        // The result is always 0, because failures during teardown are only logged.
        return 0;
    }

    /**
     *
     * Handler for the register request.
     *
     * @param socket Socket.
     * @param networkDispatcherHeader Header of the dispatched request.
     * @return Returns the error code or 0.
     *
     */
    public int handleRequest(Socket socket, NetworkDispatcherHeader networkDispatcherHeader) {
        // Only protocol 0 is accepted. For any other protocol the socket is closed here, so the
        // caller does not need to close it.
        if (networkDispatcherHeader.getProtocol() != 0) {
            logger.error("Protocol [" + networkDispatcherHeader.getProtocol() + "] not supported");

            try {
                // Catching NullPointerException means a null socket is ignored here rather than
                // thrown.
                socket.close();
            } catch (NullPointerException | IOException npe) {
                // ignore ...
            }

            return REConstantsIntf.ERR_RE_NOT_SUPPORTED;
        }

        return handleRequest(socket);
    }

    public int handleRequest(Socket socket) {
        GenericNetworkCRH genericNetworkClientRequestHandler;

        int errorCode;

        // New clients are refused once shutdown has started, which keeps new client handlers from
        // appearing after the list has been cleared.
        if (isShutdown(CLASS_NAME)) {
            logger.warn("... Client refused. Core is already shutting down");

            try {
                socket.close();
            } catch (NullPointerException | IOException npe) {
                // ignore ...
            }

            return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
        }

        logger.info("New client from " + socket + " ...");

        // Nothing in this method keeps a reference to the new handler. It enters
        // clientRequestHandlerList only through registerCRH.
        genericNetworkClientRequestHandler = new GenericNetworkCRH();

        if ((errorCode = genericNetworkClientRequestHandler.init(this, socket)) != 0) {
            logger.error("Initializing " + genericNetworkClientRequestHandler + " failed with error [" + errorCode + "]");

            int shutdownErrorCode;

            // The half-initialized handler is shut down, but init's error code is what gets
            // returned. The shutdown code is only logged.
            if ((shutdownErrorCode = genericNetworkClientRequestHandler.shutdown()) != 0) {
                logger.warn("Shutting down " + genericNetworkClientRequestHandler + " failed with error [" + shutdownErrorCode + "]");
            }

            return errorCode;
        }

        return 0;
    }

    /**
     *
     * Registeres a GenericNetworkCRH.
     *
     * @param genericNetworkClientRequestHandler Generic network CRH.
     * @return Returns the error code or 0.
     *
     */
    public int registerCRH(GenericNetworkCRH genericNetworkClientRequestHandler) {
        synchronized (semaphore) {
            // A null list means shutdown has already passed this point, so the handler is rejected
            // instead of being added to a list that nobody will shut down.
            if (clientRequestHandlerList == null) {
                return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
            }

            clientRequestHandlerList.addElement(genericNetworkClientRequestHandler);
        }

        return 0;
    }

    /**
     *
     * Deregisteres a GenericNetworkCRH.
     *
     * @param genericNetworkClientRequestHandler Generic network CRH.
     * @return Returns the error code or 0.
     *
     */
    public int deregisterCRH(GenericNetworkCRH genericNetworkClientRequestHandler) {
        synchronized (semaphore) {
            // Matching is by identity (==), not equals. The null test in the loop condition covers
            // a list cleared by shutdown, and -21640 is returned both then and when no entry
            // matches.
            for (int i = 0; (clientRequestHandlerList != null) && (i < clientRequestHandlerList.size()); i++) {
                if (clientRequestHandlerList.elementAt(i) == genericNetworkClientRequestHandler) {
                    clientRequestHandlerList.removeElementAt(i);

                    return 0;
                }
            }

            return -21640;
        }
    }

    public int triggerAction(Long actionID, Long alarmScriptID, Long alarmInstanceID, Long alarmDuration, byte[] genericData) {
        // The duration is printed as seconds with three decimals. For example, 2500 gives "2,500
        // s" and 45 gives "0,045 s".
        logger.info("Action [" + actionID + "] of scenario [" + alarmScriptID + "] with duration [" + (alarmDuration / 1000) + "," + String.format("%03d", alarmDuration % 1000) + " s] is triggered ...");

        for (GenericNetworkSrv service : services) {
            // Only the first service whose action ID matches is triggered, and its result is
            // returned. Any later services with the same ID are not triggered.
            if (service.getActionID() == actionID) {
                return service.triggerAction();
            }
        } // END FOR

        // When no service matches, every service is logged before the error, so the configured
        // action IDs can be compared with the requested one.
        logger.info(this + " has following [GenericNetworkSrv] ...");

        for (GenericNetworkSrv service : services) {
            logger.info("   " + service);
        } // END FOR

        logger.error("Action [" + actionID + "] is unknown :-(");

        return DMConstantsIntf.ERR_CM_ACTION_UNKNOWN;
    }

    /**
     * The key must have the form connectTo:listenerPort:valueType built in init. An unknown key
     * returns null.
     */
    public NetworkProtocolHandler getNetworkProtocolHandler(String sIdentifiert) {
        return htNetworkProtocolHandler.get(sIdentifiert);
    }

    @Override
    public String toString() {
        // The package prefix is cut at the last dot. The result reads like
        // "[GenericNetworkHandler@1b6d3586, " followed by the device and "]".
        String sThis = "de.talrator.v5.re.cm.device.other.networkio.GenericNetworkHandler@" + Integer.toHexString(hashCode());

        return ("[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + device + "]");
    }
} // END CLASS DEFINITION GenericNetworkHandler
