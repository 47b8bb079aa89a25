/*
 * Reads or writes the encoder base operation mode type as a DWORD value sent as decimal text.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

public class ConfEncBaseOperationModeType extends PacketXML {
    public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.ConfEncBaseOperationModeType";

    /**
     * Defaults to 1 until it is set or read.
     */
    private int value = 1;

    // set operation mode type
    public void setOperationModeType(int type) {
        value = type;
    }

    // get operation mode type
    public int getOperationModeType() {
        return value;
    }

    public ConfEncBaseOperationModeType() {
        command = Command.CMD_CONF_ENC_BASE_OPERATION_MODE_TYPE;
        type = Type.TYPE_T_DWORD;
    }

    @Override
    public void send(BoschDevice device, Direction direction) throws Exception {
        if (direction == Direction.WRITE) {
            // A DWORD payload is the decimal text of the value.
            payload = Integer.toString(value);
        }
        super.send(device, direction);
        // Both directions overwrite value with the device's reply, so after a WRITE it holds what
        // the device returned, not what was set.
        value = getResultAsInt();
    }

}
