package de.talrator.v5.re.cm.device.other.schneideritc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The answer to the intercom server's watchdog goes out as a data frame that carries the
 * response data unit.
 */
class SchneiderITCMessageTest {

    @Test
    void theWatchDogResponseFrameCarriesItsDataUnit() throws Exception {
        SchneiderITCDataUnit watchdog = SchneiderITCDataUnit.create(("004200" + "0017" + "0003" + "A4").getBytes(StandardCharsets.US_ASCII));

        byte[] frame = SchneiderITCMessage.createWatchDogResponse(watchdog).serialize();

        SchneiderITCDataUnit sent = SchneiderITCMessage.deserialize(frame).getPayload();
        assertEquals(SchneiderITCConstants.TYPE_DATA, frame[0]);
        assertEquals("40", sent.getTask());
        assertEquals("A4", sent.getType());
        assertEquals("0017", sent.getParam1());
        assertEquals("0003", sent.getParam2());
    }
}
