/*
 * Reads a group region list through the generic XML unmarshaller and checks that both entries come
 * back as GroupRegion objects with their ids, and that the first keeps the x coordinate of its
 * nested region coordinates.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import de.talrator.v5.shared.Basic;

import org.junit.jupiter.api.Test;

/**
 * A camera's group region list is read with its regions as GroupRegion objects.
 */
class GroupRegionListTest {

    @Test
    void readsTheRegionsAsGroupRegions() throws Exception {
        // The size attribute says 4, but the list length comes from the two GroupRegion elements,
        // as the count assertion below shows.
        GroupRegionList list = Basic.unmarshalXML(GroupRegionList.class,
                "<GroupRegionList xmlns=\"http://www.isapi.org/ver20/XMLSchema\" size=\"4\">"
                        + "<GroupRegion><id>1</id><RegionCoordinatesList><RegionCoordinates><positionX>10</positionX><positionY>20</positionY>"
                        + "</RegionCoordinates></RegionCoordinatesList></GroupRegion>"
                        + "<GroupRegion><id>2</id></GroupRegion></GroupRegionList>", false);

        assertEquals(2, list.getGroupRegion().size());
        // assertInstanceOf both checks the type and returns the element already cast, so the
        // getters that follow need no separate cast.
        GroupRegion first = assertInstanceOf(GroupRegion.class, list.getGroupRegion().get(0));
        assertEquals("1", first.getId().getValue());
        assertEquals(10, first.getRegionCoordinatesList().getRegionCoordinates().get(0).getPositionX().getValue().intValue());
        assertEquals("2", assertInstanceOf(GroupRegion.class, list.getGroupRegion().get(1)).getId().getValue());
    }
}
