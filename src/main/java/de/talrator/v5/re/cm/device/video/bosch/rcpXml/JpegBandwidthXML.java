package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Class for the JPEG bandwidth in kbps
 */
public class JpegBandwidthXML extends PacketXML {
    public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.JpegBandwidthXML";

    private int value = -1;

    /** Setter for the bandwidth */
    public void setBandwidth(int bandwidth) {
        this.value = bandwidth;
    }

    /** getter for the bandwidth */
    public int getBandwidth() {
        return this.value;
    }

    public JpegBandwidthXML() {
        super();
        this.command = Command.CONF_JPEG_BANDWIDTH_KBPS;
        this.type = Type.TYPE_T_DWORD;
    }

    /** Sends the packet to the given device */
    @Override
    public void send(BoschDevice device, Direction direction)
        throws
        Exception {

        // -1 marks an unset bandwidth. Any other value, negatives included, passes this check.
        if (direction == Direction.WRITE) {
            // check if the bandwidth is set
            if (this.value == -1) {
                throw new TalraTorException(SSLConstantsIntf.ERR_SSL_CNF_SETTING_VALUE, "Bandwidth of " + this.value +
                    " not valid for " + this);
            }

            // A DWORD payload is the decimal text of the value, not hex.
            this.payload = Integer.toString(this.value);
        }

        super.send(device, direction);
        // The value is replaced by the device reply after both reads and writes.
        this.value = getResultAsInt();
    } // end of send

} // end of class
