package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.Basic;

/**
 * Reads the static DPTZ capability block. Writing is rejected, and supportsBicom may only be
 * called after a READ send has filled the buffer, because the buffer is null until then.
 */
public class DptzStaticCapsXML extends PacketXML {
    public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.DptzStaticCapsXML";

    private byte[] supportBicom = null;

    public DptzStaticCapsXML() {
        super();
        this.command = Command.CMD_DPTZ_STATIC_CAPS;
        this.type = Type.TYPE_P_OCTET;
    }

    /**
     * Checks if the BICOM feature is activated
     *
     * @return If the video source supports BICOM
     */
    public boolean supportsBicom(int videoSource) {
        // 16 bytes per video source, the BICOM flag is the third byte
        if (videoSource * 16 <= this.supportBicom.length) {
            // Each video source has a 16-byte record. For example, video source 2 reads index (2 -
            // 1) * 16 + 2 = 18, and the check above requires at least 32 bytes.
            return this.supportBicom[(videoSource - 1) * 16 + 2] == 1;
        } else {
            return false;
        }
    }


    /**
     * Sends the packet.
     */
    @Override
    public void send(BoschDevice device, Direction direction)
        throws
        Exception {

        if (direction == Direction.WRITE) {
            throw new Exception("Writing Capabilities is not allowed");
        }

        super.send(device, direction);

        // Spaces and line breaks are stripped from the reply text so that only hex digits reach
        // the decoder.
        String supportData = getResultAsString();
        supportData = supportData.replace(" ", "");
        supportData = supportData.replace("\r", "");
        supportData = supportData.replace("\n", "");
        this.supportBicom = Basic.hexStringToByteArray(supportData);

    } // End of send



}
