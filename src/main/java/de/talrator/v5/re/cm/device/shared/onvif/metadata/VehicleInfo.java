/*
 * Reads a vehicle's type and colour from an element and reports whether any attribute is known.
 * Brand and model are only set through their setters, because the element constructor never fills
 * them.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class VehicleInfo extends JsonObject {
	private StringLikelihood type;
	private ColorDescriptor colorDescriptor;
	private StringLikelihood brand;
	private StringLikelihood model;

	public VehicleInfo(){}

	VehicleInfo(Element vehicleInfoElement) {
		// The type is first read as a likelihood value. If that gives null, a plain Type string in
		// the ONVIF version 1 namespace is wrapped in a new StringLikelihood with only its value
		// set.
		type = getStringLikelihood(vehicleInfoElement, "Type");
		if (type == null) {
			String typeString = getString(vehicleInfoElement, "Type",
					getNamespaceOnvifVersion1());
			if (typeString != null) {
				type = new StringLikelihood();
				type.setValue(typeString);
			}
		}
		
		colorDescriptor = getColor(vehicleInfoElement, "Color",
				 getNamespaceOnvifVersion1());
	}

	@JsonIgnore
	public boolean isValidMetadata() {
		if (type != null)
			return true;
		if (colorDescriptor != null)
			return true;
		if (brand != null)
			return true;
		if (model != null)
			return true;
		return false;
	}

	@JsonProperty("Type")
	public StringLikelihood getType() {
		return type;
	}

	public void setType(StringLikelihood type) {
		this.type = type;
	}

	@JsonProperty("Color")
	public ColorDescriptor getColorDescriptor() {
		return colorDescriptor;
	}

	public void setColorDescriptor(ColorDescriptor colorDescriptor) {
		this.colorDescriptor = colorDescriptor;
	}

	@JsonProperty("Brand")
	public StringLikelihood getBrand() {
		return brand;
	}

	public void setBrand(StringLikelihood brand) {
		this.brand = brand;
	}

	@JsonProperty("Model")
	public StringLikelihood getModel() {
		return model;
	}

	public void setModel(StringLikelihood model) {
		this.model = model;
	}

}
