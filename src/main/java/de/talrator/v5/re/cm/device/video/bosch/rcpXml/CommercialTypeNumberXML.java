/*
 * Reads the device's commercial type number as a string. WRITE is rejected before anything is
 * sent, and after a read the text result replaces the stored value.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

public class CommercialTypeNumberXML extends PacketXML {
    public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.CommercialTypeNumberXML";
    /**
     * Starts as an empty string, so before any read the getter and toString return an empty value
     * rather than null.
     */
    private String commercialTypeNumber = "";

    public String getCommercialTypeNumber() {
        return commercialTypeNumber;
    }

    public CommercialTypeNumberXML() {
        command = Command.CMD_COMMERCIAL_TYPE_NUMBER;
        type = Type.TYPE_P_STRING;
    }

    @Override
    public void send(BoschDevice device, Direction direction) throws Exception {
        if (direction == Direction.WRITE) {
            throw new Exception("Writing Device Name is not allowed");
        }
        super.send(device, direction);
        commercialTypeNumber = getResultAsString();
    }

    @Override
    public String toString() {
        // Adds the number on a new line after the inherited description.
        return super.toString() + "\r\nCommercial Type Number: " + commercialTypeNumber;
    }
}
