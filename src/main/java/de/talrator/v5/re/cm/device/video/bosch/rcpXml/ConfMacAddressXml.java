/*
 * Reads the device's MAC address with a read-only request and formats the reply for display, with
 * hyphens between the parts.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

/**
 * ConfMacAddressXml.
 *
 */
public class ConfMacAddressXml extends PacketXML
{

    /** Name of this class. */
    public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.ConfMacAddressXml";

    /**
     * Constructor.
     */
    public ConfMacAddressXml()
    {
        type = Type.TYPE_P_OCTET;
        command = Command.CONF_MAC_ADDRESS;
        // Setting num adds "&num=1" to the request URL.
        num = 1;
    }

    @Override
    public void send(final BoschDevice device, final Direction direction) throws Exception
    {
        if (direction == Direction.WRITE)
        {
            // This is thrown before super.send, so no request goes out.
            throw new Exception("Writing MAC Address is not allowed");
        }
        super.send(device, direction);
    }

    @Override
    public String toString()
    {
        if (getResultAsString() != null)
        {
            // Inner spaces become hyphens after trimming, so "00 11 22" turns into "00-11-22".
            // When there is no reply, the text is empty and the result is just "MAC-Address: ".
            return "MAC-Address: " + getResultAsString().trim().replace(" ", "-");
        }

        return "";
    }
}
