/*
 * Reads the video operation mode options of one stream and turns the reply into a list of codecs.
 * send refuses WRITE, runs the inherited request and passes a non-empty byte result to fillData,
 * which reads it in 4-byte groups.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.Basic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CoderVideoOperationModeOptions extends PacketXML {
    /**
     * fillData appends to this list and never clears it, so repeated reads on one instance add the
     * same entries again.
     */
    List<Codec> codecList = new ArrayList<>();

    public CoderVideoOperationModeOptions() {
        type = Type.TYPE_P_OCTET;
        command = Command.CMD_CONF_CODER_VIDEO_OPERATION_MODE_OPTIONS;
    }

    public void setStreamNumber(int streamNumber) {
        // Stores the stream number in the inherited num field, so call this before send.
        num = streamNumber;
    }

    public List<Codec> getCodecList() {
        return codecList;
    }

    @Override
    public void send(BoschDevice device, Direction direction) throws Exception {
        if (direction == Direction.WRITE) {
            throw new Exception("Writing Capabilities is not allowed");
        }
        super.send(device, direction);
        byte[] data = getResultAsByteArray();
        if (data != null && data.length > 0) {
            fillData(data);
        }
    }

    public void fillData(byte[] inputData) {
        int offset = 0;
        // Trailing bytes that do not fill a whole 4-byte group are ignored.
        while (offset + 4 <= inputData.length) {
            byte[] codecData = new byte[4];
            System.arraycopy(inputData, offset, codecData, 0, 4);
            byte[] h265WithoutBFrames = {0x00, 0x01, 0x00, (byte) 0x03};
            // The pattern 00 01 00 03 is checked first and maps to H265. Otherwise the group's
            // integer value 0, 1, 2 or 3 picks MJPEG, H263, H264 or H265, and any other value adds
            // nothing.
            if (Arrays.equals(codecData, h265WithoutBFrames)) {
                codecList.add(Codec.H265);
            } else {
                int codecValue = Basic.byteArrayToInt4(codecData);
                switch (codecValue) {
                    case 0 -> codecList.add(Codec.MJPEG);
                    case 1 -> codecList.add(Codec.H263);
                    case 2 -> codecList.add(Codec.H264);
                    case 3 -> codecList.add(Codec.H265);
                }
            }
            offset += 4;
        }
    }

}
