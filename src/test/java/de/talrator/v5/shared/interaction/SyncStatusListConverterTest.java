/*
 * Round-trips a status list through SyncStatusListConverter.toGObject and fromGObject.
 */
package de.talrator.v5.shared.interaction;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The status list as it goes over the wire and back.
 */
class SyncStatusListConverterTest {

    @Test
    void objectWithoutStatusIsNotSentWithTheNextStatus() {
        List<SyncStatusDataObject> list = new ArrayList<>();
        // Built from -20000 alone, this object has no ID and status pair. It must be dropped, so
        // that only ID 7 with status 1 comes back and no status is shifted onto it.
        list.add(new SyncStatusDataObject(-20000));
        list.add(new SyncStatusDataObject(7L, 1));
        List<SyncStatusDataObject> back = SyncStatusListConverter.fromGObject(SyncStatusListConverter.toGObject(list));
        assertEquals(1, back.size());
        assertEquals(7L, back.get(0).getID());
        assertEquals(1, back.get(0).getStatus());
    }
}
