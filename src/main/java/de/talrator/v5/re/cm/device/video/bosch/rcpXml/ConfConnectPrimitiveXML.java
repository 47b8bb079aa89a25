/*
 * Sends a connect request and keeps the reply text so a session id can be taken from it.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

public class ConfConnectPrimitiveXML extends PacketXML {
    public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.ConfConnectPrimitiveXML";
    private String response = "";

    public ConfConnectPrimitiveXML() {
        command = Command.CMD_CONNECT;
        type = Type.TYPE_P_OCTET;
    }

    public String getSessionID() {
        // The session id is the four characters at positions 8 to 11. A reply shorter than 12
        // characters gives an empty string.
        if (response.length() >= 12) {
            return response.substring(8, 12);
        } else {
            return "";
        }
    }

    @Override
    public void send(BoschDevice device, Direction direction) throws Exception {
        super.send(device, direction);
        response = getResultAsString();
    }
}
