/*
 * Checks that processH265Data, given two parts of a cropped P frame one after the other, returns
 * nothing for the first part and then returns one payload that joins both parts.
 */
package de.talrator.v5.re.cm.device.shared.videosource;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class StreamingHelperH265Test {

    /**
     * With frame cropping, a part longer than the held first part starts a new P frame, which its next part completes.
     */
    @Test
    void aLongerSecondPartOfACroppedPFrameStartsTheNextFrame() throws Exception {
        // The five-byte part is longer than the four-byte first part it is given, so it is held as
        // the start of a new frame and the call returns null.
        H265Data first = pFramePart(new byte[] {3, 3, 3, 3, 3}, false, new byte[] {1, 1, 1, 1});
        assertNull(StreamingHelperH265.processH265Data(first, null));

        // The flag and the held part are read back from the first object after processing, so this
        // call works on the state that the first call stored.
        H265Data second = pFramePart(new byte[] {4, 4, 4}, first.isFirstPFramePart(), first.getFirstPartPFrame());
        // The held five bytes come first, then the three new ones.
        assertArrayEquals(new byte[] {3, 3, 3, 3, 3, 4, 4, 4}, StreamingHelperH265.processH265Data(second, null).getPayload());
    }

    private static H265Data pFramePart(byte[] part, boolean firstPFramePart, byte[] firstPartPFrame) {
        return new H265Data(35, part, false, null, null, null, null, null, false, 640, 480, true, true, null,
                firstPFramePart, firstPartPFrame, true, false);
    }
}
