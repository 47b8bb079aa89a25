package de.talrator.v5.re.cm.configuration.transcoding;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java<br>
 * element interface generated in the de.talrator.v5.re.cm.configuration.transcoding package.<br>
 * <p>An ObjectFactory allows you to programatically<br>
 * construct new instances of the Java representation for XML content. The Java<br>
 * representation of XML content can consist of schema derived interfaces and<br>
 * classes representing the binding of schema type definitions, element declarations<br>
 * and model groups.  Factory methods for each of these are provided in this class.<br>
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Every name uses the empty namespace, which matches the namespace attribute of each
     * XmlElementDecl below. A name here and its declaration must change together.
     */
    private final static QName _Version_QNAME = new QName("", "Version");
    private final static QName _LastConfigID_QNAME = new QName("", "LastConfigID");
    private final static QName _FailoverID_QNAME = new QName("", "FailoverID");
    /**
     * The lowercase "long" element is declared only in this factory. No field of
     * RuntimeTranscondingGateway refers to it.
     */
    private final static QName _Long_QNAME = new QName("", "long");
    private final static QName _MaxChannelCount_QNAME = new QName("", "MaxChannelCount");
    private final static QName _CurrentChannelCount_QNAME = new QName("", "CurrentChannelCount");
    private final static QName _RTSPMinimumPort_QNAME = new QName("", "RTSPMinimumPort");
    private final static QName _RTSPMaximumPort_QNAME = new QName("", "RTSPMaximumPort");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.talrator.v5.re.cm.configuration.transcoding
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link RuntimeTranscondingGateway }
     *
     */
    public RuntimeTranscondingGateway createRuntimeTranscondingGateway() {
        return new RuntimeTranscondingGateway();
    }

    /**
     * Create an instance of {@link LastIP }
     *
     */
    public LastIP createLastIP() {
        return new LastIP();
    }

    /**
     * Create an instance of {@link CMsToUse }
     *
     */
    public CMsToUse createCMsToUse() {
        return new CMsToUse();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "Version")
    public JAXBElement<String> createVersion(String value) {
        // A null scope marks a global element declaration. The QName decides the tag that is
        // written, not the method name.
        return new JAXBElement<String>(_Version_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "LastConfigID", defaultValue = "-1")
    public JAXBElement<Long> createLastConfigID(Long value) {
        return new JAXBElement<Long>(_LastConfigID_QNAME, Long.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "FailoverID", defaultValue = "-1")
    public JAXBElement<Long> createFailoverID(Long value) {
        return new JAXBElement<Long>(_FailoverID_QNAME, Long.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "long")
    public JAXBElement<Long> createLong(Long value) {
        return new JAXBElement<Long>(_Long_QNAME, Long.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "MaxChannelCount")
    public JAXBElement<Integer> createMaxChannelCount(Integer value) {
        // Channel counts and RTSP ports are wrapped as Integer. A null value is allowed by the
        // JAXBElement type, unlike the primitive int fields in RuntimeTranscondingGateway.
        return new JAXBElement<Integer>(_MaxChannelCount_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "CurrentChannelCount")
    public JAXBElement<Integer> createCurrentChannelCount(Integer value) {
        return new JAXBElement<Integer>(_CurrentChannelCount_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "RTSPMinimumPort")
    public JAXBElement<Integer> createRTSPMinimumPort(Integer value) {
        return new JAXBElement<Integer>(_RTSPMinimumPort_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "RTSPMaximumPort")
    public JAXBElement<Integer> createRTSPMaximumPort(Integer value) {
        return new JAXBElement<Integer>(_RTSPMaximumPort_QNAME, Integer.class, null, value);
    }

}
