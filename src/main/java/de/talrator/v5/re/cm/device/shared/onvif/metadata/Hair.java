/*
 * Parses hair attributes from an XML element. Length, style and bangs come from xs-namespace
 * children and colour from a tt-namespace colour descriptor, each null when absent.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class Hair extends JsonObject {

	private String length;
	private String style;
	private ColorDescriptor color;
	private Boolean bangs;

	Hair(Element hairElement) {
		this.length = getString(hairElement, "Length", getNamespaceXmlSchema());
		// Style is read inline rather than with getString; the result is the same: the element
		// text, or null when the child is missing.
		Element styleElement = hairElement.getChild("Style", getNamespaceXmlSchema());
		if (styleElement != null) {
			this.style = styleElement.getText();
		}
		this.color = getColor(hairElement, "Color", getNamespaceOnvifVersion1());
		this.bangs = getBoolean(hairElement, "Bangs", getNamespaceXmlSchema());
	}

	@JsonProperty("Length")
	public String getLength() {
		return this.length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	@JsonProperty("Style")
	public String getStyle() {
		return this.style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	@JsonProperty("Color")
	public ColorDescriptor getColor() {
		return this.color;
	}

	public void setColor(ColorDescriptor color) {
		this.color = color;
	}

	@JsonProperty("Bangs")
	public Boolean isBangs() {
		return this.bangs;
	}

	public void setBangs(boolean bangs) {
		this.bangs = bangs;
	}

}
