/*
 * Reads a loitering region list with one region through the generic XML unmarshaller and checks
 * its type, id, sensitivity level and time threshold.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import de.talrator.v5.shared.Basic;

import org.junit.jupiter.api.Test;

/**
 * A camera's loitering region list is read with its regions as LoiteringRegion objects.
 */
class LoiteringRegionListTest {

    @Test
    void readsTheRegionsAsLoiteringRegions() throws Exception {
        LoiteringRegionList list = Basic.unmarshalXML(LoiteringRegionList.class,
                "<LoiteringRegionList xmlns=\"http://www.isapi.org/ver20/XMLSchema\">"
                        + "<LoiteringRegion><id>1</id><sensitivityLevel>50</sensitivityLevel><timeThreshold>5</timeThreshold></LoiteringRegion>"
                        + "</LoiteringRegionList>", false);

        assertEquals(1, list.getLoiteringRegion().size());
        LoiteringRegion region = assertInstanceOf(LoiteringRegion.class, list.getLoiteringRegion().get(0));
        assertEquals("1", region.getId().getValue());
        // sensitivityLevel is compared directly, while timeThreshold is unwrapped through
        // getValue, so the two are mapped to different kinds of field.
        assertEquals(50, region.getSensitivityLevel());
        assertEquals(5, region.getTimeThreshold().getValue().intValue());
    }
}
