/*
 * JAXB registry that creates empty SharedEntity and ArrayOfLong instances for this schema.
 */
package de.talrator.v5.shared.configuration.sharedentity;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public SharedEntity createSharedEntity() {
        return new SharedEntity();
    }

    public ArrayOfLong createArrayOfLong() {
        return new ArrayOfLong();
    }

}
