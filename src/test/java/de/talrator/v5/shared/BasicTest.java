package de.talrator.v5.shared;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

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
}
