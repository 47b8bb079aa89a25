package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Class for sending MPEG4 AVC Bitrate Optimization
 */
public class Mpeg4AvcBitrateOptimization extends PacketXML {
    public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.Mpeg4AvcBitrateOptimization";

    private int value = -1;

    public Mpeg4AvcBitrateOptimization() {
        super();
        this.command = Command.CMD_MPEG4_AVC_BITRATE_OPTIMIZATION;
        this.type = Type.TYPE_P_OCTET;
    }

    /** Setter for the quality, limited to 5 */
    public void setQuality(int quality) {
        // Only values above 5 are clamped: 9 becomes 5, while 0 and negative values are kept.
        this.value = (quality > 5 ? 5 : quality);
        // The payload is built here, not in send. For example, quality 3 gives "0x03" followed by
        // 14 zeros, which is 8 bytes.
        this.payload = "0x0" + this.value + "00000000000000";
    }

    /** getter for the quality */
    public int getQuality() {
        return this.value;
    }

    /** Sends the packet to the given device */
    @Override
    public void send(BoschDevice device, Direction direction)
        throws
        Exception {

        // setQuality must be called before writing, since it also builds the payload that send
        // uses.
        if (direction == Direction.WRITE) {
            // check if the quality is set
            if (this.value == -1) {
                throw new TalraTorException(SSLConstantsIntf.ERR_SSL_CNF_SETTING_VALUE, "Quality of " + this.value +
                    " not valid for " + this);
            }
        }

        super.send(device, direction);
        // After reads and writes, the stored quality is replaced by the reply read as an int.
        this.value = getResultAsInt();
    } // end of send

} // end of class
