/*
 * Passes a ReqGetRecordingInfos with content ID 5 and cumulation distance 2000 through
 * createGObject and parseGObject. It leaves out the alarm scenario, the start timestamp and the
 * end timestamp, and checks that these three come back as null and not as defaults.
 */
package de.talrator.v5.re.shared.srpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ReqGetRecordingInfosTest {

    @Test
    void requestWithoutScenarioFilterOrTimeRangeIsParsed() {
        ReqGetRecordingInfos request = ReqGetRecordingInfos.parseGObject(
                new ReqGetRecordingInfos(5L, 2000L, null, null, null).createGObject());

        assertEquals(5L, request.getContentID());
        assertEquals(2000L, request.getCumulationDistance());
        assertNull(request.getAlarmScenarioID());
        assertNull(request.getStartTimestamp());
        assertNull(request.getEndTimestamp());
    }
}
