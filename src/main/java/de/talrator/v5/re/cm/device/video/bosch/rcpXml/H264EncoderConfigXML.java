package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Class for H264 profile and mode, this will send, get a packet with given options to a camera
 */
public class H264EncoderConfigXML extends PacketXML {
    public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.H264EncoderConfigXML";

    private int profileStream1 = -1;
    private int profileStream2 = -1;
    private int mode;

    /** getter for the profile */
    public int getProfileStream1() {
        return this.profileStream1;
    }

    /** getter for the profile */
    public int getProfileStream2() {
        return this.profileStream2;
    }

    /** getter for the mode */
    public int getMode() {
        return this.mode;
    }

    /** Setter for the profile */
    public void setProfileStream1(int profileStream1) {
        this.profileStream1 = profileStream1;
    }

    /** Setter for the profile */
    public void setProfileStream2(int profileStream2) {
        this.profileStream2 = profileStream2;
    }

    /** Setter for the mode */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public H264EncoderConfigXML() {
        super();
        this.command = Command.CMD_H264_ENCODER_CONFIG;
        this.type = Type.TYPE_P_OCTET;
    }

    /** Sends the packet to the given device */
    @Override
    public void send(BoschDevice device, Direction direction)
        throws
        Exception {

        // Only the profiles are checked. The mode field is not sent; the first 4 bytes are always
        // 0.
        if (direction == Direction.WRITE) {
            // check if the profile number is set
            if (this.profileStream1 == -1 || this.profileStream2 == -1) {
                throw new TalraTorException(SSLConstantsIntf.ERR_SSL_CNF_SETTING_VALUE, "Profile Number not valid for " + this);
            }

            // values must have 4 bytes: mode 0 followed by the profiles of both streams
            this.payload = "0x" + Basic.byteArrayToHexString(Basic.int4ToByteArray(0)) +
                Basic.byteArrayToHexString(Basic.int4ToByteArray(this.profileStream1)) +
                Basic.byteArrayToHexString(Basic.int4ToByteArray(this.profileStream2));
        }

        super.send(device, direction);
        // read mode and profiles
        final byte[] data = getResultAsByteArray();
        // 4 byte values

        if (data != null && data.length >= 12) {
            this.mode = (int) Basic.byteArrayToInt8(data, 0, 4);
            this.profileStream1 = (int) Basic.byteArrayToInt8(data, 4, 4);
            this.profileStream2 = (int) Basic.byteArrayToInt8(data, 8, 4);
        }
    } // end of send
} // end of class
