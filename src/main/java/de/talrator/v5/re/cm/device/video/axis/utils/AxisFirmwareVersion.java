package de.talrator.v5.re.cm.device.video.axis.utils;

import de.talrator.v5.re.cm.device.video.axis.AxisDevice;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * wrap up some Axis specific Firmware Version related stuff
 */
public class AxisFirmwareVersion {

    /************************************************************************
     * MEMBERS
     ************************************************************************/
    private static final Logger LOGGER = LogManager.getLogger(AxisFirmwareVersion.class);
    private final AxisDevice device;

    /************************************************************************
     * CONSTRUCTORS
     ************************************************************************/
    /**
     * @param axisDevice not <code>null</code>
     * @throws TalraTorException if <code>axisDevice</code> is <code>null</code>
     */
    public AxisFirmwareVersion(final AxisDevice axisDevice) throws TalraTorException {
        // Checked here so the methods below can use the device without null checks.
        if (axisDevice == null) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter axisDevice is null");
        }
        this.device = axisDevice;
    }

    /************************************************************************
     * PUBLIC
     ************************************************************************/
    /**
     * @return "5.51.x" "5.50.x" etc. or "<unknown>"
     */
    public String getFirmwareVersion() {
        // Never returns null. A missing parameter and a failed lookup both give "<unknown>", which
        // the float parser later rejects.
        try {
            final String firmwareVersion = this.device.getAxisDeviceParameters()
                    .getDeviceParameterValue("root.Properties.Firmware.Version");
            if (firmwareVersion == null) {
                return "<unknown>";
            }

            return firmwareVersion;

        } catch (final TalraTorException ex) {

            LOGGER.error("Exception [" + ex.getMessage() + "] for " + this.device);
            return "<unknown>";
        }
    }

    /**
     * @return <code>5.51</code> or <code>null</code> if the version can not be parsed
     */
    public Float getShortFirmwareVersion() {
        try {
            String shortFirmwareVersion = this.getFirmwareVersion();

            // Example: "CVP-5.40.1_2" becomes "CVP-5.40.1", then "5.40.1", then "5.40", which
            // parses as 5.4f.
            int indexOf = shortFirmwareVersion.indexOf("_");

            if (indexOf != -1) {
                shortFirmwareVersion = shortFirmwareVersion.substring(0, indexOf);
            }

            // Keeps only the text after the "CVP-" marker, wherever it appears.
            indexOf = shortFirmwareVersion.indexOf("CVP-");

            if (indexOf != -1) {
                shortFirmwareVersion = shortFirmwareVersion.substring(indexOf + 4);
            }

            // The dot count is the length lost by removing all dots. Trailing parts are cut until
            // at most one dot remains, so "5.5.62" becomes "5.5".
            while (shortFirmwareVersion.length()
                    - shortFirmwareVersion.replaceAll("\\.", "").length() > 1) {
                shortFirmwareVersion =
                        shortFirmwareVersion.substring(0, shortFirmwareVersion.lastIndexOf('.'));
            }

            // "<unknown>", or any leftover text that is not a plain number, ends in the catch
            // below and yields null.
            return Float.parseFloat(shortFirmwareVersion);

        } catch (final NumberFormatException ex) {

            LOGGER.warn("Unable to read firmware version for " + this.device + " [ " + ex.getMessage() + "]");
            return null;
        }
    }

    /**
     * Check is the mandatory Axis device firmware-version is available for the event metadata stream
     *
     * @return <code>true</code> if the firmware version is 5.5 or later (or the device is of the A or C series)
     *         and metadata version 1.0 or later is available, otherwise <code>false</code>
     */
    public boolean isEventDataStreamSupported() {
        try {
            final String metaDataAvailable =
                    this.device.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.API.Metadata.Metadata");

            final String metaDataVersion =
                    this.device.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.API.Metadata.Version");

            // A missing version parameter makes parseFloat throw a NullPointerException, which
            // ends in the Throwable branch and returns false.
            final float metaVersion = Float.parseFloat(metaDataVersion);

            final Float fw = this.getShortFirmwareVersion();
            // The product number is read before the firmware test, so a missing or failing product
            // number returns false even for firmware 5.5 or later.
            final AxisSeries axisSeries = new AxisSeries(this.device.getAxisDeviceParameters()
                    .getDeviceParameterValue("root.Brand.ProdNbr"));

            // Firmware or series only opens the gate; the metadata flag and version must hold as
            // well.
            if (((fw != null) && (fw >= 5.5)) || axisSeries.isASeries() || axisSeries.isCSeries()) {
                // The flag only has to contain "yes", so any value holding that text counts.
                if ((metaDataAvailable != null) && metaDataAvailable.contains("yes")
                        && (metaVersion >= 1.0)) {
                    return true;
                }
            }

            return false;

        } catch (final TalraTorException ex) {
            LOGGER.error("Could not get parameters from the camera because of [" + ex.getErrorCode() + "|"
                    + ex.getMessage() + "] for " + this.device);
            return false;

        } catch (final NumberFormatException ex) {
            LOGGER.error("Could not parse metaDataVersion as number because of " + ex.getMessage() + " for "
                    + this.device);
            return false;

        } catch (final Throwable t) {
            LOGGER.error(t.getMessage() + " for " + this.device);
            return false;
        }
    }

    /**
     * Check is the mandatory Axis device firmware-version is available for the generic event stream
     *
     * @throws TalraTorException if fw is not ok
     */
    public void checkFirmwareForGenericDriver() throws TalraTorException {
        // getFirmwareVersion never returns null, so the contains test below cannot throw.
        final String firmwareVersion = this.getFirmwareVersion();

        final Float shortFirmwareVersion = this.getShortFirmwareVersion();

        boolean deviceIsAlright = false;

        try {
            // A failing lookup or a missing product number is only logged; the firmware test below
            // can still accept the device.
            final AxisSeries axisSeries = new AxisSeries(this.device.getAxisDeviceParameters()
                    .getDeviceParameterValue("root.Brand.ProdNbr"));

            if (axisSeries.isASeries() || axisSeries.isCSeries()) {
                deviceIsAlright = true;
            }

        } catch (final Exception ex) {

            LOGGER.warn("Unable to get the series of device" + this.device + " [" + ex.getMessage() + "]");
        }

        // Either an "lfp" build or a parsed version of 5.0 or later is enough. An unparsable
        // version counts as too old unless the series check passed.
        if (firmwareVersion.contains("lfp")
                || ((shortFirmwareVersion != null) && (shortFirmwareVersion >= 5.0))) {
            deviceIsAlright = true;
        }

        if (!deviceIsAlright) {
            LOGGER.warn("Axis Smart Driver requires a newer Device Firmware Version for" + this.device);

            throw new TalraTorException(DMConstantsIntf.ERR_CM_FIRMWARE_NOT_SUPPORTED,
                    "Axis Smart Driver requires a newer Device Firmware Version.");
        }
    }

    /**
     * Compare two firmware version
     * @param firmwareA ex: 5.60.1, 5.5.62-15
     * @param firmwareB ex: 5.60.1, 5.5.62-15
     * @return True if the firmwareA is strictly greater than firmwareB
     */
    public static boolean isFirmwareGreater(String firmwareA, String firmwareB) {
        // Null arguments throw from split. Dots and dashes both separate parts; if all shared parts
        // are equal, the version with more parts is greater, so "5.60.1" against "5.60" is true.
        String[] firmwareASeparated = firmwareA.split("[.\\-]");
        String[] firmwareBSeparated = firmwareB.split("[.\\-]");
        for(int i = 0; i < Math.min(firmwareASeparated.length, firmwareBSeparated.length); i++) {

            try {
                // Example: "5.60.1" against "5.5.62-15" is decided at the second part (60 > 5)
                // before "62" is reached. Reaching a non-numeric part returns false.
                int partFirmwareA = Integer.parseInt(firmwareASeparated[i]);
                int partFirmwareB = Integer.parseInt(firmwareBSeparated[i]);

                if(partFirmwareA < partFirmwareB) {
                    return false;
                }

                if(partFirmwareA == partFirmwareB) {
                    // Go to next part
                    continue;
                }

                return true;

            } catch(NumberFormatException ex) {
                // Panic, return false...
                return false;
            }
        }

        // All shared parts are equal; the first is strictly greater only if it has more parts.
        return firmwareASeparated.length > firmwareBSeparated.length;
    }

}
