/*
 * JAXB registry for this package; each method returns a new, empty instance, and the methods share
 * no state.
 */
package de.talrator.v5.shared.configuration.events.accesschanged;

import de.talrator.v5.shared.configuration.sharedentity.ArrayOfLong;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public AccessChangedEvent createAccessChangedEvent() {
        return new AccessChangedEvent();
    }

    public ArrayOfLong createArrayOfLong() {
        return new ArrayOfLong();
    }

}
