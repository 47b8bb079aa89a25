package de.talrator.v5.re.cm.configuration.definition.camera;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the de.talrator.v5.re.cm.configuration.definition.camera
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: de.talrator.v5.re.cm.configuration.definition.camera
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link VideoCameraDefinition }
     * 
     */
    public VideoCameraDefinition createVideoCameraDefinition() {
        // The registry lets a context built from the package name reach this class. Each bound
        // type needs its own create method here.
        return new VideoCameraDefinition();
    }

    /**
     * Create an instance of {@link FeaturesType }
     * 
     */
    public FeaturesType createFeaturesType() {
        // Returns an empty instance, with every flag false and every limit 0.
        return new FeaturesType();
    }

}
