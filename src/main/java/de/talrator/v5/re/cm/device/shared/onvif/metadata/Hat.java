/*
 * Holds whether a hat is worn, read from a Wear child in the human-body namespace and left null
 * when that child is missing.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class Hat extends JsonObject {
	private Boolean wear;

	public Hat() {
	}

	Hat(Element element) {
		this.wear = getBoolean(element, "Wear", getNamespaceHumanBody());
	}

	@JsonProperty("Wear")
	public Boolean isWear() {
		return this.wear;
	}

	public void setWear(boolean wear) {
		this.wear = wear;
	}
}
