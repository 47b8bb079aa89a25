/*
 * Describes an umbrella carried by a person as two Parameter descriptors: a color and a boolean
 * open flag, each with a name, type and dotted path. With initialize false, both stay null until
 * the setters assign them.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

public class UmbrellaCapabilities extends Capability {

	/**
	 * Umbrella color.
	 */
	private Parameter color;

	private Parameter open;

	/**
	 * Creates the umbrella capabilities; if {@code initialize} is set, all
	 * parameters are created with their default names, types and paths.
	 */
	public UmbrellaCapabilities(boolean initialize) {
		if (initialize) {
			color = new Parameter();
			open = new Parameter();

			color.setDataType(DataType.COLOR);
			color.setName("Umbrella color");
			color.setColorType(ColorDescriptorType.ColorString);
			color.setPath("Object.Appearance.HumanBody.Belonging.Umbrella.Color");

			// The boolean flag needs neither a color descriptor type nor a value list.
			open.setDataType(DataType.BOOLEAN);
			open.setName("Umbrella open");
			open.setPath("Object.Appearance.HumanBody.Belonging.Umbrella.Open");
		}
	}

	public Parameter getColor() {
		return color;
	}

	public void setColor(Parameter color) {
		this.color = color;
	}

	public Parameter getOpen() {
		return open;
	}

	public void setOpen(Parameter open) {
		this.open = open;
	}

	@Override
	public List<Parameter> listParameters() {
		// A fresh list is built per call, with color before open and extensions last.
		List<Parameter> allParameters = new ArrayList<>();
		allParameters.add(color);
		allParameters.add(open);
		allParameters.addAll(getExtensions());
		return allParameters;
	}
}
