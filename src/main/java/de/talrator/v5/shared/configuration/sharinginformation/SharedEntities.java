/*
 * Wraps a repeated list of SharedEntity elements for the SharedEntities XML type; JAXB appends
 * each SharedEntity element to the list field in document order.
 */
package de.talrator.v5.shared.configuration.sharinginformation;

import de.talrator.v5.shared.configuration.sharedentity.SharedEntity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SharedEntities", propOrder = {
    "sharedEntity"
})
public class SharedEntities {
    @XmlElement(name = "SharedEntity")
    protected List<SharedEntity> sharedEntity;

    public SharedEntities() {
    }

    // Keeps the given list reference, so outside changes to it show up here.
    public SharedEntities(List<SharedEntity> sharedEntity) {
        this.sharedEntity = sharedEntity;
    }

    // Creates an empty list on first access, so callers get a live, never-null list and add
    // entries to it directly, there being no setter.
    public List<SharedEntity> getSharedEntity() {
        if (sharedEntity == null) {
            sharedEntity = new ArrayList<SharedEntity>();
        }
        return this.sharedEntity;
    }

}
