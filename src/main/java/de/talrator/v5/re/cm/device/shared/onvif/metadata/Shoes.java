/*
 * Holds a shoe colour from the ONVIF version 1 namespace and a free-text category, exposed to JSON
 * as Color and Category.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class Shoes extends JsonObject{
	private ColorDescriptor color;
	private String category;
	
	Shoes(Element element){
		color = getColor(element, "Color", getNamespaceOnvifVersion1());
		// The category stays null when there is no Category child in the XML Schema namespace;
		// otherwise its text is taken as it is.
		Element grainElement = element.getChild("Category", getNamespaceXmlSchema());
		if (grainElement != null)
			category = grainElement.getText();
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

}
