package de.talrator.v5.shared.networking.srpc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * A peer names the method of an SRPC message by a hash of its name, SHA-512 or (older peers) MD5.
 */
class MethodsTest {

    @Test
    void everyMethodIsFoundByBothOfItsHashes() {
        for (Methods method : Methods.values()) {
            assertEquals(method, Methods.valueOf(method.methodHash()), method.methodName());
            assertEquals(method, Methods.valueOf(method.methodHashMd5()), method.methodName());
        }
        assertEquals(Methods.UNKNOWN, Methods.valueOf(0x12345678));
    }
}
