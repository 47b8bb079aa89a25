/*
 * Collects a category, colour, grain, style and length from an element and exposes each to JSON
 * under its element name. Category, grain and style come from the XML Schema namespace, colour
 * from ONVIF version 1 or the human body namespace, and length from the human body namespace only.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class Tops extends JsonObject{
	
	private ColorDescriptor color;
	private String category;
	private String grain;
	private String style;
	private String length;
	
	/**
	 * Leaves every field null.
	 */
	public Tops(){}

	Tops(Element element){
		Element categoryElement = element.getChild("Category", getNamespaceXmlSchema());
		if (categoryElement != null)
			category = categoryElement.getText();
		
		// Colour is looked up in the ONVIF version 1 namespace first and, only if that gives null,
		// in the human body namespace.
		color = getColor(element, "Color", getNamespaceOnvifVersion1());
		if(color == null)
			color = getColor(element, "Color", getNamespaceHumanBody());
		
		Element grainElement = element.getChild("Grain", getNamespaceXmlSchema());
		if (grainElement != null)
			grain = grainElement.getText();
		
		Element styleElement = element.getChild("Style", getNamespaceXmlSchema());
		if (styleElement != null)
			style = styleElement.getText();
		
		// Unlike the other text fields, Length is read from the human body namespace.
		Element lengthElement = element.getChild("Length", getNamespaceHumanBody());
		if (lengthElement != null)
			length = lengthElement.getText();
		
		
	}


	@JsonProperty("Category")
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	@JsonProperty("Color")
	public ColorDescriptor getColor() {
		return color;
	}

	public void setColor(ColorDescriptor color) {
		this.color = color;
	}

	@JsonProperty("Grain")
	public String getGrain() {
		return grain;
	}

	public void setGrain(String grain) {
		this.grain = grain;
	}

	@JsonProperty("Style")
	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	@JsonProperty("Length")
	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

}
