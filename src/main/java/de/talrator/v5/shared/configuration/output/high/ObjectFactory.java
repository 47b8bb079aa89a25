/*
 * Lets JAXB create DigitalOutputHigh and wrap its Version, OutputNumber and HoldTime values as
 * global XML elements in no namespace. Each value goes into a JAXBElement under a fixed QName.
 */
package de.talrator.v5.shared.configuration.output.high;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Version_QNAME = new QName("", "Version");
    private final static QName _OutputNumber_QNAME = new QName("", "OutputNumber");
    private final static QName _HoldTime_QNAME = new QName("", "HoldTime");

    /**
     * Returns a new object with a null version and zero output number and hold time.
     */
    public DigitalOutputHigh createDigitalOutputHigh() {
        return new DigitalOutputHigh();
    }

    @XmlElementDecl(namespace = "", name = "Version")
    public JAXBElement<String> createVersion(String value) {
        return new JAXBElement<String>(_Version_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "OutputNumber")
    public JAXBElement<Integer> createOutputNumber(Integer value) {
        return new JAXBElement<Integer>(_OutputNumber_QNAME, Integer.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "HoldTime")
    public JAXBElement<Long> createHoldTime(Long value) {
        // HoldTime is typed Long to match the long holdTime field, while OutputNumber uses Integer
        // for its int field.
        return new JAXBElement<Long>(_HoldTime_QNAME, Long.class, null, value);
    }

}
