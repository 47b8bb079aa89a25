/*
 * Checks that removeBytes, getBytes and extractBytes each throw TalraTorException for a start of
 * -1. After all three failures, toByteArray must still give the original four bytes, so a rejected
 * call changes nothing.
 */
package de.talrator.v5.shared.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * The range rules of the byte array: a bad range gives the documented TalraTorException.
 */
class TalraTorByteArrayTest {

    @Test
    void negativeStartIsRejectedAndLeavesTheBytes() {
        TalraTorByteArray bytes = new TalraTorByteArray(new byte[] { 1, 2, 3, 4 });
        assertThrows(TalraTorException.class, () -> bytes.removeBytes(-1, 2));
        assertThrows(TalraTorException.class, () -> bytes.getBytes(-1, 2));
        assertThrows(TalraTorException.class, () -> bytes.extractBytes(-1, 2));
        assertArrayEquals(new byte[] { 1, 2, 3, 4 }, bytes.toByteArray());
    }
}
