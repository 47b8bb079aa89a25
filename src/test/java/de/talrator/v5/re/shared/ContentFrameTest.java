package de.talrator.v5.re.shared;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.talrator.v5.shared.Basic;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Frames as the recording hands them on: cloned for the archive and sent as transmission frames.
 */
class ContentFrameTest {

    @Test
    void cloneOfAPackedFrameKeepsItsParts() {
        ContentFrame frame = new ContentFrame(REConstantsIntf.RE_MEDIATYPE_JPEG, new byte[] { 1, 2, 3 });
        frame.addFramePart(new byte[] { 4, 5 }, frame.getStartTimestamp() + 40);

        ContentFrame copy = (ContentFrame) frame.clone();
        assertArrayEquals(frame.getData(), copy.getData());
    }

    @Test
    void startSequenceAfterALengthEndingInZeroIsExtendedInALaterSlice() {
        // 12 header bytes (byte 8 is the H264 codec), a 4-byte slice, then a 256-byte slice
        // (length 00 00 01 00) whose payload starts with 00 00 01.
        byte[] data = new byte[12 + 8 + 4 + 256];
        data[8] = 6;
        Basic.int4ToByteArray(4, data, 12, 4);
        Arrays.fill(data, 16, 20, (byte) 9);
        Basic.int4ToByteArray(256, data, 20, 4);
        Arrays.fill(data, 27, data.length, (byte) 0x55);
        data[26] = 1;

        byte[] transmission = new ContentFrame(REConstantsIntf.RE_MEDIATYPE_MPEG_IFRAME, data).createTransmissionFrame();
        assertEquals(data.length + 1, Basic.byteArrayToInt4(transmission, 16, 4));
        assertEquals(257, Basic.byteArrayToInt4(transmission, 20 + 20, 4));
    }
}
