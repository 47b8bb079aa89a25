package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Class for sending MPEG4 bandwidth
 */
public class Mpeg4BandwidthXML extends PacketXML {
    public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.Mpeg4BandwidthXML";

    private int value = -1;

    /** Setter for the bandwidth */
    public void setBandwidth(int bandwidth) {
        this.value = bandwidth;
    }

    /** getter for the bandwidth */
    public int getBandwidth() {
        return this.value;
    }

    public Mpeg4BandwidthXML() {
        super();
        this.command = Command.CMD_MPEG4_BANDWIDTH;
        this.type = Type.TYPE_T_DWORD;
    }

    /** Sends the packet to the given device */
    @Override
    public void send(BoschDevice device, Direction direction)
        throws
        Exception {

        // -1 marks an unset bandwidth. Every other value passes, including zero.
        if (direction == Direction.WRITE) {
            // check if the bandwidth is set
            if (this.value == -1) {
                throw new TalraTorException(SSLConstantsIntf.ERR_SSL_CNF_SETTING_VALUE, "Bandwidth of " + this.value +
                    " not valid for " + this);
            }

            // The payload is sent as decimal text because the type is a DWORD.
            this.payload = Integer.toString(this.value);
        }

        super.send(device, direction);
        // After every send, the value holds the device reply rather than the value that was set.
        this.value = getResultAsInt();
    } // end of send

} // end of class
