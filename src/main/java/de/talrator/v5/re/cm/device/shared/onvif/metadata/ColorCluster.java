/*
 * Holds one weighted colour entry parsed from an XML element. The weight comes from an
 * xs-namespace child, while the colour and its text form come from tt-namespace children, and each
 * stays null when its child is absent.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class ColorCluster extends JsonObject {
	private Float weight;
	private Color color;
	private String colorString;

	public ColorCluster() {
	}

	/**
	 * Package-private, so only code in this package builds clusters from XML; ColorDescriptor
	 * calls it once for each ColorCluster child.
	 */
	ColorCluster(Element element) {
		this.weight = getFloat(element, "Weight", getNamespaceXmlSchema());
		Element colorElement = element.getChild("Color", getNamespaceOnvifVersion1());
		if (colorElement != null) {
			this.color = new Color(colorElement);
		}
		Element colorStringElement = element.getChild("ColorString", getNamespaceOnvifVersion1());
		if (colorStringElement != null) {
			this.colorString = colorStringElement.getText();
		}
	}

	@JsonProperty("Weight")
	public Float getWeight() {
		return this.weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	@JsonProperty("Color")
	public Color getColor() {
		return this.color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	@JsonProperty("ColorString")
	public String getColorString() {
		return this.colorString;
	}

	public void setColorString(String colorString) {
		this.colorString = colorString;
	}
}
