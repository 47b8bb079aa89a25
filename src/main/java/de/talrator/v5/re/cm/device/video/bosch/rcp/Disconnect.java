/*
 * Packet subtype for a write that ends a session. A response body gives a status byte at offset 0
 * and a dotted IPv4 address built from bytes 4 to 7, which the getters return.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class Disconnect extends Packet {

    private final static String CLASS_DEBUG_NAME = "RCP Disconnect";

    public Disconnect() {
        super();
        setCommand(Packet.CMD_DISCONNECT);
        setDataType((byte) 12);
        setWrite();
    }

    private String address;
    private byte status;

    @Override
    protected void deserializeBody(byte[] data) {
        if (data.length == 0) {
            return;
        }
        this.status = data[0];
        // Each byte is masked with 0xFF so it prints unsigned; byte -64 becomes 192.
        this.address = (data[4] & 0xFF) + "." +
                (data[5] & 0xFF) + "." +
                (data[6] & 0xFF) + "." +
                (data[7] & 0xFF);
    }

    public String getAddress() {
        return address;
    }

    public byte getStatus() {
        return status;
    }

    @Override
    protected String getClassDebugName() {
        return CLASS_DEBUG_NAME;
    }

    @Override
    protected String getClassDebugInfo() {
        return "SessionID [ " + hexString(getSessionID()) + "], Status [" + hexString(getStatus()) + "]";
    }
}
