/*
 * Device implementation that declares IO support but reads no device or camera definition from the
 * hardware (both hooks return null) and offers no generic event triggers. createIOHandler builds
 * an AdvantechIOHandler and keeps it in ioHandler. handleAction forwards triggered actions to the
 * base class's IO handler, but only once that field is set. Lifecycle calls (init, shutdown,
 * stopDevice) delegate to Device, and the shutdown state is keyed by CLASS_NAME.
 */
package de.talrator.v5.re.cm.device.sps.advantech;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class AdvantechDevice extends Device {

    // ========================================================
    // Constants
    // ========================================================

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.sps.advantech.AdvantechDevice";

    // ========================================================
    // Attributes
    // ========================================================

    private AdvantechIOHandler ioHandler = null;

    // ========================================================
    // Main methods
    // ========================================================

    @Override
    public int init(Core core, long entityID) {

        int errorCode;
        // Only the base initialization runs, with no device-specific setup after it, so a base
        // failure code is returned unchanged.
        if ((errorCode = super.init(core, entityID)) != 0) {
            logger.error("Initializing " + this + " failed with error [" + errorCode);
            return errorCode;
        }

        logger.info(this + " initialized");
        return 0;
    }

    /**
     * Queries the base shutdown state under this class's CLASS_NAME key, the same key that
     * shutdown passes to startShutdown.
     */
    @Override
    public final boolean isShutdown() {
        return super.isShutdown(CLASS_NAME);
    }

    @Override
    public int shutdown() {
        // When startShutdown(CLASS_NAME) returns true, 0 is returned and the base shutdown is
        // skipped; otherwise the base shutdown's result is returned.
        if (super.startShutdown(CLASS_NAME)) {
            return 0;
        }
        return super.shutdown();
    }

    @Override
    public int stopDevice() {
        logger.info("Stopping " + this + " ...");
        // Stopping takes the same path as shutdown, after a log line.
        return shutdown();
    }

    @Override
    public int handleAction(Long actionID, Long alarmScriptID, Long alarmInstanceID, Long alarmDuration, byte[] genericData) {
        // alarmDuration is in milliseconds and must be non-null because it is unboxed here; 2500
        // prints as [2,500 s] and 5 as [0,005 s].
        logger.info("Action [" + actionID + "] of scenario [" + alarmScriptID + "] with duration [" + alarmDuration / 1000L + ","
                + String.format("%03d", alarmDuration % 1000L) + " s] is triggered on " + this + " ...");

        // ioHandler is assigned only in createIOHandler; the action itself goes to the base
        // class's getIOHandler, and its return code is passed back.
        if (ioHandler != null) {
            return super.getIOHandler().triggerAction(actionID, alarmScriptID, alarmInstanceID, alarmDuration, genericData);
        }
        logger.error("Cannot get [IOHandler] for " + this);
        return DMConstantsIntf.ERR_CM_UNKNOWN;
    }

    // ========================================================
    // Hooks
    // ========================================================

    @Override
    public int initializeDevice(long nSrvType) {
        // No device-level setup is done for any service type; the result is always 0.
        return 0;
    }

    // ========================================================
    // Overridden methods
    // ========================================================

    @Override
    protected IOHandler createIOHandler() {
        // Keeps the created handler in ioHandler, which handleAction checks before forwarding.
        return ioHandler = new AdvantechIOHandler();
    }

    @Override
    protected boolean isSupportingIO() {
        return true;
    }

    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {
        // No definition is read from the hardware; null is returned for any arguments.
        return null;
    }

    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
        // Likewise returns null, so no camera definition comes from this device.
        return null;
    }

    @Override
    protected SupportedGenericEventsType getGenericEventTrigger() throws TalraTorException, ConfigurationException {
        // Any caller gets an UnsupportedOperationException naming this device.
        throw new UnsupportedOperationException("Not yet implemented for " + this);
    }

}
