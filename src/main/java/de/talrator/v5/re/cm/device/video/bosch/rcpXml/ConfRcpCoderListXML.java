/*
 * Reads the list of coders for one video source and maps each stream index to its coder number.
 * setVideoSource picks the source, and send fixes the payload, performs a read and passes the
 * reply to fillData. getCoders and getCoderNumber then expose the map.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.Basic;

import java.util.HashMap;
import java.util.Map;

public class ConfRcpCoderListXML extends PacketXML {
    Map<Integer, Integer> coders = new HashMap<>();

    public ConfRcpCoderListXML() {
        this.type = Type.TYPE_P_OCTET;
        this.command = Command.CMD_CODER_LIST;
    }

    /**
     * Unboxes the stored value, so a stream index that is not in the map throws
     * NullPointerException.
     */
    public int getCoderNumber(int streamNumber) {
        return coders.get(streamNumber);
    }

    @Override
    public void send(BoschDevice device, Direction direction) throws Exception {
        if (direction == Direction.WRITE) {
            throw new Exception("Writing Capabilities is not allowed");
        } else {
            payload = "0x010001";
            super.send(device, direction);

            byte[] data = this.getResultAsByteArray();
            if (data != null && data.length > 0) {
                this.fillData(data);
            }
        }
    }

    public void setVideoSource(int videoSource) {
        this.num = videoSource;
    }

    public Map<Integer, Integer> getCoders() {
        return coders;
    }

    public void fillData(byte[] inputData) {
        // Reads the reply as 16-byte records keyed by their position; a 40-byte reply gives
        // indices 0 and 1, and its last 8 bytes are ignored.
        for(int i = 0; i < inputData.length / 16; i++)
        {
            // Only the first 2 bytes of each record are used as the coder number.
            int coder = Basic.byteArrayToInt4(inputData, i * 16, 2);
            this.coders.put(i, coder);
        }
    }
}
