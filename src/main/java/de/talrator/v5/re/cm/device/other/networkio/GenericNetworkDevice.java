package de.talrator.v5.re.cm.device.other.networkio;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * This class is used as proxy for the generic network devices.
 */
public class GenericNetworkDevice extends Device {

    /**
     * The name of this class.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.other.networkio.GenericNetworkDevice";

    /**
     * Stays null until init reaches the handler step; handleAction checks for null and returns
     * -21600 in that case.
     */
    private GenericNetworkHandler genericNetworkHandler = null;

    /**
     * Initializes the generic network device.
     *
     * @param core Core of the server
     * @param entityID Device id
     * @return Error code or 0
     */
    @Override
    public int init(Core core, long entityID) {
        int errorCode;

        // Initialize
        if ((errorCode = super.init(core, entityID)) != 0) {
            logger.error("Initializing " + this + " failed with error [" + errorCode + "]");

            return errorCode;
        }

        Entity[] srvEnities = super.getSrvEntities();

        var inputServices = new ArrayList<GenericNetworkSrv>();
        var outputServices = new ArrayList<GenericNetworkSrv>();

        // Disabled entities are skipped without error. Any enabled entity of another type aborts
        // init with -21611.
        for (int i = 0; i < srvEnities.length; i++) {
            Entity entity = srvEnities[i];

            long srvType = entity.getEntityType();
            boolean entityEnabled = entity.isEnabled();

            if (entityEnabled) {
                GenericNetworkSrv service = new GenericNetworkSrv();

                // Init the service
                if ((errorCode = service.init(this.core, this, entity)) != 0) {
                    logger.error("Creating " + service + " failed with error [" + errorCode + "]");
                    return errorCode;
                }

                // Type 9806 goes to the input list and 9951 to the output list; no other type is
                // accepted.
                if (srvType == 9806L) {
                    inputServices.add(service);
                } else if (srvType == 9951L) {
                    outputServices.add(service);
                } else {
                    logger.error("Type of " + service + " not supported for " + this);

                    return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
                } // END IF
            } // END IF
        } // END FOR

        //
        // Order all input services first, then all output services
        //
        int counter = -1;

        // The array holds only the enabled services. For 2 inputs and 1 output, indices 0 and 1
        // are inputs and 2 is the output; the counter starts at -1 so the first pre-increment
        // writes index 0.
        services = new GenericNetworkSrv[inputServices.size() + outputServices.size()];

        for (int i = 0; i < inputServices.size(); i++) {
            services[++counter] = inputServices.get(i);
        }

        for (int i = 0; i < outputServices.size(); i++) {
            services[++counter] = outputServices.get(i);
        }

        //
        // Start the GenericNetworkHandler
        //
        genericNetworkHandler = new GenericNetworkHandler();

        // The cast holds because the array was created as GenericNetworkSrv[] above.
        if ((errorCode = genericNetworkHandler.init(this.core, this, (GenericNetworkSrv[]) services)) != 0) {
            logger.error("Initializing [GenericNetworkHandler] failed with error [" + errorCode + "]");
            return errorCode;
        }

        logger.info(this + " initialized.");

        return 0;
    }

    @Override
    public final boolean isShutdown() {
        return (isShutdown(CLASS_NAME));
    }

    @Override
    public int shutdown() {
        // When startShutdown returns true, nothing below runs and 0 is returned.
        // GenericNetworkHandler.shutdown calls this method again on its device, and that nested
        // call passes through this check first.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }

        logger.info("Starting shutdown of " + this + " ...");

        int errorCode;

        // Shutting down the Services
        if (services != null) {
            logger.info("Shutting down [" + services.length + "] services ...");

            // Service failures are only logged, so every service gets its turn.
            for (Service service : services) {
                if (service == null) {
                    continue;
                }
                if ((errorCode = service.shutdown()) != 0) {
                    logger.warn("Shutting down " + service + " failed with error [" + errorCode + "] :-(");
                } // END IF
            } // END FOR
        } // END IF

        // Shutting down the GenericNetworkHandler
        if ((genericNetworkHandler != null)) {
            // A handler failure returns at once and skips super.shutdown.
            if ((errorCode = genericNetworkHandler.shutdown()) != 0) {
                logger.error("Shtudown of " + genericNetworkHandler + " failed with error [" + errorCode + "] :-(");

                return errorCode;
            } // END IF
        } // END IF

        return (super.shutdown());
    }

    /**
     * Shuts down this device.
     *
     * @return Error code or 0
     */
    @Override
    public int stopDevice() {
        logger.info("Stopping " + this + " ...");

        return (this.shutdown());
    }

    protected GenericNetworkHandler getGenericNetworkHandler() {
        return genericNetworkHandler;
    }

    /**
     * Handles an action.
     *
     * @param actionID Action id
     * @param alarmScriptID Alarm script id
     * @param alarmInstanceID Alarm instance id
     * @param alarmDuration Alarm duration
     * @param genericData Generic data
     * @return Error code or 0
     */
    @Override
    public int handleAction(Long actionID, Long alarmScriptID, Long alarmInstanceID, Long alarmDuration, byte[] genericData) {
        // alarmDuration is in milliseconds; 2500 is logged as "2,500 s".
        logger.info("Action [" + actionID + "] of scenario [" + alarmScriptID + "] with duration [" + (alarmDuration / 1000) + "," + String.format("%03d", alarmDuration % 1000) + " s] is triggered on " + this + " ...");

        if (getGenericNetworkHandler() != null) {
            return (getGenericNetworkHandler().triggerAction(actionID, alarmScriptID, alarmInstanceID, alarmDuration, genericData));
        }

        logger.error("Cannot get [GenericNetworkHandler] for " + this);

        return DMConstantsIntf.ERR_CM_UNKNOWN;
    }

    /**
     * Returns true for an empty or null list, a loopback address, a host name that matches and
     * resolves back to the address, or an IP entry that matches part by part. Otherwise it returns
     * false.
     */
    public boolean isAllowed(InetAddress inetAddress, String givenAllowedIPAdresses) {
        try {
            List<String> allowedAdresses = generateListOfAllowedIPAddresses(givenAllowedIPAdresses);

            // If no IP address is given, all IP adresses are allowed
            if (allowedAdresses.isEmpty()) {
                return (true);
            } // END IF

            String hostName;
            String hostAdress;
            long startForReverseDNSLookup;
            long timeForReverseDNSLookup;

            // Determine host adresse ...
            hostAdress = "";

            if (inetAddress.getHostAddress() != null) {
                hostAdress = inetAddress.getHostAddress().toUpperCase();
            }

            // Always allow the local host IP adress
            if (inetAddress.isLoopbackAddress()) {
                return (true);
            }

            // Determine host name ...
            startForReverseDNSLookup = System.currentTimeMillis();

            // This reverse lookup may block, so its time is measured. Anything over 3000 ms is
            // logged as a warning.
            hostName = inetAddress.getHostName().toUpperCase();

            timeForReverseDNSLookup = System.currentTimeMillis() - startForReverseDNSLookup;

            if (timeForReverseDNSLookup > TimeUnit.SECONDS.toMillis(3)) {
                logger.warn(Basic.generateIndentedMultiLineLog("Reverse DNS lookup for '" + inetAddress + "' took " + timeForReverseDNSLookup + "ms. Please correct your network settings!"));
            } // END IF

            //
            // Split the host address into its tuples
            //
            int[] hostTupel = new int[4];
            StringTokenizer stringToken;
            int counter;

            counter = -1;

            stringToken = new StringTokenizer(hostAdress, ".");

            // An address with more than four dot-separated parts, or a non-numeric part, throws
            // here and ends in the catch with false.
            while (stringToken.hasMoreElements()) {
                counter++;

                hostTupel[counter] = Integer.parseInt((String) stringToken.nextElement());
            } // END WHILE

            //
            // 1. Check if hostname matches directly
            //
            for (String allowedAdress : allowedAdresses) {
                // A name match alone is not enough: the name must also resolve forward to the same
                // address.
                if (hostName.equals(allowedAdress) == true) {
                    if (resolvesTo(hostName, inetAddress)) {
                        return (true);
                    } // END IF
                } // END IF

                if (logger.isDebugEnabled()) {
                    logger.info("[" + hostName + "] doesn't match with [" + allowedAdress + "] :-(");
                } // END IF
            } // END FOR

            //
            // 2. Check if IPs (with wild cards) are matching
            //
            boolean allowed = true;

            for (String allowedAdress : allowedAdresses) {
                allowed = true;

                if (hostAdress.equals("127.0.0.1")) {
                    return (allowed);
                } // END IF

                String tupel;
                List<String> tupels = new ArrayList<>();

                // Only the parts present in the entry are compared. "192.168" checks just the
                // first two parts, so it allows any 192.168.x.y.
                stringToken = new StringTokenizer(allowedAdress, ".");

                while (stringToken.hasMoreElements()) {
                    tupel = ((String) stringToken.nextElement()).trim().toUpperCase();

                    tupels.add(tupel);
                } // END WHILE

                allowed = true;

                for (int j = 0; j < tupels.size(); j++) {
                    tupel = tupels.get(j);

                    if ((tupel.startsWith("*") == false) && (tupel.equals("" + hostTupel[j]) == false)) {
                        if (tupel.contains("-")) {
                            stringToken = new StringTokenizer(tupel, "-");

                            int rangeStart = Integer.parseInt((String) stringToken.nextElement());
                            int rangeEnd = Integer.parseInt((String) stringToken.nextElement());

                            if (rangeStart <= hostTupel[j] && rangeEnd >= hostTupel[j]) {
                                // OK
                            } else {
                                allowed = false;

                                break;
                            } // END IF
                        } else {
                            allowed = false;
                        } // END IF
                    } // END IF
                } // END FOR

                if (allowed == true) {
                    return (allowed);
                } // END IF
            } // END FOR

            // Reached only after every entry failed, so this is false.
            return (allowed);
        } catch (Throwable ex) {
            // Any exception, including a parse error in an entry, denies access.
            logger.error(ex, ex);
        } // END TRY

        return (false);
    }

    private boolean resolvesTo(String hostName, InetAddress inetAddress) {
        try {
            // Every address the name resolves to is compared, so a host with several addresses
            // matches if any one is the caller's.
            for (InetAddress resolved : InetAddress.getAllByName(hostName)) {
                if (resolved.equals(inetAddress)) {
                    return (true);
                } // END IF
            } // END FOR
        } catch (UnknownHostException ex) {
            logger.warn("Forward DNS lookup for '" + hostName + "' failed: " + ex.getMessage());
        } // END TRY

        return (false);
    }

    private List<String> generateListOfAllowedIPAddresses(String givenAllowedIPAdresses) {
        //
        // Get IP adresses from configuration
        //
        String allowedIPAdresses = "";

        if (givenAllowedIPAdresses != null) {
            allowedIPAdresses = givenAllowedIPAdresses.trim();
        } // END IF

        //
        // Generate list with allowed adresses
        //
        List<String> allowedAdresses = new ArrayList<>();
        String adress;
        // StringTokenizer skips empty tokens, so " a, b ,,c" gives [A, B, C]. Upper-casing matches
        // the upper-cased host name.
        StringTokenizer stringToken = new StringTokenizer(allowedIPAdresses, ",");

        while (stringToken.hasMoreElements()) {
            adress = ((String) stringToken.nextElement()).trim().toUpperCase();

            allowedAdresses.add(adress);
        } // END WHILE

        return (allowedAdresses);
    }

    /**
     * Returns always 0
     *
     * @param srvType Service type
     * @return Error code or 0
     */
    @Override
    public int initializeDevice(long srvType) {
        return 0;
    }

    /**
     * Always throws a RuntimeException, since no i/o is supported.
     *
     * @return IO handler
     */
    @Override
    protected IOHandler createIOHandler() {
        // Never reached through the device's own checks, because isSupportingIO returns false.
        throw new RuntimeException("No i/o supported for " + this);
    }

    /**
     * Returns false.
     *
     * @return false
     */
    @Override
    protected boolean isSupportingIO() {
        return false;
    }

    /*
    * Returns always null
     */
    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {
        return null;
    }

    /*
    * Returns always null
     */
    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
        return null;
    }

    /**
     * Not supported, always throws an UnsupportedOperationException.
     *
     * @return Generic event type
     * @throws TalraTorException Error
     * @throws ConfigurationException Configuration error
     */
    @Override
    protected SupportedGenericEventsType getGenericEventTrigger() throws TalraTorException, ConfigurationException {
        throw new UnsupportedOperationException("Not yet implemented for " + this);
    }
} // END CLASS DEFINITION GenericNetworkDevice
