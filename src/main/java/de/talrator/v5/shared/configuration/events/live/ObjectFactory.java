package de.talrator.v5.shared.configuration.events.live;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface
 * generated in the de.talrator.v5.shared.configuration.events.live package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation
 * for XML content. The Java representation of XML content can consist of schema derived interfaces
 * and classes representing the binding of schema type definitions, element declarations and model
 * groups. Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _AD_QNAME = new QName("", "AD");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes
	 * for package: de.talrator.v5.shared.configuration.events.live
	 *
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link LiveViewEvent } }
	 *
	 */
	public LiveViewEvent createLiveViewEvent() {
		return new LiveViewEvent();
	}

	/**
	 * Create an instance of {@link JAXBElement } } {@code <}{@link String } {@code >}
	 *
	 */
	@XmlElementDecl(namespace = "", name = "AD")
	public JAXBElement<String> createAD(final String value) {
		// A null scope declares AD as a global element, so a single value can be marshalled on its
		// own, outside the root wrapper.
		return new JAXBElement<>(_AD_QNAME, String.class, null, value);
	}

}
