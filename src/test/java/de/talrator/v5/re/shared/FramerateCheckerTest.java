/*
 * Checks that FramerateChecker, initialised with 25000 for 25 fps, accepts a frame at 1000 ms and
 * rejects the next one 30 ms later.
 */
package de.talrator.v5.re.shared;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FramerateCheckerTest {

    @Test
    void secondFrameFasterThanTheRateIsDropped() {
        FramerateChecker checker = new FramerateChecker();
        checker.init(25000);
        assertTrue(checker.checkForFramerate(1000));
        // 30 ms later is about 33 fps, above 25 fps plus its 10 % tolerance
        assertFalse(checker.checkForFramerate(1030));
    }
}
