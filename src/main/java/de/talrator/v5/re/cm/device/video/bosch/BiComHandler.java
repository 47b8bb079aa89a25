package de.talrator.v5.re.cm.device.video.bosch;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Handles BiCom command commands for IP devices of Bosch
 */
public class BiComHandler {

    /**
     * Command in hex
     */
    private byte[] hexCommand = null;


    /**
     * Returns the command as hex string.
     *
     * @return command as hex string
     */
    public String getCommandAsHexString() {
        // hexCommand is null until setCameraCommand has succeeded once.
        return Basic.byteArrayToHexString(hexCommand);
    }

    /**
     * Creates the new command.
     *
     * @param data the command data
     */
    public int setCameraCommand(byte[] data) {
        // Null data returns -20000 and keeps the previous command.
        if (data == null) {
            return SSLConstantsIntf.FATAL_ERROR;
        }

        hexCommand = new byte[1 + data.length];

        for (int i = 0; i < hexCommand.length; i ++) {
            hexCommand[i] = 0x00;
        }

        // Every command is the byte 0x80 followed by the data, so data 01 02 gives 80 01 02.
        hexCommand[0] = (byte) 0x80;
        System.arraycopy(data, 0, hexCommand, 1, data.length);

        return 0;
    }
}
