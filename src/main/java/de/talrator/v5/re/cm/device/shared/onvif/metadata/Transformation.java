package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import org.jdom.DataConversionException;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Scale and translation applied to shape coordinates; the defaults are the identity, scale 1 and
 * translate 0.
 */
public class Transformation {
	private float translateX = 0.0f;
	private float translateY = 0.0f;
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;

	/**
	 * Create a transformation object.
	 */
	public Transformation() {}

	/**
	 * Create a transformation object from an shape transformation element.
	 * 
	 * @param transformationElement
	 *            describes a transformation of a shape and has to have a x and
	 *            y attributes.
	 * @param namespace
	 *            namespace corresponding to the transformation element
	 */
	public Transformation(Element transformationElement, Namespace namespace) {
		final Element translateElement = transformationElement.getChild(
				"Translate", namespace);
		final Element scaleElement = transformationElement.getChild("Scale",
				namespace);

		// Translate and Scale are optional. A non-numeric value stops parsing silently, so values
		// read before it are kept and the rest keep their defaults.
		try {
			if (translateElement != null) {
				translateX = translateElement.getAttribute("x").getFloatValue();
				translateY = translateElement.getAttribute("y").getFloatValue();
			}
			if (scaleElement != null) {
				scaleX = scaleElement.getAttribute("x").getFloatValue();
				scaleY = scaleElement.getAttribute("y").getFloatValue();
			}
		} catch (DataConversionException e) {}
	}

	public float getTranslateX() {
		return translateX;
	}

	public float getTranslateY() {
		return translateY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}
}
