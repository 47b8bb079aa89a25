/*
 * Packet subtype that parses the operation mode combinations a device supports. The body starts
 * with a 4-byte stream count, followed by 8-byte combination records. Each record is wrapped
 * together with that count in an OperationModeCombination. getCapabilities returns the list in the
 * form that H264EncBaseOperationMode.setBaseOperationMode checks requested combinations against,
 * and printCapabilities logs it.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

import de.talrator.v5.shared.Basic;

import java.util.ArrayList;
import java.util.Arrays;

public class H264EncBaseOperationModeCaps extends Packet {

    private final static String CLASS_DEBUG_NAME = "RCP H264EncBaseOperationModeCaps";

    public H264EncBaseOperationModeCaps() {
        super();
        setCommand(Packet.CMD_H264_ENC_BASE_OPERATION_MODE_CAPS);
        setDataType((byte) 12);
    }

    private ArrayList<OperationModeCombination> caps = new ArrayList<>();
    private int numberOfStreams = 0;

    @Override
    public void deserializeBody(byte[] data) {

        // A null or empty body leaves the count and list unchanged.
        if (data == null || data.length <= 0) {
            return;
        }
        numberOfStreams = Basic.byteArrayToInt4(Arrays.copyOfRange(data, 0, 4));
        // Records start at offset 4 and step by 8 bytes, so a 20-byte body gives two records.
        // copyOfRange pads a short last record with zeros. A second parse appends to the existing
        // list.
        for (int i = 4; i < data.length; i = i + 8) { // Retrieve each combination in the container
            caps.add(new OperationModeCombination(numberOfStreams,
                    Arrays.copyOfRange(data, i, i + 8))); // Get combination from 8 bytes
        }
    }

    /**
     * Provides current list of available operation modes (combinations)
     *
     * @return Reference to internal ArrayList of OperationModeCombination
     */
    public final ArrayList<OperationModeCombination> getCapabilities() {
        return caps;
    }


    /**
     * Prints all available operation modes (combinations) received
     */
    public final void printCapabilities() {
        StringBuilder output = new StringBuilder("=====================");
        output.append("\r\n");
        if (caps != null) {
            output.append("Number of Streams : ");
            output.append(numberOfStreams);
            output.append("\r\n");

            for (OperationModeCombination operationModeCombination : caps) {
                output.append(operationModeCombination);
            }
        } else {
            output.append("Capabilities null.");
            output.append("\r\n");
        }
        output.append("=====================");
        logger.info(output.toString());
    }

    @Override
    protected String getClassDebugName() {
        return CLASS_DEBUG_NAME + ((getRead()) ? "Read" : "Write");
    }

    @Override
    protected String getClassDebugInfo() {
        return "n/a";
    }

}
