/*
 * Base class for the metadata types. It holds the four XML namespaces that subclasses look up
 * children in, a per-class logger, and final helpers that read an optional child element and turn
 * it into a Boolean, String, Float, colour descriptor, string-likelihood pair or accessory
 * description. Every helper returns null when the child is missing, so callers store null and
 * their JSON shows the field as null or leaves it out.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Element;
import org.jdom.Namespace;

public class JsonObject {
	private final Namespace namespaceHumanBody = Namespace.getNamespace("bd",
			"http://www.onvif.org/ver20/analytics/humanbody");
	private final Namespace namespaceHumanFace = Namespace.getNamespace("fc",
			"http://www.onvif.org/ver20/analytics/humanface");
	private final Namespace namespaceOnvifVersion1 = Namespace.getNamespace("tt",
			"http://www.onvif.org/ver10/schema");
	private final Namespace namespaceXmlSchema = Namespace.getNamespace("xs",
			"http://www.w3.org/2001/XMLSchema");
	/**
	 * Named after the concrete subclass because getClass runs on the real object, so a
	 * ColorCluster logs under its own class name.
	 */
	private Logger logger=null;

	@JsonIgnore
	public JsonObject() {
		logger= LogManager.getLogger(this.getClass().getName());
	}

	@JsonIgnore
	public Namespace getNamespaceHumanBody() {
		return namespaceHumanBody;
	}

	@JsonIgnore
	public Namespace getNamespaceHumanFace() {
		return namespaceHumanFace;
	}

	@JsonIgnore
	public Namespace getNamespaceOnvifVersion1() {
		return namespaceOnvifVersion1;
	}

	@JsonIgnore
	public Namespace getNamespaceXmlSchema() {
		return namespaceXmlSchema;
	}

	@JsonIgnore
	public Logger getLogger() {
		return logger;
	}

	protected final Boolean getBoolean(Element element, String elementName, Namespace namespace) {
		Element childElement = element.getChild(elementName, namespace);
		if (childElement != null) {
			// Only text equal to true, ignoring case, yields true; TRUE gives true, while yes or 1
			// give false.
			return (childElement.getText().equalsIgnoreCase("true"));
		}
		return null;
	}

	protected final String getString(Element element, String elementName, Namespace namespace) {
		Element childElement = element.getChild(elementName, namespace);
		if (childElement != null) {
			return childElement.getText();
		}
		return null;
	}

	protected final Float getFloat(Element element, String elementName, Namespace namespace) {
		Element childElement = element.getChild(elementName, namespace);
		if (childElement != null) {
			try {
				// Text that is not a valid float falls through to the final return null instead of
				// throwing.
				return Float.parseFloat(childElement.getText());
			} catch (NumberFormatException e) {
			}
		}
		return null;
	}

	protected final ColorDescriptor getColor(Element element, String elementName, Namespace namespace) {
		Element childElement = element.getChild(elementName, namespace);
		if (childElement != null) {
			return new ColorDescriptor(childElement);
		}
		return null;
	}

	protected final StringLikelihood getStringLikelihood(Element element, String elementName) {
		// The child is looked up in the parent's own namespace, so callers pass no namespace;
		// Value and Likelihood are then read from the xs namespace.
		Element childElement = element.getChild(elementName, element.getNamespace());
		if (childElement != null) {
			String value = getString(childElement, "Value", namespaceXmlSchema);
			Float likelihood = getFloat(childElement, "Likelihood", namespaceXmlSchema);
			// A StringLikelihood is built when at least one of the two is present, so either field
			// may still be null inside it.
			if (value != null || likelihood != null) {
				StringLikelihood ret = new StringLikelihood();
				ret.setLikelihood(likelihood);
				ret.setValue(value);
				return ret;
			}
		}
		return null;
	}

	protected final AccessoryDescription getAccessoryDescription(Element element, String elementName, Namespace namespace) {
		// Wear is read from the fc namespace and Color from tt, whatever namespace is passed for
		// the child itself.
		Namespace tt = Namespace.getNamespace("tt", "http://www.onvif.org/ver10/schema");
		Namespace.getNamespace("xs", "http://www.w3.org/2001/XMLSchema");
		Namespace fc = Namespace.getNamespace("fc", "http://www.onvif.org/ver20/analytics/humanface");
		Element childElement = element.getChild(elementName, namespace);
		if (childElement != null) {
			Boolean wear = getBoolean(childElement, "Wear", fc);
			ColorDescriptor color = getColor(childElement, "Color", tt);
			if (wear != null || color != null) {
				AccessoryDescription ret = new AccessoryDescription();
				ret.setColor(color);
				ret.setWear(wear);
				return ret;
			}
		}
		return null;
	}
}
