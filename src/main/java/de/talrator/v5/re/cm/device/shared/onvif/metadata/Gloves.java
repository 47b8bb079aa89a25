/*
 * Parses glove data from XML: a tt colour descriptor and an xs Wear flag, either of which is null
 * when its child is missing.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class Gloves extends JsonObject {
	private ColorDescriptor color;
	private Boolean wear;

	Gloves(Element element) {
		this.color = getColor(element, "Color", getNamespaceOnvifVersion1());
		this.wear = getBoolean(element, "Wear", getNamespaceXmlSchema());
	}

	@JsonProperty("Color")
	public ColorDescriptor getColor() {
		return this.color;
	}

	public void setColor(ColorDescriptor color) {
		this.color = color;
	}

	@JsonProperty("Wear")
	public Boolean isWear() {
		return this.wear;
	}

	public void setWear(boolean wear) {
		this.wear = wear;
	}
}
