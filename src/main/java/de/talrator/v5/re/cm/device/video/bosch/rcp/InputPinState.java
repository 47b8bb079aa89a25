/*
 * Packet subtype carrying a single input pin state as one byte, 0x01 for true and 0x00 for false.
 * When parsing, only exactly 0x01 reads as true.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class InputPinState extends Packet {

    private final static String CLASS_DEBUG_NAME = "RCP InputPinState";

    public InputPinState() {
        super();
        setCommand(Packet.CMD_INPUT_PIN_STATE);
        setDataType((byte) 0);
    }

    private boolean value = false;

    public void setState(boolean b) {
        this.value = b;
    }

    public boolean getState() {
        return value;
    }

    @Override
    protected void deserializeBody(byte[] data) {
        value = (data[0] == 0x01);
    }

    @Override
    public byte[] serializeBody() {
        if (value) {
            return new byte[]{0x01};
        } else {
            return new byte[]{0x00};
        }
    }

    @Override
    protected String getClassDebugName() {
        return CLASS_DEBUG_NAME + ((getRead()) ? "Read" : "Write");
    }

    @Override
    protected String getClassDebugInfo() {
        // The XOR is false when the request and write flags agree. So write requests and read
        // responses show the value, while read requests and write responses show only the numdesc.
        if (!(isActionRequest() ^ getWrite())) {
            return "Numdesc [ " + toStringNumdesc() + " ], Value [ " + getState() + " ]";
        } else {
            return "Encoder [ " + toStringNumdesc() + " ]";
        }
    }
}
