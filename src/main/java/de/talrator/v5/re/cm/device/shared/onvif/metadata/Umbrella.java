/*
 * Holds whether an umbrella is open, from Open in the XML Schema namespace, and its colour, from
 * Color in the ONVIF version 1 namespace, exposed to JSON as Open and Color.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class Umbrella extends JsonObject{
	
	private Boolean open;
	private ColorDescriptor color;
	
	public Umbrella(){}

	Umbrella(Element element){
		open = getBoolean(element, "Open", getNamespaceXmlSchema());
		color = getColor(element, "Color", getNamespaceOnvifVersion1());
	}
	
	@JsonProperty("Color")
	public ColorDescriptor getColor() {
		return color;
	}

	public void setColor(ColorDescriptor color) {
		this.color = color;
	}

	@JsonProperty("Open")
	public Boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

}
