package de.talrator.v5.re.cm.device.video.dlink;

import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Drives the camera's digital outputs through the camera property handler and receives input
 * changes as "input"/"output" property events.
 */
public class DLinkIOHandler extends IOHandler implements DLinkCameraPropertyChangedListener {

    /**
     * Returns the owning {@link DLinkDevice}.
     *
     * @return the {@link DLinkDevice} instance.
     */
    public DLinkDevice getDevice() {
        // Assumes the owning device is a DLinkDevice; any other device type makes this cast throw
        // ClassCastException.
        return (DLinkDevice) super.device;
    }

    /**
     * Not implemented.
     */
    @Override
    public void run() {
    }

    /**
     * Writes the value to one of the available camera outputs for this device.
     *
     * @param outputNumber the output number.
     * @param value the value to write to the output.
     * @param holdTime if greater than {@code 0}, the output is switched back after this time.
     *
     * @return {@code 0} for success, an error code otherwise.
     */
    @Override
    public int writeDigitalOutput(final int outputNumber, final int value, final long holdTime) {
        DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);
        if (null == service) {
            logger.error(this + " has no digital output service configured for [" + outputNumber + "] ");
            // A missing output service and a negative value both return the same code, -21601.
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        if (value < 0) {
            logger.error("Value [" + value + "] is not valid for " + this);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        if (logger.isDebugEnabled()) {
            logger.info("Writing value [" + value + "] to output [" + outputNumber + "] with HoldTime [" + holdTime + "] for " + this + " ...");
        }
        try {
            // Any positive value switches on and zero switches off; output 2 writes property
            // "out2".
            getDevice().getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.IO_SETTINGS, "out" + outputNumber, (value == 0 ? "off" : "on"));
            // Saves the IO category after setting the value, so the new output state is included
            // in the save.
            getDevice().getCameraPropertyHandler().save(DLinkCameraPropertyHandler.CATEGORY.IO_SETTINGS);
            if (holdTime > 0) {
                int errorCode;
                HoldTimer holdTimer = new HoldTimer();
                // The hold timer targets the opposite state. If its init fails, only a warning is
                // logged and the write still returns 0.
                if ((errorCode = holdTimer.init(outputNumber, value > 0 ? 0 : 1, holdTime)) != 0) {
                    holdTimer.shutdown();
                    logger.warn("Creating " + holdTimer + " failed with error [ " + errorCode + " ] :-( ");
                }
            }
            return 0;
        } catch (TalraTorException ex) {
            logger.error("Exception while writing digital output for " + this + ": " + ex.getMessage());
            return ex.getErrorCode();
        }
    }

    /**
     * Implementation of the {@link DLinkCameraPropertyChangedListener} interface.
     *
     * @return the list of properties that shall be assigned to this listener.
     */
    @Override
    public String[] getRegisteredProperties() {
        return new String[]{"input", "output"};
    }

    /**
     * Implementation of the {@link DLinkCameraPropertyChangedListener} interface.
     *
     * @param property the digital input property name: "inputX", {@code X} in 1-n.
     * @param value the detection value (on or off, as string).
     */
    @Override
    public void propertyChangedEvent(String property, String value) {
        try {
            if (property.startsWith("output")) {
                return;
            }
            // Anything other than exactly "on" counts as 0.
            int iVal = value.equals("on") ? 1 : 0;
            // Only the last character is parsed, so only inputs 1 to 9 map; "input3" gives index
            // 2.
            int intputNumber = Integer.parseInt(property.substring(property.length() - 1, property.length())) - 1;
            if (super.getDigitalInputSrv().length > 2 * intputNumber + 1) {
                // Each input owns two services, at 2*index and 2*index+1; for "input3" these are
                // entries 4 and 5.
                super.getDigitalInputSrv()[2 * intputNumber].checkInput(iVal);
                super.getDigitalInputSrv()[2 * intputNumber + 1].checkInput(iVal);
            }
        } catch (Exception ex) {
            // Parse errors and bad indices end up here, so one malformed event never propagates to
            // the caller.
            logger.error("Exception in DLinkIOHandler.propertyChangedEvent! Digital input not processed!", ex);
        }
    }
}
