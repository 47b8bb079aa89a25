/*
 * Parses three yes/no facial-hair flags from xs-namespace children and exposes them as plain
 * booleans.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class FacialHair extends JsonObject {

	/**
	 * The false initialisers are overwritten in the constructor, where getBoolean returns null for
	 * a missing child.
	 */
	private Boolean mustache = false;
	private Boolean beard = false;
	private Boolean sideburn = false;

	FacialHair(Element element) {
		this.mustache = getBoolean(element, "Mustache", getNamespaceXmlSchema());
		this.beard = getBoolean(element, "Beard", getNamespaceXmlSchema());
		this.sideburn = getBoolean(element, "Sideburn", getNamespaceXmlSchema());
	}

	@JsonProperty("Mustache")
	public boolean isMustache() {
		// Comparing with Boolean.TRUE turns a null flag into false, so an absent child serialises
		// as false instead of null.
		return Boolean.TRUE.equals(this.mustache);
	}

	public void setMustache(boolean mustache) {
		this.mustache = mustache;
	}

	@JsonProperty("Beard")
	public boolean isBeard() {
		return Boolean.TRUE.equals(this.beard);
	}

	public void setBeard(boolean beard) {
		this.beard = beard;
	}

	@JsonProperty("Sideburn")
	public boolean isSideburn() {
		return Boolean.TRUE.equals(this.sideburn);
	}

	public void setSideburn(boolean sideburn) {
		this.sideburn = sideburn;
	}
}
