/*
 * Reads the verbose JPEG stream setup options from a device and turns the reply into a list of
 * Resolution objects sorted by width, then height. send refuses to write, lets PacketXML.send
 * fetch the XML reply, and decodes the hex result into bytes. It then reads those bytes as 20-byte
 * records, taking the ID at offset 4, the width at 8 and the height at 12, each four bytes long.
 * getResolutions returns the list object itself, so callers see whatever the last send produced.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.shared.Resolution;
import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.Basic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * JpegStreamSetupOptionsVerboseXML.
 *
 */
public class JpegStreamSetupOptionsVerboseXML extends PacketXML
{

    /** List holding supported resolutions. */
    private final List<Resolution> resolutionList = new ArrayList<Resolution>();

    /**
     * Constructor.
     */
    public JpegStreamSetupOptionsVerboseXML()
    {
        type = Type.TYPE_P_OCTET;
        command = Command.CMD_CONF_JPEG_STREAM_SETUP_OPTIONS_VERBOSE;
    }

    /**
     * Returns the list of resolutions.
     *
     * @return list of resolutions
     */
    public List<Resolution> getResolutions()
    {
        return resolutionList;
    }

    /**
     * Each read replaces the earlier results only when the reply holds at least one full record.
     */
    @Override
    public void send(final BoschDevice device, final Direction direction) throws Exception
    {
        // This check runs before any request is built, so a write never reaches the device.
        if (direction == Direction.WRITE)
        {
            throw new Exception("Writing Capabilities is not allowed");
        }

        super.send(device, direction);

        // The value is null when PacketXML.send logged and swallowed a failure, and this call
        // throws if the hex text has an odd length.
        byte[] data = getResultAsByteArray();

        // If the reply is missing or shorter than 20 bytes, the resolutions from the previous call
        // stay in the list.
        if (data != null && data.length >= 20)
        {

            resolutionList.clear();

            // The offset moves 20 bytes per record, so a 40-byte reply gives the offsets 0 and 20
            // and produces two resolutions.
            for (int offset = 0; offset < data.length; offset += 20)
            {
                // Width in Pixels
                final int width = (int) Basic.byteArrayToInt8(data, offset + 8, 4);

                // Height in Pixels
                final int height = (int) Basic.byteArrayToInt8(data, offset + 12, 4);

                // RCP-Com ID
                final int id = (int) Basic.byteArrayToInt8(data, offset + 4, 4);

                // The display name is built from the decoded numbers, for example "1280x720".
                final Resolution jpegResolution = new Resolution(id, width, height,
                        String.valueOf(width) + "x" + String.valueOf(height));

                // Each call with records replaces the previous set of entries.
                resolutionList.add(jpegResolution);
            }
        }

        // Sorting runs even when nothing new was parsed, so the list stays ordered either way.
        Collections.sort(resolutionList, new JPEGResolutionComparator());
    }

    /**
     * Comparator class to compare different JPEG resolutions from a Bosch camera.
     */
    private static final class JPEGResolutionComparator implements Comparator<Resolution>, Serializable
    {
        /** The serial version UID. */
        private static final long serialVersionUID = 3941345901702932490L;

        @Override
        public int compare(final Resolution res1, final Resolution res2)
        {
            // Width decides the order first, so 320x240 comes before 640x360, which comes before
            // 640x480 because their equal widths fall back to height.
            int result = res1.getWidth().compareTo(res2.getWidth());

            if (result == 0)
            {
                result = res1.getHeight().compareTo(res2.getHeight());
            }

            return result;
        }
    }
}
