/*
 * Models a device that owns audio services built from its configured service entities. For each
 * enabled entity of the audio type it creates an AudioSrv and gives it the enabled trigger
 * entities beneath it. init must run first: it fills the services array and records the audio
 * service that handleRequest and processEvent delegate to. Incoming sockets and call events are
 * routed to that service, and events are filtered by the device's SIP address. shutdown closes
 * every created service before the base device.
 */
package de.talrator.v5.re.cm.device.other.sip;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.shared.Trigger;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.Socket;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class AudioDevice extends Device {
    /**
     * Key passed to the base class's isShutdown and startShutdown checks.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.other.sip.AudioDevice";
    /**
     * Set by init to the last audio service whose init returned 0, and stays null if there was
     * none.
     */
    private AudioSrv audioSrv = null;

    public AudioDevice() {
    }

    /**
     * Returns 0 on success; otherwise the base init's code, the audio service's init code, or -1
     * if an exception occurs. Disabled or unsupported entities leave null slots in services, and
     * shutdown skips those.
     */
    public int init(Core aCore, long anEntityID) {
        int resRet;
        if ((resRet = super.init(aCore, anEntityID)) != 0) {
            logger.error("Initializing " + this + " failed "
                         + "with error [" + resRet + "]");
            return resRet;
        }
        Entity[] ents = super.getSrvEntities();
        // Sized to all service entities so that slot i always matches ents[i].
        services = new Service[ents.length];
        Service srv = null;
        for (int i = 0; i < ents.length; ++i) {
            Entity ent = ents[i];
            boolean entEnabled = ent.isEnabled();
            long entID, entType;
            String entName;
            entID = ent.getEntityID();
            entType = ent.getEntityType();
            entName = ents[i].getEntityName();
            srv = null;
            try {
                if (entEnabled) {
                    logger.info("Service [" + entID + "]/["
                                + entName + "] with type [" + entType
                                + "] will be activated ...");
                    // 2500 is the audio service type
                    if (entType == 2500L) {
                        // Only enabled entities of these two types that sit under this service
                        // entity become triggers.
                        long[] triggerTypes = new long[] {9811L, 9812L};
                        Entity[] interestingTriggers = super.getEnabledEntities(new long[] {entID}, triggerTypes);
                        Trigger[] triggers = new Trigger[interestingTriggers.length];
                        for (int t = 0; t < interestingTriggers.length; ++t) {
                            triggers[t] = new Trigger();
                            triggers[t].init(interestingTriggers[t]);
                        }
                        AudioSrv aSrv = new AudioSrv();
                        srv = aSrv;
                        // The failed service is not yet stored in services, so device shutdown
                        // would never reach it; it is shut down here instead.
                        if ((resRet = aSrv.init(aCore, this, ents[i], triggers)) != 0) {
                            aSrv.shutdown();
                            logger.error("Creating " + srv + " failed "
                                         + "with error [" + resRet + "]");
                            return resRet;
                        }
                        services[i] = srv;
                        audioSrv = aSrv;
                    } else {
                        logger.warn("Service [" + Basic.longToFormattedString(entType)
                                    + "] not supported for " + this);
                    }
                    // A shutdown that starts during init ends the loop, so the remaining entities
                    // are skipped and init still returns 0.
                    if (isShutdown(CLASS_NAME)) {
                        logger.warn(this + " is already shutting down!");
                        if (srv != null) {
                            srv.shutdown();
                        }
                        break;
                    }
                } else {
                    logger.info("Service [" + entID + "]/["
                                + entName + "] with type [" + entType
                                + "] disabled");
                }
            } catch (Exception ex) {
                // srv is non-null only if the exception came after the AudioSrv was constructed.
                if (srv != null) {
                    srv.shutdown();
                }
                logger.error(ex, ex);
                logger.error("Creating " + this + " failed");
                return -1;
            }
        }
        logger.info(this + " initialized");
        return 0;
    }

    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    public int shutdown() {
        // When startShutdown reports true, this returns 0 without touching any service.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        logger.info("Starting shutdown of " + this + " ...");
        if (services != null) {
            logger.info("Shutting down [" + services.length + "] services ...");
            for (Service service : services) {
                int resRet;
                if (service == null) {
                    continue;
                }
                // One failing service is logged, and the rest are still shut down; the result
                // comes from the base shutdown alone.
                if ((resRet = service.shutdown()) != 0) {
                    logger.warn("Shutting down " + service + " failed "
                                + "with error [" + resRet + "]");
                }
            }
        }
        return super.shutdown();
    }

    public int stopDevice() {
        logger.info("Stopping " + this + " ...");
        return this.shutdown();
    }

    public int handleAction(Long actionID, Long alarmScriptID, Long alarmInstanceID, Long alarmDuration, byte[] genericData) {
        // The duration in milliseconds is printed as seconds with three decimals, so 2500 shows as
        // "2,500 s".
        logger.info("Action [" + actionID + "] of scenario [" + alarmScriptID + "] "
                    + "with duration [" + alarmDuration / 1000 + ","
                    + String.format("%03d", alarmDuration % 1000) + " s] is triggered on "
                    + this + " ...");
        int resRet = DMConstantsIntf.ERR_CM_UNKNOWN;
        logger.error("NOT YET IMPLEMENTED for " + this + " :-(");
        return resRet;
    }

    public int handleRequest(Socket aSocket) {
        // No service takes over the refused socket, so it is closed here.
        if (isShutdown(CLASS_NAME)) {
            try {
                logger.error("... Client refused. " + this + " is already shutting down");
                aSocket.close();
            } catch (Throwable ex) {
                logger.warn(ex, ex);
            }
            return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
        } else {
            return audioSrv.handleRequest(aSocket);
        }
    }

    public int processEvent(boolean bDuringAlarmProcessing, long event, String caller, String callee, long start, long end, byte[] jData) {
        // event 554 is always forwarded, other events only for calls from this device's SIP address
        if (event != 554L && !getSIPAddress().equals(caller)) {
            logger.info("Event ["
                        + Basic.longToFormattedString(event)
                        + "] for call ["
                        + caller + "]/["
                        + callee
                        + "] not interesting for "
                        + this);
            return 0;
        }
        // For example, event 554 from any caller passes the filter above, while any other event
        // passes only when the caller equals the SIPAddress parameter exactly.
        if (audioSrv == null) {
            logger.warn("No audio service for event [" + Basic.longToFormattedString(event) + "] on " + this);
            return 0;
        }
        return audioSrv.publishTrigger(bDuringAlarmProcessing, event, caller, callee, start, end, jData);
    }


    /**
     * Any failure to read the parameter yields "<unknown>", so toString and processEvent never
     * throw from here.
     */
    public String getSIPAddress() {
        try {
            return super.getDeviceCnf().getGenericParameter("SIPAddress");
        } catch (Throwable cex) {
            return "<unknown>";
        }
    }

    /**
     * No per-service-type initialization is done, and the method always reports success.
     */
    public int initializeDevice(long srvType) {
        return 0;
    }

    /**
     * Callers are expected to check isSupportingIO, which is false for this device, before asking
     * for a handler.
     */
    protected IOHandler createIOHandler() {
        throw new RuntimeException("No i/o supported for " + this);
    }

    protected boolean isSupportingIO() {
        return false;
    }

    /**
     * Includes the audio service's own string form, or "null" before init has created one.
     */
    public String toString() {
        return "[" + super.toString()
               + ", SIPAddress=[" + getSIPAddress() + "]"
               + ", " + audioSrv + "]";
    }

    /**
     * The device supplies no definition, so null is returned for every signature, manufacturer and
     * name.
     */
    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {
        return null;
    }

    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
        return null;
    }

    @Override
    protected SupportedGenericEventsType getGenericEventTrigger() throws TalraTorException, ConfigurationException {
        throw new UnsupportedOperationException("Not yet implemented for " + this);
    }

}
