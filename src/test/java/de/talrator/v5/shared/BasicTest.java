/*
 * Exercises three static helpers of Basic on small strings: splitting by mixed LF and CRLF breaks,
 * getSubstring returning null without its start tag, and isVersionGreaterOrEqual.
 */
package de.talrator.v5.shared;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Text helpers of Basic on plain input.
 */
class BasicTest {

    @Test
    void linesWithMixedBreaksStaySeparate() {
        assertArrayEquals(new String[] { "a", "b", "c" }, Basic.tokenizeStringByLines("a\nb\r\nc"));
    }

    @Test
    void substringWithoutStartTagIsNull() {
        assertNull(Basic.getSubstring("name=cam1]", "[", "]", false));
    }

    @Test
    void shorterVersionIsOlderWhenALaterMissingPartIsPositive() throws Exception {
        // Missing parts act as 0: "5" counts as 5.0.0, which is below 5.0.1, and "5.1" counts as
        // 5.1.0, which equals 5.1.0.
        assertFalse(Basic.isVersionGreaterOrEqual("5", 5, 0, 1));
        assertTrue(Basic.isVersionGreaterOrEqual("5.1", 5, 1, 0));
    }
}
