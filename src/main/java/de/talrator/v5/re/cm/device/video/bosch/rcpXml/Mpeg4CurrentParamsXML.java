package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Class for the current MPEG4 coder parameters
 */
public class Mpeg4CurrentParamsXML extends PacketXML {
    public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.Mpeg4CurrentParamsXML";

    private int value = -1;

    /** getter for the coder number */
    public int getValue() {
        return this.value;
    }

    /** Setter for the coder number */
    public void setValue(int value) {
        this.value = value;
    }

    public Mpeg4CurrentParamsXML() {
        super();
        this.command = Command.CMD_MPEG4_CURRENT_PARAMS;
        this.type = Type.TYPE_T_DWORD;
    }

    /** Sends the packet to the given device */
    @Override
    public void send(BoschDevice device, Direction direction)
        throws
        Exception {

        // -1 marks an unset coder number. Any other value is written unchanged.
        if (direction == Direction.WRITE) {
            // check if the coder number is set
            if (this.value == -1) {
                throw new TalraTorException(SSLConstantsIntf.ERR_SSL_CNF_SETTING_VALUE, "Coder number " + this.value +
                    " not valid for " + this);
            }

            // The coder number is sent as decimal text, for example "2".
            this.payload = Integer.toString(this.value);
        }

        super.send(device, direction);
        // After both reads and writes, the field holds the number the device reports.
        this.value = getResultAsInt();
    } // end of send

} // end of class
