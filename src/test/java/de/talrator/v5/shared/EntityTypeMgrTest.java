package de.talrator.v5.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * EntityTypeMgr builds its type tree from every ENT_ENTITYTYPE_ constant of EntityType.
 */
class EntityTypeMgrTest {

    @Test
    void treeHoldsEveryEntityTypeUnderItsParent() throws Exception {
        EntityTypeMgr mgr = new EntityTypeMgr();

        Set<Long> types = new HashSet<>();
        for (Field field : EntityType.class.getFields()) {
            if (field.getName().contains("ENT_ENTITYTYPE_")) {
                types.add((Long) field.get(null));
            }
        }
        assertEquals(types.size(), mgr.getSize());
        assertEquals(types.size(), mgr.getNumberOfFoundTypes());
        for (long type : types) {
            assertTrue(mgr.isTypeExisting(type), "type " + type);
        }

        // Constants from early and from late in the interface; a model lies below its family.
        assertTrue(mgr.getPartialTreeAsList(EntityType.ENT_ENTITYTYPE_HIKVISION_VS)
                .contains(EntityType.ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD7133_E));
        assertTrue(mgr.isTypeExisting(EntityType.ENT_ENTITYTYPE_JVC_JPG_VS_SUPERLOLUX_HD_1));
        assertTrue(mgr.isTypeExisting(EntityType.ENT_ENTITYTYPE_ACTION_TCG_START));
    }
}
