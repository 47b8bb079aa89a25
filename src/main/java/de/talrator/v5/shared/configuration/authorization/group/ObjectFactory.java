package de.talrator.v5.shared.configuration.authorization.group;

import de.talrator.v5.shared.configuration.sharedentity.ArrayOfLong;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB reads this class when a context is created from the package name, and learns the bound
 * types from the return types of these create methods.
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.talrator.v5.shared.configuration.authorization.group
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Group }
     * 
     */
    public Group createGroup() {
        return new Group();
    }

    /**
     * Create an instance of {@link HeavyweightEntity }
     * 
     */
    public HeavyweightEntity createHeavyweightEntity() {
        return new HeavyweightEntity();
    }

    /**
     * Create an instance of {@link ArrayOfRight }
     * 
     */
    public ArrayOfRight createArrayOfRight() {
        return new ArrayOfRight();
    }

    /**
     * Create an instance of {@link ArrayOfLong }
     * 
     */
    public ArrayOfLong createArrayOfLong() {
        // Among the classes in this package, only Group's Users and ValidHostnames use ArrayOfLong
        // and ArrayOfString.
        return new ArrayOfLong();
    }

    /**
     * Create an instance of {@link ArrayOfString }
     * 
     */
    public ArrayOfString createArrayOfString() {
        return new ArrayOfString();
    }

    /**
     * Create an instance of {@link Right }
     * 
     */
    public Right createRight() {
        return new Right();
    }

}
