package de.talrator.v5.re.cm.device.video.bosch;

import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.shared.util.ConfigurationException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Handles auto dome related things.
 */
public class AutoDomeHandler {

    /**
     * The lookup name is this class's own fully qualified name.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.AutoDomeHandler";

    public static final byte OP_CODE_CON_PTZ = 0x05;
    public static final byte OP_CODE_FIX_CONTROL = 0x02;
    public static final byte OP_CODE_AUX = (byte) 0x07;
    public static final byte OP_CODE_REP_CONTROL = 0x08;

    /**
     * Current command data
     */
    private byte[] hexCommand = null;

    /**
     * Video source id
     */
    private int videoSourceID = Integer.MIN_VALUE;

    /**
     * Logger
     */
    private Logger logger = null;


    /**
     * Init
     */
    public int init(VideoSrv videoSrv) {
        logger = LogManager.getLogger(CLASS_NAME);

        if (videoSrv != null && videoSrv.getVideoSourceCnf() != null) {
            try {
                // The address is kept as an int, so addresses above 127 keep their value
                // before the decrement below.
                videoSourceID = videoSrv.getVideoSourceCnf().getPtzAddress();
            } catch (ConfigurationException ce) {
                logger.warn("Error when reading 'VideoSourceID'. Set to 01.");
                videoSourceID = (byte) 0x01;
            }
            // This makes the id zero-based for both the configured address and the catch fallback,
            // so a configured address of 1 is sent as id 0.
            videoSourceID --;
        } else {
            logger.warn("'VideoSourceID' not specified. Set to 01.");
            videoSourceID = (byte) 0x00;
        }

        return 0;
    }

    /**
     * Creates a new command data array based on the length of the opcode and the opcode parameter.
     *
     * @param length the length of the opcode parameter
     */
    private void initializeHexCommand(int length) {
        // Layout is length byte, two id bytes, command byte, data, then checksum byte, which is 5
        // bytes besides the data. Example: 2 data bytes give 7 bytes.
        hexCommand = new byte[5 + length];

        // The checksum loop in setCameraCommand adds into the last byte, so that byte must start
        // at zero.
        for (int i = 0; i < hexCommand.length; i ++) {
            hexCommand[i] = (byte) 0x00;
        }
    }

    /**
     * Returns the command as byte array.
     */
    public byte[] getCommandAsByteArray() {
        // Requires a successful setCameraCommand first, because until then hexCommand is null and
        // this throws NullPointerException. The copy keeps callers from changing the stored
        // command.
        byte[] ret = new byte[hexCommand.length];
        System.arraycopy(hexCommand, 0, ret, 0, hexCommand.length);

        return ret;
    }

    /**
     * Creates the new command.
     *
     * @param command the specific command
     * @param data    the command data
     */
    public int setCameraCommand(byte command, byte[] data) {
        // Null data leaves the previous command in place.
        if (data == null) {
            return SSLConstantsIntf.FATAL_ERROR;
        }

        initializeHexCommand(data.length);

        // length of the added bytes + 2 hex codes before the hex arguments
        hexCommand[0] = (byte) (0x84 + data.length);

        // Camera id
        hexCommand[1] = (byte) (videoSourceID >> 0x07);
        // The upper byte set above holds the id bits above the lower seven, and this byte holds
        // the lower seven bits. Example: id 5 gives 0x00, 0x05.
        hexCommand[2] = (byte) (videoSourceID & 0x7F);

        // command
        hexCommand[3] = command;

        // data
        System.arraycopy(data, 0, hexCommand, 4, data.length);

        // The last byte is the check sum byte,
        // it will be calculated as the sum of all other bytes and has a maximum value of 127 (0x7F)
        for (int i = 0; i < hexCommand.length - 1; i ++) {
            // Byte additions wrap, but the low seven bits still equal those of the full sum.
            hexCommand[hexCommand.length - 1] += hexCommand[i];
        }
        // Example: bytes 86 00 05 02 01 02 sum to 0x90, and 0x90 & 0x7F gives checksum 0x10.
        hexCommand[hexCommand.length - 1] = (byte) (hexCommand[hexCommand.length - 1] & 0x7F);

        return 0;
    }
}
