/*
 * Packet subtype that writes one operation mode per stream into a device-wide combination of
 * 4-byte slots. setBaseOperationMode patches the requested stream's slot in the current
 * combination and then checks the result against the capability list. If that exact combination is
 * not listed, it uses the first listed combination that has the requested value in that slot.
 * serializeBody sends the resulting payload on a write and an empty body otherwise.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

import de.talrator.v5.re.cm.device.video.bosch.EncoderOperationMode;
import de.talrator.v5.shared.Basic;

import java.util.ArrayList;
import java.util.Arrays;

public class H264EncBaseOperationMode extends Packet {

    private final static String CLASS_DEBUG_NAME = "RCP H264EncBaseOperationMode";

    private byte[] payload = null;
    private int stream = 0;
    private int value = 0;

    public H264EncBaseOperationMode() {
        super();
        setCommand(Packet.CMD_H264_ENC_BASE_OPERATION_MODE);
        setDataType((byte) 12);
        setAction((byte) 0);
        setWrite();
    }

    @Override
    protected void deserializeBody(byte[] data) {
        // Copies getPayloadLength() bytes from the incoming body.
        payload = new byte[this.getPayloadLength()];
        System.arraycopy(data, 0, payload, 0, payload.length);
    }

    @Override
    public byte[] serializeBody() {
        return (getWrite() ? payload : new byte[0]);
    }

    public void setBaseOperationMode(ArrayList<OperationModeCombination> caps, byte[] currentValue, int stream, EncoderOperationMode requestedEncoderOperationMode) {
        this.stream = stream;
        this.value = requestedEncoderOperationMode.getOperationTag(); // Requested Codec constant value
        final byte[] DWORD = Basic.int4ToByteArray(value);
        // payload refers to the caller's array, so the patch below also changes currentValue.
        payload = currentValue;
        // Stream numbers start at 1, so stream 2 writes bytes 4 to 7.
        System.arraycopy(DWORD, 0, payload, (stream - 1) * 4, 4);

        // With no capabilities, the patched value is kept without checking.
        if (caps == null || caps.size() <= 0) {
            return;
        }
        boolean settingAllowed = false;
        for (final OperationModeCombination opMode : caps) { // Iterate over available combinations
            if (Arrays.equals(payload, opMode
                    .getCombinationAsByteArray())) { // Check complete byte array (!) for combination
                settingAllowed = true;
                break;
            }
        }
        if (!settingAllowed) { // If requested Codec constant not possible on this device
            logger.warn(
                    "Requested combination not possible on this device: " + Basic.byteArrayToHexString(payload));
            // Example: current 00000001 00000002 and value 3 for stream 2 gives 00000001 00000003.
            // If only 00000004 00000003 is listed, that combination becomes payload. If no entry
            // has the value in that slot, the patched combination stays.
            final int startIndex = (stream - 1) * 4;
            for (final OperationModeCombination opMode : caps) { // Iterate over available combinations
                final byte[] partToCompare = Arrays.copyOfRange(opMode.getCombinationAsByteArray(), startIndex, startIndex + 4);

                if (Arrays.equals(partToCompare, DWORD)) { // Search for wanted operation mode (DWORD) in combination
                    payload = opMode.getCombinationAsByteArray(); // Take complete combination
                    logger.info("Following combination will be used instead: " + Basic
                            .byteArrayToHexString(payload));
                    break;
                }
            }
        }
    }

    @Override
    protected String getClassDebugName() {
        return CLASS_DEBUG_NAME;
    }

    @Override
    protected String getClassDebugInfo() {
        return "Stream: " + stream + ", OpCode: " + value + ", Line [ " + toStringNumdesc() + " ]";
    }
}
