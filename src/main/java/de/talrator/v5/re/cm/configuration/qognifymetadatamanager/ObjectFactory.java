package de.talrator.v5.re.cm.configuration.qognifymetadatamanager;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Cette classe peut contenir des références aux méthodes de fabrique pour chaque classe Java du contenu de schémas. 
 * 
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _Version_QNAME = new QName("", "Version");
	private final static QName _LastIP_QNAME = new QName("", "LastIP");
	private final static QName _WebUiUrl_QNAME = new QName("", "WebUiUrl");
	private final static QName _RestApiUrl_QNAME = new QName("", "RestApiUrl");
	private final static QName _MetadataReceiverIp_QNAME = new QName("", "MetadataReceiverIp");
	private final static QName _MetadataReceiverPort_QNAME = new QName("", "MetadataReceiverPort");
	private final static QName _MetadataReceiverPublicKey_QNAME = new QName("", "MetadataReceiverPublicKey");
	private final static QName _AnalyticsServerIp_QNAME = new QName("", "AnalyticsServerIp");
	private final static QName _AnalyticsServerPort_QNAME = new QName("", "AnalyticsServerPort");
	private final static QName _AnalyticsServerUsername_QNAME = new QName("", "AnalyticsServerUsername");
	private final static QName _AnalyticsServerPassword_QNAME = new QName("", "AnalyticsServerPassword");


	/**
	 * Constructeur pour ObjectFactory qui contient les méthodes pour créer des instances des classes Java programmables provenant des schémas. 
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link MetadataManager }
	 * 
	 */
	public MetadataManager createMetadataManager() {
		// JAXB finds this class through @XmlRegistry and may call this method to create the root
		// element object instead of calling the constructor directly.
		return new MetadataManager();
	}


	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Version")
	public JAXBElement<String> createVersion(String value) {
		// A null scope declares this as a global element, not tied to any enclosing class. A null
		// value gives an element with no content (xsi:nil) rather than leaving it out.
		return new JAXBElement<String>(_Version_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "LastIP")
	public JAXBElement<String> createLastIP(String value) {
		return new JAXBElement<String>(_LastIP_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "WebUiUrl")
	public JAXBElement<String> createWebUiUrl(String value) {
		return new JAXBElement<String>(_WebUiUrl_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "RestApiUrl")
	public JAXBElement<String> createRestApiUrl(String value) {
		return new JAXBElement<String>(_RestApiUrl_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "MetadataReceiverIp")
	public JAXBElement<String> createMetadataReceiverIp(String value) {
		return new JAXBElement<String>(_MetadataReceiverIp_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "MetadataReceiverPort")
	public JAXBElement<Integer> createMetadataReceiverPort(Integer value) {
		// The declared type is Integer.class to match the Integer field in MetadataManager.
		// Changing either of them alone breaks the mapping for this element.
		return new JAXBElement<Integer>(_MetadataReceiverPort_QNAME, Integer.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "MetadataReceiverPublicKey")
	public JAXBElement<String> createMetadataReceiverPublicKey(String value) {
		return new JAXBElement<String>(_MetadataReceiverPublicKey_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "AnalyticsServerIp")
	public JAXBElement<String> createAnalyticsServerIp(String value) {
		return new JAXBElement<String>(_AnalyticsServerIp_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "AnalyticsServerPort")
	public JAXBElement<Integer> createAnalyticsServerPort(Integer value) {
		return new JAXBElement<Integer>(_AnalyticsServerPort_QNAME, Integer.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "AnalyticsServerUsername")
	public JAXBElement<String> createAnalyticsServerUsername(String value) {
		return new JAXBElement<String>(_AnalyticsServerUsername_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "AnalyticsServerPassword")
	public JAXBElement<String> createAnalyticsServerPassword(String value) {
		return new JAXBElement<String>(_AnalyticsServerPassword_QNAME, String.class, null, value);
	}

}
