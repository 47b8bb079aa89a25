package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Class for H264 configuration, this will send, get a packet with given options to a camera
 */
public class H264EncBaseOperationModeXML extends PacketXML {
    public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.H264EncBaseOperationModeXML";

    private int resolutionStream1 = -1;
    private int resolutionStream2 = -1;
    private boolean inverted = false;

    /** getter for the resolution */
    public int getResolutionStream1() {
        return this.resolutionStream1;
    }

    /** getter for the resolution */
    public int getResolutionStream2() {
        return this.resolutionStream2;
    }

    /** Setter for the resolution */
    public void setResolutionStream1(int resolutionStream1) {
        this.resolutionStream1 = resolutionStream1;
    }

    /** Setter for the resolution */
    public void setResolutionStream2(int resolutionStream2) {
        this.resolutionStream2 = resolutionStream2;
    }

    public H264EncBaseOperationModeXML() {
        super();
        this.command = Command.CMD_H264_ENC_BASE_OPERATION_MODE;
        this.type = Type.TYPE_P_OCTET;
    }

    /** Sends the packet to the given device */
    @Override
    public void send(BoschDevice device, Direction direction)
        throws
        Exception {

        // Both streams must be set before writing, because -1 marks a value as unset.
        if (direction == Direction.WRITE) {
            // check if the resolution stream number is set
            if (this.resolutionStream1 == -1 || this.resolutionStream2 == -1) {
                throw new TalraTorException(SSLConstantsIntf.ERR_SSL_CNF_SETTING_VALUE, "Invalid resolution data for " + this);
            }

            // values must have 4 bytes
            if (this.inverted) {
                // highest byte is set to 1
                this.payload =
                    "0x" + Basic.byteArrayToHexString(Basic.int4ToByteArray(16777216 + this.resolutionStream1)) +
                    Basic.byteArrayToHexString(Basic.int4ToByteArray(16777216 + this.resolutionStream2));
            }
            else {
                // The payload is 8 bytes: stream 1 in 4 bytes followed by stream 2 in 4 bytes.
                this.payload = "0x" + Basic.byteArrayToHexString(Basic.int4ToByteArray(this.resolutionStream1)) +
                    Basic.byteArrayToHexString(Basic.int4ToByteArray(this.resolutionStream2));
            }
        }

        // The reply is parsed after a WRITE as well, so the fields end up holding what the device
        // returned. A reply shorter than 8 bytes leaves them unchanged.
        super.send(device, direction);
        // read resolution
        final byte[] data = getResultAsByteArray();
        // 4 byte values, the first byte of each is ignored

        if (data != null && data.length >= 8) {
            // Only bytes 1 to 3 of each value are copied, and byte 0 stays zero. The marker byte
            // added by an inverted write therefore never shows up in the value read back.
            byte[] resolution = new byte[4];
            System.arraycopy(data, 1, resolution, 1, 3);
            this.resolutionStream1 = (int) Basic.byteArrayToInt8(resolution);
            resolution = new byte[4];
            System.arraycopy(data, 5, resolution, 1, 3);
            this.resolutionStream2 = (int) Basic.byteArrayToInt8(resolution);
        }

    } // end of send

    /** set if inverted byte order is used */
    public void setInverted(final boolean inverted) {
        this.inverted = inverted;
    }

    /** textual representation */
    @Override
    public String toString() {
        return super.toString() + "\r\nResolution Stream 1: " + this.resolutionStream1 +
            ", Stream 2: " + this.resolutionStream2;

    } // end of toString

} // end of class
