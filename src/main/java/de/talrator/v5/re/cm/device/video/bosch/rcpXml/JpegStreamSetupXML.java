/*
 * Reads or writes the JPEG stream setup as three 4-byte values: resolution tag, frames per second
 * and quality. A write builds a hex payload from the three fields. After either direction the
 * result is parsed back into the same fields, so after a send they hold what the device reported.
 * setInverted changes only the payload that a write builds.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Packet;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

public class JpegStreamSetupXML extends PacketXML {

    /**
     * -1 marks a value as unset, and a write checks for it before building the payload.
     */
    private int resolutionValue = -1;
    private int fpsValue = -1;
    private int qualityValue = -1;
    private boolean inverted = false;

    public final void setResolution(final int resolution) {
        this.resolutionValue = resolution;
    }

    public final void setFPS(final int fps) {
        this.fpsValue = fps;
    }

    public final void setQuality(final int quality) {
        this.qualityValue = quality;
    }



    public final int getResolution() {
        return this.resolutionValue;
    }

    public final int getFPS() {
        return this.fpsValue;
    }

    public final int getQuality() {
        return this.qualityValue;
    }


    public JpegStreamSetupXML() {
        super();
        this.command = Command.CMD_CONF_JPEG_STREAM_SETUP;
        this.type = Type.TYPE_P_OCTET;
    }


    /** Sends the packet to the given device */
    @Override
    public void send(BoschDevice device, Direction direction)
        throws
        Exception {

        if (direction == Direction.WRITE) {
            // check if the parameters are set
            if (this.payload == null && (this.resolutionValue == -1 || this.fpsValue == -1 || this.qualityValue == -1)) {
                throw new TalraTorException(SSLConstantsIntf.ERR_SSL_CNF_SETTING_VALUE, "JPEG parameters not valid for " + this);
            }

            // Adding 16777216 (2 to the power of 24) sets the highest byte to 1 for values below
            // that limit, so a resolution of 3 is sent as 16777219. The frame rate and quality
            // values are sent unchanged.
            if (this.inverted) {
                // highest byte of the resolution is set to 1
                this.payload =
                    "0x" + Basic.byteArrayToHexString(Basic.int4ToByteArray(16777216 + this.resolutionValue)) +
                    Basic.byteArrayToHexString(Basic.int4ToByteArray(this.fpsValue)) +
                    Basic.byteArrayToHexString(Basic.int4ToByteArray(this.qualityValue));
            }
            else {
                this.payload =
                    "0x" + Basic.byteArrayToHexString(Basic.int4ToByteArray(this.resolutionValue)) +
                    Basic.byteArrayToHexString(Basic.int4ToByteArray(this.fpsValue)) +
                    Basic.byteArrayToHexString(Basic.int4ToByteArray(this.qualityValue));
            }
        }


        super.send(device, direction);

        final byte[] data = getResultAsByteArray();
        // A result shorter than 12 bytes leaves all three fields as they were before the send.
        // Otherwise bytes 0 to 3 give the resolution, 4 to 7 the frame rate and 8 to 11 the
        // quality.
        if (data != null && data.length >= 12) {
            final byte[] resolutionData = new byte[4];
            final byte[] fpsData = new byte[4];
            final byte[] qualityData = new byte[4];
            System.arraycopy(data, 0, resolutionData, 0, 4);
            System.arraycopy(data, 4, fpsData, 0, 4);
            System.arraycopy(data, 8, qualityData, 0, 4);

            // All four bytes go into the resolution, so a highest byte of 1 in the reply stays
            // part of the stored value.
            this.resolutionValue = Packet.bytesToInt(resolutionData);
            this.fpsValue = Packet.bytesToInt(fpsData);
            this.qualityValue = Packet.bytesToInt(qualityData);
        }

    } // end of send

    @Override
    public String toString() {
        return super.toString() + "\r\nJPEG Stream Setup: " + "\r\n\tResolution Tag: " + this.resolutionValue +
            "\r\n\tFPS Value: " + this.fpsValue + "\r\n\tQuality Value: " + this.qualityValue;
    }

    /** set if inverted byte order is used */
    public void setInverted(final boolean inverted) {
        // Must be set before send to affect the payload that a write builds.
        this.inverted = inverted;
    }

} // End of class
