package de.talrator.v5.shared.configuration.authorization.user;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB reads this class when a context is created from the package name. It has no ArrayOfLong or
 * ArrayOfString methods, as User uses neither.
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.talrator.v5.shared.configuration.authorization.user
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link User }
     * 
     */
    public User createUser() {
        return new User();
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
     * Create an instance of {@link Right }
     * 
     */
    public Right createRight() {
        return new Right();
    }

}
