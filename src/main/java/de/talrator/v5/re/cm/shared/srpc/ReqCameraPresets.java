/*
 * Converts a camera preset list between GObject form and XML text using JAXB. parseGObject reads
 * the whole request as one string, unmarshals it through parseXml and wraps the result.
 * createGObject works the other way: it marshals the held presets to XML and wraps that string in
 * a new GObject. Both directions log JAXB or stream errors instead of throwing them. A bad payload
 * therefore gives an instance holding null, and a failed marshal gives an empty string.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReqCameraPresets extends RequestWrapper {
    //<editor-fold desc="member variables" defaultstate="collapsed">
    final private static Logger LOGGER = LogManager.getLogger(ReqCameraPresets.class.getName());
    private final de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset presets;
    //</editor-fold>

    /**
     * Creates a ReqCameraPresets instance
     *
     * @param presets The Presets
     */
    public ReqCameraPresets(ArrayOfCameraPreset presets) {
        super();
        this.presets = presets;
    }

    /**
     * The request must be a single string node holding the XML. If parsing fails the instance is
     * still created, and getPresets then returns null.
     */
    public static RequestWrapper parseGObject(GObject goRequest) {
        return new ReqCameraPresets(parseXml(goRequest.getAsString()));
    }

    @Override
    public GObject createGObject() {
        return GObject.create(getAvailablePresetsXML(presets));
    }

    public ArrayOfCameraPreset getPresets() {
        return presets;
    }

    /**
     * A new JAXBContext is built on each call, bound to the same ArrayOfCameraPreset class that
     * parseXml reads.
     */
    private String getAvailablePresetsXML(ArrayOfCameraPreset presets) {
        try {
            final JAXBContext jaxbContext = JAXBContext.newInstance(ArrayOfCameraPreset.class);
            final Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            final StringWriter sw = new StringWriter();
            jaxbMarshaller.marshal(presets, sw);
            return sw.toString();
        } catch (JAXBException ex) {
            // On failure the empty string is sent as the payload in place of XML.
            LOGGER.error(ex.getMessage(), ex);
            return "";
        }
    }

    private static ArrayOfCameraPreset parseXml(String xml) {
        try {
            final JAXBContext jaxbContext = JAXBContext.newInstance(ArrayOfCameraPreset.class);
            final Unmarshaller jaxbMarshaller = jaxbContext.createUnmarshaller();
            final StringReader reader = new StringReader(xml);
            // DTDs and external entities are disabled for the received XML
            final XMLInputFactory inputFactory = XMLInputFactory.newFactory();
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            // Unmarshalling from this configured stream reader, rather than straight from the
            // StringReader, is what makes the factory settings above take effect.
            final XMLStreamReader streamReader = inputFactory.createXMLStreamReader(reader);
            return (ArrayOfCameraPreset) jaxbMarshaller.unmarshal(streamReader);
        } catch (JAXBException | XMLStreamException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return null;
        }

    }

}
