/*
 * Creates a ReqMarkAsAlarmRecording without an alarm instance ID and sets content ID 7 afterwards.
 * After createGObject and parseGObject, the parsed request must carry 7 as its content ID, no
 * alarm instance ID, and the time range 1000 to 2000.
 */
package de.talrator.v5.re.shared.srpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ReqMarkAsAlarmRecordingTest {

    @Test
    void contentIdSetWithoutAlarmInstanceIdIsParsedAsContentId() {
        ReqMarkAsAlarmRecording request = new ReqMarkAsAlarmRecording(null, 1000L, 2000L);
        request.setContentID(7L);

        ReqMarkAsAlarmRecording parsed = ReqMarkAsAlarmRecording.parseGObject(request.createGObject());

        assertEquals(7L, parsed.getContentID());
        assertNull(parsed.getAlarmInstanceID());
        assertEquals(1000L, parsed.getStartTimestamp());
        assertEquals(2000L, parsed.getEndTimestamp());
    }
}
