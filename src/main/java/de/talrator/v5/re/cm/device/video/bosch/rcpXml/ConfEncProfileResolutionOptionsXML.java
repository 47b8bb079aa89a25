/*
 * Reads, for one video source, the list of encoder resolutions offered for each stream and groups
 * them by stream number. The constructor fixes the command and octet type, and setVideoSource
 * picks the source. send then performs a read and hands the reply bytes to fillData, after which
 * getResolutionList returns the list collected for a stream. Writing is refused with an exception.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.shared.Resolution;
import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.Basic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfEncProfileResolutionOptionsXML extends PacketXML {
    /**
     * Keyed by the stream number read from each record; it is never cleared, so each further send
     * appends to the lists already held.
     */
    Map<Integer, List<Resolution>> resolutionLists = new HashMap<>();

    public ConfEncProfileResolutionOptionsXML() {
        this.type = Type.TYPE_P_OCTET;
        this.command = Command.CONF_ENC_PROFILE_RESOLUTION_OPTIONS;
    }

    public void setVideoSource(int videoSource) {
        this.num = videoSource;
    }

    /**
     * Returns null for a stream number that had no record in the reply, or before send has run.
     */
    public List<Resolution> getResolutionList(int streamNumber) {
        return this.resolutionLists.get(streamNumber);
    }

    @Override
    public void send(BoschDevice device, Direction direction) throws Exception {
        if (direction == Direction.WRITE) {
            throw new Exception("Writing Capabilities is not allowed");
        } else {
            super.send(device, direction);

            byte[] data = this.getResultAsByteArray();
            // A null or empty reply leaves the map unchanged.
            if (data != null && data.length > 0) {
                this.fillData(data);
            }
        }
    }

    /**
     * Walks records of 24 bytes each: a 2-byte length, a 2-byte tag, 8 bytes whose first byte is
     * the stream number, a 4-byte width, a 4-byte height and 4 further bytes that are skipped.
     */
    public void fillData(byte[] inputData) {
        int offset = 0;
        while (offset < inputData.length) {

            // Length
            byte[] lengthData = new byte[2];
            System.arraycopy(inputData, offset, lengthData, 0, 2);
            offset+=2;

            // Resolution tag
            byte[] tagData = new byte[2];
            System.arraycopy(inputData, offset, tagData, 0, 2);
            int tag = Basic.byteArrayToInt4(tagData);
            offset+=2;

            // Any tag other than 2 ends parsing, so the records after it are ignored.
            if (tag != 0x2) {
                break;
            }

            // Stream number
            int stream = (int) inputData[offset];
            // Only the first of these eight bytes is used; the cast keeps its sign, so byte values
            // above 127 give negative stream numbers.
            offset+=8;

            // Width
            byte[] resolutionWidthData = new byte[4];
            System.arraycopy(inputData, offset, resolutionWidthData, 0, 4);
            int resolutionWidth = Basic.byteArrayToInt4(resolutionWidthData);
            offset+=4;

            // Height
            byte[] resolutionHeightData = new byte[4];
            System.arraycopy(inputData, offset, resolutionHeightData, 0, 4);
            int resolutionHeight = Basic.byteArrayToInt4(resolutionHeightData);
            // Advances by 8 rather than 4, stepping over the height and the 4 trailing bytes so
            // that the next record starts 24 bytes after this one.
            offset+=8;

            // The label is built from the two numbers, e.g. width 1920 and height 1080 give
            // "1920x1080"; the first argument is always 0.
            Resolution resolution = new Resolution(0, resolutionWidth, resolutionHeight, "" + resolutionWidth + "x" + resolutionHeight);

            if ( this.resolutionLists.get(stream) == null ) {
                List<Resolution> resolutions = new ArrayList<>();
                resolutions.add(resolution);
                this.resolutionLists.put(stream, resolutions);
            } else {
                this.resolutionLists.get(stream).add(resolution);
            }
        }
    }
}
