package de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface 
 * generated in the de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {
    /**
     * Names in the empty namespace, declared as global elements for this package through the
     * factory methods below.
     */
    private final static QName _Id_QNAME = new QName("", "Id");
    private final static QName _Name_QNAME = new QName("", "Name");
    private final static QName _PtzData_QNAME = new QName("", "PtzData");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ArrayOfCameraPreset }
     * 
     */
    public ArrayOfCameraPreset createArrayOfCameraPreset() {
        // Its preset list stays null until getCameraPreset is first called.
        return new ArrayOfCameraPreset();
    }

    /**
     * Create an instance of {@link CameraPreset }
     * 
     */
    public CameraPreset createCameraPreset() {
        // Plain constructor, so every field of the new preset starts at its default.
        return new CameraPreset();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Id")
    public JAXBElement<Long> createId(Long value) {
        // Wrapped as Long so a null Id can be passed.
        return new JAXBElement<Long>(_Id_QNAME, Long.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Name")
    public JAXBElement<String> createName(String value) {
        return new JAXBElement<String>(_Name_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "PtzData")
    public JAXBElement<String> createPtzData(String value) {
        // PtzData is carried as an opaque string. Nothing here parses or checks it.
        return new JAXBElement<String>(_PtzData_QNAME, String.class, null, value);
    }

}
