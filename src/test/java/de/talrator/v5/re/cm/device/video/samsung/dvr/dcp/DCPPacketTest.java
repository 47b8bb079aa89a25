package de.talrator.v5.re.cm.device.video.samsung.dvr.dcp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * A DCP packet states its whole size, so the reader frames and reads it back as it was sent.
 */
class DCPPacketTest {

    @Test
    void packetWithBodyIsReadBackFromItsSerializedForm() throws Exception {
        byte[] wire = new DCPPacket("GETPARAMETER", (byte) 0, (byte) 0, "TEXT", (byte) 0, "search_record_param:channel=1".getBytes()).serialize();

        DCPPacket read = new DCPPacket(wire);

        assertEquals("GETPARAMETER", read.getMethod());
        assertEquals("search_record_param:channel=1\r\n\0", new String(read.getBody()));
    }

    @Test
    void packetOfMoreThan255BytesStatesItsWholeSize() throws Exception {
        byte[] wire = new DCPPacket("GETPARAMETER", (byte) 0, (byte) 0, "TEXT", (byte) 0, new byte[300]).serialize();

        assertEquals(300 + 3, new DCPPacket(wire).getBody().length);
    }
}
