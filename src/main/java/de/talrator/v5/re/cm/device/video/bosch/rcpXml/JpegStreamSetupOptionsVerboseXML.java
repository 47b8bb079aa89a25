/*
 * Reads the JPEG resolutions offered by the device; the request is read-only and rejects writes.
 * The result is split into 20-byte entries, each becoming a Resolution named "WIDTHxHEIGHT", and
 * the list is then sorted by width and height.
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

public class JpegStreamSetupOptionsVerboseXML extends PacketXML {

    final private List<Resolution> resolutionList = new ArrayList<Resolution>();

    public JpegStreamSetupOptionsVerboseXML() {
        super();
        this.type = Type.TYPE_P_OCTET;
        this.command = Command.CMD_CONF_JPEG_STREAM_SETUP_OPTIONS_VERBOSE;
    }

    public List<Resolution> getResolutions() {
        return this.resolutionList;
    }

    /** Sends the packet. */
    @Override
    public void send(BoschDevice device, Direction direction)
        throws
        Exception {

        if (direction == Direction.WRITE) {
            throw new Exception("Writing Capabilities is not allowed");
        }

        super.send(device, direction);
        final byte[] data = getResultAsByteArray();

        // 20 bytes per entry: id at offset 4, width at 8, height at 12
        if (data != null && data.length >= 20) {
            // Each entry is read as three 4-byte values at its offset plus 4, 8 and 12, so a
            // 40-byte result gives entries at offsets 0 and 20. Bytes 0 to 3 and 16 to 19 of an
            // entry are not read.
            for (int offset = 0; offset < data.length; offset += 20) {
                final int width = (int) Basic.byteArrayToInt8(data, offset + 8, 4);
                final int height = (int) Basic.byteArrayToInt8(data, offset + 12, 4);
                final int id = (int) Basic.byteArrayToInt8(data, offset + 4, 4);
                final Resolution jpegResolution = new Resolution(id, width, height, String.valueOf(width) + "x" +
                    String.valueOf(height));
                this.resolutionList.add(jpegResolution);
            }
        }

        // The sort also runs when nothing was parsed. Entries from earlier sends stay in the list,
        // which is sorted again together with the new ones.
        Collections.sort(this.resolutionList, new JPEGResolutionComparator());
    } // End of send

    /**
     * Orders by width first and only then by height, so 640x480 comes before 640x512, and both
     * come before 704x288.
     */
    private static class JPEGResolutionComparator implements Comparator<Resolution>, Serializable {
        private static final long serialVersionUID = 3941345901702932490L;

        @Override
        public int compare(Resolution res1, Resolution res2) {
            int result = res1.getWidth().compareTo(res2.getWidth());
            if (result == 0) {
                result = res1.getHeight().compareTo(res2.getHeight());
            }
            return result;
        }
    }

} // End of class
