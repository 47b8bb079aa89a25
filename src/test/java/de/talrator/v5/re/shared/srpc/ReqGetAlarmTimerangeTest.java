/*
 * Builds a ReqGetAlarmTimerange with no content ID, a timestamp of 1000 and a cumulation distance
 * of 500. It passes the request through createGObject and parseGObject and checks that the null
 * and both numbers come back unchanged.
 */
package de.talrator.v5.re.shared.srpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ReqGetAlarmTimerangeTest {

    @Test
    void requestWithCumulationDistanceButNoContentIdIsParsed() {
        ReqGetAlarmTimerange request = ReqGetAlarmTimerange.parseGObject(
                new ReqGetAlarmTimerange(null, 1000L, 500L).createGObject());

        assertNull(request.getContentID());
        assertEquals(1000L, request.getTimestamp());
        assertEquals(500L, request.getCumulationDistance());
    }
}
