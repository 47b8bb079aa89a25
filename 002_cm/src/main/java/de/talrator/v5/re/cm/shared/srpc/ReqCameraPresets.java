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
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Carries a whole preset list as one XML string inside a single GObject, not as positional
 * children.
 */
public class ReqCameraPresets extends RequestWrapper {

	private static final Logger LOGGER = LogManager.getLogger(ReqCameraPresets.class.getName());
	private final ArrayOfCameraPreset presets;

	public ReqCameraPresets(ArrayOfCameraPreset presets) {
		this.presets = presets;
	}
	
	/**
	 * Creates a Request from a GObject.
	 * 
	 * @param goRequest The GObject.
	 * @return The Request.
	 */
	public static RequestWrapper parseGObject(GObject goRequest) {
		// If the XML cannot be parsed, the request is still built, but getPresets then returns
		// null.
		return new ReqCameraPresets(parseXml(goRequest.getAsString()));
	}
	
	@Override
	public GObject createGObject() {
		// A marshalling failure is logged and sent as an empty string instead of being thrown to
		// the caller.
		return GObject.create(getAvailablePresetsXml(presets));
	}
	
	/**
	 * @return The presets list.
	 */
	public ArrayOfCameraPreset getPresets() {
		return presets;
	}
	
	/**
	 * Converts the available presets into Xml format.
	 * @param presets The presets to convert.
	 * @return The Xml String.
	 */
	private String getAvailablePresetsXml(ArrayOfCameraPreset presets) {
		try	{
			JAXBContext jaxbContext = JAXBContext.newInstance(ArrayOfCameraPreset.class);
			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
			StringWriter sw = new StringWriter();
			jaxbMarshaller.marshal(presets, sw);
			return sw.toString();
		} catch (JAXBException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return "";
		}
	}
	
	/**
	 * Converts a Xml string to an ArrayOfCameraPreset representation.
	 * @param xml The Xml string.
	 * @return The ArrayOfCameraPreset object.
	 */
	private static ArrayOfCameraPreset parseXml(String xml) {
		try	{
			JAXBContext jaxbContext = JAXBContext.newInstance(ArrayOfCameraPreset.class);
			Unmarshaller jaxbMarshaller = jaxbContext.createUnmarshaller();
			StringReader reader = new StringReader(xml);
			// DOCTYPE declarations are rejected so no external entities get resolved
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// JAXB matches elements by namespace, so the parser has to report namespaces or the
			// mapped elements would not bind.
			spf.setNamespaceAware(true);
			SAXSource source = new SAXSource(spf.newSAXParser().getXMLReader(), new InputSource(reader));
			return (ArrayOfCameraPreset) jaxbMarshaller.unmarshal(source);
		} catch (JAXBException ex) {
			LOGGER.error(ex.getMessage(), ex);
			// Binding errors and parser setup errors both end in a logged null, never in an
			// exception to the caller.
			return null;
		} catch (ParserConfigurationException | SAXException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return null;
		}
	}
}
