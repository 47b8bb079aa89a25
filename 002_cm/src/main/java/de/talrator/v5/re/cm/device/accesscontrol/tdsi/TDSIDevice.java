/*
 * Sets up a device for an access control system by building its pieces in a fixed order: the base
 * device, a TDSIDeviceCnf read from the device entity, one TDSISrv per enabled service entity, and
 * finally a TDSIFileHandler given that service array. Shutdown reverses this: the file handler
 * first, then the services, then the configuration is cleared before the base shutdown. Every step
 * reports an int code where 0 means success, and init stops at the first non-zero code. The device
 * offers no I/O, and several definition hooks return null or throw.
 */
package de.talrator.v5.re.cm.device.accesscontrol.tdsi;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Device controlling the services of a TDSI access control system.
 *
 */
@SuppressWarnings("PMD.TooManyMethods") // basic device implementation requires a lot of methods ...
public class TDSIDevice extends Device {

    /** Name of this class. */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.alarmsystems.tdsi.TDSIDevice";

    /** TDSI file handler */
    private TDSIFileHandler tdsiFileHandler = null;

    /** Configuration for the services. */
    private TDSIDeviceCnf srvCnf = null;


    public TDSIDevice() {
    }


    @Override
    public int init(final Core core, final long entityID) {
        int nError = 0;
        // A non-zero code from the base init is returned as it is, and nothing below is created.
        if ((nError = super.init(core, entityID)) != 0) {
            logger.error("Initializing " + this + " failed with error [" + nError
                    + "] :-(");
            return nError;
        }

        this.srvCnf = new TDSIDeviceCnf();
        // The configuration is built and assigned before any service exists.
        if ((nError = this.srvCnf.init(this.getDeviceEntity())) != 0) {
            logger.error("Creating [TDSIDeviceCnf"
                    + "] failed with error [" + nError + "] :-(");
            return nError;
        }

        Entity[] srvEnities = super.getSrvEntities();
        // The array has one slot per service entity, and disabled entities leave their slot null;
        // with three entities and the second disabled it holds [srv, null, srv], which shutdown
        // copes with by skipping nulls.
        this.services = new TDSISrv[srvEnities.length];
        for (int i = 0; i < srvEnities.length; i++) {
            Entity entity = srvEnities[i];
            boolean bEnabled = entity.isEnabled();
            if (bEnabled) {
                TDSISrv service = new TDSISrv();
                // A failing service ends init at once; services already stored in earlier slots
                // stay in the array and are not shut down here.
                if ((nError = service.init(this.core, this, entity))
                        != 0) {
                    logger.error("Creating " + service + " failed with error ["
                            + nError + "] :-(");
                    return nError;
                }
                this.services[i] = service;
            }
        }

        this.tdsiFileHandler = new TDSIFileHandler();
        // The cast holds because the array was created as TDSISrv[] above; the handler is created
        // last, so it receives the full array, null gaps included.
        if ((nError = this.tdsiFileHandler.init(this, (TDSISrv[])this.services))
                != 0) {
            logger.error("Initializing [TDSIFileHandler"
                    + "] failed with error [" + nError + "] :-(");
            return nError;
        }

        logger.info(this + " initialized.");
        return 0;
    }


    @Override
    public final boolean isShutdown() {
        return super.isShutdown(CLASS_NAME);
    }


    @Override
    public int shutdown() {
        // When startShutdown returns true, the method returns 0 at once and touches neither the
        // handler nor the services.
        if (super.startShutdown(CLASS_NAME)) {
            return 0;
        }

        int nError = 0;
        int nHandlerError = 0;

        // first: shut down the file handler
        if ((this.tdsiFileHandler != null)
                && ((nHandlerError = this.tdsiFileHandler.shutdown()) != 0)) {
            logger.error("Shtudown of " + this.tdsiFileHandler + " failed with error ["
                    + nHandlerError + "] :-(");
        }

        // shut down the services
        if (this.services != null) {
            logger.info("Shutting down [" + this.services.length + "] services ...");
            for (int i = 0; i < this.services.length; i++) {
                Service service = this.services[i];
                if (service == null) {
                    continue; // Service not enabled
                }
                // A failing service is only logged. The loop goes on, and the result does not
                // depend on it.
                if ((nError = service.shutdown()) != 0) {
                    logger.warn("Shutting down " + service + " failed with error ["
                            + nError + "] :-(");
                }
            }
        }

        // invalidate srv configuration
        this.srvCnf = null;

        int nSuperError = super.shutdown();
        // The handler's error takes precedence over the base one, and service errors never reach
        // the result; handler 5 with base 0 gives 5, while handler 0 with base 7 gives 7.
        return (nHandlerError != 0) ? nHandlerError : nSuperError;
    }


    /**
     * Getter.
     *
     * @return The configuration for the services.
     */
    public final TDSIDeviceCnf getTDSIDeviceCnf() {
        // Null before init has created it and again after shutdown has cleared it.
        return this.srvCnf;
    }


    @Override
    public int stopDevice() {
        logger.info("Stopping " + this + " ...");
        // Stopping is a full shutdown, with the same startShutdown check.
        return this.shutdown();
    }


    @Override
    public int handleAction(final Long actionID, final Long alarmScriptID,
            final Long alarmInstanceID, final Long nAlarmDuration,
            final byte[] genericData) {
        logger.error("NOT YET IMPLEMENTED for " + this + " :-(");
        // Every action is logged and rejected with the same fixed non-zero code; none of the
        // arguments are used.
        return -21600;
    }


    /**
     * Getter.
     *
     * @return The TDSI file handler.
     */
    protected final TDSIFileHandler getTDSIFileHandler() {
        return this.tdsiFileHandler;
    }


    @Override
    public int initializeDevice(long nSrvType) {
        // No per-type set-up takes place: any nSrvType gives 0.
        return 0;
    }


    @Override
    protected final IOHandler createIOHandler() {
        // Always throws, which matches isSupportingIO returning false.
        throw new RuntimeException("No i/o supported for " + this);
    }


    @Override
    protected final boolean isSupportingIO() {
        return false;
    }


    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(final String signature, final String manufacturer,
            final String name,
            final String comments)
            throws TalraTorException {
        // No definition is read from the device; callers get null for any arguments.
        return null;
    }


    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
        // Always null, since no camera definition is provided.
        return null;
    }


    @Override
    protected SupportedGenericEventsType getGenericEventTrigger() throws TalraTorException, ConfigurationException {
        // Throws on every call instead of returning a trigger set.
        throw new UnsupportedOperationException("Not yet implemented for " + this);
    }
}
