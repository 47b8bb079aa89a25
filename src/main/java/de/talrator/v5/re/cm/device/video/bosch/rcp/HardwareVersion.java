/*
 * Read-only packet that stores its response body as the hardware version. serializeBody echoes
 * those bytes once they are present and otherwise uses Packet's default body.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class HardwareVersion extends Packet {

    private final static String CLASS_DEBUG_NAME = "RCP HardwareVersion";

    public HardwareVersion() {
        super();
        setCommand(Packet.CMD_HARDWARE_VERSION);
        setDataType((byte) 8);
        setRead();
    }

    private byte[] hwVersion;

    @Override
    public void deserializeBody(byte[] data) {
        this.hwVersion = data;
    }

    @Override
    public byte[] serializeBody() {
        return (hwVersion != null ? hwVersion : super.serializeBody());
    }

    @Override
    protected String getClassDebugName() {
        return CLASS_DEBUG_NAME;
    }

}
