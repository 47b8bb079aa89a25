package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Class for sending the MPEG4 frame skip ratio
 */
public class Mpeg4FrameSkipRatioXML extends PacketXML {
    public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.Mpeg4FrameSkipRatioXML";

    private int value = -1;

    /** Setter for the distance between two stored frames */
    public void setSkipRatio(int distance) {
        this.value = distance;
    }

    /** getter for the distance between two stored frames */
    public int getSkipRatio() {
        return this.value;
    }

    public Mpeg4FrameSkipRatioXML() {
        super();
        this.command = Command.CMD_MPEG4_FRAME_SKIP_RATIO;
        this.type = Type.TYPE_T_DWORD;
    }

    /** Sends the packet to the given device */
    @Override
    public void send(BoschDevice device, Direction direction)
        throws
        Exception {

        // -1 marks an unset skip ratio. Zero and negative values pass this check.
        if (direction == Direction.WRITE) {
            // check if the skip ratio is set
            if (this.value == -1) {
                throw new TalraTorException(SSLConstantsIntf.ERR_SSL_CNF_SETTING_VALUE, "Skpa ratio of " + this.value +
                    " not valid for " + this);
            }

            // The skip ratio is sent as decimal text because the type is a DWORD.
            this.payload = Integer.toString(this.value);
        }

        super.send(device, direction);
        // After each send, the value is replaced by the device reply, including after a write.
        this.value = getResultAsInt();
    } // end of send

} // end of class
