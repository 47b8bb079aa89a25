/*
 * Holds a scarf's colour and whether it is worn, read from Color in the ONVIF version 1 namespace
 * and from Wear in the XML Schema namespace, and exposed to JSON under those names.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class Scarf extends JsonObject{
	private ColorDescriptor color;
	private Boolean wear;

	Scarf(Element element) {
		color = getColor(element, "Color", getNamespaceOnvifVersion1());
		wear = getBoolean(element, "Wear", getNamespaceXmlSchema());
	}
	
	@JsonProperty("Color")
	public ColorDescriptor getColor() {
		return color;
	}

	public void setColor(ColorDescriptor color) {
		this.color = color;
	}

	@JsonProperty("Wear")
	public Boolean isWear() {
		return wear;
	}

	public void setWear(boolean wear) {
		this.wear = wear;
	}

}
