/*
 * Reads the device's serial number with a read-only request and cleans up the returned text for
 * display.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

/**
 * ConfSerialNumberXml.
 *
 */
public class ConfSerialNumberXml extends PacketXML
{

    /** Name of this class. */
    public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.ConfSerialNumberXml";

    /**
     * Constructor.
     */
    public ConfSerialNumberXml()
    {
        type = Type.TYPE_P_OCTET;
        // Unlike the MAC address packet, no num is set, so the URL has no num parameter.
        command = Command.CONF_SERIAL_NUMBER;
    }

    @Override
    public void send(final BoschDevice device, final Direction direction) throws Exception
    {
        if (direction == Direction.WRITE)
        {
            throw new Exception("Writing Serial Number is not allowed");
        }
        super.send(device, direction);
    }

    @Override
    public String toString()
    {
        // With no reply, getResultAsString gives "", which is caught here, so the method returns
        // "".
        if (getResultAsString() != null && !getResultAsString().trim().isEmpty())
        {
            // The first character is dropped, double spaces collapse to one, and every " 0" is
            // removed. This also strips the leading zero of a token such as " 05", which ends up
            // as "5".
            return "Serial Number: " + getResultAsString().trim().substring(1).replace("  ", " ").replace(" 0", "");
        }

        return "";
    }
}
